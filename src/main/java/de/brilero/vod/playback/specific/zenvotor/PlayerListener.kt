/*
 * Callback contract that a player uses to report state, content type, position, command results
 * and events.
 */
package de.brilero.vod.playback.specific.zenvotor

import de.brilero.vod.playback.generic.contract.FailureReason
import de.brilero.vod.playback.generic.contract.PlaybackAction
import de.brilero.vod.playback.generic.contract.PlaybackEvent
import de.brilero.vod.playback.generic.contract.PlaybackState
import de.brilero.vod.playback.generic.contract.VideoContentType

interface PlayerListener {

    fun onPlaybackStateChanged(playbackState: PlaybackState)

    fun onVideoContentTypeChanged(contentType: VideoContentType)

    fun onPlaybackPositionChanged(position: Int, forcedChange: Boolean)

    /**
     * onSuccess and onFailure are matched to a command by its id. The Vague variants carry the
     * PlaybackAction instead and may lack a throwable.
     */
    fun onSuccess(commandId: Long)

    fun onFailure(commandId: Long, failureReason: FailureReason, e: Exception)

    fun onVagueSuccess(action: PlaybackAction)

    fun onVagueFailure(failureReason: FailureReason, throwable: Throwable?, action: PlaybackAction)

    /**
     * Overrides cannot redeclare the null default, so callers may omit the throwable only when
     * calling through this interface type.
     */
    fun onEvent(event: PlaybackEvent, throwable: Throwable? = null)
}
