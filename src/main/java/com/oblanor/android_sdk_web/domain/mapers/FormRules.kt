/*
 * Converts form rules among the stored entity, the domain model and the deployment model, with
 * nested target, date and clock values mapped by their own converters, except when an entity is
 * built from the deployment model.
 */
package com.oblanor.android_sdk_web.domain.mapers

import com.oblanor.android_sdk_web.data.localdb.model.FormRulesEntity
import com.oblanor.android_sdk_web.data.models.deployment.FormRulesModel
import com.oblanor.android_sdk_web.domain.model.FormRules

internal fun FormRulesEntity.toDomain() = FormRules(
    ruleId,
    formKey,
    percentage,
    trigger,
    session,
    target?.map { it.toDomain() },
    date?.toDomain(),
    clock?.toDomain(),
    isWebView,
    events,
    shownTimestamp,
    domain
)

internal fun FormRules.toEntity() = FormRulesEntity(
    ruleId,
    ruleId,
    formKey,
    percentage,
    trigger,
    session,
    target?.map { it.toData() },
    date?.toData(),
    clock?.toData(),
    isWebView = isWebView,
    events = events,
    shownTimestamp = shownTimestamp,
    domain = domain
)

/**
 * Missing strings become empty, session falls back to 0 and events to an empty list;
 * shownTimestamp is left to the domain default.
 */
internal fun FormRulesModel.toDomain() = FormRules(
    ruleId = ruleId ?: "",
    formKey = formKey ?: "",
    percentage = percentage,
    trigger = trigger ?: "",
    session = session ?: 0,
    target = target?.map { it.toDomain() },
    date = date?.toDomain(),
    clock = clock?.toDomain(),
    isWebView = webView,
    events = events ?: emptyList(),
    domain = domain ?: "",
)

internal fun FormRulesModel.toEntity() = FormRulesEntity(
    localId = ruleId ?: "",
    ruleId = ruleId ?: "",
    formKey = formKey ?: "",
    percentage = percentage,
    trigger = trigger ?: "",
    session = session ?: 0,
    target = target,
    date = date,
    clock = clock,
    isWebView = webView,
    events = events ?: emptyList(),
    domain = domain ?: ""
)
