/*
 * Reads a string or number token, trims surrounding whitespace and passes it to
 * BottomMenuFilter.fromValue to get the filter.
 */
package de.brilero.de.data3ready.config.adapter

import com.google.gson.stream.JsonReader

import de.brilero.vod.api.config.model.bottom_menu.BottomMenuFilter

import java.io.IOException

class BottomMenuFilterTypeAdapter : ReadOnlyTypeAdapter<BottomMenuFilter>() {

    @Throws(IOException::class)
    override fun read(json: JsonReader): BottomMenuFilter {
        val value = json.nextString().trim()
        return BottomMenuFilter.fromValue(value)
    }
}
