/*
 * Turns playback events into media analytics logs and runs a sampled heartbeat timer for video,
 * audio, radio, web-channel and game playback. The playback layer calls onPlaybackEvent and
 * onCommandSuccess through IPlaybackCallback. Events are routed by PlaybackDomain to one handler
 * per domain, which sets selectedContentTypeForAnalytics, logs start, pause, resume, ad and end
 * interactions through logMediaInteraction, and starts, pauses, resumes or cancels the timer. A
 * random draw made once per asset decides whether heartbeats are sent, and every timer start,
 * pause, resume and cancel is gated on that draw. The per-asset flags live in this one instance
 * and are reset when content is suspended and cancelHeartbeatTimer runs.
 */
package de.brilero.vod.ui.utils

import com.oblanor.webview_sdk.Oblanor
import de.brilero.de.data3ready.room.BrileroProfileManager
import de.brilero.vod.api.analytics.TimeMeasurementManager
import de.brilero.vod.api.component.Component
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.page.ContentType
import de.brilero.vod.api.generic.model.GameItem
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.logger.firebase.traces.FirebaseTraceHandler
import de.brilero.vod.api.logger.oblanor.OblanorHandler
import de.brilero.vod.api.logger.oblanor.OblanorQueueEvent
import de.brilero.vod.api.logger.nielsen.NielsenSdkWrapper
import de.brilero.vod.api.logger.nielsen.handler.NielsenCommand
import de.brilero.vod.api.logger.nielsen.handler.NielsenCommandType
import de.brilero.vod.api.logger.nielsen.handler.NielsenSdkType
import de.brilero.vod.api.playback.player.PlayerData
import de.brilero.vod.api.utils.ContentTypeTracker
import de.brilero.vod.playback.generic.IPlaybackCallback
import de.brilero.vod.playback.generic.PlaybackManager
import de.brilero.vod.playback.generic.commands.PlaybackCommand
import de.brilero.vod.playback.generic.contract.FailureReason
import de.brilero.vod.playback.generic.contract.PlaybackDomain
import de.brilero.vod.playback.generic.contract.PlaybackEvent
import de.brilero.vod.playback.generic.contract.PlaybackState
import de.brilero.vod.playback.generic.contract.isAd
import de.brilero.vod.playback.generic.contract.isBumper
import de.brilero.vod.playback.generic.contract.isCloserBumper
import de.brilero.vod.playback.generic.contract.isContent
import de.brilero.vod.playback.generic.contract.isNotAd
import de.brilero.vod.playback.generic.contract.isNotBumper
import de.brilero.vod.playback.generic.contract.isOpenerBumper
import de.brilero.vod.playback.generic.contract.isRadio
import de.brilero.vod.playback.generic.model.PlaybackDetails
import de.brilero.vod.ui.game.GameAnalyticsHelper
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.fragment.BasePlayerFragment
import de.brilero.vod.ui.utils.interfaces.INoAdSupport

/**
 * One instance holds all per-asset state, so consecutive assets share the flags below until the
 * content PlaybackSuspended branches and cancelHeartbeatTimer reset them.
 */
class AdobeAnalyticsHeartbeatManager : IPlaybackCallback, INoAdSupport, Component {

    companion object {
        val TAG: String = AdobeAnalyticsHeartbeatManager::class.java.name
        /**
         * -1 lies outside the 0..9 draw range, so it can only mean that no number has been drawn
         * yet for the current asset.
         */
        private const val RANDOM_SAMPLING_NUMBER_DEFAULT_VALUE = -1
        /**
         * The one drawn value that enables heartbeats. With ten possible draws, this samples about
         * one asset in ten.
         */
        private const val NUMBER_WHEN_SENDING_HEARTBEATS = 0
        /**
         * Inclusive upper bound of the draw, so (0..9) gives ten equally likely outcomes.
         */
        private const val DEFAULT_HEARTBEAT_SAMPLING_RATE = 9
    }

    /**
     * Set true by each timer tick that reaches handleSendingHeartbeat, and false by pause and
     * cancel. Starting or resuming the timer alone does not set it, so the
     * "!adobeHeartbeatTimerActive" guards stay open until a tick has fired.
     */
    private var adobeHeartbeatTimerActive = false

    /**
     * Set when an ad start is logged. It is cleared by BeforeAdSlotsStart and by the
     * LoadingStarted reset in onPlaybackEvent; together with isInAdSlotsMode it marks that a
     * LoadingStarted belongs to a following ad.
     */
    private var hasAdBeenMeasured = false
    /**
     * True between BeforeAdSlotsStart and AfterAdSlotsFinished, which only the audio and VOD
     * handlers process.
     */
    private var isInAdSlotsMode = false

    /**
     * Set true by StartingVideo and set false only by cancelHeartbeatTimer; closer bumpers resume
     * the timer only while it is true. The setter forwards every assignment, repeated values
     * included, to the pending callback.
     */
    private var canHeartbeatTimerResumed = false
        set(value) {
            field = value
            onIsHeartbeatTimerResumedChanged?.invoke(value)
        }
    /**
     * One-shot callback installed by onGameWithNoAd. It removes itself after handling a false
     * value, and a later onGameWithNoAd call replaces it.
     */
    private var onIsHeartbeatTimerResumedChanged: ((resumed: Boolean) -> Unit)? = null
    /**
     * Set by callers and cleared when audio or video content is suspended.
     */
    private var isClickedFromRecommendationStripe = false
    /**
     * Set by the caller around a user pause. Only when it is true does a content pause event pause
     * the timer and log "pause"; otherwise VOD sends a Nielsen STOP instead.
     */
    private var manuallyPausedPlaybackAndShouldTrackPauseAction = false
    /**
     * Read once from shared preferences at construction, so a change to the preference applies
     * only to a new instance.
     */
    private var debuggingMediaSamplingOn = Components.get(SharedPreferencesHandler::class.java).isMediaSamplingOn()

    // If not yet played any ad then it is the first ad
    private var prerollAdPlayedForGame = false

    /**
     * Nullable. Every use is a safe call, so without a registered handler the logs and sampling
     * flags are skipped silently.
     */
    private val analyticsLogHandler: AnalyticsLogHandler? =
        Components.get(AnalyticsLogHandler::class.java)

    // -1 until a number is drawn; heartbeats are only sent when the drawn number is NUMBER_WHEN_SENDING_HEARTBEATS
    private var randomSamplingNumber = RANDOM_SAMPLING_NUMBER_DEFAULT_VALUE

