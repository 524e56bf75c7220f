/*
 * Holds a flat record of one form, keyed by localID. Every field except localID and the creation
 * timestamp may be null, and most are kept as raw Gson JsonObject trees.
 */
package com.oblanor.android_sdk_web.domain.model

import com.google.gson.JsonObject
import com.oblanor.android_sdk_web.data.models.ThemeCustom
import com.oblanor.android_sdk_web.data.models.form.StreamProperties
import java.time.LocalDateTime
import java.time.ZoneOffset

/**
 * dateTimeFormAdded defaults to the moment of construction: LocalDateTime.now() in the device
 * zone, converted with a UTC offset to epoch milliseconds and stored as a decimal string.
 */
data class FormEntity(
    val localID: String,
    val blockRules: JsonObject? = null,
    val blocks: JsonObject? = null,
    val cip: String? = null,
    val errors: List<Any>? = null,
    val host: String? = null,
    val layout: List<Int>? = null,
    val pageMap: JsonObject? = null,
    val streamProperties: StreamProperties? = null,
    val requiredMap: JsonObject? = null,
    val surveyKey: String? = null,
    val text: String? = null,
    val theme: String? = null,
    val themeCustom: ThemeCustom? = null,
    val dateTimeFormAdded: String = LocalDateTime.now().toInstant(
        ZoneOffset.UTC
    ).toEpochMilli().toString()
)
