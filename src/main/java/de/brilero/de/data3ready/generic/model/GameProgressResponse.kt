/*
 * Progress record mapped from snake_case JSON keys: profile, game, last update time and progress,
 * all kept as strings.
 */
package de.brilero.de.data3ready.generic.model

import com.google.gson.annotations.SerializedName

data class GameProgressResponse(
    @SerializedName("profile_id") val profileId: String,
    @SerializedName("game_id") val gameId: String,
    @SerializedName("updated_at") val updatedAt: String,
    @SerializedName("progress") val progress: String
)
