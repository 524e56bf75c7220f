/*
 * Room converter that stores a list of ProfileAvatarDisplayDataImpl as a JSON array and rebuilds
 * the list on read.
 */
package de.brilero.de.data3ready.room.entity

import androidx.room.TypeConverter
import com.google.gson.Gson

import de.brilero.de.data3ready.vod.model.profile.ProfileAvatarDisplayDataImpl

class ProfileAvatarConverter {

    @TypeConverter
    fun listToJson(value: List<ProfileAvatarDisplayDataImpl>?): String? {
        if (value != null) {
            return Gson().toJson(value)
        }
        return null
    }

    @TypeConverter
    fun jsonToList(value: String?): List<ProfileAvatarDisplayDataImpl> {
        if (value != null) {
            // Gson builds an array of the concrete class, which is then turned into a list.
            return Gson().fromJson(value, Array<ProfileAvatarDisplayDataImpl>::class.java).toList()
        }
        // A NULL column reads back as an empty list, so a null written in comes back as an empty
        // list.
        return emptyList()
    }

}
