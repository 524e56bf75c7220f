/*
 * Short video episode item whose series, season and title fields Gson fills by reflection from the
 * snake_case JSON keys named in @SerializedName. Parcelling writes one marker int, and reading
 * consumes it and returns a fresh instance, so all five fields come back null after a round trip.
 */
package de.brilero.de.data3ready.vod.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.ShortVideoEpisodeItem

internal class ShortVideoEpisodeItemImpl : ContentItemImpl(), ShortVideoEpisodeItem, Parcelable {

    @SerializedName("series_id")
    override val seriesProgramId: String? = null

    @SerializedName("season_id")
    override val seasonId: String? = null

    @SerializedName("series_title")
    override val seriesTitle: String? = null

    @Expose
    @SerializedName("season_no")
    override val seasonNumber: String? = null

    @Expose
    @SerializedName("episode_no")
    override val episodeNumber: String? = null

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // only a marker value is parcelled, the fields are not
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShortVideoEpisodeItemImpl> = object : Parcelable.Creator<ShortVideoEpisodeItemImpl> {
            override fun createFromParcel(parcel: Parcel): ShortVideoEpisodeItemImpl {
                // The marker is read without a check, only to move the parcel past what
                // writeToParcel wrote.
                parcel.readInt()
                return ShortVideoEpisodeItemImpl()
            }
            override fun newArray(size: Int): Array<ShortVideoEpisodeItemImpl?> = arrayOfNulls(size)
        }
    }
}
