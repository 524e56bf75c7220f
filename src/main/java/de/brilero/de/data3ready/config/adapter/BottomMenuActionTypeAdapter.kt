/*
 * Reads a string or number token, trims surrounding whitespace and maps it through
 * NewActionType.fromValue, whose result may be null.
 */
package de.brilero.de.data3ready.config.adapter

import com.google.gson.stream.JsonReader

import de.brilero.vod.api.config.model.page.NewActionType

import java.io.IOException

class BottomMenuActionTypeAdapter : ReadOnlyTypeAdapter<NewActionType?>() {
    @Throws(IOException::class)
    override fun read(json: JsonReader): NewActionType? {
        val type = json.nextString()
        return NewActionType.fromValue(type.trim())
    }
}
