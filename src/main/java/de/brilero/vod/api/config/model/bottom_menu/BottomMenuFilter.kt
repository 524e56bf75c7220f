/*
 * Names four content filters plus NONE, each tied to a lowercase filter string, and sends them
 * through Parcels.
 */
package de.brilero.vod.api.config.model.bottom_menu

import android.os.Parcel
import android.os.Parcelable

enum class BottomMenuFilter(val filter: String) : Parcelable {
    VIDEO("video"), GAME("game"), AUDIO("audio"), LOTTERY("lottery"), NONE("none");

    /**
     * Writes the constant name, such as LOTTERY, not the filter string "lottery"; the reader must
     * get back that same name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<BottomMenuFilter> {
        override fun createFromParcel(parcel: Parcel): BottomMenuFilter {
            // Throws if the name matches no constant or if the parcel held null.
            return BottomMenuFilter.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<BottomMenuFilter?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Static CREATOR field for Android's Parcelable lookup; fromValue("Game") yields GAME, and
         * null yields NONE.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<BottomMenuFilter> = Creator()

        // Case-insensitive lookup, unknown values map to NONE
        fun fromValue(value: String?) = entries.firstOrNull { it.filter.equals(value, true) } ?: NONE
    }
}
