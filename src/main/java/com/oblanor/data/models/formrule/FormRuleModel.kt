/*
 * Holds one form rule read from JSON by Gson, with optional target, date and clock conditions as
 * nested submodels.
 */
package com.oblanor.data.models.formrule

import com.google.gson.annotations.SerializedName
import com.oblanor.data.models.formrule.submodels.ClockModel
import com.oblanor.data.models.formrule.submodels.DateModel
import com.oblanor.data.models.formrule.submodels.TargetModel

/**
 * Only rule_id and webview have explicit JSON keys; every other field matches its property name.
 */
data class FormRuleModel (
    @SerializedName("rule_id") val ruleId : String,
    val formKey: String,
    val percentage: String? = null,
    val trigger: String,
    val session: Int,
    val target: List<TargetModel>? = null,
    val date: DateModel? = null,
    val clock: ClockModel? = null,
    @SerializedName("webview") val isWebView: Boolean? = null,
    val events: List<String>,
    val shownTimestamp: String? = null,
    val domain: String
)
