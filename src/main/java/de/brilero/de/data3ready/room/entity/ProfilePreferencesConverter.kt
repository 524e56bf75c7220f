/*
 * Room converter for the preferences column of profile rows, storing a ProfilePreferencesImpl as a
 * JSON object; null maps to NULL and back.
 */
package de.brilero.de.data3ready.room.entity

import androidx.room.TypeConverter
import com.google.gson.Gson

import de.brilero.de.data3ready.vod.model.profile.ProfilePreferencesImpl

class ProfilePreferencesConverter {

    @TypeConverter
    fun objectToJson(value: ProfilePreferencesImpl?): String? {
        if (value != null) {
            return Gson().toJson(value)
        }
        return null
    }

    @TypeConverter
    fun jsonToObject(value: String?): ProfilePreferencesImpl? {
        if (value != null) {
            // The JSON is read into the concrete ProfilePreferencesImpl class, the same type
            // BrileroProfileDAO.updatePreferences takes.
            return Gson().fromJson(value, ProfilePreferencesImpl::class.java)
        }
        return null
    }

}
