/*
 * Maps theme variants between the data and domain layers, handing each light and dark colour set
 * to the theme mappers.
 */
package com.oblanor.data.mappers

import com.oblanor.data.models.form.submodels.ThemeVariantModel
import com.oblanor.domain.models.layout.ThemeVariant

/**
 * Uses the fixed hex fallbacks, not named defaults. A missing light or dark set stays null, the
 * name becomes empty and osListener becomes false.
 */
fun ThemeVariantModel.toDomain(): ThemeVariant {
    return ThemeVariant(
        name = name ?: "",
        light = light?.getLightTheme(),
        dark = dark?.getDarkTheme(),
        osListener = osListener ?: false
    )
}

/**
 * Keeps unset colours as empty strings rather than filling them.
 */
fun ThemeVariantModel.toDomainFromEntity(): ThemeVariant {
    return ThemeVariant(
        name = name ?: "",
        light = light?.toDomainFromEntity(),
        dark = dark?.toDomainFromEntity(),
        osListener = osListener ?: false
    )
}

fun ThemeVariant.toData(): ThemeVariantModel {
    return ThemeVariantModel(
        name = name,
        light = light?.toData(),
        dark = dark?.toData(),
        osListener = osListener
    )
}
