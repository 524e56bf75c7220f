/*
 * Rule linking a form key to percentage, trigger, session and target conditions; date, clock,
 * isWebView and shownTimestamp are nullable.
 */
package com.oblanor.domain.models.deployment.responses.submodels

data class FormRule(
    val ruleId: String,
    val formKey: String,
    val percentage: String,
    val trigger: String,
    val session: Int,
    val target: List<Target> = listOf(),
    val date: Date?,
    val clock: Clock?,
    val isWebView: Boolean?,
    val events: List<String>,
    val shownTimestamp: String?,
    val domain: String
)
