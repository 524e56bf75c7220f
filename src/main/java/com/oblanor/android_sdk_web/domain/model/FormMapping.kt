@file:JvmName("FormKt")

package com.oblanor.android_sdk_web.domain.model

fun Form.toEntity(): FormEntity {
    // localID becomes an empty string when surveyKey is null, and null entries are removed from
    // errors. dateTimeFormAdded is not passed, so each call stamps the current time.
    return FormEntity(
        localID = this.surveyKey ?: "",
        blockRules = this.blockRules,
        blocks = this.blocks,
        cip = this.cip,
        errors = this.errors?.filterNotNull(),
        host = this.host,
        layout = this.layout,
        pageMap = this.pageMap,
        streamProperties = this.streamProperties,
        requiredMap = this.requiredMap,
        surveyKey = this.surveyKey,
        text = this.text,
        theme = this.theme,
        themeCustom = this.themeCustom
    )
}
