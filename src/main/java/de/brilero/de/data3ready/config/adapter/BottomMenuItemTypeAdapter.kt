/*
 * Normalizes a string token before mapping it through BottomMenuItemType.fromValue. It trims
 * whitespace, strips every semicolon and lowercases with the root locale, so " Home; " becomes
 * "home".
 */
package de.brilero.de.data3ready.config.adapter

import com.google.gson.stream.JsonReader

import de.brilero.vod.api.config.model.bottom_menu.BottomMenuItemType

import java.io.IOException
import java.util.Locale

class BottomMenuItemTypeAdapter : ReadOnlyTypeAdapter<BottomMenuItemType>() {

    @Throws(IOException::class)
    override fun read(json: JsonReader): BottomMenuItemType {
        var key = json.nextString().trim()
        key = key.replace(";", "").lowercase(Locale.ROOT)
        return BottomMenuItemType.fromValue(key)
    }
}
