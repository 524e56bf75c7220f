/*
 * Pairs a required os string with a list of version strings that can be changed in place or
 * replaced.
 */
package com.oblanor.android_sdk_web.domain.model

data class TargetModel(
    val os: String,
    var version: MutableList<String>
)
