/*
 * Converts an SrtlJWTPayload to and from JSON text so Room can keep it in one column.
 */
package de.brilero.de.data3ready.room.entity

import androidx.room.TypeConverter
import com.google.gson.Gson

import de.brilero.vod.api.account.model.SrtlJWTPayload

object JWTPayloadConverter {

    @JvmStatic
    @TypeConverter
    fun fromString(value: String?): SrtlJWTPayload? {
        if (value == null) return null
        return Gson().fromJson(value, SrtlJWTPayload::class.java)
    }

    @JvmStatic
    @TypeConverter
    fun fromObject(payload: SrtlJWTPayload?): String {
        return Gson().toJson(payload)
    }

}
