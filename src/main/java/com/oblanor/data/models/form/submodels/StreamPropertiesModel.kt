package com.oblanor.data.models.form.submodels

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.oblanor.domain.models.form.submodels.NotifyObject

/**
 * The form's "properties" object. Every field defaults to null (disableBranding to false), so
 * absent keys keep these defaults. FormResponseDeserializer has already moved "notify" to
 * "notifyObject" and dropped an array "slider_props".
 */
data class StreamPropertiesModel(
    val advanced: AdvancedModel? = null,
    val description: String? = null,
    val exitContent: String? = null,
    val footer: String? = null,
    val id: Int? = null,
    val logo: String? = null,
    val modal: Boolean? = null,
    val name: String? = null,
    val notificationEmail: Boolean? = null,
    val notifyObject: NotifyObject? = null,
    @SerializedName("notify") val notifyBoolean: Boolean? = null,
    val organisationId: Int? = null,
    val platform: String? = null,
    val projectId: Int? = null,
    val slider: Boolean? = null,
    @SerializedName("slider_props") val sliderProps: SliderPropsModel? = null,
    val timeout: Int? = null,
    val title: String? = null,
    val type: String? = null,
    val businessOnly: Boolean? = null,
    val translation: JsonObject? = null,
    val disableBranding: Boolean = false
)
