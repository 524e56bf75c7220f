/*
 * Carries a form's advanced display and behaviour flags as Gson deserializes them; every property
 * is nullable with a null default, so a missing key leaves it null.
 */
package com.oblanor.data.models.form.submodels

import com.google.gson.annotations.SerializedName

/**
 * SerializedName fixes snake_case JSON keys for some properties; defaultDesign is typed Any?, so
 * Gson stores whatever JSON shape arrives there.
 */
data class AdvancedModel(
    @SerializedName("add_branding") val addBranding: Boolean? = null,
    @SerializedName("default_design") val defaultDesign: Any? = null,
    @SerializedName("return_feedback") val returnFeedback: Boolean? = null,
    @SerializedName("template_id") val templateId: Int? = null,
    @SerializedName("template_name") val templateName: Boolean? = null,
    val showProgressbar: Boolean? = null,
    val logMetrics: Boolean? = null,
    @SerializedName("toggleDotview") val toggleDotView: Boolean? = null,
    val hideSubNavigation: Boolean? = null,
    val hideNavigation: Boolean? = null,
    val lastPageAutoPost: Boolean? = null
)
