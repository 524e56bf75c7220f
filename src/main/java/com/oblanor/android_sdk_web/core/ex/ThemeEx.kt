/*
 * Builds a Theme from an optional ThemeCustom and a theme name, along three paths. With a
 * ThemeCustom and an empty name, each custom color that is set wins, and unset ones fall back to
 * one default palette. With a ThemeCustom and a name, the name picks an OblanorThemes subtype only
 * to choose which hard-coded fallback palette fills the unset custom colors. With no ThemeCustom,
 * the fields of the matched OblanorThemes object are copied as they are. On both named paths, a
 * name with no map entry gives the default palette. Every hex literal and custom string goes
 * through getColorFromHexString before it reaches Theme.
 */
package com.oblanor.android_sdk_web.core.ex

import com.oblanor.android_sdk_web.data.models.ThemeCustom
import com.oblanor.android_sdk_web.domain.events.OblanorThemes
import com.oblanor.android_sdk_web.domain.model.Theme

/**
 * This function is responsible to get the theme against the specified theme name string as a parameter
 * If the theme name is empty, it will use the [ThemeCustom] attributes otherwise it will load the pre defined theme
 * i.e. [OblanorThemes.map]
 */
fun getTheme(themeCustom: ThemeCustom?, themeName: String): Theme =
    with(themeCustom) {
        // with(themeCustom) makes the ThemeCustom the receiver, so bare names below such as
        // headerBgColor and errorColor read its properties, and the null check smart-casts the
        // receiver so those reads compile. Only this null check and the empty-name check choose
        // the path. A ThemeCustom whose properties are all null still takes this branch, so its
        // colors come from the hex fallback literals written here and not from the OblanorThemes
        // object copied when the ThemeCustom itself is null.
        if (this != null) { //ThemeCustom Exists
            // The empty-name test runs before any map lookup, so on this path OblanorThemes.map is
            // never consulted for an empty name. The choice depends on themeName alone, not on
            // what the ThemeCustom holds. A name made only of spaces is not empty, so it goes to
            // the lookup below and reaches the null branch unless the map has an entry for it.
            if (themeName.isEmpty()) { // use the ThemeCustom attributes
                // Each custom-backed field uses the elvis operator, so only a null property falls
                // back. A non-null value, whatever its content, goes to getColorFromHexString as
                // it is. darkTextColor and grayTextColor have no ThemeCustom input and are always
                // "#212121" and "#616161" here, and requiredMarkColor takes errorColor. Example: a
                // ThemeCustom with only headerBgColor = "#000000" and an empty name gives a
                // "#000000" header, "#212121" header text, "#03A9F4" selected and action colors, a
                // "#FFFFFF" previous button and a "#B3E5FC" required mark.
                Theme(
                    headerBgColor = getColorFromHexString(headerBgColor ?: "#FFFFFF"),
                    headerTextColor = getColorFromHexString(headerTextColor ?: "#212121"),
                    selectedControlColor = getColorFromHexString(selectedControlColor ?: "#03A9F4"),
                    actionButtonBgColor = getColorFromHexString(actionButtonBgColor ?: "#03A9F4"),
                    previousButtonBgColor = getColorFromHexString(previousButtonBgColor ?: "#FFFFFF"),
                    darkTextColor = getColorFromHexString("#212121"),
                    grayTextColor = getColorFromHexString("#616161"),
                    requiredMarkColor = getColorFromHexString(errorColor ?: "#B3E5FC")
                )
            } else{ // finding the predefined theme
                // A named theme with a ThemeCustom means custom colors override the named theme
                // one field at a time. The fallbacks are hex literals written in this file, not
                // read from the matched OblanorThemes entry. Changing a color in OblanorThemes
                // therefore does not change these branches, and the two must be edited together.
                // This `when` is an expression with no else, so it compiles only while every
                // OblanorThemes subtype has a branch. Adding a theme means adding a branch here
                // and in the null-ThemeCustom `when` below.
                when (OblanorThemes.map[themeName]) {
                    is OblanorThemes.PurpleRain ->
                        Theme(
                            headerBgColor = getColorFromHexString(headerBgColor ?: "#512DA8"),
                            headerTextColor = getColorFromHexString(headerTextColor ?: "#FFFFFF"),
                            selectedControlColor = getColorFromHexString(selectedControlColor ?: "#512DA8"),
                            actionButtonBgColor = getColorFromHexString(actionButtonBgColor ?: "#512DA8"),
                            previousButtonBgColor = getColorFromHexString(previousButtonBgColor ?: "#FFFFFF"),
                            darkTextColor = getColorFromHexString("#212121"),
                            grayTextColor = getColorFromHexString("#616161"),
                            requiredMarkColor = getColorFromHexString(errorColor ?: "#D1C4E9")
                        )

                    is OblanorThemes.SnowWhite ->
                        Theme(
                            headerBgColor = getColorFromHexString(headerBgColor ?: "#FFFFFF"),
                            headerTextColor = getColorFromHexString(headerTextColor ?: "#212121"),
                            selectedControlColor = getColorFromHexString(selectedControlColor ?: "#03A9F4"),
                            actionButtonBgColor = getColorFromHexString(actionButtonBgColor ?: "#03A9F4"),
                            previousButtonBgColor = getColorFromHexString(previousButtonBgColor ?: "#FFFFFF"),
                            darkTextColor = getColorFromHexString("#212121"),
                            grayTextColor = getColorFromHexString("#616161"),
                            requiredMarkColor = getColorFromHexString(errorColor ?: "#B3E5FC")
                        )

                    is OblanorThemes.LeafyGreen ->
                        Theme(
                            headerBgColor = getColorFromHexString(headerBgColor ?: "#388E3C"),
                            headerTextColor = getColorFromHexString(headerTextColor ?: "#FFFFFF"),
                            selectedControlColor = getColorFromHexString(selectedControlColor ?: "#388E3C"),
                            actionButtonBgColor = getColorFromHexString(actionButtonBgColor ?: "#388E3C"),
                            previousButtonBgColor = getColorFromHexString(previousButtonBgColor ?: "#FFFFFF"),
                            darkTextColor = getColorFromHexString("#212121"),
                            grayTextColor = getColorFromHexString("#616161"),
                            requiredMarkColor = getColorFromHexString(errorColor ?: "#C8E6C9")
                        )

                    is OblanorThemes.Redtastic ->
                        Theme(
                            headerBgColor = getColorFromHexString(headerBgColor ?: "#D32F2F"),
                            headerTextColor = getColorFromHexString(headerTextColor ?: "#FFFFFF"),
                            selectedControlColor = getColorFromHexString(selectedControlColor ?: "#D32F2F"),
                            actionButtonBgColor = getColorFromHexString(actionButtonBgColor ?: "#D32F2F"),
                            previousButtonBgColor = getColorFromHexString(previousButtonBgColor ?: "#FFFFFF"),
                            darkTextColor = getColorFromHexString("#212121"),
                            grayTextColor = getColorFromHexString("#616161"),
                            requiredMarkColor = getColorFromHexString(errorColor ?: "#FFCDD2")
                        )

                    is OblanorThemes.PinkPanther ->
                        Theme(
                            headerBgColor = getColorFromHexString(headerBgColor ?: "#C2185B"),
                            headerTextColor = getColorFromHexString(headerTextColor ?: "#FFFFFF"),
                            selectedControlColor = getColorFromHexString(selectedControlColor ?: "#C2185B"),
                            actionButtonBgColor = getColorFromHexString(actionButtonBgColor ?: "#C2185B"),
                            previousButtonBgColor = getColorFromHexString(previousButtonBgColor ?: "#FFFFFF"),
                            darkTextColor = getColorFromHexString("#212121"),
                            grayTextColor = getColorFromHexString("#616161"),
                            requiredMarkColor = getColorFromHexString(errorColor ?: "#F8BBD0")
                        )

                    is OblanorThemes.MaterialBlue ->
                        Theme(
                            headerBgColor = getColorFromHexString(headerBgColor ?: "#03A9F4"),
                            headerTextColor = getColorFromHexString(headerTextColor ?: "#FFFFFF"),
                            selectedControlColor = getColorFromHexString(selectedControlColor ?: "#03A9F4"),
                            actionButtonBgColor = getColorFromHexString(actionButtonBgColor ?: "#03A9F4"),
                            previousButtonBgColor = getColorFromHexString(previousButtonBgColor ?: "#FFFFFF"),
                            darkTextColor = getColorFromHexString("#212121"),
                            grayTextColor = getColorFromHexString("#616161"),
                            requiredMarkColor = getColorFromHexString(errorColor ?: "#B3E5FC")
                        )

                    is OblanorThemes.IndigoDream ->
                        Theme(
                            headerBgColor = getColorFromHexString(headerBgColor ?: "#303F9F"),
                            headerTextColor = getColorFromHexString(headerTextColor ?: "#FFFFFF"),
                            selectedControlColor = getColorFromHexString(selectedControlColor ?: "#303F9F"),
                            actionButtonBgColor = getColorFromHexString(actionButtonBgColor ?: "#303F9F"),
                            previousButtonBgColor = getColorFromHexString(previousButtonBgColor ?: "#FFFFFF"),
                            darkTextColor = getColorFromHexString("#212121"),
                            grayTextColor = getColorFromHexString("#616161"),
                            requiredMarkColor = getColorFromHexString(errorColor ?: "#C5CAE9")
                        )

                    // A name missing from OblanorThemes.map ignores ThemeCustom completely, even
                    // the colors it sets. The result is the same default palette as the empty-name
                    // fallbacks, e.g. "#FFFFFF" header with "#212121" text.
                    null -> // if themeName not correct, then use the default theme
                        Theme(
                            headerBgColor = getColorFromHexString("#FFFFFF"),
                            headerTextColor = getColorFromHexString("#212121"),
                            selectedControlColor = getColorFromHexString("#03A9F4"),
                            actionButtonBgColor = getColorFromHexString("#03A9F4"),
                            previousButtonBgColor = getColorFromHexString("#FFFFFF"),
                            darkTextColor = getColorFromHexString("#212121"),
                            grayTextColor = getColorFromHexString("#616161"),
                            requiredMarkColor = getColorFromHexString("#B3E5FC")
                        )
                }
            }
        } else{ // ThemeCustom is null ----> then use the predefined theme  i.e. [OblanorThemes.map]
            // With no ThemeCustom, the matched object's eight fields go straight into Theme with
            // no getColorFromHexString call, so they already have the types Theme takes. An edit
            // to an OblanorThemes entry therefore shows on this path but not in the hex fallbacks
            // of the ThemeCustom path. themeResult is bound in the when subject, so each is-branch
            // sees it smart-cast to that subtype and can read its fields. For example, a name
            // mapped to LeafyGreen returns LeafyGreen's own headerBgColor, requiredMarkColor and
            // the rest unchanged. No special case applies here to an empty name: it is looked up
            // like any other.
            when (val themeResult = OblanorThemes.map[themeName]) { // for valid themes
                is OblanorThemes.PurpleRain ->
                    Theme(
                        headerBgColor = themeResult.headerBgColor,
                        headerTextColor = themeResult.headerTextColor,
                        selectedControlColor = themeResult.selectedControlColor,
                        actionButtonBgColor = themeResult.actionButtonBgColor,
                        previousButtonBgColor = themeResult.previousButtonBgColor,
                        darkTextColor = themeResult.darkTextColor,
                        grayTextColor = themeResult.grayTextColor,
                        requiredMarkColor = themeResult.requiredMarkColor
                    )

                is OblanorThemes.SnowWhite ->
                    Theme(
                        headerBgColor = themeResult.headerBgColor,
                        headerTextColor = themeResult.headerTextColor,
                        selectedControlColor = themeResult.selectedControlColor,
                        actionButtonBgColor = themeResult.actionButtonBgColor,
                        previousButtonBgColor = themeResult.previousButtonBgColor,
                        darkTextColor = themeResult.darkTextColor,
                        grayTextColor = themeResult.grayTextColor,
                        requiredMarkColor = themeResult.requiredMarkColor
                    )

                is OblanorThemes.LeafyGreen ->
                    Theme(
                        headerBgColor = themeResult.headerBgColor,
                        headerTextColor = themeResult.headerTextColor,
                        selectedControlColor = themeResult.selectedControlColor,
                        actionButtonBgColor = themeResult.actionButtonBgColor,
                        previousButtonBgColor = themeResult.previousButtonBgColor,
                        darkTextColor = themeResult.darkTextColor,
                        grayTextColor = themeResult.grayTextColor,
                        requiredMarkColor = themeResult.requiredMarkColor
                    )

                is OblanorThemes.Redtastic ->
                    Theme(
                        headerBgColor = themeResult.headerBgColor,
                        headerTextColor = themeResult.headerTextColor,
                        selectedControlColor = themeResult.selectedControlColor,
                        actionButtonBgColor = themeResult.actionButtonBgColor,
                        previousButtonBgColor = themeResult.previousButtonBgColor,
                        darkTextColor = themeResult.darkTextColor,
                        grayTextColor = themeResult.grayTextColor,
                        requiredMarkColor = themeResult.requiredMarkColor
                    )

                is OblanorThemes.PinkPanther ->
                    Theme(
                        headerBgColor = themeResult.headerBgColor,
                        headerTextColor = themeResult.headerTextColor,
                        selectedControlColor = themeResult.selectedControlColor,
                        actionButtonBgColor = themeResult.actionButtonBgColor,
                        previousButtonBgColor = themeResult.previousButtonBgColor,
                        darkTextColor = themeResult.darkTextColor,
                        grayTextColor = themeResult.grayTextColor,
                        requiredMarkColor = themeResult.requiredMarkColor
                    )

                is OblanorThemes.MaterialBlue ->
                    Theme(
                        headerBgColor = themeResult.headerBgColor,
                        headerTextColor = themeResult.headerTextColor,
                        selectedControlColor = themeResult.selectedControlColor,
                        actionButtonBgColor = themeResult.actionButtonBgColor,
                        previousButtonBgColor = themeResult.previousButtonBgColor,
                        darkTextColor = themeResult.darkTextColor,
                        grayTextColor = themeResult.grayTextColor,
                        requiredMarkColor = themeResult.requiredMarkColor
                    )

                is OblanorThemes.IndigoDream ->
                    Theme(
                        headerBgColor = themeResult.headerBgColor,
                        headerTextColor = themeResult.headerTextColor,
                        selectedControlColor = themeResult.selectedControlColor,
                        actionButtonBgColor = themeResult.actionButtonBgColor,
                        previousButtonBgColor = themeResult.previousButtonBgColor,
                        darkTextColor = themeResult.darkTextColor,
                        grayTextColor = themeResult.grayTextColor,
                        requiredMarkColor = themeResult.requiredMarkColor
                    )

                // These eight literals also appear in the empty-name ThemeCustom fallbacks, in the
                // SnowWhite fallbacks and in the unknown-name branch above, so a change to the
                // default look must be made in every copy. Unlike the matched themes on this path,
                // this default is built from hex strings rather than taken from an OblanorThemes
                // object.
                null -> // if themeName not correct, then use the default theme
                    Theme(
                        headerBgColor = getColorFromHexString("#FFFFFF"),
                        headerTextColor = getColorFromHexString("#212121"),
                        selectedControlColor = getColorFromHexString("#03A9F4"),
                        actionButtonBgColor = getColorFromHexString("#03A9F4"),
                        previousButtonBgColor = getColorFromHexString("#FFFFFF"),
                        darkTextColor = getColorFromHexString("#212121"),
                        grayTextColor = getColorFromHexString("#616161"),
                        requiredMarkColor = getColorFromHexString("#B3E5FC")
                    )
            }

        }
    }
