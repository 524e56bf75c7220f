package com.oblanor.android_sdk_web.data.models.form

import com.oblanor.android_sdk_web.domain.model.FormEntity

/**
 * A null surveyKey becomes "" for surveyKey, while surveyKeyDb keeps the raw nullable value, so
 * absence stays detectable.
 */
fun FormModel.toEntity(): FormEntity {
    return FormEntity(
        surveyKey = surveyKey ?: "",
        blockRules = blockRules,
        unknownBlocks = blocks,
        cip = cip,
        errors = errors,
        host = host,
        layout = layout,
        map = pageMap,
        streamProperties = streamProperties,
        requiredMap = requiredMap,
        surveyKeyDb = surveyKey,
        text = text,
        theme = theme,
        themeCustom = themeCustom

    )
}
