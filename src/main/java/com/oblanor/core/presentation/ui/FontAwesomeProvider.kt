/*
 * Looks up icon glyph strings by name in a JSON object parsed once from the constructor text. If
 * the text does not parse, every lookup returns an empty string. A name with the "fa fa-" prefix
 * is looked up without it, so "fa fa-home" reads the key "home".
 */
package com.oblanor.core.presentation.ui

import com.google.gson.JsonObject
import com.google.gson.JsonParser

internal class FontAwesomeProvider(iconsString: String) {
    /**
     * Null here makes getIcon return an empty string for any input.
     */
    private val fontAwesomeJsonObject: JsonObject? = try {
        JsonParser.parseString(iconsString).asJsonObject
    } catch(e: Exception) {
        null
    }
    private val iconPrefix = "fa fa-"
    private val emptyString = ""

    fun getIcon(icon: String): String {
        fontAwesomeJsonObject?.let {
            return if (icon.isEmpty()) {
                emptyString
            } else {
                // A missing key gives null from the object, so asString throws and the catch
                // returns an empty string.
                try {
                    if (icon.contains(iconPrefix)) {
                        // removePrefix strips the prefix only from the start, so a name with the
                        // prefix elsewhere is looked up unchanged.
                        val strip = icon.removePrefix(iconPrefix)
                        val value = it[strip].asString
                        if (value.isEmpty()) {
                            emptyString
                        } else {
                            value
                        }
                    } else {
                        it[icon].asString
                    }
                } catch (e: Exception) {
                    emptyString
                }
            }
        } ?: return emptyString
    }


}