    // Draws a number in [0, DEFAULT_HEARTBEAT_SAMPLING_RATE]; media sampling debugging always yields the sending number
    private fun generateRandomNumberInGivenInterval(): Int {
        // Example: a draw of 0 enables heartbeats for the asset, while any draw from 1 to 9
        // disables them.
        return if (debuggingMediaSamplingOn) {
            NUMBER_WHEN_SENDING_HEARTBEATS
        } else {
            (0..DEFAULT_HEARTBEAT_SAMPLING_RATE).random()
        }
    }

    /**
     * Forwarded only to the ad start and ad end logs, where logMediaInteraction uses it for the
     * bookmark lookup.
     */
    private var contentIdForAnalytics: String = ""

    /**
     * Limits the radio and web-channel "end" log to one per "start". Playing sets it and the first
     * PlaybackSuspended clears it.
     */
    private var enabledToSendEndEventForRadioOrWebChannel = true

    /**
     * Set by the most recent domain handler and read by each heartbeat tick. It stays DEFAULT
     * until a handler runs; GAME makes ticks send without checking player state.
     */
    private var selectedContentTypeForAnalytics: ContentType = ContentType.DEFAULT

    /**
     * Cleared after the first content start log, so later AnalyticsAssetPlaybackStarted events for
     * the same asset do not log another start. Content suspension sets it back.
     */
    private var enabledToSendStartEvent = true

    /**
     * Set by every onPlaybackEvent and cleared by cancelHeartbeatTimer. onGameWithNoAd uses it to
     * tell whether a playback session has delivered events since the last cancel.
     */
    private var eventReceived = false

    fun setContentIdForAnalytics(contentId: String) {
        this.contentIdForAnalytics = contentId
    }

    fun setManuallyPausedPlaybackAndShouldTrackPauseAction(value: Boolean) {
        this.manuallyPausedPlaybackAndShouldTrackPauseAction = value
    }

    fun setClickedFromRecommendationStripe(clickedFromRecommendationLocation: Boolean) {
        isClickedFromRecommendationStripe = clickedFromRecommendationLocation
    }

    fun isClickedFromRecommendationStripe(): Boolean {
        return isClickedFromRecommendationStripe
    }

    fun getContentIdForAnalytics() = contentIdForAnalytics

    fun getManuallyPausedPlaybackAndShouldTrackPauseAction() = manuallyPausedPlaybackAndShouldTrackPauseAction

    fun setPrerollAdPlayedForGame(prerollAdPlayedForGame: Boolean) {
        this.prerollAdPlayedForGame = prerollAdPlayedForGame
    }

    fun getPrerollAdPlayedForGame(): Boolean {
        return prerollAdPlayedForGame
    }

    /**
     * Only marks the draw as pending; the next handleSampling call draws anew.
     */
    fun resetRandomNumberForSampling() {
        randomSamplingNumber = RANDOM_SAMPLING_NUMBER_DEFAULT_VALUE
    }

    /**
     * False while no number has been drawn, so before the first draw every gated timer operation
     * does nothing.
     */
    fun isAuthorizedToSendHeartbeats() : Boolean {
        return randomSamplingNumber == NUMBER_WHEN_SENDING_HEARTBEATS
    }

    // Executes the "sending a heartbeat event" logic when the timer triggers
    private fun handleSendingHeartbeat() {
        // Each tick turns sampling on again and marks the timer active. This is the only place
        // adobeHeartbeatTimerActive becomes true.
        analyticsLogHandler?.setIsMediaSamplingTurnedOn(true)
        adobeHeartbeatTimerActive = true

        // Status and details are read from PlaybackManager at tick time, not captured when the
        // timer starts.
        val playbackStatus = Components.get(PlaybackManager::class.java)?.currentStatus
        val playbackState = playbackStatus?.state

        when (selectedContentTypeForAnalytics) {
            // Games send on every due tick without a state check. Other types send only while the
            // player reports Started, so a tick in any other state is skipped.
            ContentType.GAME -> {
                sendHeartbeat(Components.get(PlaybackManager::class.java)?.currentDetails, selectedContentTypeForAnalytics)
            }
            else -> {
                if (playbackState == PlaybackState.Started) {
                    sendHeartbeat(Components.get(PlaybackManager::class.java)?.currentDetails, selectedContentTypeForAnalytics)
                }
            }
        }
    }

    /**
     * HeartbeatTimer drives onTick and exposes elapsedTime; this subclass only decides which ticks
     * send and which interval is reported.
     */
    private val heartbeatTimer: HeartbeatTimer = object : HeartbeatTimer() {

        override fun onInitialized() {
            Log.i(TAG, "HeartbeatTimer onInitialized()")
        }

        override fun onTick() {
            when {
                // An elapsedTime of zero or below matches neither branch, so it sends nothing. At
                // exactly ONE_MINUTE this first branch still applies, so the slower cadence starts
                // on later ticks. The reported interval is set on every tick, not only at the
                // switch.
                elapsedTime in 1..ONE_MINUTE -> {
                    // -- Start sending heartbeats every 10 seconds (sampling interval: 10 seconds) for the first minute --
                    analyticsLogHandler?.setCurrentHeartbeatAnalyticsInterval(TEN_SECONDS_INTERVAL)
                    // Only multiples of TEN_SECONDS send. For example, elapsedTime equal to 2 ×
                    // TEN_SECONDS sends, and any value between two multiples does not.
                    if (elapsedTime % TEN_SECONDS == 0L) {
                        Log.i(TAG, "HeartbeatTimer onTick() [WITHIN THE FIRST MINUTE] elapsedTime = $elapsedTime")
                        handleSendingHeartbeat()
                    }

                    if (elapsedTime == ONE_MINUTE) {
                        Log.i(TAG, "------ HeartbeatTimer onTick() Reached 60 SECONDS (1 MINUTE), switching Timer checking interval from 10 seconds to 30 seconds ------")
                    }
                }
                elapsedTime > ONE_MINUTE -> {
                    // -- After the first minute, switch to sending heartbeats every 30 seconds (sampling interval: 30 seconds)
                    analyticsLogHandler?.setCurrentHeartbeatAnalyticsInterval(THIRTY_SECONDS_INTERVAL)
                    // After the switch, a value that is a multiple of TEN_SECONDS but not of
                    // THIRTY_SECONDS sends nothing.
                    if (elapsedTime % THIRTY_SECONDS == 0L) {
                        Log.i(TAG, "HeartbeatTimer onTick() [AFTER THE FIRST MINUTE] elapsedTime = $elapsedTime")
                        handleSendingHeartbeat()
                    }
                }

            }
        }

        override fun onFinish() {
            // Restores the reported interval to the first-minute value when the timer finishes.
            analyticsLogHandler?.setCurrentHeartbeatAnalyticsInterval(TEN_SECONDS_INTERVAL)
            Log.i(TAG, "HeartbeatTimer onFinish()")
        }
    }

