package de.brilero.vod.api.config.model.local

/**
 * Represents the font weights that are used by the design system.
 */
enum class FontType(val attrValue: Int) {
    /**
     * Each attrValue must stay unique, because forAttributeValue returns the first match.
     */
    REGULAR(0),
    DETAIL_REGULAR(1),
    REGULAR_ITALIC(2),
    BOLD(3),
    DETAIL_BOLD(4),
    EXTRA_BOLD(5),
    BOLD_ITALIC(6),
    LIGHT(7),
    LIGHT_ITALIC(8);


    companion object {
        /**
         * Retrieves a [FontType] associated with the given attribute value.
         *
         * @param attrValue The attribute value to match.
         * @return The corresponding FontType.
         * @throws IllegalArgumentException if no FontWeight matches the given attribute value.
         */
        fun forAttributeValue(attrValue: Int): FontType {
            // A linear scan over the entries. It compares attrValue, so the lookup does not depend
            // on declaration order.
            for (fontType in values()) {
                if (fontType.attrValue == attrValue) {
                    return fontType
                }
            }
            // Any value outside 0..8 throws. There is no fallback, unlike
            // BottomMenuSection.fromValue.
            throw IllegalArgumentException("Unknown attribute value for FontWeight: $attrValue")
        }
    }
}
