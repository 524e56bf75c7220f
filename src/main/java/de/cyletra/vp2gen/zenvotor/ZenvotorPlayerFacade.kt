/*
 * Adapts an ExoPlayer-based forwarding player and its PlayerView to the Zenvotor ad SDK's
 * FacadeBase, so the SDK can load ads, control playback and volume, and read position, size and
 * obstructions. The SDK registers one callback per PLAYER_EVENT_MAP event, and the facade fires
 * them from ExoPlayer listener callbacks and from a polling coroutine that also drives the ad
 * progress indicator. The host calls the slot lifecycle in order: onAdSlotStarted, then
 * onAdStartedPlaying and onAdFinishedPlaying for each ad, then onAdSlotFinished, with
 * updateAdVariant and setAdSlot feeding the progress display. Slot state such as isInAdSlot,
 * adDurationList and the progress job is kept in plain fields, while player and view reads that
 * need the main thread go through mainDispatcher. release drops the player, view and callbacks,
 * after which most calls fall back to defaults and getPlayerElement throws.
 */
package de.cyletra.vp2gen.zenvotor

import android.content.res.Resources
import android.graphics.Rect
import android.view.View

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.iab.omid.library.smartcliptv.adsession.FriendlyObstructionPurpose

import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.PlayerApi
import de.cyletra.vp2gen.config.PlayerRemoteConfigProvider
import de.cyletra.vp2gen.core.player.CBCForwardingPlayer
import de.cyletra.vp2gen.core.player.PlayerAdProgressController
import de.cyletra.vp2gen.error.PlayerCoreError
import de.cyletra.vp2gen.extension.contentMediaTag
import de.cyletra.vp2gen.interfaces.PlayerCoreErrorListener
import de.cyletra.vp2gen.interfaces.PlayerFriendlyObstructionsCallback
import de.cyletra.vp2gen.interfaces.ZenvotorAdControlCallbackListener
import de.cyletra.vp2gen.zenvotor.model.PlayerFriendlyObstructionPurpose

import java.util.concurrent.CancellationException

import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.round

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

import tv.zenvotor.smartclientcore.AD_VARIANT
import tv.zenvotor.smartclientcore.PLAYER_EVENT_MAP
import tv.zenvotor.smartclientcore.PublicAdSlot
import tv.zenvotor.smartclientcore.interfaces.ContentSource
import tv.zenvotor.smartclientcore.interfaces.ElementSize
import tv.zenvotor.smartclientcore.interfaces.EnvironmentVars
import tv.zenvotor.smartclientcore.interfaces.FacadeBase
import tv.zenvotor.smartclientcore.interfaces.FriendlyObstruction
import tv.zenvotor.smartclientcore.interfaces.MediaError

/**
 * mainDispatcher defaults to Dispatchers.Main and is the only dispatcher used for touching the
 * player and view, so another dispatcher can be injected in its place.
 */
