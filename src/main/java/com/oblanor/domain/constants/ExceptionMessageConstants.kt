package com.oblanor.domain.constants

/**
 * Holds the tag and readable messages for errors in this module. ERROR_TAG is a short label, and
 * every other entry is a full sentence ending in a period.
 */
internal object ExceptionMessageConstants {
    const val ERROR_TAG = "Error"
    const val ERROR_FINDING_EVENT = "Error finding the event. Please check the event name."
    const val ERROR_TRANSFORMING_DATA = "Error while transforming data."
    const val ERROR_STREAM_OR_LAYOUT_NULL = "Either Stream object or Layout object is null."
    const val ERROR_GETTING_RULES = "Error while fetching rules."
    const val ERROR_NULL_KEY = "Form key is null."
}
