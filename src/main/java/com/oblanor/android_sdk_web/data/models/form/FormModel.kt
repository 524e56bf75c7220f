/*
 * Gson model of a fetched form, whose block, rule, page and required maps stay raw JsonObject
 * trees; toEntity copies it into a FormEntity.
 */
package com.oblanor.android_sdk_web.data.models.form

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.oblanor.android_sdk_web.data.models.ThemeCustom
import com.oblanor.android_sdk_web.domain.model.FormEntity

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

internal fun FormModel.toEntity(): FormEntity {
    return FormEntity(
        surveyKey = surveyKey ?: "",
        blockRules = blockRules,
        unknownBlocks = blocks,
        cip = cip,
        errors = errors,
        host = host,
        layout = layout,
        map = pageMap,
        streamProperties = streamProperties,
        requiredMap = requiredMap,
        surveyKeyDb = surveyKey,
        text = text,
        theme = theme,
        themeCustom = themeCustom

    )
}
