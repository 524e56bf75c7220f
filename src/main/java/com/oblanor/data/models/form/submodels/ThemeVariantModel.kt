/*
 * Pairs optional light and dark ThemeModel sets under a name, plus an optional osListener flag.
 */
package com.oblanor.data.models.form.submodels

data class ThemeVariantModel(
    val name: String? = null,
    val light: ThemeModel? = null,
    val dark: ThemeModel? = null,
    val osListener: Boolean? = null,
)
