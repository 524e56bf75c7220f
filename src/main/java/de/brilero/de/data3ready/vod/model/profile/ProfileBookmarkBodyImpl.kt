/*
 * Gson serializes these three fields, series id, playback position and progress, under the same
 * JSON names as a bookmark body.
 */
package de.brilero.de.data3ready.vod.model.profile

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.profile.ProfileBookmarkBody

data class ProfileBookmarkBodyImpl(
    @SerializedName("seriesId") override val seriesId: String,
    @SerializedName("position") override val position: Double,
    @SerializedName("progress") override val progress: Double,
) : ProfileBookmarkBody