    private fun sendHeartbeat(playbackDetails: PlaybackDetails?, selectedContentType: ContentType) {
        // Checked again on every tick, so a reset draw stops sending even while the timer is still
        // running.
        if (isAuthorizedToSendHeartbeats()) {
            // Missing details fall back to 0, which yields a completion of 0 percent.
            val position = playbackDetails?.position ?: 0
            val duration = playbackDetails?.duration ?: 0
            val vodPlayerData = playbackDetails?.vodPlayerData
            val currentVideoId = vodPlayerData?.item?.contentId
            Log.d(TAG, "AdobeAnalyticsHeartbeat: [ assetId = $currentVideoId ; duration = $duration ; position = $position ]; heartbeatTimer.elapsedTime = ${heartbeatTimer.elapsedTime}")

            // Truncating integer percentage: position 45 and duration 120 give 4500 / 120 = 37. A
            // zero or negative duration gives 0 instead of dividing.
            val completionPercentage = if (duration > 0) (position * 100) / duration else 0
            // The name of the selected ContentType, such as VIDEO or RADIO, becomes the domain
            // string, matching the literals the event handlers pass.
            val mediaDomain = selectedContentType.name
            val action = "heartbeat"


            var isFavorite: Boolean? = null
            // For games the favorite comes from the last game character; for videos with a
            // character id it comes from the profile manager. For every other type, audio
            // included, it is null.
            when (selectedContentType) {
                ContentType.GAME -> {
                    isFavorite = analyticsLogHandler?.isLastCharacterFavorited
                }
                ContentType.VIDEO -> {
                    isFavorite =
                        vodPlayerData?.item?.characterItem?.id?.let { characterId ->
                            Components.get(BrileroProfileManager::class.java).isFavorite(characterId)
                        }

                }
                else -> isFavorite = null
            }

            // Heartbeats are always logged as content, never as ads.
            logMediaInteraction(mediaDomain, true, vodPlayerData, completionPercentage, isFavorite, action)
        }
    }

    private fun startHeartbeatTimer() {
        // Unsampled assets never start the timer.
        if (isAuthorizedToSendHeartbeats()) {
            heartbeatTimer.start()
        }
    }

    // ------------------------ Handle Heartbeats for Game with no any Ads ---------------------------------

    private fun sendGameStartEvent(gameItem: GameItem) {
        // Sampling is drawn and the timer started before the game start is tracked.
        startSendingHeartbeatsForGamesWithNoAds()
        GameAnalyticsHelper.trackGameStart(gameItem, analyticsLogHandler, this)
    }

    private fun startSendingHeartbeatsForGamesWithNoAds() {
        // Draws only when no number is pending, so a draw already made for the asset is kept.
        handleSampling()

        if (isAuthorizedToSendHeartbeats()) {
            // The content type switches to GAME only for sampled games.
            selectedContentTypeForAnalytics = ContentType.GAME
            startHeartbeatTimer()
            Log.d(TAG, "GAME - Start heartbeat for game with no ad")
        }
    }

    private fun handleSampling() {
        // Draws at most once per asset; later calls keep the value until cancelHeartbeatTimer
        // resets it.
        if (randomSamplingNumber == RANDOM_SAMPLING_NUMBER_DEFAULT_VALUE) {
            randomSamplingNumber = generateRandomNumberInGivenInterval()
            if (isAuthorizedToSendHeartbeats()) {
                Log.d(TAG, "Random number generated for sampling Adobe analytics heartbeat: $randomSamplingNumber, SENDING Heartbeats for current asset")
            } else {
                Log.d(TAG, "Random number generated for sampling Adobe analytics heartbeat: $randomSamplingNumber, NOT_SENDING Heartbeats for current asset")
            }
        }
    }

    fun pauseHeartbeatTimer() {
        // For unsampled assets the timer was never started, so nothing is paused and the flags
        // stay untouched.
        if (isAuthorizedToSendHeartbeats()) {
            heartbeatTimer.pause()
            // Clearing the active flag lets the next content resume or closer bumper resume the
            // timer.
            adobeHeartbeatTimerActive = false
            analyticsLogHandler?.setIsMediaSamplingTurnedOn(false)
        }
    }

    fun resumeHeartbeatTimer() {
        if (isAuthorizedToSendHeartbeats()) {
            // Leaves adobeHeartbeatTimerActive false; it becomes true at the next sending tick.
            heartbeatTimer.resume()
        }
    }

    fun cancelHeartbeatTimer() {
        if (isAuthorizedToSendHeartbeats()) {
            heartbeatTimer.cancel()
            analyticsLogHandler?.setIsMediaSamplingTurnedOn(false)
            adobeHeartbeatTimerActive = false
        }
        // These resets run even for unsampled assets, so the next asset always gets a fresh draw.
        resetRandomNumberForSampling()
        // This assignment fires any callback pending from onGameWithNoAd. Because the draw was
        // reset just before, the deferred game start draws a new number.
        canHeartbeatTimerResumed = false
        // Cleared only after the callback, so a game start deferred until this point runs while
        // eventReceived is still true.
        eventReceived = false
    }
    //  ----------------------------------------------------- END ----------------------------------------------

    private fun sendOblanorEvent(event: OblanorQueueEvent, playerData: PlayerData?) {
        // Only closing events are queued. The Oblanor instance is taken from the content fragment
        // only when that fragment is not a player fragment; otherwise it stays null.
        if (event == OblanorQueueEvent.VIDEO_CLOSED || event == OblanorQueueEvent.AUDIO_CLOSED || event == OblanorQueueEvent.AD_CLOSED) {
            var oblanor: Oblanor? = null
            val contentFragment = Components.get(Navigator::class.java)?.getContentFragment()
            if (contentFragment !is BasePlayerFragment) {
                val fragment = Components.get(Navigator::class.java)?.getContentFragment()
                if (fragment != null) {
                    oblanor = fragment.oblanor
                }
            }
            // The content item is taken from playerData, or is null when playerData is null.
            Components.get(OblanorHandler::class.java)?.addCloseEventToQueueOrSend(
                event.setOblanor(oblanor)
                    .setContentItem(playerData?.item)
            )
        }
    }

