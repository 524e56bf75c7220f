/*
 * Defines seven fixed color palettes for the SDK UI as subclasses of one sealed type, each holding
 * eight color ints parsed from hex strings by getColorFromHexString. Defaults are evaluated at
 * construction, so a caller can override any single color by passing a named constructor argument
 * and keep the rest. The companion map lets a theme be picked by its name string, holding one
 * default instance per palette.
 */
package com.oblanor.android_sdk_web.domain.events

import com.oblanor.android_sdk_web.core.ex.getColorFromHexString

/**
 * The sealed base declares no properties, so colors can only be read after a `when` or a cast
 * narrows to a concrete subclass; such a `when` can be exhaustive over the seven subclasses.
 */
sealed class OblanorThemes() {

    /**
     * Header background, selected control and action button use one hex value here, as in the
     * other single-hue themes; previous button, dark text and gray text use the same hex in all
     * seven themes.
     */
    data class MaterialBlue(
        val headerBgColor: Int = "#03A9F4".getColorFromHexString(),
        val headerTextColor: Int = "#FFFFFF".getColorFromHexString(),
        val selectedControlColor: Int = "#03A9F4".getColorFromHexString(),
        val actionButtonBgColor: Int = "#03A9F4".getColorFromHexString(),
        val previousButtonBgColor: Int = "#FFFFFF".getColorFromHexString(),
        val darkTextColor: Int = "#212121".getColorFromHexString(),
        val grayTextColor: Int = "#616161".getColorFromHexString(),
        val requiredMarkColor : Int = "#B3E5FC".getColorFromHexString()
    ): OblanorThemes()

    /**
     * Follows the MaterialBlue layout: one hex for header background, selected control and action
     * button, and a separate hex only for requiredMarkColor.
     */
    data class PurpleRain(
        val headerBgColor: Int =  "#512DA8".getColorFromHexString(),
        val headerTextColor: Int =  "#FFFFFF".getColorFromHexString(),
        val selectedControlColor: Int =  "#512DA8".getColorFromHexString(),
        val actionButtonBgColor: Int =  "#512DA8".getColorFromHexString(),
        val previousButtonBgColor: Int =  "#FFFFFF".getColorFromHexString(),
        val darkTextColor: Int =  "#212121".getColorFromHexString(),
        val grayTextColor: Int =  "#616161".getColorFromHexString(),
        val requiredMarkColor : Int =  "#D1C4E9".getColorFromHexString()
    ) : OblanorThemes()

    data class IndigoDream(
        val headerBgColor: Int =  "#303F9F".getColorFromHexString(),
        val headerTextColor: Int =  "#FFFFFF".getColorFromHexString(),
        val selectedControlColor: Int =  "#303F9F".getColorFromHexString(),
        val actionButtonBgColor: Int =  "#303F9F".getColorFromHexString(),
        val previousButtonBgColor: Int =  "#FFFFFF".getColorFromHexString(),
        val darkTextColor: Int =  "#212121".getColorFromHexString(),
        val grayTextColor: Int =  "#616161".getColorFromHexString(),
        val requiredMarkColor : Int =  "#C5CAE9".getColorFromHexString()
    ) : OblanorThemes()

    /**
     * Being data classes, two default LeafyGreen instances compare equal, so a theme from the map
     * equals a freshly built default.
     */
    data class LeafyGreen(
        val headerBgColor: Int =  "#388E3C".getColorFromHexString(),
        val headerTextColor: Int =  "#FFFFFF".getColorFromHexString(),
        val selectedControlColor: Int =  "#388E3C".getColorFromHexString(),
        val actionButtonBgColor: Int =  "#388E3C".getColorFromHexString(),
        val previousButtonBgColor: Int =  "#FFFFFF".getColorFromHexString(),
        val darkTextColor: Int =  "#212121".getColorFromHexString(),
        val grayTextColor: Int =  "#616161".getColorFromHexString(),
        val requiredMarkColor : Int =  "#C8E6C9".getColorFromHexString()
    ) : OblanorThemes()

    data class Redtastic(
        val headerBgColor: Int =  "#D32F2F".getColorFromHexString(),
        val headerTextColor: Int =  "#FFFFFF".getColorFromHexString(),
        val selectedControlColor: Int =  "#D32F2F".getColorFromHexString(),
        val actionButtonBgColor: Int =  "#D32F2F".getColorFromHexString(),
        val previousButtonBgColor: Int =  "#FFFFFF".getColorFromHexString(),
        val darkTextColor: Int =  "#212121".getColorFromHexString(),
        val grayTextColor: Int =  "#616161".getColorFromHexString(),
        val requiredMarkColor : Int =  "#FFCDD2".getColorFromHexString()
    ) : OblanorThemes()

    /**
     * Same layout again; only the shared primary hex and requiredMarkColor differ from the other
     * single-hue themes.
     */
    data class PinkPanther(
        val headerBgColor: Int =  "#C2185B".getColorFromHexString(),
        val headerTextColor: Int =  "#FFFFFF".getColorFromHexString(),
        val selectedControlColor: Int =  "#C2185B".getColorFromHexString(),
        val actionButtonBgColor: Int =  "#C2185B".getColorFromHexString(),
        val previousButtonBgColor: Int =  "#FFFFFF".getColorFromHexString(),
        val darkTextColor: Int =  "#212121".getColorFromHexString(),
        val grayTextColor: Int =  "#616161".getColorFromHexString(),
        val requiredMarkColor : Int =  "#F8BBD0".getColorFromHexString()
    ) : OblanorThemes()

    /**
     * Unlike the others, the header background is the same hex as previousButtonBgColor and
     * headerTextColor matches darkTextColor, while selected control, action button and required
     * mark reuse MaterialBlue's values.
     */
    data class SnowWhite(
        val headerBgColor: Int =  "#FFFFFF".getColorFromHexString(),
        val headerTextColor: Int =  "#212121".getColorFromHexString(),
        val selectedControlColor: Int =  "#03A9F4".getColorFromHexString(),
        val actionButtonBgColor: Int =  "#03A9F4".getColorFromHexString(),
        val previousButtonBgColor: Int =  "#FFFFFF".getColorFromHexString(),
        val darkTextColor: Int =  "#212121".getColorFromHexString(),
        val grayTextColor: Int =  "#616161".getColorFromHexString(),
        val requiredMarkColor : Int =  "#B3E5FC".getColorFromHexString()
    ) : OblanorThemes()

    /**
     * The map and its seven default instances are built once, when the companion is first
     * accessed.
     */
    companion object {

        // Keys match the simple class names exactly and case-sensitively, so map["SnowWhite"]
        // returns the default SnowWhite and an unknown or differently cased name returns null; the
        // HashMap is mutable and shared by every caller.
        val map: HashMap<String, OblanorThemes> =
            hashMapOf(
                "MaterialBlue" to MaterialBlue(),
                "PurpleRain" to PurpleRain(),
                "IndigoDream" to IndigoDream(),
                "LeafyGreen" to LeafyGreen(),
                "Redtastic" to Redtastic(),
                "PinkPanther" to PinkPanther(),
                "SnowWhite" to SnowWhite()
            )
    }
}
