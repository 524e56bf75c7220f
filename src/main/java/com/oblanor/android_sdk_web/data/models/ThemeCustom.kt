package com.oblanor.android_sdk_web.data.models

/**
 * Colors are kept as unparsed strings and every field defaults to null, so any subset may be
 * supplied. No color format is checked here.
 */
data class ThemeCustom(

    /** Color of error messages. */
    val errorColor: String? = null,

    /** Color of selected state of radio and checkbox elements. */
    val selectedControlColor: String? = null,

    /** Text color in the header of the dialog. */
    val headerTextColor: String? = null,

    /** Background color of the header of the dialog. */
    val headerBgColor: String? = null,

    /** Background color of the previous button. */
    val previousButtonBgColor: String? = null,

    /** Background color of the action button. */
    val actionButtonBgColor: String? = null,

    /** Color of the text in the action button. */
    val actionButtonColor: String? = null,
)
