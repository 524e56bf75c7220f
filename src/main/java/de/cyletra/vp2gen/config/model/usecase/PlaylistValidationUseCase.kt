/*
 * Checks a playlist before playback and returns a repaired copy. A playlist the Yospace check
 * rejects makes it throw. Otherwise the list runs through three filters in a fixed order, each
 * returning new item copies with some advertising slots removed. First, if any livestream item has
 * a non-preroll slot, midrolls are stripped from every item. Then ad-only items lose their
 * midrolls. Last, slots whose offset lies past a known content duration are dropped.
 */
package de.cyletra.vp2gen.config.model.usecase

import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.config.model.PlayerPlayListItem
import de.cyletra.vp2gen.exception.PlayerVideoConfigException
import de.cyletra.vp2gen.model.meta.Meta
import de.cyletra.vp2gen.model.meta.VideoConfig
import de.cyletra.vp2gen.zenvotor.AdType
import de.cyletra.vp2gen.yospace.usecase.PlayerYospaceShouldAttachUseCase

import timber.log.Timber

class PlaylistValidationUseCase(
    private val errorReportingProvider: PlayerErrorReportingProvider,
    private val playerYospaceShouldAttachUseCase: PlayerYospaceShouldAttachUseCase,
) {

    /**
     * Only the Yospace case aborts. The other checks repair items and log or report, so callers
     * must use the returned list, not the one they passed in.
     */
    fun validatePlaylist(playlist: List<PlayerPlayListItem>): List<PlayerPlayListItem> {
        if (playerYospaceShouldAttachUseCase.isInvalidYospacePlaylist(playlist)) {
            throw PlayerVideoConfigException.PlaylistWithYospaceException
        }
        return playlist
            .validateDynamicWindowWithMidRoll()
            .validateMidRollInAdOnly()
            .validateMidRollOffsetOutsideOfContentLength()
    }

    private fun List<PlayerPlayListItem>.validateDynamicWindowWithMidRoll(): List<PlayerPlayListItem> {
        // The trigger counts any slot that is not PREROLL. The removal below drops only MIDROLL
        // slots, so other slot types on a livestream stay.
        return if (any { it.videoConfig.hasLiveMidRoll }) {
            Timber.e("Misconfiguration: Midroll element with dynamic window (live, fast, event)! Midrolls have been removed!")
            errorReportingProvider.report(PlayerVideoConfigException.DynamicWindowWithMidrollException)
            // Strips midrolls from all items, live or not, and reports once per call however many
            // items matched.
            map { playListItem -> playListItem.removeAllMidrolls() }
        } else this
    }

    private fun List<PlayerPlayListItem>.validateMidRollOffsetOutsideOfContentLength(): List<PlayerPlayListItem> {
        return map { playListItem ->
            playListItem.copy(videoConfig = playListItem.videoConfig.run {
                val duration = meta.duration
                val slots = advertising.slots.filter { slot ->
                    when {
                        // Offset 900 with duration 600 is dropped. Offset 600 is kept because the
                        // test is strict. With DURATION_UNKNOWN every slot is kept.
                        duration != Meta.DURATION_UNKNOWN && slot.offset > duration -> {
                            Timber.e("Misconfiguration: advertisement with offset outside of content duration! Advertisement has been removed!.")
                            false
                        }
                        else -> true
                    }
                }
                // Every item is copied, even when no slot was filtered out.
                copy(advertising = advertising.copy(slots = slots))
            })
        }
    }

    private fun List<PlayerPlayListItem>.validateMidRollInAdOnly(): List<PlayerPlayListItem> {
        return map { playlistItem ->
            playlistItem.run videoConfig@{
                when {
                    videoConfig.isAdOnly && videoConfig.advertising.slots.any { it.adType == AdType.MIDROLL } -> {
                        Timber.e("Misconfiguration: AdOnly element with midroll! Midrolls have been removed!")
                        // This reports once per offending item, unlike the live check, which
                        // reports once per list.
                        errorReportingProvider.report(PlayerVideoConfigException.AdsOnlyWithMidrollException)
                        removeAllMidrolls()
                    }
                    else -> {
                        // The label names the item receiver, so the item is returned unchanged.
                        this@videoConfig
                    }
                }
            }
        }
    }

    /**
     * A dynamic window is judged only by isLivestream.
     */
    private fun VideoConfig.isDynamicWindow() =
        isLivestream
    private fun VideoConfig.isMidroll() =
        advertising.slots.any { it.adType != AdType.PREROLL }
    private fun VideoConfig.isDynamicWindowWithMidroll() =
        isDynamicWindow() && isMidroll()

    /**
     * Keeps PREROLL slots and every other non-MIDROLL slot type.
     */
    private fun PlayerPlayListItem.removeAllMidrolls(): PlayerPlayListItem {
        return copy(videoConfig = videoConfig.copy(
            advertising = videoConfig.advertising.copy(
                slots = videoConfig.advertising.slots.filter { it.adType != AdType.MIDROLL }
            )
        ))
    }

    private val VideoConfig.hasLiveMidRoll: Boolean get() = isDynamicWindowWithMidroll()
}
