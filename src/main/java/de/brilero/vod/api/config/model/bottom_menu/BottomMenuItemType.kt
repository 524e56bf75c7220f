/*
 * Lists four menu item kinds plus NONE, each tied to a lowercase type string such as action_like,
 * and sends them through Parcels by constant name.
 */
package de.brilero.vod.api.config.model.bottom_menu

import android.os.Parcel
import android.os.Parcelable

enum class BottomMenuItemType(val type: String) : Parcelable {
    ARROW("arrow"), PLACEHOLDER("placeholder"), NAVIGATION("navigation"), ACTION_LIKE("action_like"), NONE("none");

    /**
     * Writes the constant name, such as ACTION_LIKE, not "action_like"; only names that valueOf
     * accepts survive the round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<BottomMenuItemType> {
        override fun createFromParcel(parcel: Parcel): BottomMenuItemType {
            // Throws if the name matches no constant or if the parcel held null.
            return BottomMenuItemType.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<BottomMenuItemType?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Static CREATOR field for Android's Parcelable lookup; fromValue("ARROW") yields ARROW,
         * and "unknown" yields NONE.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<BottomMenuItemType> = Creator()

        // Case-insensitive lookup, unknown values map to NONE
        fun fromValue(value: String?) = entries.firstOrNull { it.type.equals(value, true) } ?: NONE
    }
}
