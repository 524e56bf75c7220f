/*
 * Declares a component that stores font configurations and returns one for each font type.
 */
package de.brilero.vod.api.config.model.local

import de.brilero.vod.api.component.Component

/**
 * Saves the font configurations.
 */
interface FontStyleist : Component {
    fun getFontConfig(fontType: FontType): FontConfig
    fun setFontConfigs(fontConfigs: Array<FontConfig>)
}
