/*
 * Stores a string-keyed map as JSON text in a Room column and parses it back.
 */
package de.brilero.de.data3ready.room.entity

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object MapConverter {

    @JvmStatic
    @TypeConverter
    fun fromString(value: String?): Map<String, Any> {
        // The TypeToken carries the generic Map<String, Any> type at runtime, which Gson needs to
        // build a map.
        val mapType = object : TypeToken<Map<String, Any>>() {}.type
        return Gson().fromJson<Map<String, Any>>(value, mapType)
    }

    @JvmStatic
    @TypeConverter
    fun fromObject(map: Map<String, Any>?): String {
        return Gson().toJson(map)
    }

}
