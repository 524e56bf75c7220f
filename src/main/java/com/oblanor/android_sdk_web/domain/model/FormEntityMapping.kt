/*
 * Converts a FormEntity back into a Form, copying each field across; the JvmName sets the Java
 * class name these top-level functions compile into.
 */
@file:JvmName("FormEntityKt")

package com.oblanor.android_sdk_web.domain.model

/**
 * localID is dropped, and the stored dateTimeFormAdded is passed on so the original timestamp
 * survives.
 */
fun FormEntity.toDomain(): Form {
    return Form(
        blockRules = this.blockRules,
        blocks = this.blocks,
        cip = this.cip,
        errors = this.errors,
        host = this.host,
        layout = this.layout,
        pageMap = this.pageMap,
        streamProperties = this.streamProperties,
        requiredMap = this.requiredMap,
        surveyKey = this.surveyKey,
        text = this.text,
        theme = this.theme,
        themeCustom = this.themeCustom,
        dateTimeFormAdded = dateTimeFormAdded
    )
}
