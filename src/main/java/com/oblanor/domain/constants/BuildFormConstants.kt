/*
 * Holds the names used when building forms: mostly string keys, plus one readable default label,
 * one Int and two one-character escape strings. As an internal object of const vals, its values
 * are fixed at compile time and visible only inside this module.
 */
package com.oblanor.domain.constants

internal object BuildFormConstants {
    /**
     * Each value must match its key exactly, including case and separators. The set mixes
     * snake_case (allow_upload), run-together lowercase (autopost, countrycode) and camelCase
     * (hideSelectedCheck), so renaming a constant is harmless but changing its string is not.
     */
    const val ACTION = "action"
    const val ALLOW_UPLOAD = "allow_upload"
    const val AUTO_POST = "autopost"
    const val BUSINESS_ONLY = "business_only"
    const val COMBINE = "combine"
    const val CONDITION = "condition"
    const val COUNTRY_CODE = "countrycode"
    const val DEFAULT_LANGUAGE = "default_lang"
    /**
     * Unlike its neighbours, this is a readable phrase rather than a key-style name.
     */
    const val DEFAULT_PLACEHOLDER = "Default language"
    /**
     * This is the only Int in the object, and no unit is given for it here.
     */
    const val DEFAULT_REFRESH_INTERVAL = 30
    const val DESCRIPTION = "description"
    const val ELEMENTS = "elements"
    const val ELEMENTS_EXTRA = "elements_extra"
    const val EMOJI = "emoji"
    const val FEEDBACK = "feedback"
    const val FIRST_NAME = "firstname"
    const val FORMAT = "format"
    const val HIDE_ON_INIT = "hide_on_init"
    const val HIDE_SELECTED_CHECK = "hideSelectedCheck"
    const val HYPER_LINK_HREF = "hyperlinkhref"
    const val HYPER_LINK_PROTOCOL = "hyperlinkprotocol"
    const val HYPER_LINK_TEXT = "hyperlinktext"
    const val ICON = "icon"
    const val INCLUDE_ZERO = "includeZero"
    const val LABEL = "label"
    const val LAST_NAME = "lastname"
    const val LEGEND = "legend"
    const val LEGEND_HIGH = "legendHigh"
    const val LEGEND_LOW = "legendLow"
    const val LINK_TYPE = "linktype"
    const val LINK_TYPE_FUNCTION = "linktype_function"
    const val LOCATION = "location"
    const val MEDIA_ALIGN = "media_align"
    const val MEDIA_HEIGHT = "media_height"
    const val MEDIA_SIZE = "media_size"
    const val MEDIA_TYPE = "mediatype"
    const val MEDIA_WIDTH = "media_width"
    const val MULTIMEDIA = "multimedia"
    const val NEXT_LABEL = "nextLabel"
    const val OPERATOR = "operator"
    const val OPTIONS = "options"
    const val OPTION_EXTRA = "option_extra"
    const val PICK_LABEL = "pickLabel"
    const val PLACE_HOLDER = "placeholder"
    const val PLAIN_TEXT = "plaintext"
    const val PREV_LABEL = "prevLabel"
    const val PROPERTIES = "properties"
    const val RANDOMIZE = "randomize"
    const val REACT_MEDIA = "react_media"
    const val REQUIRED = "required"
    const val REVERSE_SCORE = "reverseScore"
    const val SCALE = "scale"
    const val SHOW = "show"
    const val SHOW_AS_BUTTON = "show_as_buttons"
    const val SHOW_CAPTIONS = "showCaptions"
    const val SUB_ELEMENTS = "subelements"
    const val TARGETS = "targets"
    const val TEXT = "text"
    const val TITLE = "title"
    const val TOGGLE_OPTIONS = "toggleOptions"
    const val TOOLTIP = "tooltip"
    const val TRIGGER_ELEMENT = "trigger_element"
    const val TYPE = "type"
    const val TYPE_NAME = "typeName"
    const val UNDO_LABEL = "undoLabel"
    const val USE_TOGGLE = "useToggle"
    const val UUID = "uuid"
    const val VALUE = "value"
    /**
     * Unlike the keys, these two are one-character escape strings rather than readable names.
     */
    const val IC_IMAGE = "\uf03e"
    const val IC_UNDO = "\uf0e2"
}
