/*
 * Holds one stored form rule, with its identifiers, trigger, session count, events and domain,
 * plus optional percentage, OS targets, date and clock conditions.
 */
package com.oblanor.android_sdk_web.data.localdb.model

import java.time.LocalDateTime
import java.time.ZoneOffset

/**
 * dateTimeRuleAdded defaults to the current local date-time read at UTC offset, stored as an
 * epoch-millisecond string, and shownTimestamp is the only field reassignable after construction.
 */
data class FormRulesEntity(
    val localId :String,
    val ruleId: String,
    val formKey: String,
    val percentage: String? = null,
    val trigger: String,
    val session: Int,
    val target: List<TargetModel>? = null,
    val date: DateModel? = null,
    val clock: ClockModel? = null,
    val isWebView: Boolean? = null,
    val dateTimeRuleAdded: String = LocalDateTime.now().toInstant(ZoneOffset.UTC).toEpochMilli().toString(),
    var shownTimestamp : String? = null,
    val events : List<String>,
    val domain : String
)
