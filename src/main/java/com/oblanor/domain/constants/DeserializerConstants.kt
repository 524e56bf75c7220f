package com.oblanor.domain.constants

/**
 * Holds key names and fixed texts for deserializing. Most are lowercase or camelCase keys, plus
 * the readable messages SURVEY_NOT_FOUND and JSON_NULL_EXCEPTION_MESSAGE.
 */
internal object DeserializerConstants {
    const val SEND = "send"
    const val SESSION = "session"
    const val SLIDER_PROPS = "slider_props"
    const val STREAM = "stream"
    const val CODE = "code"
    const val BLOCKS = "blocks"
    const val BLOCK_RULES = "blockRules"
    const val TEMPLATE_ID = "template_id"
    /**
     * VALUE and PROPERTIES hold the same strings as the like-named BuildFormConstants entries, so
     * editing one object does not change the other.
     */
    const val VALUE = "value"
    const val NOTIFY = "notify"
    const val NOTIFY_OBJECT = "notifyObject"
    const val FORCE_CUSTOMER = "force_customer"
    const val FORCE_CUSTOMER_OBJECT = "forceCustomerObject"
    const val PROPERTIES = "properties"
    const val SURVEY_NOT_FOUND = "survey not found"
    const val DATE = "date"
    const val CLOCK = "clock"
    const val MESSAGE = "message"
    const val ADD_FEEDBACK = "add_feedback"
    const val SEND_OPTIONS = "sendOptions"
    const val TARGET = "target"
    const val REPLY_TO = "reply_to"
    const val SUBJECT = "subject"
    const val LABEL = "label"
    const val DEPLOYMENT = "deployment"
    const val THEME_CUSTOM = "themeCustom"
    const val WEB_VIEW = "webview"
    /**
     * Held as the text "404", not an Int, so comparisons must be made against a string.
     */
    const val FOUR_O_FOUR = "404"
    const val ADVANCED = "advanced"
    const val JSON_NULL_EXCEPTION_MESSAGE = "Empty json response."
}
