/*
 * Builds a domain form from the form model. Missing text becomes empty strings and missing lists
 * become empty lists.
 */
package com.oblanor.data.mappers

import com.oblanor.data.models.form.FormModel
import com.oblanor.domain.models.form.Form

/**
 * The single themeCustom value fills both theme slots: first as light, then with the true flag as
 * dark. Stream properties and send options stay null when absent.
 */
internal fun FormModel.toDomain(): Form {
    return Form(
        this.blockRules,
        this.blocks,
        this.cip ?: "",
        this.errors ?: listOf(),
        this.host ?: "",
        this.layout ?: listOf(),
        this.pageMap,
        this.streamProperties?.toDomain(),
        this.requiredMap,
        this.sendOptions?.toDomain(),
        this.surveyKey ?: "",
        this.text ?: "",
        this.theme ?: "",
        this.themeCustom.toDomain(this.theme),
        this.themeCustom.toDomain(this.theme, true),
        this.themeVariants.map { it.toDomain() },
        this.dateTimeFormAdded ?: ""
    )
}
