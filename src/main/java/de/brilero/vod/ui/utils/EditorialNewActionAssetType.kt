/*
 * Asset types an editorial action can name, each holding its lowercase string form in assetType.
 */
package de.brilero.vod.ui.utils

enum class EditorialNewActionAssetType(val assetType: String) {
    EPISODE("episode"),
    MOVIE("movie"),
    GAME("game"),
    AUDIO_EPISODE("audio_episode"),
    AUDIO_ITEM("audio_item"),
    AUDIOBOOK("audiobook"),
    WEBCHANNEL("webchannel"),
    TRAILER("trailer"),
    LOTTERY("lottery"),
    SERIES("series"),
    GAME_COLLECTION("gamecollection"),
    AUDIO_SERIES("audio_series")
}
