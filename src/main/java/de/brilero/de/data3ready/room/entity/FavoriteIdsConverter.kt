/*
 * Room type converter that stores a list of strings as JSON array text and reads it back, keeping
 * null as null both ways.
 */
package de.brilero.de.data3ready.room.entity

import androidx.room.TypeConverter
import com.google.gson.Gson

class FavoriteIdsConverter {

    @TypeConverter
    fun listToJson(value: List<String>?): String? {
        if (value != null) {
            return Gson().toJson(value)
        }
        return null
    }

    @TypeConverter
    fun jsonToList(value: String?): List<String>? {
        if (value != null) {
            // The JSON is parsed as an array and then copied into a mutable list.
            return Gson().fromJson(value, Array<String>::class.java)?.toMutableList()
        }
        return null
    }

}