    override fun onCommandSuccess(cmd: PlaybackCommand, details: PlaybackDetails?) {

        // Only a result in the Started state triggers a draw; other results and null details do
        // nothing. For audio, VOD, radio and web channels this is the only place a number is
        // drawn.
        if (details?.state == PlaybackState.Started) {
            handleSampling()
        }
    }

    /**
     * Failures are not tracked here.
     */
    override fun onCommandFailure(
        cmd: PlaybackCommand,
        details: PlaybackDetails?,
        reason: FailureReason,
        throwable: Throwable?
    ) {

    }

    override fun onGameWithNoAd(gameItem: GameItem) {
        // If events have arrived since the last cancel, the game start waits until
        // canHeartbeatTimerResumed is next set to false, which cancelHeartbeatTimer does. A true
        // assignment, such as from StartingVideo, leaves the callback waiting. With no events
        // received, the game starts at once.
        if (eventReceived) {
            onIsHeartbeatTimerResumedChanged = { isResumed ->
                if (!isResumed) {
                    sendGameStartEvent(gameItem)
                    onIsHeartbeatTimerResumedChanged = null
                }
            }
        } else {
            sendGameStartEvent(gameItem)
        }
    }

    override fun onPlaybackEvent(event: PlaybackEvent?, details: PlaybackDetails?, reason: Throwable?) {
        val playerData = details?.vodPlayerData
        // The player's duration is preferred, then the item's runLength, then 0.
        val duration  = details?.duration
            ?: (playerData?.item?.runLength?.toInt() ?: 0)
        // The position is clamped to at least 0, so a missing position or one of -500 becomes 0.
        val position = maxOf(details?.lastContentPosition ?: 0L, 0L).toInt()
        // Example: position 30 and duration 120 give 25; a duration of 0 gives 0.
        val viewPercentage = if (duration > 0) {
            (position * 100) / duration
        } else {
            0
        }

        // Set before dispatch for every event and every domain, even when details are null.
        eventReceived = true

        Log.d(TAG, "Measured time for onPlaybackEvent: The event is " + event?.name)

        // Both the "AD" and "MEDIA" measurements start when playback is initialized.
        if (event == PlaybackEvent.PlaybackInitialized) {
             Components.get(TimeMeasurementManager::class.java)?.let {
                 it.startMeasuring("AD")
                 it.startMeasuring("MEDIA")
             }
        }


        // After BeforeAdSlotsStart restarts the AD measurement, hasAdBeenMeasured stays false
        // until an ad start is logged. Only then does a LoadingStarted restart the measurement
        // again, and clearing the flag limits this to once per logged ad.
        if (event == PlaybackEvent.LoadingStarted && isInAdSlotsMode && hasAdBeenMeasured) {
            Log.d(TAG, "LoadingStarted for next ad - resetting AD timer")
            Components.get(TimeMeasurementManager::class.java)?.let {
                it.isWithConfigLoad("AD")
                it.startMeasuring("AD")
            }
            hasAdBeenMeasured = false
        }

        // Null details or an unlisted domain fall to the empty branch. Inside the listed branches
        // details is non-null.
        when (details?.domain) {
            PlaybackDomain.Audio -> {
                // The favorite lookup runs for every audio event, not only for the ones that log.
                var isFavorite = false
                try {
                    details.vodPlayerData?.item?.characterItem?.id?.let { characterId ->
                        isFavorite = Components.get(BrileroProfileManager::class.java).isFavorite(characterId)
                    }
                } catch (e: Exception) {
                    // the favorite state stays false
                }
                // contentIdForAnalytics is forwarded here but used only by the ad logs.
                handleAudioEvent(event, details, playerData, viewPercentage, isFavorite = isFavorite, contentId = contentIdForAnalytics)

            }
            PlaybackDomain.WebChannels -> {
                handleWebChannelEvent(event, details)
            }

            PlaybackDomain.Radio -> {
                handleRadioEvent(event, details)
            }

            PlaybackDomain.GameAd -> {
                handleGameEvent(event, details)
            }

            PlaybackDomain.Vod -> {
                var isFavorite = false
                try {
                    details.vodPlayerData?.item?.characterItem?.id?.let { characterId ->
                        isFavorite = Components.get(BrileroProfileManager::class.java).isFavorite(characterId)
                    }
                } catch (e: Exception) {
                    // the favorite state stays false
                }
                handleVodEvent(event, details, playerData, viewPercentage, isFavorite = isFavorite, contentId = contentIdForAnalytics)
            }

            else -> {}
        }
    }

