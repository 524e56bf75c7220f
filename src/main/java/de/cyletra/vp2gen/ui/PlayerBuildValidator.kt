/*
 * Checks a player configuration, its playlist and the live tracking setting before playback is
 * prepared, throwing PrepareFailedException with a specific reason at the first rule that fails.
 * Both public methods return the validator itself, so calls can be chained. Neither keeps state,
 * so their order does not matter. Within the playlist check, rules run in a fixed order, and later
 * ones are skipped once one throws.
 */
package de.cyletra.vp2gen.ui

import de.cyletra.vp2gen.config.model.PlayerPlayListItem
import de.cyletra.vp2gen.config.model.PlayerSession
import de.cyletra.vp2gen.exception.PrepareFailedException
import de.cyletra.vp2gen.model.meta.PlayerConfig

class PlayerBuildValidator {

    fun validatePlayerConfigAndPlaylist(
        playerConfig: PlayerConfig,
        playlist: List<PlayerPlayListItem>
    ): PlayerBuildValidator {
        // This order decides which reason is reported when an item breaks several rules; for
        // example, an offline livestream is reported before a missing manifest.
        whenOfflineThenLiveStreamIsNotAllowed(playlist, playerConfig)
        whenContentThenSelectedManifestIsPresent(playlist)
        whenAdOnlyThenAdvertisingSlotsNotEmpty(playlist)
        whenChapterDataThenChaptersAreValid(playlist)
        return this
    }

    fun validateLiveTracking(
        enableLiveTracking: Boolean,
        session: PlayerSession?
    ): PlayerBuildValidator {
        whenLiveTrackingEnabledThenSessionValid(enableLiveTracking, session)
        return this
    }

    private fun whenAdOnlyThenAdvertisingSlotsNotEmpty(
        playlist: List<PlayerPlayListItem>
    ) {
        // Applies only to a playlist of exactly one item; an ad-only item with no slots inside a
        // longer playlist passes this check.
        if (playlist.size == 1 &&
            playlist[0].videoConfig.isAdOnly &&
            playlist[0].videoConfig.advertising.slots.isEmpty()
        ) {
            throw PrepareFailedException(
                PrepareFailedException.Reasons.AdOnlyButNoAd
            )
        }
    }

    private fun whenContentThenSelectedManifestIsPresent(
        playlist: List<PlayerPlayListItem>
    ) {
        for (item in playlist) {
            // Ad-only items may have no manifest; any other item without one fails, naming its id.
            if (item.selectedManifest == null && !item.videoConfig.isAdOnly) {
                throw PrepareFailedException(
                    PrepareFailedException.Reasons.NoManifestFound(item.videoConfig.meta.id)
                )
            }
        }
    }

    private fun whenLiveTrackingEnabledThenSessionValid(
        enableLiveTracking: Boolean,
        session: PlayerSession?
    ) {
        // A null session is accepted when tracking is off.
        if (enableLiveTracking && session == null) {
            throw PrepareFailedException(
                PrepareFailedException.Reasons.LiveTrackingPrerequirementNotMet
            )
        }
    }

    private fun whenOfflineThenLiveStreamIsNotAllowed(
        playlist: List<PlayerPlayListItem>,
        playerConfig: PlayerConfig
    ) {
        for (item in playlist) {
            if (playerConfig.isOffline && item.videoConfig.isLivestream) {
                throw PrepareFailedException(
                    PrepareFailedException.Reasons.LiveStreamOffline(item.videoConfig.meta.id)
                )
            }
        }
    }

    private fun whenChapterDataThenChaptersAreValid(
        playlist: List<PlayerPlayListItem>
    ) {
        for (item in playlist) {
            val chapterData = item.videoConfig.timestamps.chapterData ?: continue
            // Checked before the end-before-start rule, because Long.MIN_VALUE is below 0 and
            // would otherwise be reported as an end before start.
            if (chapterData.startPositionMs == 0L && chapterData.endPositionMs == Long.MIN_VALUE) {
                throw PrepareFailedException(PrepareFailedException.Reasons.ChapterWholeContent)
            }
            // For example, start 5000 and end 3000 throws, with end passed to the reason before
            // start.
            if (chapterData.endPositionMs < chapterData.startPositionMs) {
                throw PrepareFailedException(
                    PrepareFailedException.Reasons.ChapterEndBeforeStartPosition(
                        item.videoConfig.meta.id,
                        chapterData.endPositionMs,
                        chapterData.startPositionMs
                    )
                )
            }
        }
    }
}
