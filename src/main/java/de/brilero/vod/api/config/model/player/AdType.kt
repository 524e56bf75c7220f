package de.brilero.vod.api.config.model.player

import android.os.Parcel
import android.os.Parcelable

/**
 * The kind of a game ad: the pre-roll before a game, the mid-roll a game asks for, and the config's
 * mid-roll setting for videos (simple or disabled).
 */
enum class AdType : Parcelable {
    PRE_ROLL,
    MID_GAME,
    MID_SIMPLE,
    MID_DISABLED;

    override fun describeContents(): Int = 0

    /**
     * Parcelled by constant name and restored with valueOf.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AdType> = object : Parcelable.Creator<AdType> {
            override fun createFromParcel(source: Parcel) = valueOf(source.readString() as String)
            override fun newArray(size: Int): Array<out AdType?> = arrayOfNulls(size)
        }
    }
}
