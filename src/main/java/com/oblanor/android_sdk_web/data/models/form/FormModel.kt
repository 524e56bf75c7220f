package com.oblanor.android_sdk_web.data.models.form

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.oblanor.android_sdk_web.data.models.ThemeCustom

/**
 * The JSON key "properties" is read into streamProperties. JsonObject fields stay raw trees. Gson
 * turns untyped error entries into maps, strings or Double numbers.
 */
internal data class FormModel(
    val blockRules: JsonObject? = null,
    @SerializedName("blocks")
    val blocks: JsonObject? = null,
    val cip: String? = null,
    val errors: List<Any>? = null,
    val host: String? = null,
    val layout: List<Int>? = null,
    val pageMap: JsonObject? = null,
    @SerializedName("properties")
    val streamProperties: StreamProperties? = null,
    val requiredMap: JsonObject? = null,
    val surveyKey: String? = null,
    val text: String? = null,
    val theme: String? = null,
    val themeCustom: ThemeCustom? = null
)
