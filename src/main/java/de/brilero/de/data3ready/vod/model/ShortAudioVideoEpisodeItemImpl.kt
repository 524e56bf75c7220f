/*
 * Models a short audio or video episode on top of ContentItemImpl, adding season, series and
 * episode identifiers read from JSON. Every added property has a private setter, so only this
 * class or Gson reflection fills it. The parcel form holds only a marker int.
 */
package de.brilero.de.data3ready.vod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ShortAudioVideoEpisodeItemImpl : ContentItemImpl(), ShortAudioVideoEpisodeItem {

    @SerializedName("season_id")
    override var seasonId: String? = null
        private set

    @SerializedName("series_id")
    override var seriesProgramId: String? = null
        private set

    @Expose
    @SerializedName("season_no")
    override var seasonNumber: String? = null
        private set

    @Expose
    @SerializedName("episode_no")
    override var episodeNumber: String? = null
        private set

    @SerializedName("series_title")
    override var seriesTitle: String? = null
        private set

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes just the marker int, which createFromParcel reads back before returning a fresh
        // instance.
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShortAudioVideoEpisodeItemImpl> =
            object : Parcelable.Creator<ShortAudioVideoEpisodeItemImpl> {
                override fun createFromParcel(`in`: Parcel): ShortAudioVideoEpisodeItemImpl {
                    `in`.readInt()
                    return ShortAudioVideoEpisodeItemImpl()
                }

                override fun newArray(size: Int): Array<ShortAudioVideoEpisodeItemImpl?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
