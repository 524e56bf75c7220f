/*
 * Room row storing one form display rule locally, keyed by localId, so the server ruleId and
 * formKey are ordinary columns next to the trigger, session and targeting conditions.
 */
package com.oblanor.data.localdb.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.oblanor.data.constants.LocalDBConstants
import com.oblanor.domain.models.deployment.responses.submodels.Clock
import com.oblanor.domain.models.deployment.responses.submodels.Date
import com.oblanor.domain.models.deployment.responses.submodels.Target

/**
 * Only localId, ruleId, formKey, trigger, session, events and domain lack defaults and must be
 * supplied.
 */
@Entity(tableName = LocalDBConstants.FORM_RULES_TABLE_NAME)
data class FormRuleEntity(
    @PrimaryKey val localId: String,
    @ColumnInfo(name = "rule_id") val ruleId: String,
    @ColumnInfo(name = "form_key") val formKey: String,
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
