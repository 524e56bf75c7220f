/*
 * Maps the nullable AdvancedModel to the domain Advanced, replacing every missing value with a
 * default.
 */
@file:JvmName("AdvancedMappersKt")

package com.oblanor.data.mappers

import com.oblanor.data.models.form.submodels.AdvancedModel
import com.oblanor.domain.models.form.submodels.Advanced

/**
 * Each null field becomes false, except templateId, which becomes 0, so the domain object holds no
 * nulls.
 */
internal fun AdvancedModel.toDomain() : Advanced = Advanced(
    addBranding =  addBranding ?: false,
    defaultDesign =  defaultDesign ?: false,
    returnFeedback = returnFeedback ?: false,
    templateId =  templateId ?: 0,
    templateName =  templateName ?: false,
    showProgressbar = showProgressbar ?: false,
    logMetrics = logMetrics ?: false,
    toggleDotView = toggleDotView ?: false,
    hideSubNavigation = hideSubNavigation ?: false,
    hideNavigation = hideNavigation ?: false,
    lastPageAutoPost = lastPageAutoPost ?: false
)
