/*
 * Enumerates the bottom menu sections, each with a lowercase string key; parceling uses the
 * constant name, while fromValue matches that key.
 */
package de.brilero.vod.api.config.model.bottom_menu

import android.os.Parcel
import android.os.Parcelable

/**
 * Represents the menu sections for the bottom navigation menu.
 */
enum class BottomMenuSection(val section: String) : Parcelable {
    HOME("home"),
    FAVOURITES("favourites"),
    ALL_CHARACTERS("all_characters"),
    AUDIO("audio"),
    NONE("none");

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BottomMenuSection> = object : Parcelable.Creator<BottomMenuSection> {
            override fun createFromParcel(parcel: Parcel): BottomMenuSection {
                // Reads back the constant name written by writeToParcel; a name with no matching
                // constant makes valueOf throw.
                return valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<BottomMenuSection?> {
                return arrayOfNulls(size)
            }
        }

        fun fromValue(value: String?): BottomMenuSection {
            // Matches the key ignoring case, so "Home" gives HOME; null or unknown input gives
            // NONE.
            return entries.firstOrNull { it.section.equals(value, true) } ?: NONE
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }
}
