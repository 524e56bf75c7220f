/*
 * Holds one form's display rule: trigger, session, events and domain, plus optional targeting,
 * date and clock settings.
 */
package com.oblanor.android_sdk_web.domain.model

/**
 * percentage and shownTimestamp are var, so they can change after construction.
 */
data class FormRules(
    val ruleId: String,
    val formKey: String,
    var percentage: String? = null,
    val trigger: String,
    val session: Int,
    val target: List<TargetModel>? = null,
    val date: DateModel? = null,
    val clock: ClockModel? = null,
    val isWebView: Boolean? = null,
    val events: List<String>,
    var shownTimestamp: String? = null,
    val domain: String,
)
