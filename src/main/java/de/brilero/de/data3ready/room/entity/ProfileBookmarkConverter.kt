/*
 * Room converter for the bookmarks column of profile rows, storing a list of ProfileBookmark as
 * JSON array text and rebuilding it on read.
 */
package de.brilero.de.data3ready.room.entity

import androidx.room.TypeConverter
import com.google.gson.Gson

import de.brilero.de.data3ready.vod.model.profile.ProfileBookmarkImpl
import de.brilero.vod.api.generic.model.profile.ProfileBookmark

class ProfileBookmarkConverter {

    @TypeConverter
    fun listToJson(value: List<ProfileBookmark>?): String? {
        if (value != null) {
            return Gson().toJson(value)
        }
        return null
    }

    @TypeConverter
    fun jsonToList(value: String?): List<ProfileBookmark>? {
        if (value != null) {
            // Elements are rebuilt as ProfileBookmarkImpl, so each bookmark read back is of that
            // class whatever type was written.
            return Gson().fromJson(value, Array<ProfileBookmarkImpl>::class.java)?.toMutableList()
        }
        return null
    }

}
