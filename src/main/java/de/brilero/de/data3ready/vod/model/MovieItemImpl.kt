/*
 * Models a movie on top of ContentItemImpl, adding a season number read from JSON "season_no" and
 * a character title taken from the inherited characterItem. Its parcel form holds only a marker
 * int, so an unparcelled instance is empty.
 */
package de.brilero.de.data3ready.vod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import de.brilero.vod.api.generic.model.MovieItem

class MovieItemImpl : ContentItemImpl(), MovieItem {

    @SerializedName("season_no")
    override var seasonNo: String? = null
        /**
         * The private setter leaves writing to this class and to reflection-based Gson.
         */
        private set

    /**
     * Falls back to an empty string when characterItem or its title is null, so callers never get
     * null.
     */
    override val characterTitle: String
        get() = characterItem?.title ?: ""

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MovieItemImpl> = object : Parcelable.Creator<MovieItemImpl> {
            override fun createFromParcel(`in`: Parcel): MovieItemImpl {
                `in`.readInt()
                return MovieItemImpl()
            }

            override fun newArray(size: Int): Array<MovieItemImpl?> {
                return arrayOfNulls(size)
            }
        }
    }
}