    private fun handleAudioEvent(
        event: PlaybackEvent?,
        details: PlaybackDetails,
        playerData: PlayerData?,
        viewPercentage: Int,
        isFavorite: Boolean?,
        contentId: String
    ) {
        // Set on every audio event, so the next heartbeat tick reports AUDIO.
        selectedContentTypeForAnalytics = ContentType.AUDIO

        when (event) {
            PlaybackEvent.AnalyticsAssetPlaybackStarted -> {
                // A start is logged only for content, with status STARTED, no start logged yet for
                // the asset, and playerData present. A JUMPED status only writes a skip message.
                if (details.videoContentType.isContent()) {
                    val status = analyticsLogHandler?.playbackStatus
                    if (status == AnalyticsLogHandler.PlaybackStatus.STARTED) {
                        if (enabledToSendStartEvent) {
                            if (isAuthorizedToSendHeartbeats()) {
                                analyticsLogHandler?.setIsMediaSamplingTurnedOn(true)
                            }

                            if (playerData != null) {
                                // The start percentage comes from the bookmark:
                                // bookmarkStartPosition 300 with programDuration 1200 gives 25,
                                // and a programDuration of 0 gives 0.
                                val viewPercentageFromBookmarkPosition = if (playerData.programDuration > 0) (playerData.bookmarkStartPosition * 100) / playerData.programDuration else 0
                                Log.d(TAG, "AUDIO - PlaybackEvent.AnalyticsAssetPlaybackStarted VideoContentType.CONTENT viewPercentageFromBookmarkPosition = $viewPercentageFromBookmarkPosition")


                                logMediaInteraction(
                                    "AUDIO",
                                    true,
                                    playerData,
                                    viewPercentageFromBookmarkPosition.toInt(),
                                    isFavorite,
                                    "start",
                                )

                                // The start is skipped once a tick has marked the timer active.
                                if (!adobeHeartbeatTimerActive) {
                                    startHeartbeatTimer()
                                }
                                AdobeTargetingParameterUtils.sendDataToAdobeEngineForRecommendationStripe(playerData,null, null)
                                // Cleared only inside the playerData branch, so a start event with
                                // null playerData leaves the start log pending for a later event.
                                enabledToSendStartEvent = false
                            }
                        }
                    } else if (status == AnalyticsLogHandler.PlaybackStatus.JUMPED) {
                        Log.d(TAG, "AnalyticsLogHandler.PlaybackStatus.JUMPED - Skip logMediaInteraction")
                    }
                }
            }
            PlaybackEvent.OnAdMetadataPlayingOpenerBumper,
            PlaybackEvent.OnAdMetadataPlayingCloserBumper -> {
                if (details.videoContentType.isBumper()) {
                    Log.d(TAG, "AUDIO - PlaybackEvent.AnalyticsPlayingOpenerBumper or PlaybackEvent.AnalyticsPlayingCloserBumper VideoContentType.BUMPER")
                    // A RESUMED status is set back to STARTED during a bumper, so the next content
                    // start event passes the STARTED check.
                    if (analyticsLogHandler?.playbackStatus == AnalyticsLogHandler.PlaybackStatus.RESUMED) {
                        analyticsLogHandler?.playbackStatus = AnalyticsLogHandler.PlaybackStatus.STARTED
                    }
                    if (details.videoContentType.isCloserBumper()) {
                        // Resumes only after StartingVideo has allowed it and while no sending
                        // tick has marked the timer active. Opener bumpers never resume the timer.
                        if (!adobeHeartbeatTimerActive && canHeartbeatTimerResumed) {
                            resumeHeartbeatTimer()
                        }
                    }
                }

            }

            PlaybackEvent.OnAdMetadataPlayingAd -> {
                if (details.videoContentType.isAd()) {
                    Log.d(TAG, "AUDIO - PlaybackEvent.AnalyticsPlayingAd VideoContentType.AD")

                    // Ads pause heartbeats; a closer bumper or a content resume restarts them.
                    pauseHeartbeatTimer()

                    // Clears the manual-end flag, so the ad end is logged only if the flag is set
                    // again during this ad.
                    analyticsLogHandler?.setAddManuallyEnded(false)

                    // Ad starts are logged as non-content with favorite false, and carry contentId
                    // for the bookmark lookup.
                    logMediaInteraction("AUDIO", false, playerData, viewPercentage, false, "start", contentId = contentId)

                    hasAdBeenMeasured = true
                }
            }
            PlaybackEvent.PlaybackSuspended -> {
                Log.d(TAG, "AUDIO - PlaybackEvent.PlaybackSuspended")

                // Content suspension closes the session: it logs the end, queues the close event,
                // cancels the timer and resets the player and per-asset flags. Ads and bumpers
                // instead queue AD_CLOSED, and log an ad end only for a manually ended ad that is
                // not a bumper.
                if (details.videoContentType.isNotAd() && details.videoContentType.isNotBumper()) {

                    logMediaInteraction("AUDIO", true, playerData, viewPercentage, isFavorite, "end")
                    sendOblanorEvent(OblanorQueueEvent.AUDIO_CLOSED, playerData)

                    cancelHeartbeatTimer()

                    analyticsLogHandler?.setIsVideoPlayerInitialised(false)

                    isClickedFromRecommendationStripe = false
                    enabledToSendStartEvent = true

                } else if (details.videoContentType.isAd() || details.videoContentType.isBumper()) {
                    sendOblanorEvent(OblanorQueueEvent.AD_CLOSED, playerData)
                    if (analyticsLogHandler?.isAddManuallyEnded == true && !details.videoContentType.isBumper()) {
                        logMediaInteraction("AUDIO", false, playerData, viewPercentage, isFavorite, "end")
                    }
                    analyticsLogHandler?.setAddManuallyEnded(false)
                }

                // The ad tracker is cleared after every suspension, whatever was playing.
                analyticsLogHandler?.clearAdTracker()
            }

            PlaybackEvent.AfterAdSlotsFinished -> {
                isInAdSlotsMode = false
            }

            PlaybackEvent.BeforeAdSlotsStart -> {
                // Entering an ad break restarts the AD measurement and stops the video-start
                // trace.
                isInAdSlotsMode = true
                hasAdBeenMeasured = false
                Log.d(TAG, "BeforeAdSlotsStart (Audio) - entering ad slots mode and resetting AD timer")
                Components.get(TimeMeasurementManager::class.java)?.let {
                    it.isWithConfigLoad("AD")
                    it.startMeasuring("AD")
                }
                Components.get(FirebaseTraceHandler::class.java)?.stopFirebaseTrace("custom_video_start_trace")
            }

            PlaybackEvent.AnalyticsAssetPlaybackPaused -> {
                if (details.videoContentType.isNotAd() && details.videoContentType.isNotBumper()) {
                    // Only a pause the caller marked is tracked. Other audio content pauses
                    // neither pause the timer nor log anything.
                    if (manuallyPausedPlaybackAndShouldTrackPauseAction) {
                        Log.d(TAG, "AUDIO - PlaybackEvent.AnalyticsAssetPlaybackPaused")

                        pauseHeartbeatTimer()

                        logMediaInteraction("AUDIO", true, playerData, viewPercentage, isFavorite, "pause")
                    }
                }
            }

            PlaybackEvent.AnalyticsAssetPlaybackResumed -> {
                if (details.videoContentType.isNotAd() && details.videoContentType.isNotBumper()) {
                    Log.d(TAG, "AUDIO - PlaybackEvent.AnalyticsAssetPlaybackResumed")

                    // The resume log is sent even when the timer is not resumed.
                    if (!adobeHeartbeatTimerActive) {
                        resumeHeartbeatTimer()
                    }
                    logMediaInteraction("AUDIO", true, playerData, viewPercentage, isFavorite, "resume")
                }
            }

            PlaybackEvent.CloseToEnd -> {
                Log.d(TAG, "AUDIO - PlaybackEvent.CloseToEnd")

            }

            PlaybackEvent.PlaybackFailed -> {
                Log.d(TAG, "AUDIO - PlaybackEvent.PlaybackFailed")

            }

            PlaybackEvent.StartingVideo -> {
                // Allows closer bumpers to resume the timer until the next cancel.
                canHeartbeatTimerResumed = true
            }

            else -> {}
        }
    }

