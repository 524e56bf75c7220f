/*
 * Enumerates the program types and maps them to their JSON strings for Gson, which reads any
 * listed spelling but writes only the primary value; each constant can also travel in a Parcel.
 */
package de.brilero.vod.api.generic.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The supported program types.
 */
@Parcelize
enum class ProgramType : Parcelable {
    /**
     * Reading accepts "Episode" or "episode", but matching is exact, so "EPISODE" is not
     * recognized.
     */
    @SerializedName(value = "Episode", alternate = ["episode"])
    EPISODE,

    /**
     * Reading accepts "Movies", "movies" or "movie", yet writing emits "Movies", so a parsed
     * "movie" is written back as "Movies".
     */
    @SerializedName(value = "Movies", alternate = ["movies", "movie"])
    MOVIE,

    @SerializedName("series")
    SERIES,

    @SerializedName("lottery")
    LOTTERY,

    @SerializedName("audiobook")
    AUDIOBOOK,

    @SerializedName("audio_episode")
    AUDIO_EPISODE,

    @SerializedName("audio_series")
    AUDIO_SERIES,

    @SerializedName("audio_item")
    AUDIO_ITEM,

    @SerializedName("trailer")
    TRAILER,

    @SerializedName("game")
    GAME,

    /**
     * Reading accepts the camelCase, snake_case and all-lowercase spellings; writing uses
     * "gameCollection".
     */
    @SerializedName(value = "gameCollection", alternate = ["game_collection", "gamecollection"])
    GAME_COLLECTION,

    @SerializedName("short_video")
    SHORT_VIDEO,

    @SerializedName("short_video_series")
    SHORT_VIDEO_SERIES,

    @SerializedName("short_video_episode")
    SHORT_VIDEO_EPISODE,

    @SerializedName("short_video_season")
    SHORT_VIDEO_SEASON,

    @SerializedName("short_audio_video_series")
    SHORT_AUDIO_VIDEO_SERIES,

    @SerializedName("short_audio_video_episode")
    SHORT_AUDIO_VIDEO_EPISODE,
}
