/*
 * Names three menu directions, each tied to a lowercase section string, and sends them through
 * Parcels.
 */
package de.brilero.vod.api.config.model.bottom_menu

import android.os.Parcel
import android.os.Parcelable

enum class BottomMenuDirection(val section: String) : Parcelable {
    NEXT("next"), PREVIOUS("previous"), NONE("none");

    /**
     * Writes the constant name, such as NEXT, not the section string; createFromParcel depends on
     * this to call valueOf.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<BottomMenuDirection> {
        override fun createFromParcel(parcel: Parcel): BottomMenuDirection {
            // Throws if the name matches no constant or if the parcel held null.
            return BottomMenuDirection.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<BottomMenuDirection?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BottomMenuDirection> = Creator()

        // Case-insensitive lookup, unknown values map to NONE
        fun fromValue(value: String?) = entries.firstOrNull { it.section.equals(value, true) } ?: NONE
    }
}
