package de.brilero.vod.api.config.model.local

/**
 * With a textSizeFactor of 1.2, a 14sp default becomes 16.8sp. The letter spacing factor is added
 * to the default, not multiplied.
 */
interface FontConfig {
    /**
     * The font type that specifies the font to use.
     *
     * @see [FontType]
     */
    val fontType: FontType

    /**
     * The name or filename in the assets folder where the font is located.
     */
    val name: String

    /**
     * A factor to adjust the text size.
     * This is a multiplier applied to the default text size.
     */
    val textSizeFactor: Float

    /**
     * An additional letter spacing factor to apply to the font.
     * This is added to the default letter spacing of the font.
     */
    val letterSpacingFactor: Float

    /**
     * A factor to modify the Android default line spacing behaviour.
     */
    val lineSpacingExtraFactor: Float
}
