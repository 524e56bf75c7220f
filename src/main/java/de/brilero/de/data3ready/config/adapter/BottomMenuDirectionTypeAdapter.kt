/*
 * Reads a string or number token, trims surrounding whitespace and passes it to
 * BottomMenuDirection.fromValue to get the direction.
 */
package de.brilero.de.data3ready.config.adapter

import com.google.gson.stream.JsonReader

import de.brilero.vod.api.config.model.bottom_menu.BottomMenuDirection

import java.io.IOException

class BottomMenuDirectionTypeAdapter : ReadOnlyTypeAdapter<BottomMenuDirection>() {

    @Throws(IOException::class)
    override fun read(json: JsonReader): BottomMenuDirection {
        val value = json.nextString().trim()
        return BottomMenuDirection.fromValue(value)
    }
}
