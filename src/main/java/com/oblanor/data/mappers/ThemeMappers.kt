package com.oblanor.data.mappers

import com.oblanor.data.models.form.submodels.ThemeModel
import com.oblanor.domain.models.layout.OblanorThemes
import com.oblanor.domain.models.layout.Theme

/**
 * doDark picks dark or light, and a null defaults name is passed on as an empty string. A null
 * receiver skips merging, so the named default is returned whole. Example: a model with only
 * headerBgColor "#000000" and doDark false yields that header colour, with every other colour
 * taken from the light default.
 */
fun ThemeModel?.toDomain(oblanorThemeDefaultsName: String?, doDark: Boolean = false): Theme {
    return if (doDark) getDarkTheme(this, oblanorThemeDefaultsName ?: "")
    else getLightTheme(this, oblanorThemeDefaultsName ?: "")
}

fun ThemeModel.toDomainFromEntity(): Theme {
    return Theme(
        headerBgColor = headerBgColor ?: "",
        headerTextColor = headerTextColor ?: "",
        selectedControlColor = selectedControlColor ?: "",
        actionButtonBgColor = actionButtonBgColor ?: "",
        previousButtonBgColor = previousButtonBgColor ?: "",
        darkTextColor = darkTextColor ?: "",
        grayTextColor = grayTextColor ?: "",
        requiredMarkColor = requiredMarkColor ?: "",
        previousButtonTextColor = previousButtonTextColor ?: "",
        actionButtonTextColor = actionButtonTextColor ?: "",
        errorColor = errorColor ?: "",
        actionButtonColor = actionButtonColor ?: "",
        formBgColor = formBgColor ?: "",
        bodyTextColor = bodyTextColor ?: "",
    )
}

fun Theme.toData(): ThemeModel {
    return ThemeModel(
        headerBgColor = headerBgColor,
        headerTextColor = headerTextColor,
        selectedControlColor = selectedControlColor,
        actionButtonBgColor = actionButtonBgColor,
        previousButtonBgColor = previousButtonBgColor,
        darkTextColor = darkTextColor,
        grayTextColor = grayTextColor,
        requiredMarkColor = requiredMarkColor,
        previousButtonTextColor = previousButtonTextColor,
        actionButtonTextColor = actionButtonTextColor,
        errorColor = errorColor,
        actionButtonColor = actionButtonColor,
        formBgColor = formBgColor,
        bodyTextColor = bodyTextColor,
    )
}

/**
 * These are fixed fallbacks that ignore OblanorThemes, so a null headerBgColor becomes "#121212"
 * here but "#FFFFFF" in getLightTheme.
 */
fun ThemeModel.getDarkTheme(): Theme {
    return Theme(
        headerBgColor = headerBgColor ?: "#121212",
        headerTextColor = headerTextColor ?: "#FFFFFF",
        selectedControlColor = selectedControlColor ?: "#03A9F4",
        actionButtonBgColor = actionButtonBgColor ?: "#03A9F4",
        previousButtonBgColor = previousButtonBgColor ?: "#FFFFFF",
        darkTextColor = darkTextColor ?: "#FFFFFF",
        grayTextColor = grayTextColor ?: "#EEEEEE",
        requiredMarkColor = requiredMarkColor ?: "#D32F2F",
        previousButtonTextColor = previousButtonTextColor ?: "#121212",
        actionButtonTextColor = actionButtonTextColor ?: "#FFFFFF",
        errorColor = errorColor ?: "#D32F2F",
        actionButtonColor = actionButtonColor ?: "#FFFFFF",
        formBgColor = formBgColor ?: "#121212",
        bodyTextColor = bodyTextColor ?: "#FFFFFF",
    )
}

/**
 * Shares the dark fallbacks for the control, button, required-mark and error colours. It swaps
 * #121212 and #FFFFFF for the header, dark text, body text and form background, and uses #616161
 * instead of #EEEEEE for grayTextColor.
 */
