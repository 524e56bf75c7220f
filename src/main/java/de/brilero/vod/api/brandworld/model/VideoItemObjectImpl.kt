/*
 * Holds an optional video string that Gson fills from the "video" key. It crosses a Parcel as one
 * string, which is written and read in the same position.
 */
package de.brilero.vod.api.brandworld.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class VideoItemObjectImpl(
    @field:SerializedName("video")
    val video: String? = null
) : Parcelable {

    /**
     * Reads back the single string written by writeToParcel. If fields are added, reads and writes
     * must stay in the same order.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(video)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android's Parcelable mechanism finds it as the static creator field.
     */
    companion object CREATOR : Parcelable.Creator<VideoItemObjectImpl> {
        override fun createFromParcel(parcel: Parcel): VideoItemObjectImpl {
            return VideoItemObjectImpl(parcel)
        }

        override fun newArray(size: Int): Array<VideoItemObjectImpl?> {
            return arrayOfNulls(size)
        }
    }
}
