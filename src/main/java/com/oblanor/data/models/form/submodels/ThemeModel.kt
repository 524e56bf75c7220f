/*
 * Holds one set of form colors as strings, one field per role: header, buttons, selected control,
 * text shades, required mark, error and form background.
 */
package com.oblanor.data.models.form.submodels

/**
 * Every field defaults to null, so any color left out at construction stays null.
 */
data class ThemeModel(
    val headerBgColor: String? = null,
    val headerTextColor: String? = null,
    val selectedControlColor: String? = null,
    val actionButtonBgColor: String? = null,
    val previousButtonBgColor: String? = null,
    val darkTextColor: String? = null,
    val grayTextColor: String? = null,
    val requiredMarkColor: String? = null,
    val previousButtonTextColor: String? = null,
    val actionButtonTextColor: String? = null,
    val errorColor: String? = null,
    val actionButtonColor: String? = null,
    val formBgColor: String? = null,
    val bodyTextColor: String? = null,
)