fun ThemeModel.getLightTheme(): Theme {
    return Theme(
        headerBgColor = headerBgColor ?: "#FFFFFF",
        headerTextColor = headerTextColor ?: "#121212",
        selectedControlColor = selectedControlColor ?: "#03A9F4",
        actionButtonBgColor = actionButtonBgColor ?: "#03A9F4",
        previousButtonBgColor = previousButtonBgColor ?: "#FFFFFF",
        darkTextColor = darkTextColor ?: "#121212",
        grayTextColor = grayTextColor ?: "#616161",
        requiredMarkColor = requiredMarkColor ?: "#D32F2F",
        previousButtonTextColor = previousButtonTextColor ?: "#121212",
        actionButtonTextColor = actionButtonTextColor ?: "#FFFFFF",
        errorColor = errorColor ?: "#D32F2F",
        actionButtonColor = actionButtonColor ?: "#FFFFFF",
        formBgColor = formBgColor ?: "#FFFFFF",
        bodyTextColor = bodyTextColor ?: "#121212",
    )
}

// Without a custom theme the named default is used as is; otherwise it fills the unset colors.
fun getLightTheme(
    themeCustom: ThemeModel?,
    oblanorThemeDefaultsName: String,
): Theme {
    // merge always returns a Theme, so the expression after ?: runs only when themeCustom is null,
    // and lightFromString is evaluated once per call.
    return themeCustom?.merge(OblanorThemes.lightFromString(oblanorThemeDefaultsName)) ?:
    OblanorThemes.lightFromString(oblanorThemeDefaultsName).toTheme()
}

fun getDarkTheme(
    themeCustom: ThemeModel?,
    oblanorThemeDefaultsName: String
): Theme {
    // Same shape as getLightTheme, but the base comes from darkFromString, so custom colours
    // override the dark default field by field.
    return themeCustom?.merge(OblanorThemes.darkFromString(oblanorThemeDefaultsName)) ?:
    OblanorThemes.darkFromString(oblanorThemeDefaultsName).toTheme()
}

/**
 * Copies a named default unchanged and is reached only when no custom model exists.
 */
private fun OblanorThemes.toTheme(): Theme {
    return Theme(
        headerBgColor = headerBgColor,
        headerTextColor = headerTextColor,
        selectedControlColor = selectedControlColor,
        actionButtonBgColor = actionButtonBgColor,
        previousButtonBgColor = previousButtonBgColor,
        darkTextColor = darkTextColor,
        grayTextColor = grayTextColor,
        requiredMarkColor = requiredMarkColor,
        previousButtonTextColor = previousButtonTextColor,
        actionButtonTextColor = actionButtonTextColor,
        errorColor = errorColor,
        actionButtonColor = actionButtonColor,
        formBgColor = formBgColor,
        bodyTextColor = bodyTextColor,
    )
}

private fun ThemeModel.merge(oblanorBaseTheme: OblanorThemes): Theme {
    // For each field the custom colour wins, and the base fills in only when it is null, so a
    // blank string set in the model is kept. Example: with custom errorColor null the result takes
    // the base errorColor; once it is set, the base is ignored for that field.
    return Theme(
        headerBgColor = headerBgColor ?: oblanorBaseTheme.headerBgColor,
        headerTextColor = headerTextColor ?: oblanorBaseTheme.headerTextColor,
        selectedControlColor = selectedControlColor ?: oblanorBaseTheme.selectedControlColor,
        actionButtonBgColor = actionButtonBgColor ?: oblanorBaseTheme.actionButtonBgColor,
        previousButtonBgColor = previousButtonBgColor ?: oblanorBaseTheme.previousButtonBgColor,
        darkTextColor = darkTextColor ?: oblanorBaseTheme.darkTextColor,
        grayTextColor = grayTextColor ?: oblanorBaseTheme.grayTextColor,
        requiredMarkColor = requiredMarkColor ?: oblanorBaseTheme.requiredMarkColor,
        previousButtonTextColor = previousButtonTextColor ?: oblanorBaseTheme.previousButtonTextColor,
        actionButtonTextColor = actionButtonTextColor ?: oblanorBaseTheme.actionButtonTextColor,
        errorColor = errorColor ?: oblanorBaseTheme.errorColor,
        actionButtonColor = actionButtonColor ?: oblanorBaseTheme.actionButtonColor,
        formBgColor = formBgColor ?: oblanorBaseTheme.formBgColor,
        bodyTextColor = bodyTextColor ?: oblanorBaseTheme.bodyTextColor,
    )
}
