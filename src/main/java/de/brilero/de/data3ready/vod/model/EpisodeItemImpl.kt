/*
 * Extends the shared content item with episode, season and series fields parsed by Gson.
 * writeToParcel writes the five episode strings and then hands off to the base class, and the
 * Parcel constructor reads them in that order before calling readFromParcel, so both sides must
 * change together. seasonNr and episodeNr turn the stored number strings into ints.
 */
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
    override var episodeNumber: String? = null
        /**
         * The setter is private, so outside code fills these fields only through Gson or the
         * Parcel constructor.
         */
        private set

    @SerializedName("season_id")
    override var seasonId: String? = null
        private set

    @Expose
    @SerializedName("season_no")
    override var seasonNumber: String? = null
        private set

    @SerializedName("series_id")
    override var seriesProgramId: String? = null
        private set

    @SerializedName("series_title")
    override var seriesTitle: String? = null
        private set

    companion object CREATOR : Parcelable.Creator<EpisodeItemImpl> {
        override fun createFromParcel(parcel: Parcel): EpisodeItemImpl =
            EpisodeItemImpl(parcel)

        override fun newArray(size: Int): Array<EpisodeItemImpl?> = arrayOfNulls(size)
    }

    /**
     * Reads the episode fields, then the base content fields, in the order writeToParcel writes
     * them.
     */
    constructor(parcel: Parcel) : this() {
        episodeNumber = parcel.readString()
        seasonId = parcel.readString()
        seasonNumber = parcel.readString()
        seriesProgramId = parcel.readString()
        seriesTitle = parcel.readString()
        readFromParcel(parcel)
    }

    /**
     * A null or non-numeric value such as "S1" falls into the catch and gives 0, while "03" gives
     * 3.
     */
    override val seasonNr: Int
        get() =
        try {
            seasonNumber!!.toInt()
        } catch (e: Exception) {
            0
        }

    override val episodeNr: Int
        get() =
        try {
            episodeNumber!!.toInt()
        } catch (e: Exception) {
            0
        }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(episodeNumber)
        dest.writeString(seasonId)
        dest.writeString(seasonNumber)
        dest.writeString(seriesProgramId)
        dest.writeString(seriesTitle)
        super.writeToParcel(dest, flags)
    }
}
