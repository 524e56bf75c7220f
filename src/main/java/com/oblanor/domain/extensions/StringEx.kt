package com.oblanor.domain.extensions

import org.json.JSONObject

/**
 * Safe method to return an empty string when not found.
 * Also returns correct translation when available.
 *
 * Looks the property up in translated first, then if not found there it tries to find it in json.
 */
fun getStringSafeOrEmpty(
    stringName: String,
    json: JSONObject?,
    translated: JSONObject? = null,
): String {
    var strFound: String? = null
    var translatedFound: String? = null
    if (translated == null) {
        if (json != null) {
            try {
                // Unlike the JSONObject extension, booleans come back here as "true" or "false".
                strFound = json.getString(stringName)?.trim()
            } catch (e: Exception) {
            }
        }
    } else {
        try {
            // Any failure here, such as a missing key, falls back to json.
            translatedFound = translated.getString(stringName).trim()
        } catch (e: Exception) {
            if (json != null) {
                try {
                    strFound = json.getString(stringName)?.trim()
                } catch (e: Exception) {
                }
            }
        }
    }
    // A translated value, even empty, always wins over json.
    return translatedFound ?: strFound ?: ""
}

/**
 * The same lookup with the property name as receiver, as BuildForm calls it.
 */
@JvmName("getStringSafeOrEmptyFor")
fun String.getStringSafeOrEmpty(json: JSONObject?, translated: JSONObject? = null): String =
    getStringSafeOrEmpty(this, json, translated)