    private fun handleGameEvent(event: PlaybackEvent?, details: PlaybackDetails) {

        selectedContentTypeForAnalytics = ContentType.GAME
        // Read once per event; game logs use the favorite state of the last game character.
        val isFavoriteForCharacterId: Boolean? = analyticsLogHandler?.isLastCharacterFavorited

        when (event) {
            PlaybackEvent.Playing -> {
                if (details.videoContentType.isBumper()) {
                    Log.d(TAG, "GAME - PlaybackEvent.Playing VideoContentType.BUMPER")
                }
            }

            PlaybackEvent.GameAdsFinished -> {
                // The flag alternates. False means the finished ads were the preroll, so it
                // becomes true and later ads log as "midroll"; true flips it back to false. Both
                // paths resume the timer.
                if (!prerollAdPlayedForGame) {
                    Log.d(TAG, "GAME - PlaybackEvent.GameAdsFinished - after PREROLL AD")
                    resumeHeartbeatTimer()
                    prerollAdPlayedForGame = true
                } else {
                    Log.d(TAG, "GAME - PlaybackEvent.GameAdsFinished - after MIDROLL AD")
                    resumeHeartbeatTimer()
                    prerollAdPlayedForGame = false
                }
            }

            PlaybackEvent.OnAdMetadataPlayingAd -> {
                if (details.videoContentType.isAd()) {
                    Log.d(TAG, "GAME - PlaybackEvent.AnalyticsPlayingAd VideoContentType.AD")

                    pauseHeartbeatTimer()

                    // Before GameAdsFinished has run, the flag is false and the ad logs as
                    // "preroll"; after one run it logs as "midroll". Game ad percentages are
                    // always 0.
                    logMediaInteraction("GAME", false, details.vodPlayerData, 0, isFavoriteForCharacterId, "start", if (prerollAdPlayedForGame) "midroll" else "preroll")
                    hasAdBeenMeasured = true
                }
            }

            PlaybackEvent.PlaybackSuspended -> {
                // Every game suspension queues AD_CLOSED, whatever the content type. The end log
                // also needs an ad that was ended manually.
                sendOblanorEvent(OblanorQueueEvent.AD_CLOSED, details.vodPlayerData)
                if (details.videoContentType.isAd() && analyticsLogHandler?.isAddManuallyEnded == true) {
                    logMediaInteraction("GAME", false, details.vodPlayerData, 0, isFavoriteForCharacterId, "end", if (prerollAdPlayedForGame) "midroll" else "preroll")
                }
                analyticsLogHandler?.setAddManuallyEnded(false)
            }

            else -> {}
        }
    }

    private fun handleWebChannelEvent(event: PlaybackEvent?, details: PlaybackDetails) {
        // This string form of the domain is used only in the log message.
        val playbackMediaDomainType = PlaybackDomain.WebChannels.toString()
        selectedContentTypeForAnalytics = ContentType.WEB_CHANNELS
        when (event) {

            PlaybackEvent.Playing -> {
                Log.d(TAG, "WEB_CHANNELS - PlaybackEvent.Playing")

                // Only radio-type content starts a web-channel session.
                if (details.videoContentType.isRadio()) {

                    if (!adobeHeartbeatTimerActive) {
                        startHeartbeatTimer()
                    }

                    if (isAuthorizedToSendHeartbeats()) {
                        analyticsLogHandler?.setIsMediaSamplingTurnedOn(true)
                    }

                    // Web-channel logs carry no player data, percentage or favorite.
                    logMediaInteraction("WEB_CHANNELS", true, null, null, null, "start")

                    // The targeting call uses the id of the started web channel held by the log
                    // handler.
                    AdobeTargetingParameterUtils.sendDataToAdobeEngineForRecommendationStripe(null, analyticsLogHandler?.quantumCastIdForCurrentlyStartedWebChanel, "BRILERO Radio")

                    enabledToSendEndEventForRadioOrWebChannel = true
                }
            }

            PlaybackEvent.PlaybackSuspended -> {
                Log.d(TAG, "$playbackMediaDomainType - PlaybackEvent.PlaybackSuspended")

                // "end" is logged once per start; a second suspension without a new Playing only
                // writes a warning.
                if (enabledToSendEndEventForRadioOrWebChannel) {
                    logMediaInteraction("WEB_CHANNELS", true, null, null, null, "end")
                    enabledToSendEndEventForRadioOrWebChannel = false
                } else {
                    Log.w(TAG, "Skipping calling logMediaInteraction with END for WEB_CHANNELS because enabledToSendEndEvent = false")
                }

                // The cancel runs on every suspension, resetting the draw for the next session.
                cancelHeartbeatTimer()
            }

            PlaybackEvent.EndReached -> {
                Log.d(TAG, "WEB_CHANNELS - PlaybackEvent.EndReached")

            }

            PlaybackEvent.PlaybackFailed -> {
                Log.d(TAG, "WEB_CHANNELS - PlaybackEvent.PlaybackFailed")

            }
            else -> {}
        }
    }

