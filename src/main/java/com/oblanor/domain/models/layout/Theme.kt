/*
 * Holds a set of fourteen named colors, each kept as an unparsed string with no format check.
 */
package com.oblanor.domain.models.layout

/**
 * As a data class, equality compares all fourteen strings, and copy() can replace single colors.
 */
data class Theme(
    val headerBgColor: String,
    val headerTextColor: String,
    val selectedControlColor: String,
    val actionButtonBgColor: String,
    val previousButtonBgColor: String,
    val darkTextColor: String,
    val grayTextColor: String,
    val requiredMarkColor: String,
    val previousButtonTextColor: String,
    val actionButtonTextColor: String,
    val errorColor: String,
    val actionButtonColor: String,
    val formBgColor: String,
    val bodyTextColor: String
) {
}
