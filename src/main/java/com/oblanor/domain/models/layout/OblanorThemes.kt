/*
 * Describes the color schemes of the form screens as immutable value objects and builds them from
 * a scheme name. Each scheme exposes fourteen hex colors. The Light and Dark branches fix ten of
 * them through constructor defaults, and each named concrete scheme passes in only the four accent
 * colors. The companion factories turn names into schemes: lightFromString and darkFromString map
 * a name to a concrete subclass with hard-coded accents, and return Default for any name they do
 * not match.
 */
package com.oblanor.domain.models.layout

/**
 * Every color is a hex string in "#RRGGBB" form. The sealed class allows only the Light and Dark
 * branches below, so a `when` over OblanorThemes can be exhaustive without an else.
 */
sealed class OblanorThemes(
    open val headerBgColor: String,
    open val headerTextColor: String,
    open val selectedControlColor: String,
    open val actionButtonBgColor: String,
    open val previousButtonBgColor: String,
    open val darkTextColor: String,
    open val grayTextColor: String,
    open val requiredMarkColor: String,
    open val previousButtonTextColor: String,
    open val actionButtonTextColor: String,
    open val actionButtonColor: String,
    open val errorColor: String,
    open val formBgColor: String,
    open val bodyTextColor:String
) {

    /**
     * Light base: the first four parameters have no default and carry the accent colors. The other
     * ten default to a white form with near-black "#121212" text, gray "#616161" secondary text
     * and "#D32F2F" for errors and required marks. No subclass passes those ten, so changing a
     * default here changes every light scheme at once.
     */
    sealed class Light(
        override val headerBgColor: String,
        override val headerTextColor: String,
        override val selectedControlColor: String,
        override val actionButtonBgColor: String,
        override val previousButtonBgColor: String = "#FFFFFF",
        override val darkTextColor: String = "#121212",
        override val grayTextColor: String = "#616161",
        override val requiredMarkColor: String = "#D32F2F",
        override val previousButtonTextColor: String = "#121212",
        override val actionButtonTextColor: String = "#FFFFFF",
        override val actionButtonColor: String = "#FFFFFF",
        override val errorColor: String = "#D32F2F",
        override val formBgColor: String = "#FFFFFF",
        override val bodyTextColor:String = "#121212"
    ) : OblanorThemes(
        headerBgColor,
        headerTextColor,
        selectedControlColor,
        actionButtonBgColor,
        previousButtonBgColor,
        darkTextColor,
        grayTextColor,
        requiredMarkColor,
        previousButtonTextColor,
        actionButtonTextColor,
        actionButtonColor,
        errorColor,
        formBgColor,
        bodyTextColor
    ) {
        /**
         * Each concrete scheme is a data class whose constructor holds only the four accent
         * colors. Its equals, hashCode, toString and copy therefore consider those four alone, and
         * the ten defaulted colors can't be changed through this constructor or through copy. The
         * parameters must be declared val to be data-class properties, and override is needed
         * because the names clash with the inherited open properties.
         */
        data class MaterialBlue(
            override val headerBgColor: String,
            override val headerTextColor: String,
            override val selectedControlColor: String,
            override val actionButtonBgColor: String
        ) : Light(headerBgColor, headerTextColor, selectedControlColor, actionButtonBgColor)

        /**
         * lightFromString fills this scheme with "#D32F2F" accents, the same red that Light uses
         * for errorColor and requiredMarkColor, so in this scheme errors and accents share one
         * color.
         */
        data class Redtastic(
            override val headerBgColor: String,
            override val headerTextColor: String,
            override val selectedControlColor: String,
            override val actionButtonBgColor: String
        ) : Light(headerBgColor, headerTextColor, selectedControlColor, actionButtonBgColor)

        /**
         * lightFromString fills this scheme with "#303F9F" for the header, the selected controls
         * and the action button, plus white header text.
         */
        data class IndigoDream(
            override val headerBgColor: String,
            override val headerTextColor: String,
            override val selectedControlColor: String,
            override val actionButtonBgColor: String
        ) : Light(headerBgColor, headerTextColor, selectedControlColor, actionButtonBgColor)

        data class PinkPanther(
            override val headerBgColor: String,
            override val headerTextColor: String,
            override val selectedControlColor: String,
            override val actionButtonBgColor: String
        ) : Light(headerBgColor, headerTextColor, selectedControlColor, actionButtonBgColor)

        /**
         * Same four-accent shape as the other schemes; lightFromString uses "#512DA8" for all
         * three accent slots.
         */
        data class PurpleRain(
            override val headerBgColor: String,
            override val headerTextColor: String,
            override val selectedControlColor: String,
            override val actionButtonBgColor: String
        ) : Light(headerBgColor, headerTextColor, selectedControlColor, actionButtonBgColor)

        data class LeafyGreen(
            override val headerBgColor: String,
            override val headerTextColor: String,
            override val selectedControlColor: String,
            override val actionButtonBgColor: String
        ) : Light(headerBgColor, headerTextColor, selectedControlColor, actionButtonBgColor)

        /**
         * This is the only light scheme whose header isn't an accent color. lightFromString gives
         * it a white header with "#121212" text and keeps the "#03A9F4" accent only for selected
         * controls and action buttons.
         */
        data class SnowWhite(
            override val headerBgColor: String,
            override val headerTextColor: String,
            override val selectedControlColor: String,
            override val actionButtonBgColor: String
        ) : Light(headerBgColor, headerTextColor, selectedControlColor, actionButtonBgColor)

        /**
         * Default holds the same four colors as MaterialBlue. Data-class equality also compares
         * the class, so a Default never equals a MaterialBlue even when every color matches.
         */
        data class Default(
            override val headerBgColor: String,
            override val headerTextColor: String,
            override val selectedControlColor: String,
            override val actionButtonBgColor: String
        ) : Light(headerBgColor, headerTextColor, selectedControlColor, actionButtonBgColor)
    }

    /**
     * The Dark base mirrors Light with background and text swapped. Form and previous-button
     * backgrounds default to "#121212", text to "#FFFFFF" and gray text to "#EEEEEE". The error,
     * required-mark, actionButtonTextColor and actionButtonColor defaults equal Light's, so those
     * colors stay the same in both modes.
     */
    sealed class Dark(
        override val headerBgColor: String,
        override val headerTextColor: String,
        override val selectedControlColor: String,
        override val actionButtonBgColor: String,
        override val previousButtonBgColor: String = "#121212",
        override val darkTextColor: String = "#FFFFFF",
        override val grayTextColor: String = "#EEEEEE",
        override val requiredMarkColor: String = "#D32F2F",
        override val previousButtonTextColor: String = "#FFFFFF",
        override val actionButtonTextColor: String = "#FFFFFF",
        override val actionButtonColor: String = "#FFFFFF",
        override val errorColor: String = "#D32F2F",
        override val formBgColor: String = "#121212",
        override val bodyTextColor: String = "#FFFFFF"
    ) : OblanorThemes(
        headerBgColor,
        headerTextColor,
        selectedControlColor,
        actionButtonBgColor,
        previousButtonBgColor,
        darkTextColor,
        grayTextColor,
        requiredMarkColor,
        previousButtonTextColor,
        actionButtonTextColor,
        actionButtonColor,
        errorColor,
        formBgColor,
        bodyTextColor
    ) {

        /**
         * A Dark and a Light variant with the same name are distinct classes. With equal accents,
         * Dark.MaterialBlue and Light.MaterialBlue are not equal, and only the inherited base
         * defaults, such as formBgColor, tell their properties apart.
         */
        data class MaterialBlue(
            override val headerBgColor: String,
            override val headerTextColor: String,
            override val selectedControlColor: String,
            override val actionButtonBgColor: String
        ) : Dark(headerBgColor, headerTextColor, selectedControlColor, actionButtonBgColor)

        data class Redtastic(
            override val headerBgColor: String,
            override val headerTextColor: String,
            override val selectedControlColor: String,
            override val actionButtonBgColor: String
        ) : Dark(headerBgColor, headerTextColor, selectedControlColor, actionButtonBgColor)

        data class IndigoDream(
            override val headerBgColor: String,
            override val headerTextColor: String,
            override val selectedControlColor: String,
            override val actionButtonBgColor: String
        ) : Dark(headerBgColor, headerTextColor, selectedControlColor, actionButtonBgColor)

        data class PinkPanther(
            override val headerBgColor: String,
            override val headerTextColor: String,
            override val selectedControlColor: String,
            override val actionButtonBgColor: String
        ) : Dark(headerBgColor, headerTextColor, selectedControlColor, actionButtonBgColor)

        data class PurpleRain(
            override val headerBgColor: String,
            override val headerTextColor: String,
            override val selectedControlColor: String,
            override val actionButtonBgColor: String
        ) : Dark(headerBgColor, headerTextColor, selectedControlColor, actionButtonBgColor)

        data class LeafyGreen(
            override val headerBgColor: String,
            override val headerTextColor: String,
            override val selectedControlColor: String,
            override val actionButtonBgColor: String
        ) : Dark(headerBgColor, headerTextColor, selectedControlColor, actionButtonBgColor)

        //Default is always case Snow
        data class SnowWhite(
            override val headerBgColor: String,
            override val headerTextColor: String,
            override val selectedControlColor: String,
            override val actionButtonBgColor: String
        ) : Dark(headerBgColor, headerTextColor, selectedControlColor, actionButtonBgColor)

        /**
         * darkFromString returns this for any unmatched name. Its accents differ from the light
         * fallback's: the header is dark "#121212" rather than the blue "#03A9F4".
         */
        data class Default(
            override val headerBgColor: String,
            override val headerTextColor: String,
            override val selectedControlColor: String,
            override val actionButtonBgColor: String
        ) : Dark(headerBgColor, headerTextColor, selectedControlColor, actionButtonBgColor)
    }

    /**
     * Both factories keep no state and build a new object on each call, so the same name yields
     * equal but separate instances.
     */
    companion object {
        /**
         * Matches the name exactly and case-sensitively against seven scheme names. For example,
         * "LeafyGreen" yields Light.LeafyGreen with "#388E3C" accents plus the Light defaults, so
         * its formBgColor is "#FFFFFF". The inputs "leafygreen", "" and "Default" all fall through
         * to the else branch.
         */
        fun lightFromString(string: String): Light {
            // Every branch returns directly, so this when acts as a statement. The else branch
            // makes sure every input gets a scheme, so the function has no failure path for an
            // unknown name.
            when (string) {
                "MaterialBlue" -> {
                    // In the colored schemes, the header background, selected control and action
                    // button all take the same accent, and the header text is white.
                    return Light.MaterialBlue(
                        headerBgColor = "#03A9F4",
                        headerTextColor = "#FFFFFF",
                        selectedControlColor = "#03A9F4",
                        actionButtonBgColor = "#03A9F4"
                    )
                }

                "Redtastic" -> {
                    return Light.Redtastic(
                        headerBgColor = "#D32F2F",
                        headerTextColor = "#FFFFFF",
                        selectedControlColor = "#D32F2F",
                        actionButtonBgColor = "#D32F2F"
                    )
                }

                "IndigoDream" -> {
                    return Light.IndigoDream(
                        headerBgColor = "#303F9F",
                        headerTextColor = "#FFFFFF",
                        selectedControlColor = "#303F9F",
                        actionButtonBgColor = "#303F9F"
                    )
                }

                "PinkPanther" -> {
                    return Light.PinkPanther(
                        headerBgColor = "#C2185B",
                        headerTextColor = "#FFFFFF",
                        selectedControlColor = "#C2185B",
                        actionButtonBgColor = "#C2185B"
                    )
                }

                "PurpleRain" -> {
                    return Light.PurpleRain(
                        headerBgColor = "#512DA8",
                        headerTextColor = "#FFFFFF",
                        selectedControlColor = "#512DA8",
                        actionButtonBgColor = "#512DA8"
                    )
                }

                "LeafyGreen" -> {
                    return Light.LeafyGreen(
                        headerBgColor = "#388E3C",
                        headerTextColor = "#FFFFFF",
                        selectedControlColor = "#388E3C",
                        actionButtonBgColor = "#388E3C"
                    )
                }

                "SnowWhite" -> {
                    // The accents that would color the header move to the controls here, reusing
                    // MaterialBlue's "#03A9F4" so selected controls and buttons still stand out
                    // against the white header.
                    return Light.SnowWhite(
                        headerBgColor = "#FFFFFF",
                        headerTextColor = "#121212",
                        selectedControlColor = "#03A9F4",
                        actionButtonBgColor = "#03A9F4"
                    )
                }

                else -> {
                    // Any unmatched name lands here, including the literal "Default", which has no
                    // branch of its own. The result carries the same colors as the MaterialBlue
                    // branch above.
                    return Light.Default(
                        headerBgColor = "#03A9F4",
                        headerTextColor = "#FFFFFF",
                        selectedControlColor = "#03A9F4",
                        actionButtonBgColor = "#03A9F4"
                    )
                }
            }
        }

        /**
         * Uses the same name set and the same exact, case-sensitive matching as lightFromString.
         * The accents of the six colored schemes equal their light counterparts, so only the
         * inherited Dark defaults differ. For "Redtastic" the result has a "#D32F2F" header with
         * white text on a "#121212" form, with "#FFFFFF" body text.
         */
        fun darkFromString(string: String): Dark {
            // As in lightFromString, each branch returns directly and the else branch covers every
            // other string, so the function always produces a Dark scheme.
            when (string) {
                "MaterialBlue" -> {
                    return Dark.MaterialBlue(
                        headerBgColor = "#03A9F4",
                        headerTextColor = "#FFFFFF",
                        selectedControlColor = "#03A9F4",
                        actionButtonBgColor = "#03A9F4"
                    )
                }

                "Redtastic" -> {
                    return Dark.Redtastic(
                        headerBgColor = "#D32F2F",
                        headerTextColor = "#FFFFFF",
                        selectedControlColor = "#D32F2F",
                        actionButtonBgColor = "#D32F2F"
                    )
                }

                "IndigoDream" -> {
                    return Dark.IndigoDream(
                        headerBgColor = "#303F9F",
                        headerTextColor = "#FFFFFF",
                        selectedControlColor = "#303F9F",
                        actionButtonBgColor = "#303F9F"
                    )
                }

                "PinkPanther" -> {
                    return Dark.PinkPanther(
                        headerBgColor = "#C2185B",
                        headerTextColor = "#FFFFFF",
                        selectedControlColor = "#C2185B",
                        actionButtonBgColor = "#C2185B"
                    )
                }

                "PurpleRain" -> {
                    return Dark.PurpleRain(
                        headerBgColor = "#512DA8",
                        headerTextColor = "#FFFFFF",
                        selectedControlColor = "#512DA8",
                        actionButtonBgColor = "#512DA8"
                    )
                }

                "LeafyGreen" -> {
                    return Dark.LeafyGreen(
                        headerBgColor = "#388E3C",
                        headerTextColor = "#FFFFFF",
                        selectedControlColor = "#388E3C",
                        actionButtonBgColor = "#388E3C"
                    )
                }

                "SnowWhite" -> {
                    // This is the one branch whose accents differ from its light counterpart. The
                    // header becomes "#121212" with white text, which blends with the dark form
                    // background, while selected controls and action buttons keep "#03A9F4".
                    return Dark.SnowWhite(
                        headerBgColor = "#121212",
                        headerTextColor = "#FFFFFF",
                        selectedControlColor = "#03A9F4",
                        actionButtonBgColor = "#03A9F4"
                    )
                }

                else -> {
                    // Unmatched names get a dark header here, whereas lightFromString falls back
                    // to MaterialBlue's blue header. A caller that switches mode while keeping an
                    // unknown name will therefore see the header change color as well as the
                    // background.
                    return Dark.Default(
                        headerBgColor = "#121212",
                        headerTextColor = "#FFFFFF",
                        selectedControlColor = "#03A9F4",
                        actionButtonBgColor = "#03A9F4"
                    )
                }
            }
        }
    }
}
