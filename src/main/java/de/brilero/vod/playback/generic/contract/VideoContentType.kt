/*
 * Lists the kinds of video content and makes them Parcelable by writing each constant's name and
 * reading it back with valueOf.
 */
package de.brilero.vod.playback.generic.contract

import android.os.Parcel
import android.os.Parcelable

enum class VideoContentType : Parcelable {

    NONE,
    AD,
    OPENER_BUMPER,
    CLOSER_BUMPER,
    CONTENT,
    RADIO,
    GAME,
    PLAYBACK_FAILED;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    class Creator : Parcelable.Creator<VideoContentType> {

        override fun createFromParcel(parcel: Parcel): VideoContentType {
            // A null string throws here, and a name that matches no constant makes valueOf throw.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<VideoContentType?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        /**
         * JvmField exposes CREATOR as a static field, where the Parcelable mechanism looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<VideoContentType> = Creator()
    }
}
