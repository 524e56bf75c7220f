/*
 * Decides when to offer and when to start the next item after the current playback. Callers queue
 * the item in nextContentItem. closeToEndEvent compares the remaining playback time with a
 * threshold from Config and shows the binge-watching dialog on the UI thread. endReachedEvent
 * closes that dialog and the player page, then hands the queued item to startNextPlayback.
 * Navigator, PlaybackManager and AnalyticsLogHandler are resolved lazily through Components, and
 * calls through them are skipped when they are null.
 */
package de.brilero.vod.ui.utils

import android.app.Activity
import de.brilero.vod.api.component.Component
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.component.LazyComponentDelegate
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.playback.generic.PlaybackManager
import de.brilero.vod.playback.generic.contract.PlaybackDomain
import de.brilero.vod.playback.generic.contract.PlaybackState
import de.brilero.vod.ui.details.vertical.OpenVerticalDetailPageUtils
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.dialog.BingeWatchingDialog
import de.brilero.vod.ui.generic.fragment.BasePlayerFragment
import java.util.concurrent.TimeUnit

class BingeWatchingHandler : Component {

    var isCancelled = false

    companion object {
        val TAG: String = BingeWatchingHandler::class.java.name
    }
    private val navigatorDelegate: LazyComponentDelegate<Navigator> = LazyComponentDelegate { Components.get(
        Navigator::class.java) }
    private val navigator by navigatorDelegate

    private val playbackManagerDelegate: LazyComponentDelegate<PlaybackManager> = LazyComponentDelegate { Components.get(
        PlaybackManager::class.java) }
    private val playbackManager by playbackManagerDelegate
    private val analyticsLogHandlerDelegate: LazyComponentDelegate<AnalyticsLogHandler> = LazyComponentDelegate { Components.get(
        AnalyticsLogHandler::class.java) }
    private val analyticsLogHandler by analyticsLogHandlerDelegate

    /**
     * Item offered and played next; it is set from outside and reset to null by clear(), which
     * startNextPlayback always calls.
     */
    var nextContentItem: ContentItem? = null

    init {
        isCancelled = true
    }

    /**
     * Duration minus position, in the unit isTimeToDisplayNextProgram treats as seconds; for
     * example, duration 1500 and position 1480 give 20, and any state other than Started gives 0.
     */
    fun getRemainingTime(): Int {
        val playbackDetails = playbackManager?.currentDetails
        return if (playbackDetails != null && playbackDetails.state == PlaybackState.Started) {
            playbackDetails.duration - playbackDetails.position
        } else 0
    }

    fun clear() {
        Log.d(TAG, "BingeWatchingHandler clear()")
        nextContentItem = null
    }

    fun closeToEndEvent(activity: Activity?) {
        // Skipped while a BingeWatchingDialog is already shown, so repeated calls near the end do
        // not stack dialogs.
        if (navigator != null && !navigator!!.isDialogOfClassShown(BingeWatchingDialog::class.java) && isTimeToDisplayNextProgram()) {
            val playbackDetails = playbackManager?.currentDetails
            val state = playbackDetails?.state
            if (state != PlaybackState.Started || activity == null) return
            activity.runOnUiThread {
                // The item is read inside the posted action, so a clear() that runs before it
                // means no dialog is shown.
                val item = nextContentItem
                if (item != null) {
                    navigator?.showBingeWatchingDialog(item)
                }
            }
        }
    }

    fun startNextPlayback(activity: Activity?) {
        // The item is captured here because clear() resets the field before the posted action may run
        val nextContentItem = this.nextContentItem
        if (nextContentItem != null && activity != null) {
            activity.runOnUiThread {
                navigator?.showProgressOverlay()
                OpenVerticalDetailPageUtils.handleContentFromPlayer(nextContentItem)
            }
            Log.d(TAG, "Manage binge watching action: START PROGRAM PLAYBACK, episode: ${nextContentItem.contentId}")
        }
        // Runs even when nothing was started, for example with a null activity, so the queued item
        // is dropped either way.
        clear()
    }

    private fun isTimeToDisplayNextProgram(): Boolean {
        if (nextContentItem == null) return false
        val playbackDetails = playbackManager?.currentDetails
        if (playbackDetails != null) {
            if (playbackDetails.state == PlaybackState.Started) {
                val remainingTime = getRemainingTime()
                if (remainingTime == 0) {
                    return false
                }
                // Stays 0 when Config or its player settings are missing, which makes the range
                // below empty and the result false.
                var secondsThresholdByDuration = 0
                // Brand movies and audio use one fixed threshold; other items get one chosen by
                // their total duration, passed in milliseconds.
                if (nextContentItem!!.isBrandMovie || nextContentItem!!.isBrandAudio) {
                    secondsThresholdByDuration = Components.get(
                        Config::class.java
                    )?.appConfig?.playerSettings?.brandWorldBingeWatchThreshold ?: 0
                } else {
                    val milliseconds = TimeUnit.SECONDS.toMillis(playbackDetails.duration.toLong())
                    secondsThresholdByDuration = Components.get(Config::class.java)?.appConfig
                        ?.playerSettings?.getBingeWatchingThresholdByDuration(milliseconds) ?: 0
                }

                // With a threshold of 30, 20 seconds left gives true and 45 seconds left gives
                // false.
                return remainingTime in 1..secondsThresholdByDuration && playbackDetails.state == PlaybackState.Started
            }
        }
        return false
    }

    fun endReachedEvent(activity: Activity?, playbackDomain: PlaybackDomain?) {
        Log.i(TAG, "endReachedEvent, playbackDomain = ${playbackDomain?.name}")

        // The brand flags come from the item now playing, while the threshold check reads those of
        // the queued item.
        val isBrandContent = playbackManager?.getNowPlayingItem()?.isBrandMovie == true || playbackManager?.getNowPlayingItem()?.isBrandAudio == true

        // Brand content never autoplays: the queued item is dropped here and startNextPlayback is
        // not called.
        if (isBrandContent) {
            clear()
        }
        val bingeDialog = navigator?.getCurrentDialog()
        if (bingeDialog is BingeWatchingDialog) {
            bingeDialog.dismissAllowingStateLoss()
        }
        // The player page is closed before the next item is opened.
        if (navigator?.getContentFragment() is BasePlayerFragment) {
            navigator?.popBackStack()
        }

        if (!isBrandContent) {
            if (playbackDomain == PlaybackDomain.Vod || playbackDomain == PlaybackDomain.Audio) {
                // Marks the coming start as autoplay for analytics, but only for Vod or Audio with
                // an item queued.
                if (nextContentItem != null) {
                    analyticsLogHandler?.setShouldPutAutoplayAsContentFindingMethod(true)
                }
            }
            startNextPlayback(activity)
        }
    }
}