class ZenvotorPlayerFacade(
    var player: CBCForwardingPlayer?,
    var playerView: PlayerView?,
    private var zenvotorAdControllListener: ZenvotorAdControlCallbackListener?,
    private var adProgressController: PlayerAdProgressController?,
    private var friendlyObstructionsCallback: PlayerFriendlyObstructionsCallback?,
    private val errorReportingProvider: PlayerErrorReportingProvider,
    private val remoteConfigProvider: PlayerRemoteConfigProvider,
    private val coroutineScope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
) : FacadeBase, Player.Listener, PlayerCoreErrorListener {

    /**
     * Besides owning the polling loop, this job's isActive state is what adIsRunning and
     * noAdIsRunning treat as "an ad is currently playing".
     */
    private var adProgressUpdateJob: Job? = null
    /**
     * Holds one callback per event, so a second addEventListener for the same event replaces the
     * first.
     */
    private val eventCallbackMap: MutableMap<PLAYER_EVENT_MAP, () -> Unit> = mutableMapOf()

    /**
     * Whether the duration of the currently playing ad has already been added to [adDurationList].
     */
    private var currentAdDurationWasAddedToAdDurationList = false

    /**
     * Set by updateAdVariant. NON_LINEAR makes lockContent return null and keeps the progress
     * indicator off.
     */
    private var currentAdType: AdType? = null
    /**
     * Cached by the first getCurrentContentSource call. Neither onAdSlotFinished nor release
     * clears it, so later calls return that first source.
     */
    private var contentSource: ContentSource? = null
    private var adSlot: PublicAdSlot? = null

    /**
     * Controller state of the player view before the ad slot started,
     * restored when the linear ad slot has finished.
     */
    internal var useControllerStateBefore: Boolean? = null

    /**
     * load refuses to play an ad while this is false.
     */
    var isInAdSlot = false
        private set

    /**
     * Whether the ad SDK has put the player into ad mode: set from the start of an ad slot until
     * the slot has finished.
     */
    var isPlayerInAdMode = false

    private var volumeBeforeMute = 1f
    private var showAdProgressIndicator = false
    private var allowSkipAd = false
    /**
     * Starts with a 0 entry so the sum of earlier ads is 0 before any duration has been added. The
     * polling loop appends each ad's duration once, and onAdSlotFinished resets it to [0].
     */
    private var adDurationList = mutableListOf(0)
    private var contentStartListener: (() -> Unit)? = null


    /**
     * The controller state is read on the main dispatcher in a launched coroutine, so this method
     * returns before useControllerStateBefore is set.
     */
    fun onAdSlotStarted() {
        errorReportingProvider.leaveBreadcrumb("ZenvotorPlayerFacade::onAdSlotStarted")
        isInAdSlot = true
        coroutineScope.launch(mainDispatcher) {
            useControllerStateBefore = playerView?.useController
        }
    }

    fun onAdStartedPlaying() {
        processStartPlayingAd()
    }

    /**
     * A skipped ad is stopped without firing ENDED to the SDK.
     */
    fun onAdFinishedPlaying(bySkip: Boolean) {
        processStopPlayingAd(!bySkip)
    }

    /**
     * Resets the per-slot duration list, lets the host resume content, then hides overlays and
     * restores the controller asynchronously.
     */
    fun onAdSlotFinished() {
        errorReportingProvider.leaveBreadcrumb("ZenvotorPlayerFacade::onAdSlotFinished")

        isInAdSlot = false
        adDurationList = mutableListOf(0)
        contentStartListener?.invoke()

        hideAdOverlays()
        processLinearAdSlotFinished()
    }

    /**
     * Polls about every 33 ms, doing work only while the player reports both an ad and active
     * playback. Each tick updates the ad progress when the indicator is shown and fires
     * TIME_UPDATE when the quarter-second position grows.
     */
    private fun createTimeUpdateJob(): Job {
        return coroutineScope.launch {
            currentAdDurationWasAddedToAdDurationList = false
            var previousSecond = 0.0
            while (isActive) {
                if (isCurrentlyPlaying()) {
                    // Rounded up to whole seconds, so 14.2 s becomes 15. A non-positive value
                    // skips the whole tick.
                    val duration = ceil(withContext(mainDispatcher) { getDuration() }).toInt()
                    if (duration > 0) {
                        val currentTime = withContext(mainDispatcher) { getCurrentRealTime() }

                        if (showAdProgressIndicator) {
                            if (!currentAdDurationWasAddedToAdDurationList) {
                                Timber.d("ZenvotorPlayerFacade:: added duration $duration")
                                adDurationList.add(duration)
                                currentAdDurationWasAddedToAdDurationList = true
                            }

                            adSlot?.let {
                                // Position within the whole break, for example 4.0 s into the
                                // current ad after a 15 s ad gives 19.0. With
                                // totalCommercialsDuration 60 that is 31 percent.
                                val adPosition = currentTime + getSumOfPlayedAdDurations()
                                // A negative total yields null here, and then adProgress is null
                                // too.
                                val adDuration = it.totalCommercialsDuration.toDoubleOrNull()
                                val adProgress = adDuration?.let {
                                    val progress = ((adPosition / it) * 100).toInt()
                                    // Clamps the percentage to 0..100, so 19.0 of 15 s (126) is
                                    // shown as 100.
                                    if (progress < 0) 0 else if (progress > 100) 100 else progress
                                }

                                adProgressController?.updateAdProgress(adProgress, adDuration, adPosition)
                            }
                        }

                        val seconds =
                            withContext(mainDispatcher) { (player?.currentPosition?.toDouble() ?: 0.0) / 1000 }
                        val secondsRounded =
                            round(seconds * 4) / 4.0 // Rounded to quarter seconds
                        // Fires only when the rounded position exceeds the highest one seen.
                        // Position 1.13 s rounds to 1.25 and fires; 1.2 s also rounds to 1.25 and
                        // does not. After a backward seek, no event fires until the old maximum is
                        // passed.
                        if (previousSecond < secondsRounded) {
                            eventCallbackMap[PLAYER_EVENT_MAP.TIME_UPDATE]?.invoke()
                            previousSecond = secondsRounded
                        }
                    }
                }

                delay(33)
            }
        }
    }

    /**
     * Negative values become null. A conversion failure is reported through reportError and also
     * gives null.
     */
    private fun Number.toDoubleOrNull(): Double? {
        return try {
            this.toDouble().takeIf { it >= 0.0 }
        } catch (e: Throwable) {
            reportError(ZenvotorException("Error during long parsing of adSlot values in ZenvotorPlayerFacade: $this"))
            return null
        }
    }

    /**
     * The player must be in an ad and actually playing, so pauses and content playback freeze the
     * progress updates.
     */
    private suspend fun isCurrentlyPlaying(): Boolean {
        return withContext(mainDispatcher) {
            player?.isPlayingAd == true && player?.isPlaying == true
        }
    }

    /**
     * With [0, 15, 20] while the 20 s ad plays, this returns 35 - 20 = 15.
     */
    private fun getSumOfPlayedAdDurations(): Int {
        return adDurationList.sum() - adDurationList.last() // The last element is the current adVariant
    }

    override fun addEventListener(event: PLAYER_EVENT_MAP, callback: () -> Unit) {
        eventCallbackMap[event] = callback
    }

    /**
     * When the cached value is set it is returned without reading the player again.
     */
    override fun getCurrentContentSource(): ContentSource? {
        if (contentSource != null) {
            return contentSource
        }

        val media = player?.currentMediaItem?.contentMediaTag()?.playlistItem?.selectedManifest

        // A missing URL is reported, but a source is still built and cached with the fallback URL.
        if (media?.url.isNullOrEmpty()) {
            reportError(ZenvotorException("ZenvotorPlayerFacade::getcurrentContentSource could not get url!"))
        }
        return ContentSource(media?.url ?: "", player?.contentPosition?.toDouble() ?: 0.0).also {
            contentSource = it
        }
    }

    fun getCurrentRealTime(): Double {
        return ((player?.currentPosition?.toDouble() ?: 0.0) / 1000)
    }

    /**
     * Reported to the SDK one second ahead of the player position. The internal progress code uses
     * getCurrentRealTime instead.
     */
    override fun getCurrentTime(): Double {
        return getCurrentRealTime() + 1
    }

    override fun getDuration(): Double {
        // Without a player the fallback of 1.0 ms gives 0.001 s.
        val durationInMs: Double = player?.exoPlayer?.duration?.toDouble() ?: 1.0
        return durationInMs / 1000
    }

    override fun getEnvironmentVars(adBreakType: String): EnvironmentVars {
        return EnvironmentVars()
    }

    override fun getError(): MediaError {
        val errorObj = player?.playerError
        // Without a player error this gives code -1 and an empty message.
        return MediaError(
            errorObj?.errorCode ?: -1,
            errorObj?.message ?: ""
        )
    }

    override fun getFriendlyObstructions(): Array<FriendlyObstruction> {
        // Converts each view-to-purpose entry from the host. A missing callback gives an empty
        // array and a breadcrumb.
        return friendlyObstructionsCallback?.getFriendlyObstructions()
            ?.entries
            ?.map {
                FriendlyObstruction(it.key, it.value.toZenvotorFriendlyObstructionPurpose())
            }?.toTypedArray()
            ?: emptyArray<FriendlyObstruction>().also {
                errorReportingProvider.leaveBreadcrumb("ZenvotorPlayerFacade::getFriendlyObstructions callback is null.")
            }
    }

    private fun PlayerFriendlyObstructionPurpose.toZenvotorFriendlyObstructionPurpose(): FriendlyObstructionPurpose {
        return when (this) {
            PlayerFriendlyObstructionPurpose.VIDEO_CONTROLS -> FriendlyObstructionPurpose.VIDEO_CONTROLS
            PlayerFriendlyObstructionPurpose.CLOSE_AD -> FriendlyObstructionPurpose.CLOSE_AD
            PlayerFriendlyObstructionPurpose.NOT_VISIBLE -> FriendlyObstructionPurpose.NOT_VISIBLE
            PlayerFriendlyObstructionPurpose.OTHER -> FriendlyObstructionPurpose.OTHER
        }
    }

    override fun getPlayerElement(): View {
        // Throws once release has cleared the view, instead of returning null to the SDK.
        return playerView ?: throw IllegalStateException("Zenvotor tries to get playerView, but playerView has already been destroyed")
    }

    override fun getPlayerSize(): ElementSize {
        // Gives a 0x0 rect when the view is gone.
        return ElementSize(Rect(0, 0, playerView?.width ?: 0, playerView?.height ?: 0), "normal")
    }

    override fun getViewportSize(): ElementSize {
        // Uses the system display metrics, that is the full screen size and not the app window.
        val width: Int = Resources.getSystem().displayMetrics.widthPixels
        val height: Int = Resources.getSystem().displayMetrics.heightPixels
        return ElementSize(Rect(0, 0, width, height), "normal")
    }

    override fun handshakeVersion(apiFacade: String): String {
        return HANDSHAKE_VERSION
    }

    override fun isMuted(): Boolean {
        // Treats volumes within 0.0001 of zero as muted.
        return abs(getVolume()) < 1.0E-4f
    }

    override fun isPaused(): Boolean {
        // A missing player counts as paused.
        return player?.isPlaying?.not() ?: true
    }

    override suspend fun load(url: String, autoPlay: Boolean, disableSeeking: Boolean): Boolean {
        // The slot may already have been ended, for example by a timeout. Zenvotor then receives
        // ERROR and a false result instead of an ad.
        if (!isInAdSlot) {
            reportError(ZenvotorException("ZenvotorPlayerFacade::load failed ad slot has already been canceled (e.g. emergency timeout)"))
            eventCallbackMap[PLAYER_EVENT_MAP.ERROR]?.invoke()
            return false
        }

        errorReportingProvider.leaveBreadcrumb("ZenvotorPlayerFacade::load ad url: $url")

        // Hide the player controls while the ad is playing.
        withContext(mainDispatcher) {
            playerView?.useController = false
        }

        // Hide the skip button whenever an ad is loaded.
        adProgressController?.updateSkipAdVisibility(false)

        // Playback is handed to the listener, and true is returned without waiting for the ad to
        // start.
        zenvotorAdControllListener?.playAd(url)
        return true
    }

    override suspend fun lockContent(): ContentSource? {
        // Content is locked only for linear ads inside a slot. Otherwise the SDK gets null.
        return if (currentAdType != AdType.NON_LINEAR && isInAdSlot) {
            errorReportingProvider.leaveBreadcrumb("ZenvotorPlayerFacade::lockContent")
            getCurrentContentSource()
        } else {
            null
        }
    }

    override fun pause() {
        player?.pause()
    }

    override fun play() {
        player?.play()
    }

    /**
     * Only records a breadcrumb and always reports success.
     */
    override suspend fun releaseContent(): Boolean {
        errorReportingProvider.leaveBreadcrumb("ZenvotorPlayerFacade::releaseContent")
        return true
    }

    /**
     * The listener hears of the finished slot only after the controller has been restored on the
     * main dispatcher. A saved state of false or null leaves the controller disabled.
     */
    fun processLinearAdSlotFinished() {
        coroutineScope.launch {
            // Restore the controller state from before the ad slot
            withContext(mainDispatcher) {
                if (useControllerStateBefore == true) {
                    playerView?.useController = true
                    playerView?.showController()
                }
            }
            zenvotorAdControllListener?.adSlotFinished()
        }
    }

    override fun removeEventListener(event: PLAYER_EVENT_MAP, callback: () -> Unit) {
        // Removes the event's callback whatever callback is passed in.
        eventCallbackMap.remove(event)
    }

    override fun seek(offset: Double) {
        // The offset is given in seconds, and seekTo takes the value as milliseconds.
        player?.seekTo((offset * 1000).toLong())
    }

    override fun mute() {
        // A second mute without an unmute in between keeps the volume saved by the first.
        if (player?.volume != 0f) volumeBeforeMute = player?.volume ?: 1f
        player?.volume = 0f
        // The SDK is notified after every volume change made through this facade.
        eventCallbackMap[PLAYER_EVENT_MAP.VOLUME_CHANGED]?.invoke()
    }

    override fun getVolume(): Double {
        // A missing player reports full volume.
        return (player?.volume ?: 1f).toDouble()
    }

    override fun setVolume(volume: Double) {
        player?.volume = volume.toFloat()
        eventCallbackMap[PLAYER_EVENT_MAP.VOLUME_CHANGED]?.invoke()
    }

    override fun unmute() {
        // Restores the volume saved by mute, or 1f if mute was never called.
        player?.volume = volumeBeforeMute
        eventCallbackMap[PLAYER_EVENT_MAP.VOLUME_CHANGED]?.invoke()
    }

    fun cancelAdProgressUpdateJob() {
        adProgressUpdateJob?.cancel(CancellationException("cancel adProgressUpdateJob."))
    }

    private fun startAdProgressUpdateJob() {
        // The old job is cancelled at once, but the new one is assigned inside a launched
        // coroutine. Until that coroutine runs, adIsRunning reports false.
        adProgressUpdateJob?.cancel(CancellationException("Recreate adProgressUpdateJob."))
        coroutineScope.launch {
            adProgressUpdateJob = createTimeUpdateJob()
            adProgressUpdateJob?.start()
        }
    }

    /**
     * Attention: this does NOT indicate if the media is playing, but only if the playerEngine is playing.
     * Forwards play and pause of the player engine to Zenvotor.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)

        Timber.d("ZenvotorPlayerFacade:: isPlayingChanged ${adProgressUpdateJob?.isActive.toString()}")
        if (isPlaying) {
            eventCallbackMap[PLAYER_EVENT_MAP.PLAYER_PLAY]?.invoke()
        } else {
            eventCallbackMap[PLAYER_EVENT_MAP.PLAYER_PAUSE]?.invoke()
        }
    }

    override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
        // An adGroupIndex of -1 means the position is not in an ad, so this detects moving from an
        // ad back to content.
        val contentEnded = newPosition.adGroupIndex < 0 && oldPosition.adGroupIndex >= 0
        val nonLinearAdIsRunning = PlayerApi.controls.isPlayingNonLinearAd()
        if (contentEnded && !nonLinearAdIsRunning) {
            eventCallbackMap[PLAYER_EVENT_MAP.ENDED]?.invoke()
        }
    }

    private fun processStartPlayingAd() {
        // Makes repeated start calls while the job is active send LOADED_DATA and start polling
        // only once per ad.
        if (noAdIsRunning()) {
            Timber.d("ZenvotorPlayerFacade:: Start ad progress")

            eventCallbackMap[PLAYER_EVENT_MAP.LOADED_DATA]?.invoke()
            startAdProgressUpdateJob()
        }
    }

    private fun processStopPlayingAd(sendEndEvent: Boolean = true) {
        Timber.d("ZenvotorPlayerFacade:: stop playing $adProgressUpdateJob " +
            "${adProgressUpdateJob?.isActive}")

        // Overlays are hidden even when no progress job is active.
        hideAdOverlays()

        if (adIsRunning()) {
            Timber.d("ZenvotorPlayerFacade:: Stop ad progress")

            cancelAdProgressUpdateJob()

            if (sendEndEvent) {
                eventCallbackMap[PLAYER_EVENT_MAP.ENDED]?.invoke()
            }
        }
    }

    /**
     * True also when no job was ever created.
     */
    private fun noAdIsRunning() = adProgressUpdateJob?.isActive != true

    private fun adIsRunning() = adProgressUpdateJob?.isActive == true

    private fun hideAdOverlays() {
        showAdProgressIndicator = false
        // The same flag is passed for both visibility arguments.
        adProgressController?.updateAdProgressIndicatorVisibility(this.showAdProgressIndicator, this.showAdProgressIndicator)
    }

    fun setContentStartListener(contentStartListener: (() -> Unit)?) {
        this.contentStartListener = contentStartListener
    }

    fun setAllowSkip(allowSkipAdvertising: Boolean) {
        allowSkipAd = allowSkipAdvertising
    }

    fun updateAdVariant(variant: AD_VARIANT?, adType: AdType?) {
        Timber.d("ZenvotorPlayerFacade::updateAdVariant variant: ${variant?.name}")

        currentAdType = adType

        // For linear ads, the indicator is shown only for COMMERCIAL variants. The skip button
        // follows it only when skipping is allowed, and is left untouched otherwise.
        if (adType != AdType.NON_LINEAR) {
            this.showAdProgressIndicator = isCommercial(variant)
            adProgressController?.updateAdProgressIndicatorVisibility(showAdProgressIndicator, showAdProgressIndicator)

            if (this.allowSkipAd) {
                adProgressController?.updateSkipAdVisibility(this.showAdProgressIndicator)
            }
        } else {
            // Non-linear ads always hide the progress indicator.
            this.showAdProgressIndicator = false
            adProgressController?.updateAdProgressIndicatorVisibility(false, false)
        }
    }

    fun isCommercial(variant: AD_VARIANT?) = variant == AD_VARIANT.COMMERCIAL

    fun setAdSlot(adSlot: PublicAdSlot) {
        this.adSlot = adSlot
    }

    override fun onError(error: PlayerCoreError) {
        // Player core errors are wrapped and passed through the same reporting path as the
        // facade's own errors.
        val errorText = "ZenvotorPlayerFacade::onError: ${error::class}: ${error.throwable}"
        reportError(ZenvotorException(errorText))
    }

    /**
     * Clears only the references that point at the view and host callbacks. The event map, the
     * progress job and the cached content source stay as they are.
     */
    fun release() {
        this.player = null
        this.playerView = null
        this.adProgressController = null
        this.friendlyObstructionsCallback = null
        this.zenvotorAdControllListener = null
        this.contentStartListener = null
    }

    /**
     * Runs in the scope because the remote config is read first. When reporting is disabled, the
     * exception is only logged through Timber.
     */
    private fun reportError(zenvotorException: ZenvotorException) = coroutineScope.launch {
        val isReportErrorEnabled = remoteConfigProvider.getRemoteConfig().advertisement.reportErrors

        if (isReportErrorEnabled) {
            errorReportingProvider.report(zenvotorException)
        } else {
            Timber.e(zenvotorException)
        }
    }

    companion object {
        /**
         * Returned from handshakeVersion whatever version the SDK passes in.
         */
        const val HANDSHAKE_VERSION = "3.2"
    }
}
