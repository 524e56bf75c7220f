/*
 * Holds an optional portrait and an optional landscape image object, filled by Gson from the
 * "portrait" and "landscape" keys, and exposes them through the VideoItem interface. It is also
 * Parcelable: writeToParcel writes portrait and then landscape, and CREATOR reads the two values
 * back in that same order, so the two orders must stay in step.
 */
package de.brilero.de.data3ready.generic.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.brandworld.model.VideoItemObjectImpl
import de.brilero.vod.api.generic.model.VideoItem

class VideoItemImpl(
    @SerializedName(value = "portrait")
    private val portrait: VideoItemObjectImpl? = null,
    @SerializedName(value = "landscape")
    private val landscape: VideoItemObjectImpl? = null
) : VideoItem, Parcelable {

    override val landscapeImage: VideoItemObjectImpl?
        get() {
        return this.landscape
    }

    override val portraitImage: VideoItemObjectImpl?
        get() {
        return this.portrait
    }

    /**
     * Null images are written as well, so createFromParcel can read them back as null and the read
     * order still lines up.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(portrait, flags)
        dest.writeParcelable(landscape, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VideoItemImpl> {
        override fun createFromParcel(parcel: Parcel): VideoItemImpl {
            return VideoItemImpl(
                parcel.readParcelable(VideoItemImpl::class.java.classLoader),
                parcel.readParcelable(VideoItemImpl::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<VideoItemImpl?> {
            return arrayOfNulls(size)
        }
    }
}