    private fun handleRadioEvent(event: PlaybackEvent?, details: PlaybackDetails) {
        // Set on every radio event, so the next heartbeat tick reports RADIO.
        selectedContentTypeForAnalytics = ContentType.RADIO

        when (event) {

            PlaybackEvent.Playing -> {
                Log.d(TAG, "RADIO - PlaybackEvent.Playing")

                // The timer start, sampling flag and start log run only for radio-type content.
                if (details.videoContentType.isRadio()) {

                    if (!adobeHeartbeatTimerActive) {
                        startHeartbeatTimer()
                    }


                    if (isAuthorizedToSendHeartbeats()) {
                        analyticsLogHandler?.setIsMediaSamplingTurnedOn(true)
                    }

                    logMediaInteraction("RADIO", true, null, null, null, "start")

                    // Radio targeting sends a fixed descriptor and title instead of player data.
                    AdobeTargetingParameterUtils.sendDataToAdobeEngineForRecommendationStripe(null,"datatype=manual;name=Brilero Radio;type=radio", "BRILERO Radio")

                    enabledToSendEndEventForRadioOrWebChannel = true
                }
            }

            PlaybackEvent.PlaybackSuspended -> {
                Log.d(TAG, "RADIO - PlaybackEvent.PlaybackSuspended")

                // Same once-per-start rule as the web-channel end log.
                if (enabledToSendEndEventForRadioOrWebChannel) {
                    logMediaInteraction("RADIO", true, null, null, null, "end")
                    enabledToSendEndEventForRadioOrWebChannel = false
                } else {
                    Log.w(TAG, "Skipping calling logMediaInteraction with END for RADIO because enabledToSendEndEvent = false")
                }

                // The cancel runs on every suspension, whether or not an end was logged.
                cancelHeartbeatTimer()
            }

            PlaybackEvent.EndReached -> {
                Log.d(TAG, "RADIO - PlaybackEvent.EndReached")

            }

            PlaybackEvent.PlaybackFailed -> {
                Log.d(TAG, "RADIO - PlaybackEvent.PlaybackFailed")

            }
            else -> {}
        }
    }

    private fun handleVodEvent(
        event: PlaybackEvent?,
        details: PlaybackDetails,
        playerData: PlayerData?,
        viewPercentage: Int,
        isFavorite: Boolean?,
        contentId: String
    ) {
        // Set on every VOD event, so the next heartbeat tick reports VIDEO.
        selectedContentTypeForAnalytics = ContentType.VIDEO
        when (event) {
            PlaybackEvent.AnalyticsAssetPlaybackStarted -> {
                if (details.videoContentType.isContent()) {
                    // The ad-to-video trace stops on any content start event, before the status is
                    // checked.
                    Components.get(FirebaseTraceHandler::class.java)?.stopFirebaseTrace("custom_ad_to_video_start_trace")
                    val status = analyticsLogHandler?.playbackStatus
                    // Unlike audio, once the start has been logged, or when the status is JUMPED
                    // or PAUSED, a content start event sends Nielsen LOAD_METADATA instead.
                    if (status == AnalyticsLogHandler.PlaybackStatus.STARTED) {
                        if (enabledToSendStartEvent) {
                            if (isAuthorizedToSendHeartbeats()) {
                                analyticsLogHandler?.setIsMediaSamplingTurnedOn(true)
                            }

                            if (playerData != null) {
                                // Same bookmark arithmetic as audio: 300 of 1200 gives 25, and a
                                // programDuration of 0 gives 0.
                                val viewPercentageFromBookmarkPosition = if (playerData.programDuration > 0) (playerData.bookmarkStartPosition * 100) / playerData.programDuration else 0
                                Log.d(TAG, "VIDEO - PlaybackEvent.AnalyticsAssetPlaybackStarted VideoContentType.CONTENT viewPercentageFromBookmarkPosition = $viewPercentageFromBookmarkPosition")


                                logMediaInteraction(
                                    "VIDEO",
                                    true,
                                    playerData,
                                    viewPercentageFromBookmarkPosition.toInt(),
                                    isFavorite,
                                    "start",
                                )

                                if (!adobeHeartbeatTimerActive) {
                                    startHeartbeatTimer()
                                }
                                // The video-start trace is stopped only when a start is actually
                                // logged.
                                Components.get(FirebaseTraceHandler::class.java)?.stopFirebaseTrace("custom_video_start_trace")
                                AdobeTargetingParameterUtils.sendDataToAdobeEngineForRecommendationStripe(playerData, null, null)
                                enabledToSendStartEvent = false
                            }
                        } else {
                            sendNielsenLoadMetadata()
                        }
                    } else if (status == AnalyticsLogHandler.PlaybackStatus.JUMPED) {
                        sendNielsenLoadMetadata()
                        Log.d(TAG, "AnalyticsLogHandler.PlaybackStatus.JUMPED - Skip logMediaInteraction")
                    }else if (status == AnalyticsLogHandler.PlaybackStatus.PAUSED) {
                        sendNielsenLoadMetadata()
                    }

                }
            }

            PlaybackEvent.OnAdMetadataPlayingOpenerBumper,
            PlaybackEvent.OnAdMetadataPlayingCloserBumper -> {
                if (details.videoContentType.isBumper()) {
                    if (details.videoContentType.isOpenerBumper()) {
                        Log.d(TAG, "VIDEO - PlaybackEvent.AnalyticsPlayingOpenerBumper VideoContentType.BUMPER")
                    }
                    // A RESUMED status is set back to STARTED, so the next content start event
                    // passes the STARTED check.
                    if (analyticsLogHandler?.playbackStatus == AnalyticsLogHandler.PlaybackStatus.RESUMED) {
                        analyticsLogHandler?.playbackStatus = AnalyticsLogHandler.PlaybackStatus.STARTED
                    }
                    if (details.videoContentType.isCloserBumper()) {
                        Log.d(TAG, "VIDEO - PlaybackEvent.AnalyticsPlayingCloserBumper VideoContentType.BUMPER")
                        // Same resume rule as audio: it needs StartingVideo first and no active
                        // sending tick.
                        if (!adobeHeartbeatTimerActive && canHeartbeatTimerResumed) {
                            resumeHeartbeatTimer()
                        }
                    }

                }

            }

            PlaybackEvent.OnAdMetadataPlayingAd -> {
                if (details.videoContentType.isAd()) {
                    Log.d(TAG, "VIDEO - PlaybackEvent.AnalyticsPlayingAd VideoContentType.AD")

                    pauseHeartbeatTimer()

                    // Ad starts use favorite false and contentId, and set the flag that arms the
                    // next LoadingStarted reset.
                    logMediaInteraction("VIDEO", false, playerData, viewPercentage, false, "start", contentId = contentId)

                    hasAdBeenMeasured = true
                }
            }

            PlaybackEvent.AfterAdSlotsFinished -> {
                isInAdSlotsMode = false
            }

            PlaybackEvent.BeforeAdSlotsStart -> {
                // Entering an ad break restarts the AD measurement and stops the video-start
                // trace.
                isInAdSlotsMode = true
                hasAdBeenMeasured = false
                Log.d(TAG, "BeforeAdSlotsStart - entering ad slots mode and resetting AD timer")
                Components.get(TimeMeasurementManager::class.java)?.let {
                    it.isWithConfigLoad("AD")
                    it.startMeasuring("AD")
                }
                Components.get(FirebaseTraceHandler::class.java)?.stopFirebaseTrace("custom_video_start_trace")
            }

            PlaybackEvent.AnalyticsAssetPlaybackResumed -> {
                if (details.videoContentType.isNotAd() && details.videoContentType.isNotBumper()) {
                    Log.d(TAG, "VIDEO - PlaybackEvent.AnalyticsAssetPlaybackResumed")

                    // Resumes only when no sending tick has marked the timer active; the resume
                    // log is sent either way.
                    if (!adobeHeartbeatTimerActive) {
                        resumeHeartbeatTimer()
                    }

                    logMediaInteraction("VIDEO", true, playerData, viewPercentage, isFavorite, "resume")
                }
            }

            PlaybackEvent.AnalyticsAssetPlaybackPaused -> {
                if (details.videoContentType.isNotAd() && details.videoContentType.isNotBumper()) {
                    // A tracked pause pauses the timer and logs "pause". An untracked pause leaves
                    // the timer running and sends Nielsen STOP instead.
                    if (manuallyPausedPlaybackAndShouldTrackPauseAction) {
                        Log.d(TAG, "VIDEO - PlaybackEvent.AnalyticsAssetPlaybackPaused")

                        pauseHeartbeatTimer()

                        logMediaInteraction("VIDEO", true, playerData, viewPercentage, isFavorite, "pause")
                    }
                    else {
                        Components.get(NielsenSdkWrapper::class.java)?.let { nielsenSdkWrapper ->
                            nielsenSdkWrapper.execute(
                                NielsenSdkType.NON_STATIC,
                                NielsenCommand(NielsenCommandType.STOP)
                            )
                        }
                    }
                }
            }

            PlaybackEvent.PlaybackSuspended -> {
                Log.d(TAG, "VIDEO - PlaybackEvent.PlaybackSuspended")

                // Content suspension ends the session and resets the per-asset flags. Ads and
                // bumpers queue AD_CLOSED and log an ad end only for manually ended non-bumper
                // ads.
                if (details.videoContentType.isNotAd() && details.videoContentType.isNotBumper()) {

                    logMediaInteraction("VIDEO", true, playerData, viewPercentage, isFavorite, "end")
                    sendOblanorEvent(OblanorQueueEvent.VIDEO_CLOSED, playerData)

                    cancelHeartbeatTimer()

                    analyticsLogHandler?.setIsVideoPlayerInitialised(false)

                    isClickedFromRecommendationStripe = false
                    enabledToSendStartEvent = true
                } else if (details.videoContentType.isAd() || details.videoContentType.isBumper()) {
                    sendOblanorEvent(OblanorQueueEvent.AD_CLOSED, playerData)
                    if (analyticsLogHandler?.isAddManuallyEnded == true && !details.videoContentType.isBumper()) {
                        logMediaInteraction("VIDEO", false, playerData, viewPercentage, false, "end", contentId = contentId)
                    }
                    analyticsLogHandler?.setAddManuallyEnded(false)
                }

                // The ad tracker is cleared after every suspension, whatever was playing.
                analyticsLogHandler?.clearAdTracker()
            }

            PlaybackEvent.CloseToEnd -> {
                Log.d(TAG, "VIDEO - PlaybackEvent.CloseToEnd")

            }

            PlaybackEvent.PlaybackFailed -> {
                Log.d(TAG, "VIDEO - PlaybackEvent.PlaybackFailed")

            }

            PlaybackEvent.StartingVideo -> {
                // Allows closer bumpers to resume the timer until the next cancel.
                canHeartbeatTimerResumed = true
            }
            else -> {}
        }
    }

