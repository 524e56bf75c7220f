/*
 * Holds a bookmark read from JSON, keyed by asset and series, with position, progress and
 * timestamp. equals and hashCode are overridden as a pair, so bookmarks that match under numeric
 * Double comparison also get the same hash code.
 */
package de.brilero.de.data3ready.vod.model.profile

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.profile.ProfileBookmark

data class ProfileBookmarkImpl(
    @SerializedName("assetId") override val assetId: String,
    @SerializedName("seriesId") override val seriesId: String,
    @SerializedName("position") override val position: Double,
    @SerializedName("progress") override val progress: Double,
    @SerializedName("timestamp") override val timestamp: Long
) : ProfileBookmark {

    // Doubles are compared numerically here, so 0.0 and -0.0 count as equal
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class check means any other ProfileBookmark implementation is never equal to
        // this one, even when its values are the same.
        if (javaClass != other?.javaClass) return false

        other as ProfileBookmarkImpl

        if (assetId != other.assetId) return false
        if (seriesId != other.seriesId) return false
        return position == other.position && progress == other.progress && timestamp == other.timestamp
    }

    override fun hashCode(): Int {
        var result = assetId.hashCode()
        result = 31 * result + (seriesId?.hashCode() ?: 0)
        // Double.hashCode differs for 0.0 and -0.0, so mapping both zeros to 0.0 keeps the hash in
        // line with equals.
        result = 31 * result + (if (position == 0.0) 0.0 else position).hashCode()
        result = 31 * result + (if (progress == 0.0) 0.0 else progress).hashCode()
        result = 31 * result + timestamp.hashCode()
        return result
    }
}
