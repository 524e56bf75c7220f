/*
 * Pairs a name with nullable light and dark Themes plus an osListener flag.
 */
package com.oblanor.domain.models.layout

data class ThemeVariant(
    val name: String,
    val light: Theme?,
    val dark: Theme?,
    val osListener: Boolean
) {

}
