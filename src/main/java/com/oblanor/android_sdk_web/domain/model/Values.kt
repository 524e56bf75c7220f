/*
 * Holds an id together with its default value and viewer value, all as required strings.
 */
package com.oblanor.android_sdk_web.domain.model

data class Values(
    val id: String,
    val defaultValue: String,
    val viewerValue: String,
)
