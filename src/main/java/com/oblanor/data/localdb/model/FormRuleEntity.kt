package com.oblanor.data.localdb.model

import com.oblanor.domain.models.deployment.responses.submodels.Clock
import com.oblanor.domain.models.deployment.responses.submodels.Date
import com.oblanor.domain.models.deployment.responses.submodels.Target

/**
 * Stored form rule. Optional fields default to null so they can be left out, but trigger, session,
 * events and domain must always be given.
 */
data class FormRuleEntity(
    val localId: String,
    val ruleId: String,
    val formKey: String,
    val percentage: String? = null,
    val trigger: String,
    val session: Int,
    val target: List<Target>? = null,
    val date: Date? = null,
    val clock: Clock? = null,
    val isWebView: Boolean? = null,
    val shownTimestamp : String? = null,
    val events: List<String>,
    val domain: String
)
