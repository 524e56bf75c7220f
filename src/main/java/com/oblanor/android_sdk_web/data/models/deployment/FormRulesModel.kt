/*
 * Holds one form rule from the deployment list as Gson reads it; every field is nullable and
 * defaults to null, so a rule missing any key still deserializes.
 */
package com.oblanor.android_sdk_web.data.models.deployment

import com.google.gson.annotations.SerializedName
import com.oblanor.android_sdk_web.data.localdb.model.ClockModel
import com.oblanor.android_sdk_web.data.localdb.model.DateModel
import com.oblanor.android_sdk_web.data.localdb.model.TargetModel

internal data class FormRulesModel (
    @SerializedName("rule_id")
    val ruleId: String? = null,
    val formKey: String? = null,
    val percentage: String? = null,
    val trigger: String? = null,
    val session: Int? = null,
    val target: List<TargetModel>? = null,
    val date: DateModel? = null,
    val clock: ClockModel? = null,
    val events: List<String>? = null,
    @SerializedName("webview")
    val webView: Boolean? = null,
    val domain: String? = null
)
