/*
 * Open base for audio content on top of ContentItemImpl: Gson fills the series, season, episode
 * and asset fields, subclasses may set them through protected setters, and seasonNr and episodeNr
 * convert the string numbers to Int. The private list of AssetUrlImpl is handed out as the
 * interface type AssetUrl, returning the same list object.
 */
package de.brilero.de.data3ready.vod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import de.brilero.vod.api.generic.model.AssetUrl
import de.brilero.vod.api.generic.model.AudioItem

open class AudioItemImpl : ContentItemImpl(), AudioItem {

    @Expose
    @SerializedName("series_id")
    override var seriesProgramId: String? = null
        protected set

    @Expose
    @SerializedName("series_title")
    override var seriesTitle: String? = null
        protected set

    @Expose
    @SerializedName("season_id")
    override var seasonId: String? = null
        protected set

    @Expose
    @SerializedName("season_no")
    override var seasonNumber: String? = null
        protected set

    /**
     * Keeps 0 when seasonNumber is null or toInt throws NumberFormatException, so "2" gives 2
     * while "" or "II" gives 0.
     */
    override val seasonNr: Int
        get() {
            var number = 0
            try {
                seasonNumber?.let {
                    number = it.toInt()
                }
            } catch (e: NumberFormatException) {
            }
            return number
        }

    @Expose
    @SerializedName("episode_no")
    override var episodeNumber: String? = null
        protected set

    override val episodeNr: Int
        get() {
            var number = 0
            try {
                episodeNumber?.let {
                    number = it.toInt()
                }
            } catch (e: NumberFormatException) {
            }
            return number
        }

    @Expose
    @SerializedName("assets")
    private var _assets: List<AssetUrlImpl>? = null

    override val assets: List<AssetUrl>?
        get() = _assets

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes only the Int 1; Creator reads it back and builds a fresh AudioItemImpl, so series,
     * season, episode and asset values are not carried across a Parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class Creator : Parcelable.Creator<AudioItemImpl> {
        override fun createFromParcel(parcel: Parcel): AudioItemImpl {
            parcel.readInt()
            return AudioItemImpl()
        }

        override fun newArray(size: Int): Array<AudioItemImpl?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AudioItemImpl> = Creator()
    }

}
