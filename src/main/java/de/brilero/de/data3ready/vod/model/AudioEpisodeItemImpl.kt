/*
 * Describes an audio episode on top of ContentItemImpl, with series, season and episode fields
 * filled by Gson and read-only to other classes. Season and episode arrive as strings, and
 * seasonNr and episodeNr turn them into Ints, giving 0 for null or non-numeric text. For example,
 * "3" yields 3 and "3a" yields 0.
 */
package de.brilero.de.data3ready.vod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import de.brilero.vod.api.generic.model.AudioEpisodeItem

class AudioEpisodeItemImpl : ContentItemImpl(), AudioEpisodeItem {

    @SerializedName("series_id")
    override var seriesProgramId: String? = null
        private set

    @SerializedName("series_title")
    override var seriesTitle: String? = null
        private set

    @SerializedName("season_id")
    override var seasonId: String? = null
        private set

    @Expose
    @SerializedName("season_no")
    override var seasonNumber: String? = null
        private set

    override val seasonNr: Int
        get() = seasonNumber?.toIntOrNull() ?: 0

    @Expose
    @SerializedName("episode_no")
    override var episodeNumber: String? = null
        private set

    override val episodeNr: Int
        get() = episodeNumber?.toIntOrNull() ?: 0

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes only the Int 1 and no field values; createFromParcel consumes that Int and returns a
     * new item with all fields at their defaults.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class Creator : Parcelable.Creator<AudioEpisodeItemImpl> {
        override fun createFromParcel(parcel: Parcel): AudioEpisodeItemImpl {
            parcel.readInt()
            return AudioEpisodeItemImpl()
        }

        override fun newArray(size: Int): Array<AudioEpisodeItemImpl?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AudioEpisodeItemImpl> = Creator()
    }

}
