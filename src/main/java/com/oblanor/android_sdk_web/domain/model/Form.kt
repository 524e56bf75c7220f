/*
 * Groups optional form data. blockRules, blocks, pageMap and requiredMap stay as untyped Gson
 * JsonObject trees, while streamProperties and themeCustom use typed models from the data layer.
 * Every field defaults to null, so an instance can be built from any subset of them.
 */
package com.oblanor.android_sdk_web.domain.model

import com.google.gson.JsonObject
import com.oblanor.android_sdk_web.data.models.ThemeCustom
import com.oblanor.android_sdk_web.data.models.form.StreamProperties

data class Form(
    val blockRules: JsonObject? = null,
    val blocks: JsonObject? = null,
    val cip: String? = null,
    val errors: List<Any?>? = null,
    val host: String? = null,
    val layout: List<Int>? = null,
    val pageMap: JsonObject? = null,
    val streamProperties: StreamProperties? = null,
    val requiredMap: JsonObject? = null,
    val surveyKey: String? = null,
    val text: String? = null,
    val theme: String? = null,
    val themeCustom: ThemeCustom? = null,
    val dateTimeFormAdded: String? = null
    )
