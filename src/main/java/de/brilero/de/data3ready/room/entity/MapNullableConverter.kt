/*
 * Does the same map-to-JSON conversion for a nullable column: a NULL column gives a null map
 * without calling Gson.
 */
package de.brilero.de.data3ready.room.entity

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object MapNullableConverter {

    @JvmStatic
    @TypeConverter
    fun fromString(value: String?): Map<String, Any>? {
        if (value == null) return null
        val mapType = object : TypeToken<Map<String, Any>>() {}.type
        return Gson().fromJson<Map<String, Any>?>(value, mapType)
    }

    @JvmStatic
    @TypeConverter
    fun fromMap(map: Map<String, Any>?): String? {
        return Gson().toJson(map)
    }

}
