/*
 * Gson-mapped page and session metrics; every field is nullable, so missing JSON keys read as
 * null.
 */
package com.oblanor.android_sdk_web.data.models

import com.google.gson.annotations.SerializedName

/**
 * Only dextra needs SerializedName; the other property names already match their JSON keys.
 */
data class MetricsModel(
    @SerializedName("Dextra")
    val dextra: Dextra?,

    val browser_language: String?,
    val datetime: String?,
    val host: String?,
    val project_token: String?,
    val session: String?,
    val url: String?,
    val url_referrer: String?,
    val url_title: String?,
    val user_agent: String?,
    val viewport: String?
)
