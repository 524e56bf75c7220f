/*
 * Declares storing a value as JSON under a key and reading it back as a given type.
 */
package de.cyletra.vp2gen.core.player

import java.lang.reflect.Type

interface PlayerPreferenceHelper {
    fun <T> saveAsJson(key: String, data: T)
    fun <T> getJsonString(key: String, type: Type): T?
}
