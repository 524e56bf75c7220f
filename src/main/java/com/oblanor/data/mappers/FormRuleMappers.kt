/*
 * Maps form rules into the domain rule from both the database entity and the model, and maps a
 * domain rule back into an entity for storage.
 */
package com.oblanor.data.mappers

import com.oblanor.data.localdb.model.FormRuleEntity
import com.oblanor.data.models.formrule.FormRuleModel
import com.oblanor.domain.models.deployment.responses.submodels.FormRule

/**
 * Entity fields are copied as they are. Only a missing percentage becomes an empty string, and
 * only a missing target becomes an empty list.
 */
internal fun FormRuleEntity.toDomain(): FormRule{
    return FormRule(
        this.ruleId,
        this.formKey,
        this.percentage ?: "",
        this.trigger,
        this.session,
        this.target ?: listOf(),
        this.date,
        this.clock,
        this.isWebView,
        this.events,
        this.shownTimestamp,
        this.domain
    )
}
/**
 * Unlike the entity path, target, date and clock are converted from their model types. A null
 * target becomes an empty list, while a null date or clock stays null.
 */
internal fun FormRuleModel.toDomain(): FormRule{
    return FormRule(
        this.ruleId,
        this.formKey,
        this.percentage ?: "",
        this.trigger,
        this.session,
        this.target?.toDomain() ?: listOf(),
        this.date?.toDomain(),
        this.clock?.toDomain(),
        this.isWebView,
        this.events,
        this.shownTimestamp,
        this.domain
    )
}

/**
 * ruleId fills both of the first two entity arguments. Here shownTimestamp is passed before
 * events, the reverse of the order used when building the domain rule.
 */
internal fun FormRule.toEntity(): FormRuleEntity {
    return FormRuleEntity(
        this.ruleId,
        this.ruleId,
        this.formKey,
        this.percentage,
        this.trigger,
        this.session,
        this.target,
        this.date,
        this.clock,
        this.isWebView,
        this.shownTimestamp,
        this.events,
        this.domain
    )
}
