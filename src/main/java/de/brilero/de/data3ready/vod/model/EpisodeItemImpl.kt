package de.brilero.de.data3ready.vod.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.EpisodeItem

/**
 * Data model of an episode ([EpisodeItem])
 */
class EpisodeItemImpl() :
    ContentItemImpl(),
    EpisodeItem {

    @Expose
    @SerializedName("episode_no")
    override val episodeNumber: String? = null

    @SerializedName("season_id")
    override val seasonId: String? = null

    @Expose
    @SerializedName("season_no")
    override val seasonNumber: String? = null

    @SerializedName("series_id")
    override val seriesProgramId: String? = null

    @SerializedName("series_title")
    override val seriesTitle: String? = null

    companion object CREATOR : Parcelable.Creator<EpisodeItemImpl> {
        override fun createFromParcel(parcel: Parcel): EpisodeItemImpl =
            EpisodeItemImpl(parcel)

        override fun newArray(size: Int): Array<EpisodeItemImpl?> = arrayOfNulls(size)
    }

    /**
     * Consumes the one int that writeToParcel emits, keeping the read position in step with the
     * write side.
     */
    constructor(parcel: Parcel) : this() {
        parcel.readInt()
    }

    /**
     * Returns 0 when seasonNumber is null or not an integer, so "3" gives 3 while "S3" or null
     * gives 0.
     */
    override val seasonNr: Int
        get() =
        try {
            seasonNumber!!.toInt()
        } catch (e: Exception) {
            0
        }

    /**
     * Same fallback as getSeasonNr: a null or non-numeric episodeNumber yields 0.
     */
    override val episodeNr: Int
        get() =
        try {
            episodeNumber!!.toInt()
        } catch (e: Exception) {
            0
        }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
}
