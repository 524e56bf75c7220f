/*
 * Reads a string or number token, trims surrounding whitespace and passes it to
 * BottomMenuSection.fromValue to get the section.
 */
package de.brilero.de.data3ready.config.adapter

import com.google.gson.stream.JsonReader

import de.brilero.vod.api.config.model.bottom_menu.BottomMenuSection

import java.io.IOException

class BottomMenuSectionTypeAdapter : ReadOnlyTypeAdapter<BottomMenuSection>() {

    @Throws(IOException::class)
    override fun read(json: JsonReader): BottomMenuSection {
        val value = json.nextString().trim()
        return BottomMenuSection.fromValue(value)
    }
}
