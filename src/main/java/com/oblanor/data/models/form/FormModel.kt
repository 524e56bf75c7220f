/*
 * Describes a form as Gson deserializes it, with loosely typed JsonObject maps for blocks, block
 * rules, pages and required fields beside typed submodels for send options, stream properties and
 * themes.
 */
package com.oblanor.data.models.form

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.oblanor.data.models.form.submodels.SendOptionsModel
import com.oblanor.data.models.form.submodels.StreamPropertiesModel
import com.oblanor.data.models.form.submodels.ThemeModel
import com.oblanor.data.models.form.submodels.ThemeVariantModel

/**
 * Every parameter has a default, so an instance can be built with no arguments; themeVariants
 * defaults to an empty list, not null, and streamProperties is read from the "properties" key.
 */
data class FormModel(
    val blockRules: JsonObject? = null,
    val blocks: JsonObject? = null,
    val cip: String? = null,
    val errors: List<Any>? = null,
    val host: String? = null,
    val layout: List<Int>? = null,
    val pageMap: JsonObject? = null,
    @SerializedName("properties")
    val streamProperties: StreamPropertiesModel? = null,
    val requiredMap: JsonObject? = null,
    val sendOptions: SendOptionsModel? = null,
    val surveyKey: String? = null,
    val text: String? = null,
    val theme: String? = null,
    val themeCustom: ThemeModel? = null,
    val themeVariants: List<ThemeVariantModel> = listOf(),
    val dateTimeFormAdded: String? = null,
)
