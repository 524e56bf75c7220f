/*
 * Gathers string constants under form, element, condition, property, media, trigger, icon, theme
 * and language headings, plus one numeric default. Each is a const val, so uses are inlined at
 * compile time and a changed value reaches callers only when they are recompiled. Key strings mix
 * snake_case, camelCase and run-together lowercase, so each must be kept exactly as written.
 */
package com.oblanor.android_sdk_web.domain.constants

internal object DomainConstants {
    const val SHOW = "show"
    const val COMBINE = "combine"
    const val EMOJI = "emoji"
    const val LOCATION  = "location"
    const val MULTIMEDIA = "multimedia"
    const val PLAIN_TEXT = "plaintext"

    // UUID types
    const val UUID = "uuid"

    // Form types
    const val TITLE = "title"
    const val ACTION = "action"
    const val OPERATOR = "operator"
    const val BUSINESS_ONLY = "business_only"
    const val USE_TOGGLE = "useToggle"

    // Element types
    const val VALUE = "value"
    const val FORMAT = "format"
    const val TYPE = "type"
    const val TYPE_NAME = "typeName"
    const val RANDOMIZE = "randomize"
    const val HIDE_SELECTED_CHECK = "hideSelectedCheck"
    const val REVERSE_SCORE = "reverseScore"
    const val SHOW_CAPTIONS = "showCaptions"
    const val ICON = "icon"
    const val LEGEND = "legend"
    const val LEGEND_HIGH = "legendHigh"
    const val LEGEND_LOW = "legendLow"
    const val LABEL = "label"
    const val DESCRIPTION = "description"
    const val PLACE_HOLDER = "placeholder"
    const val TOOLTIP = "tooltip"
    const val REQUIRED = "required"
    /**
     * A snake_case key among camelCase neighbours such as hideSelectedCheck; the string's spelling
     * matters, not the constant name.
     */
    const val HIDE_ON_INIT = "hide_on_init"
    const val ALLOW_UPLOAD = "allow_upload"
    const val OPTION_EXTRA = "option_extra"
    const val SCALE = "scale"
    const val INCLUDE_ZERO = "includeZero"
    const val SUB_ELEMENTS = "subelements"

    // Condition types
    const val CONDITION = "condition"
    /**
     * The constant name is singular but the string is plural; any lookup uses the string.
     */
    const val SHOW_AS_BUTTON = "show_as_buttons"
    const val COUNTRY_CODE = "countrycode"

    // Property types
    const val PROPERTIES = "properties"
    const val ELEMENTS = "elements"
    const val ELEMENTS_EXTRA = "elements_extra"
    const val OPTIONS = "options"
    const val TARGETS = "targets"
    const val AUTO_POST = "autopost"
    const val TOGGLE_OPTIONS = "toggleOptions"
    const val LINK_TYPE = "linktype"
    const val NEXT_LABEL = "nextLabel"
    const val PREV_LABEL = "prevLabel"
    const val UNDO_LABEL = "undoLabel"
    const val PICK_LABEL = "pickLabel"

    // Media types
    const val MEDIA_TYPE = "mediatype"
    const val MEDIA_WIDTH = "media_width"
    const val MEDIA_HEIGHT = "media_height"
    const val MEDIA_ALIGN = "media_align"
    const val MEDIA_SIZE = "media_size"

    // Trigger types
    const val TRIGGER_ELEMENT = "trigger_element"

    /**
     * These keys join words without separators, unlike LINK_TYPE_FUNCTION, which uses an
     * underscore.
     */
    const val HYPER_LINK_HREF = "hyperlinkhref"
    const val HYPER_LINK_PROTOCOL = "hyperlinkprotocol"
    const val HYPER_LINK_TEXT = "hyperlinktext"
    const val LINK_TYPE_FUNCTION = "linktype_function"

    const val REACT_MEDIA = "react_media"

    // Icon constants
    const val IC_UNDO = "\uf0e2"
    const val IC_IMAGE = "\uf03e"

    // Parsed values
    const val FEEDBACK = "feedback"
    const val FIRST_NAME = "firstname"
    const val LAST_NAME = "lastname"

    // Themes
    const val PURPLE_RAIN = "PurpleRain"
    const val PINK_PANTHER = "PinkPanther"
    const val LEAFY_GREEN = "LeafyGreen"
    const val MATERIAL_BLUE = "MaterialBlue"
    const val INDIGO_DREAM = "IndigoDream"
    const val SNOW_WHITE = "SnowWhite"
    const val REDTASTIC = "Redtastic"

    // Other
    const val DEFAULT_LANGUAGE = "default_lang"
    /**
     * Unlike DEFAULT_LANGUAGE above, this is readable text rather than a key.
     */
    const val DEFAULT_PLACEHOLDER = "Default language"

    // Default values
    const val DEFAULT_REFRESH_INTERVAL = 30
}
