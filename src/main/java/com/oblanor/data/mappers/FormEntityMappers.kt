/*
 * Converts forms between the locally stored entity and the domain form in both directions, so a
 * form read from the database can be used by the domain layer and written back later.
 */
package com.oblanor.data.mappers

import com.oblanor.data.localdb.model.FormEntity
import com.oblanor.domain.models.form.Form

/**
 * Nullable text fields become empty strings and nullable lists become empty lists. Both custom
 * themes are converted with the form's theme, and the dark one also gets the true flag.
 */
internal fun FormEntity.toDomain(): Form{
    return Form(
        this.blockRules,
        this.blocks,
        this.cip ?: "",
        this.errors ?: listOf(),
        this.host ?: "",
        this.layout ?: listOf(),
        this.pageMap,
        this.streamProperties,
        this.requiredMap,
        this.sendOptions,
        this.surveyKey ?: "",
        this.text ?: "",
        this.theme ?: "",
        this.themeCustomLight.toDomain(this.theme),
        this.themeCustomDark.toDomain(this.theme, true),
        this.themeVariants.map { it.toDomainFromEntity() },
        this.dateTimeFormAdded
    )
}

/**
 * The survey key is passed first and again in its own later position. The custom themes and
 * variants go back through their toData mappers.
 */
internal fun Form.toEntity(): FormEntity {
    return FormEntity(
        surveyKey,
        this.blockRules,
        this.blocks,
        this.cip,
        this.errors,
        this.host,
        this.layout,
        this.pageMap,
        this.streamProperties,
        this.requiredMap,
        this.sendOptions,
        this.surveyKey,
        this.text,
        this.theme,
        this.themeCustomLight.toData(),
        this.themeCustomDark.toData(),
        this.themeVariants.map { it.toData() }
    )
}
