/*
 * Maps an audio series from JSON through Gson field names onto the AudioSeriesItem interface. It
 * exposes the stored episodes and seasons, and reads two cover URLs from the inherited image set.
 * Parcel support carries only a single marker int, which the creator reads back before returning a
 * new instance with default fields.
 */
package de.brilero.de.data3ready.vod.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.AudioEpisodeItem
import de.brilero.vod.api.generic.model.AudioSeriesItem

class AudioSeriesItemImpl : ContentItemImpl(), AudioSeriesItem {

    @SerializedName("season_no")
    override val seasonNo: String? = null

    @SerializedName("episodes")
    private var _episodes: List<AudioEpisodeItemImpl>? = null

    @SerializedName("seasons")
    override var seasons: List<SeasonItemImpl>? = null

    /**
     * The Impl-typed backing list is exposed as the interface type. The setter's unchecked cast
     * does not inspect elements, so callers must pass AudioEpisodeItemImpl entries.
     */
    override var episodes: List<AudioEpisodeItem>?
        get() = _episodes
        @Suppress("UNCHECKED_CAST")
        set(value) {
            this._episodes = value as List<AudioEpisodeItemImpl>?
        }

    override val audioBookSeriesCoverWide: String?
        get() = super.images?.audioBookSeriesCoverWide

    override val audioBookSeriesCover: String?
        get() = super.images?.audioBookSeriesCover

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<AudioSeriesItemImpl> {
        override fun createFromParcel(parcel: Parcel): AudioSeriesItemImpl {
            parcel.readInt()
            return AudioSeriesItemImpl()
        }

        override fun newArray(size: Int): Array<AudioSeriesItemImpl?> {
            return arrayOfNulls(size)
        }
    }
}
