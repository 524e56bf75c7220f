/*
 * A singleton ControlClicked event whose toString is its object name.
 */
package de.cyletra.vp2gen

data object LanguageSettingsClicked : ControlClicked()