    private fun sendNielsenLoadMetadata(){
        // Sends LOAD_METADATA to the non-static Nielsen SDK instance; nothing happens if no
        // wrapper is registered.
        Components.get(NielsenSdkWrapper::class.java)?.let { nielsenSdkWrapper ->
            nielsenSdkWrapper.execute(
                NielsenSdkType.NON_STATIC,
                NielsenCommand(NielsenCommandType.LOAD_METADATA)
            )
        }
    }

    /**
     * Logs a media interaction event through the AnalyticsLogHandler
     *
     * @param domain The playback mode (e.g., "VIDEO", "AUDIO", "GAME", "RADIO", "WEB_CHANNELS")
     * @param isContentShowing true if content is playing, false for ads/bumpers
     * @param playerData Optional video player data containing content details
     * @param viewPercentage The percentage of content viewed
     * @param isFavorite Whether the content is marked as favorite by the user
     * @param action The action being performed (e.g., "start", "end", "pause", "resume", "heartbeat")
     * @param adType Optional ad type (e.g., "preroll", "midroll")
     * @param contentId The content identifier for bookmark position lookup
     * @param throwable Optional throwable for error events
     */
    fun logMediaInteraction(
        domain: String?,
        isContentShowing: Boolean?,
        playerData: PlayerData?,
        viewPercentage: Int?,
        isFavorite: Boolean?,
        action: String,
        adType: String? = null,
        contentId: String = "",
        throwable: Throwable? = null,
    ) {
        // A null isContentShowing counts as AD. This label appears only in the log line.
        val contentType = if (isContentShowing == true) "CONTENT" else "AD"
        // A null bookmark becomes 0.0, and toLong truncates the value, so 12.9 becomes 12. Most
        // callers pass no contentId and use the default; only the ad logs pass
        // contentIdForAnalytics.
        val bookmarkPosition = (Components.get(BrileroProfileManager::class.java).getBookmarkPosition(contentId)) ?: 0.0

        Log.d(TAG, "logMediaInteraction( domain= $domain, [" + contentType + " " + action + "], vodPLayerData= $playerData, viewPercentage= $viewPercentage, isFavorite= $isFavorite, lastBookmarkPosition = ${bookmarkPosition.toLong()} )")

        // The log handler also receives the content type currently held by ContentTypeTracker,
        // alongside the domain string given here.
        analyticsLogHandler?.logMediaInteraction(
            domain,
            isContentShowing,
            playerData,
            viewPercentage,
            isFavorite,
            action,
            adType,
            contentTypeFromTracker = Components.get(ContentTypeTracker::class.java).contentType,
            bookmarkPosition = bookmarkPosition.toLong(),
            throwable = throwable
        )
    }
}
