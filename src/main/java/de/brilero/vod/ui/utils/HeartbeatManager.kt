/*
 * Saves a playback bookmark when content playback pauses, reaches its end, fails or is suspended.
 * As a playback callback, onPlaybackEvent filters events and requires the CONTENT video type, then
 * hands the details to sendHeartbeat. sendHeartbeat turns the details into millisecond values and
 * passes them to the registered BrileroProfileManager. Command results are ignored.
 */
package de.brilero.vod.ui.utils

import de.brilero.de.data3ready.room.BrileroProfileManager
import de.brilero.vod.api.component.Component
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.helper.RxUtils
import de.brilero.vod.api.generic.model.EpisodeItem
import de.brilero.vod.api.logger.Log
import de.brilero.vod.playback.generic.IPlaybackCallback
import de.brilero.vod.playback.generic.commands.PlaybackCommand
import de.brilero.vod.playback.generic.contract.FailureReason
import de.brilero.vod.playback.generic.contract.PlaybackEvent
import de.brilero.vod.playback.generic.contract.VideoContentType
import de.brilero.vod.playback.generic.model.PlaybackDetails
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class HeartbeatManager : Component, IPlaybackCallback {

    companion object {
        val TAG = HeartbeatManager::class.java.canonicalName
    }

    /**
     * Disposed silently in onPlaybackEvent on end, failure or suspension, and left alone on pause.
     */
    var heartbeatCounterDisposable: CompositeDisposable = CompositeDisposable()

    override fun onCommandSuccess(cmd: PlaybackCommand?, details: PlaybackDetails?) {
        // DO NOTHING
    }

    override fun onCommandFailure(cmd: PlaybackCommand?, details: PlaybackDetails?, reason: FailureReason?, ex: Throwable?) {
        // DO NOTHING
    }

    override fun onPlaybackEvent(event: PlaybackEvent?, details: PlaybackDetails?, e: Throwable?) {
        when (event) {
            // These three events dispose the counter before bookmarking. Any other content type,
            // or null details, saves no bookmark.
            PlaybackEvent.EndReached, PlaybackEvent.PlaybackFailed, PlaybackEvent.PlaybackSuspended -> {
                RxUtils.disposeSilently(heartbeatCounterDisposable)
                if (VideoContentType.CONTENT == details?.videoContentType) {
                    sendHeartbeat(details, event)
                }
            }
            // Pausing saves a bookmark but keeps heartbeatCounterDisposable, so it is only
            // disposed by a later end, failure or suspension.
            PlaybackEvent.PlaybackPaused -> {
                if (VideoContentType.CONTENT == details?.videoContentType) {
                    sendHeartbeat(details, PlaybackEvent.PlaybackPaused)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Missing details fall back to position 0 and duration 0. Because a zero duration fails the
     * check below, nothing is stored then.
     */
    fun sendHeartbeat(playbackDetails: PlaybackDetails?, playbackEvent: PlaybackEvent?) {
        val position = playbackDetails?.lastContentPosition ?: 0L
        val durationInSeconds = playbackDetails?.duration ?: 0
        val playerData = playbackDetails?.vodPlayerData
        val playerDataId: String? = playerData?.item?.contentId
        Log.d(TAG, "Heartbeat: [ assetId = $playerDataId ; duration = $durationInSeconds ; position = $position ]")
        // A bookmark needs player data, a content id and a positive duration. Brand movies and
        // trailers are skipped.
        if (playerData != null && playerDataId != null && durationInSeconds > 0) {
            val contentItem = playerData.item
            if (contentItem != null && !contentItem.isBrandMovie && !contentItem.isTrailer) {
                // Episodes are bookmarked under their series program id. Every other item uses its
                // own content id.
                val programId = if (playerData.item is EpisodeItem) {
                    (playerData.item as EpisodeItem).seriesProgramId
                } else {
                    playerDataId
                }

                // At EndReached the bookmark is the full duration, so 1500 s gives 1500000.0 ms.
                // Otherwise it is the last content position, so 42 s gives 42000.0 ms.
                val bookmarkPosition = if (playbackEvent == PlaybackEvent.EndReached) {
                    TimeUnit.SECONDS.toMillis(durationInSeconds.toLong()).toDouble()
                } else {
                    TimeUnit.SECONDS.toMillis(position).toDouble()
                }

                val brileroDatabaseManager = Components.get(BrileroProfileManager::class.java)
                 // Duration goes in as Int milliseconds. If no BrileroProfileManager is registered,
                 // nothing is stored.
                 brileroDatabaseManager?.addBookmark(playerDataId, bookmarkPosition, programId, TimeUnit.SECONDS.toMillis(durationInSeconds.toLong()).toInt(), playerData.item?.programType?.toString()?.lowercase())
            }
        }
    }


}
