/*
 * Holds fixed error message texts and an error log tag.
 */
package com.oblanor.android_sdk_web.core

object ExceptionMessageConstants {
    const val ERROR_GETTING_RULES = "Error while fetching rules."
    const val ERROR_NULL_KEY = "Form key is null."
    const val ERROR_TAG= "Error"
}
