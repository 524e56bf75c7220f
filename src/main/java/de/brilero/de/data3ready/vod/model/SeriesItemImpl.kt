/*
 * Models a series on top of ContentItemImpl, with a season number plus lists of episodes and
 * seasons read from JSON. The public episodes and seasons properties wrap private nullable fields
 * and return an empty list when the field is null. Setting isAdFreePage cascades the flag to the
 * series, its direct episodes and every episode inside each season. Its parcel form holds only a
 * marker int.
 */
package de.brilero.de.data3ready.vod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import de.brilero.vod.api.generic.model.EpisodeItem
import de.brilero.vod.api.generic.model.SeasonItem
import de.brilero.vod.api.generic.model.SeriesItem

class SeriesItemImpl : ContentItemImpl(), SeriesItem {

    @SerializedName("season_no")
    override var seasonNo: String? = null
        private set

    @SerializedName("episodes")
    private var _episodes: List<EpisodeItemImpl>? = null

    /**
     * The getter never returns null; the setter casts the given list to the Impl type before
     * storing it.
     */
    override var episodes: List<EpisodeItem>
        get() = _episodes.orEmpty()
        set(value) {
            _episodes = value as List<EpisodeItemImpl>?
        }

    @SerializedName("seasons")
    private var _seasons: List<SeasonItemImpl>? = null
    override var seasons: List<SeasonItem>
        get() = _seasons.orEmpty()
        set(value) {
            _seasons = value as List<SeasonItemImpl>?
        }

    /**
     * The getter reads only the parent's value, while the setter writes the parent first and then
     * the children; e.g. 3 direct episodes and 2 seasons of 4 episodes each means 1 + 3 + 8
     * objects get the flag.
     */
    override var isAdFreePage: Boolean
        get() = super.isAdFreePage
        set(adFreePage) {
        super.isAdFreePage = adFreePage
        // Episodes and seasons are updated independently of each other
        _episodes?.forEach {
            it?.isAdFreePage = adFreePage
        }
        // Reached whether or not the episode list is present.
        seasons?.forEach {
            it?.episodes?.forEach { episode ->
                episode.isAdFreePage = adFreePage
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SeriesItemImpl> = object : Parcelable.Creator<SeriesItemImpl> {
            override fun createFromParcel(`in`: Parcel): SeriesItemImpl {
                // Consumes the marker int written by writeToParcel and returns an empty series.
                `in`.readInt()
                return SeriesItemImpl()
            }

            override fun newArray(size: Int): Array<SeriesItemImpl?> {
                return arrayOfNulls(size)
            }
        }
    }
}
