/*
 * Bundles an optional data list with domain, target and token strings, all defaulting to null.
 */
package com.oblanor.android_sdk_web.domain.model

import com.google.gson.annotations.SerializedName

data class SendOptions(
    @SerializedName("data")
    val data: List<Data>? = null,
    val domain: String? = null,
    val target: String? = null,
    val token: String? = null
)
