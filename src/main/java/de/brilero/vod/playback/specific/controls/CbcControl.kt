/*
 * Connects a playback domain to the PlayerApi player. start reads the player data, content item,
 * ad type, uuid and user type from the extras bundle and restarts two collectors on
 * PlayerApi.controls.contentStateFlow. It then asks the listener to show the player fragment and
 * reports Started plus an ExactSuccess. Transport commands (pause, resume, jump, openAd) launch
 * the player call on lifecycleScope without waiting for it and report their results at once.
 * Player-side callbacks arrive through the Plugin properties and coreErrorListener, which turn
 * PlayerEvent and PlayerCoreError values into PlaybackEvent offers, state changes and vague
 * results; stop and onDestroy detach those plugins from PlayerApi.plugin and remove the fragment.
 */
package de.brilero.vod.playback.specific.controls

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.android.exoplayer2.ui.PlayerView
import de.cyletra.vp2gen.AdMetadataAvailable
import de.cyletra.vp2gen.PlayerApi
import de.cyletra.vp2gen.PlayerEvent
import de.cyletra.vp2gen.error.PlayerCoreError
import de.cyletra.vp2gen.interfaces.PlayerCoreErrorListener
import de.cyletra.vp2gen.plugin.base.Plugin
import de.cyletra.vp2gen.zenvotor.model.AdForm
import de.cyletra.vp2gen.zenvotor.model.AdMetadata
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.player.AdType
import de.brilero.vod.api.generic.exception.PlaybackException
import de.brilero.vod.api.generic.exception.PlaybackGeoBlockingException
import de.brilero.vod.api.generic.exception.PlaybackMaxDevicesException
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.logger.nielsen.NielsenSdkWrapper
import de.brilero.vod.api.logger.nielsen.handler.NielsenCommand
import de.brilero.vod.api.logger.nielsen.handler.NielsenCommandType
import de.brilero.vod.api.logger.nielsen.handler.NielsenSdkType
import de.brilero.vod.api.playback.player.PlayerData
import de.brilero.vod.playback.generic.contract.FailureReason
import de.brilero.vod.playback.generic.contract.PlaybackAction
import de.brilero.vod.playback.generic.contract.PlaybackDomain
import de.brilero.vod.playback.generic.contract.PlaybackEvent
import de.brilero.vod.playback.generic.contract.PlaybackState
import de.brilero.vod.playback.generic.contract.VideoContentType
import de.brilero.vod.playback.generic.contract.isAd
import de.brilero.vod.playback.generic.contract.isNotBumper
import de.brilero.vod.playback.generic.controls.ResolverControl
import de.brilero.vod.playback.generic.player.PlayerErrorCode
import de.brilero.vod.playback.generic.results.ExactFailure
import de.brilero.vod.playback.generic.results.ExactSuccess
import de.brilero.vod.playback.generic.results.VagueFailure
import de.brilero.vod.playback.generic.results.VagueSuccess
import de.brilero.vod.playback.specific.zenvotor.PlayerListener
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

/**
 * Player control that is also a PlayerListener. The listener may be null; fragment transactions
 * and ad-click forwarding are then skipped, but every result and event is still offered.
 */
class CbcControl(
    activity: Activity,
    domain: PlaybackDomain,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val listener: CbcPlaybackFragmentListener?
) : ResolverControl<PlayerView>(
    activity,
    domain
),
    PlayerListener {

    companion object {
        const val CBC_DEBUG_TAG = "CBC_DEBUG_TAG"
        val TAG = CbcControl::class.java.canonicalName
        private const val ASSET_MIN_DURATION = 30
    }

    /**
     * Host callbacks, each invoked inside a lifecycleScope coroutine. start, stop and onDestroy
     * launch them on Dispatchers.Main.immediate, and openAd launches them on Dispatchers.Main.
     */
    interface CbcPlaybackFragmentListener {
        suspend fun startPlayerFragmentTransaction(domain: PlaybackDomain)
        suspend fun removePlayerFragment()
        suspend fun onAdClickTrigger()
    }

    /**
     * Written only by start, from the extras bundle. It stays null before that, and it keeps its
     * previous value when a later start call carries no extra details bundle.
     */
    internal var playerData: PlayerData? = null

    override fun getPlayerData(): PlayerData? {
        return playerData
    }

    /**
     * The collectors are restarted first. Each one cancels its previous job, so repeated start
     * calls leave exactly one collector of each kind running.
     */
    override fun start(cid: Long, extra: Bundle?) {
        Log.w(
            TAG, "----------------------------------------------------------------------------------\n" +
                    " CBC control START \n" +
                    "----------------------------------------------------------------------------------"
        )
        startDurationValueCollection()
        startContentStateCollection()

        // When extra or the "playback_extra_details" bundle is absent, none of the fields below
        // are touched and values from an earlier start remain.
        extra?.getBundle("playback_extra_details")?.let { bundle ->
            // a missing player data entry fails here on purpose
            playerData = (try {
                // On API 33 and above the typed getParcelable overload is used; older versions
                // read an untyped Parcelable and rely on the cast. Any exception while reading
                // turns into null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    bundle.getParcelable("EXTRA_VOD_PLAYER_DATA", PlayerData::class.java)
                else
                    bundle.getParcelable<Parcelable>("EXTRA_VOD_PLAYER_DATA")
            } catch (ex: Exception) {
                null
            }) as PlayerData
            // Casting to ContentItem? lets a missing entry pass through as null, so contentItem
            // may be null after start.
            contentItem = (try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    bundle.getParcelable("EXTRA_CONTENT_ITEM", ContentItem::class.java)
                else
                    bundle.getParcelable<Parcelable>("EXTRA_CONTENT_ITEM")
            } catch (ex: Exception) {
                null
            }) as ContentItem?
            adType = (try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    bundle.getParcelable("EXTRA_AD_TYPE", AdType::class.java)
                else
                    bundle.getParcelable<Parcelable>("EXTRA_AD_TYPE")
            } catch (ex: Exception) {
                null
            }) as AdType? ?: AdType.PRE_ROLL
            // A missing uuid gets a fresh random UUID on every start, and a missing user type
            // defaults to "free".
            uuid = bundle.getString("EXTRA_UUID") ?: UUID.randomUUID().toString()
            userType = bundle.getString("EXTRA_USER_TYPE") ?: "free"
            Log.d(CBC_DEBUG_TAG, "npaw userType = $userType")
        }

        // Disarms the close-to-end check. CloseToEnd can only fire after a position update first
        // shows the playhead further than bingeWatchThreshold from the end (see checkCloseToEnd).
        shouldCheckCloseToEnd = false

        try {
            // The fragment transaction is launched but not awaited, so Started,
            // PlaybackInitialized and ExactSuccess are offered before the fragment exists. The
            // catch only sees exceptions thrown directly by launch or by the offers, not failures
            // inside the coroutine.
            lifecycleScope.launch(Dispatchers.Main.immediate) {
                listener?.startPlayerFragmentTransaction(domain)
            }
            onPlaybackStateChanged(PlaybackState.Started)
            offerEvent(PlaybackEvent.PlaybackInitialized)
            offerResult(ExactSuccess(cid))
        } catch (error: Throwable) {
            Log.e(TAG, "PlayerCoreGlue onViewCreated error ${error.message}")
            // Offers a VagueFailure with PlaybackAction.Blank. Any state or event already offered
            // before the throw stays in effect.
            onVagueFailure(FailureReason.Generic, Throwable(error.message, error), PlaybackAction.Blank)
        }
    }

    override fun stop(cid: Long) {
        Log.w(
            TAG, "----------------------------------------------------------------------------------\n" +
                    " CBC control STOP \n" +
                    "----------------------------------------------------------------------------------"
        )
        // Clearing lastPlayedContent means the next updateLastKnownPlaybackPosition sees a changed
        // asset and resets lastPosition to 0 whenever contentItem has a contentId.
        startedContent = false
        lastPlayedContent = null

        // Pause and fragment removal share one coroutine, pause first. A throwing pause is logged
        // and does not prevent the removal.
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            try {
                PlayerApi.controls.pause()
            } catch (error: Throwable) {
                Log.d(TAG, "CBC player stop exception: ${error.message}")
            }
            listener?.removePlayerFragment()
        }
        // removePlugins launches its own coroutine, so plugins can still fire after Stopped has
        // been reported below.
        removePlugins()
        offerEvent(PlaybackEvent.PlaybackSuspended)
        onPlaybackStateChanged(PlaybackState.Stopped)
        offerResult(ExactSuccess(cid))
    }

    override fun pause(cid: Long) {
        Log.d(CBC_DEBUG_TAG, "CBC control pause")
        // The player call runs in a coroutine, and PlaybackPaused, Paused and ExactSuccess are
        // reported whether or not pause succeeds.
        lifecycleScope.launch {
            try {
                PlayerApi.controls.pause()
            } catch (error: Throwable) {
                Log.d(TAG, "CBC player pause exception: ${error.message}")
            }
        }
        offerEvent(PlaybackEvent.PlaybackPaused)
        // The analytics pause event is only sent for main content: nothing is sent while
        // videoContentType is an ad or a bumper.
        if (!videoContentType.isAd() && videoContentType.isNotBumper()) {
            offerEvent(PlaybackEvent.AnalyticsAssetPlaybackPaused)
        }
        onPlaybackStateChanged(PlaybackState.Paused)
        offerResult(ExactSuccess(cid))
    }

    override fun resume(cid: Long) {
        Log.d(CBC_DEBUG_TAG, "CBC control resume")
        // Same pattern as pause: play() is fire-and-forget, and a resume maps back to
        // PlaybackState.Started, since there is no separate resumed state.
        lifecycleScope.launch {
            try {
                PlayerApi.controls.play()
            } catch (error: Throwable) {
                Log.d(TAG, "CBC player resume exception: ${error.message}")
            }
        }
        offerEvent(PlaybackEvent.ResumeCommand)
        if (!videoContentType.isAd() && videoContentType.isNotBumper()) {
            offerEvent(PlaybackEvent.AnalyticsAssetPlaybackResumed)
        }
        onPlaybackStateChanged(PlaybackState.Started)
        offerResult(ExactSuccess(cid))
    }

    override fun jump(cid: Long, position: Int) {
        // Seeking is left to JumpBlock in a coroutine. ExactSuccess is offered immediately, before
        // the seek has completed or even started.
        lifecycleScope.launch(block = JumpBlock(position, this))
        offerResult(ExactSuccess(cid))
    }

    /**
     * Unlike stop, this does not pause the player or offer any event or result, and it leaves
     * lastPlayedContent as it is. It resets the content type, detaches the plugins and removes the
     * fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        Log.e(TAG, "onDESTROY()")
        onVideoContentTypeChanged(VideoContentType.NONE)
        removePlugins()
        startedContent = false
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            listener?.removePlayerFragment()
        }
    }

    /**
     * No speed steps are offered; setSpeedStep below does nothing.
     */
    override fun getSpeedSteps(): IntArray = intArrayOf()

    /**
     * Converts the stored milliseconds to whole seconds, truncating: 90_500 ms gives 90. The value
     * is 0 until atomicContentDurationMs is set, and any error also yields 0.
     */
    override fun getDuration(): Int {
        return try {
            TimeUnit.MILLISECONDS.toSeconds(atomicContentDurationMs.get())
                .toInt()
        } catch (error: Throwable) {
            Log.d(CBC_DEBUG_TAG, "CBC player getDuration exception: ${error.message}")
            0
        }
    }

    override fun scale(cid: Long, xOffset: Int, yOffset: Int, width: Int, height: Int) {}

    override fun setSpeedStep(cid: Long, step: Int) {}

    override fun selectAudioTrack(cid: Long, trackId: String?) {}

    override fun selectSubtitleTrack(cid: Long, trackId: String?) {}

    /**
     * The same timeout is returned for every action, including null.
     */
    override fun getDispatchTimeout(action: PlaybackAction?): Long = 30000

    /**
     * Duration updates are collected on Dispatchers.IO, and each emission is handled in order. The
     * try only covers errors thrown while launching, not errors inside the collection.
     */
    private fun startDurationValueCollection() {
        try {
            Log.v(CBC_DEBUG_TAG, "startDurationValueCollection()")
            durationCollectionJob?.cancel()
            durationCollectionJob = lifecycleScope.launch(Dispatchers.IO) {
                PlayerApi.controls.contentStateFlow.collect(DurationValueCollector(this@CbcControl))
            }
        } catch (error: Throwable) {
            Log.e(CBC_DEBUG_TAG, "CBC player startDurationValueCollection exception: ${error.message}")
        }
    }

    /**
     * Returns lastPosition, which holds Long.MIN_VALUE until updateLastKnownPlaybackPosition first
     * stores a value.
     */
    override fun getContentPosition(): Long = lastPosition

    /**
     * A paused player is resumed before the ad click is forwarded. Started and ResumeCommand are
     * only applied if play() does not throw. onSuccess is offered right away, before the
     * coroutine, which is dispatched on Dispatchers.Main rather than immediate, has run.
     */
    override fun openAd(cid: Long) {
        Log.d(CBC_DEBUG_TAG, "OpenAd event received")
        lifecycleScope.launch(Dispatchers.Main) {
            if (state == PlaybackState.Paused) {
                try {
                    PlayerApi.controls.play()
                    offerEvent(PlaybackEvent.ResumeCommand)
                    onPlaybackStateChanged(PlaybackState.Started)
                } catch (error: Throwable) {
                    Log.e(CBC_DEBUG_TAG, "PlayerCoreGlue resume when openAd error ${error.message}")
                }
            }
            listener?.onAdClickTrigger()
        }
        onSuccess(cid)
    }

    override fun resolveCommandArguments(arg: String?, extras: Bundle?): Bundle {
        // Bundle.clone returns Object, hence the cast; the caller gets a copy, not the passed
        // bundle.
        return extras?.clone() as Bundle
    }

    override fun onVideoContentTypeChanged(contentType: VideoContentType) {
        // videoContentType drives the analytics checks in pause and resume, checkCloseToEnd and
        // playerStartedPlugin.
        videoContentType = contentType
        Log.i(CBC_DEBUG_TAG, "onVideoContentTypeChanged $videoContentType")
    }

    override fun onPlaybackStateChanged(playbackState: PlaybackState) {
        applyState(playbackState)
    }

    override fun onPlaybackPositionChanged(position: Int, forcedChange: Boolean) {
        // The position is applied before checkCloseToEnd so that the check compares against the
        // updated currentPosition.
        applyPosition(position, forcedChange)
        checkCloseToEnd()
    }

    fun onContentFinished() {
        Log.w(TAG, "onContentFinished() -> onEvent(PlaybackEvent.EndReached)")
        onEvent(PlaybackEvent.EndReached)
    }

    /**
     * Fires CloseToEnd once per approach to the end, and only for CONTENT. Example with duration
     * 1200 and threshold 20: position 1179 gives 1199 < 1200, which arms the flag; position 1180
     * gives 1200 >= 1200, so CloseToEnd is offered and the flag is disarmed; seeking back to 1100
     * re-arms it. A zero duration never fires.
     */
    private fun checkCloseToEnd() {
        if (videoContentType == VideoContentType.CONTENT) {
            val assetDuration = getDuration()
            if (currentPosition + bingeWatchThreshold >= assetDuration && shouldCheckCloseToEnd && assetDuration != 0) {
                Log.i(TAG, "3SS -> Playback close to end .... ")
                offerEvent(PlaybackEvent.CloseToEnd)
                shouldCheckCloseToEnd = false
            } else if (currentPosition + bingeWatchThreshold < assetDuration) {
                shouldCheckCloseToEnd = true
            }
        }
    }

    /**
     * These callbacks map directly onto result objects. Exact results carry the command id; vague
     * results carry this control's domain and the action instead.
     */
    override fun onVagueSuccess(action: PlaybackAction) {
        offerResult(VagueSuccess(domain, action))
    }

    override fun onEvent(event: PlaybackEvent, throwable: Throwable?) {
        Log.i(CBC_DEBUG_TAG, "CBC onEvent = $event")
        offerEvent(event, throwable)
    }

    override fun onSuccess(commandId: Long) {
        offerResult(ExactSuccess(commandId))
    }

    override fun onFailure(commandId: Long, failureReason: FailureReason, e: Exception) {
        offerResult(ExactFailure(commandId, failureReason, e))
    }

    override fun onVagueFailure(failureReason: FailureReason, throwable: Throwable?, action: PlaybackAction) {
        offerResult(VagueFailure(domain, failureReason, action, throwable))
    }

    /**
     * collectLatest on lifecycleScope's default dispatcher: a new content state cancels any
     * handling of the previous one that is still running. The duration collector above uses plain
     * collect.
     */
    private fun startContentStateCollection() {
        contentStateCollectionJob?.cancel()
        contentStateCollectionJob = lifecycleScope.launch {
            PlayerApi.controls.contentStateFlow.collectLatest(ContentStateCollector(this@CbcControl))
        }
    }

    //  Nielsen related properties

    internal var contentItem: ContentItem? = null
    /**
     * Content id that lastPosition refers to; updateLastKnownPlaybackPosition compares it with
     * contentItem's id to detect a change of asset.
     */
    internal var lastPlayedContent: String? = null
    /**
     * Long.MIN_VALUE marks "nothing recorded yet". It is never equal to a real position, so
     * emitNielsenPlayHeadPosition sends on its first call, and it is always <= currentPosition in
     * updateLastKnownPlaybackPosition.
     */
    internal var lastPosition: Long = Long.MIN_VALUE

    //  3ss related properties

    internal var shouldCheckCloseToEnd = false

    /**
     * At 0, CloseToEnd fires only once the position reaches the full duration.
     */
    internal var bingeWatchThreshold = 0


    //  properties storing the information about the loaded and playing content

    var adMetadata: AdMetadata? = null
        /**
         * Set only by onAdMetadataAvailablePlugin: it holds the current commercial or sponsored
         * ad's metadata and is set to null when an opener or closer bumper starts.
         */
        private set
    /**
     * Set to true when a commercial or sponsored ad starts while adType is MID_GAME.
     */
    internal var isGameMidrollStarted: Boolean = false
    internal var startedContent: Boolean = false
    /**
     * getDuration reads this value, while the duration collector runs on Dispatchers.IO, so the
     * AtomicLong carries the value across threads.
     */
    internal val atomicContentDurationMs: AtomicLong = AtomicLong(0L)

    // AdType pre or mid roll
    internal var adType: AdType? = null

    // npaw related properties
    private var userType: String? = null
    /**
     * uuid and userType are only stored here; userType is also logged in start.
     */
    private var uuid: String? = null

    /**
     * Kept so that a restart can cancel the previous collector. stop and onDestroy do not cancel
     * them; they end when lifecycleScope is cancelled.
     */
    private var durationCollectionJob: Job? = null
    private var contentStateCollectionJob: Job? = null

    /**
     * The plugin instances are created once per control, so removePlugins removes exactly the
     * objects that were handed to the player.
     */
    val beforeContentStartPlugin: Plugin = BeforeContentStartPlugin(domain, this@CbcControl)
    val afterAdPlugin: Plugin = AfterAdPlugin(domain, this@CbcControl)
    /**
     * onContentFinished runs through launchTryCatch on Dispatchers.IO, so EndReached is offered
     * off the plugin's caller, and errors are only logged.
     */
    val contentFinishedPlugin: Plugin = object : Plugin() {
        override suspend fun onExecute(event: PlayerEvent, reasons: List<Any>) {
            pluginExecute()
        }
        override val name = "contentFinishedPlugin"

        private fun pluginExecute() {
            Log.w(TAG, "contentFinishedPlugin onExecute")
            lifecycleScope.launchTryCatch {
                onContentFinished()
            }
        }
    }

    /**
     * Marks the state Started when an ad begins; no event is offered.
     */
    val beforeAdStartPlugin: Plugin = object : Plugin() {

        override val name = "beforeAdStartPlugin"
        override suspend fun onExecute(event: PlayerEvent, reasons: List<Any>) {
            pluginExecute()
        }

        private fun pluginExecute() {

            Log.d(TAG, "beforeAdStartPlugin onExecute")

            applyState(PlaybackState.Started)
        }
    }


    /**
     * Last commercial or sponsored AdMetadataAvailable event. Unlike adMetadata, it is not cleared
     * when a bumper starts.
     */
    var adCommercialEvent: AdMetadataAvailable? = null

    val onAdMetadataAvailablePlugin: Plugin = object : Plugin() {

        override val name = "onAdMetadataAvailablePlugin"

        // pluginExecute runs first, so the content type and events are offered before
        // adCommercialEvent changes. The analytics ad id is set for every AdMetadataAvailable
        // event, bumpers included.
        override suspend fun onExecute(event: PlayerEvent, reasons: List<Any>) {
            pluginExecute(event)

            if (event is AdMetadataAvailable) {
                if ((event.adMetadata.formOfAdvertising == AdForm.COMMERCIAL) || (event.adMetadata.formOfAdvertising == AdForm.SPONSORED))
                    adCommercialEvent = event
                val analyticsLogHandler = Components.get(AnalyticsLogHandler::class.java)
                analyticsLogHandler?.setAdId(event.adMetadata.id)
            }
        }

        // Events other than AdMetadataAvailable are ignored. OPENER maps to OPENER_BUMPER, CLOSER
        // to CLOSER_BUMPER, and COMMERCIAL or SPONSORED to AD; any other form only updates the
        // pre-roll flag.
        private fun pluginExecute(event: PlayerEvent) {
            (event as? AdMetadataAvailable)?.let { available ->
                Log.v(TAG, "onAdMetadataAvailable onExecute adMetadata = " + toAdMetadataString(available.adMetadata))
                // Fully qualified, because the player library's AdType differs from the app's
                // AdType imported above and used in adType.
                val isPreRoll = available.adMetadata.type == de.cyletra.vp2gen.zenvotor.AdType.PREROLL
                Components.get(AnalyticsLogHandler::class.java)?.setIsPreRoll(isPreRoll)
                val formOfAdvertising = available.adMetadata.formOfAdvertising
                //ads  is opener bumper
                if (formOfAdvertising == AdForm.OPENER) {
                    onVideoContentTypeChanged(VideoContentType.OPENER_BUMPER)    // state for opener bumper
                    offerEvent(PlaybackEvent.OnAdMetadataPlayingOpenerBumper)
                    adMetadata = null
                }
                //ads is closer bumper
                if (formOfAdvertising == AdForm.CLOSER) {
                    onVideoContentTypeChanged(VideoContentType.CLOSER_BUMPER)
                    offerEvent(PlaybackEvent.OnAdMetadataPlayingCloserBumper)
                    adMetadata = null
                }
                //ads is commercial or sponsored
                if ((formOfAdvertising == AdForm.COMMERCIAL) || (formOfAdvertising == AdForm.SPONSORED)) {
                    onVideoContentTypeChanged(VideoContentType.AD)
                    // adType comes from the start bundle, so GameMidrollAdsStarted is offered for
                    // every commercial or sponsored ad while it is MID_GAME.
                    if (adType == AdType.MID_GAME) {
                        offerEvent(PlaybackEvent.GameMidrollAdsStarted)
                        isGameMidrollStarted = true
                    }
                    // adMetadata is assigned before AdMetadataAvailable is offered, so a consumer
                    // reading it in response sees the new ad.
                    adMetadata = available.adMetadata
                    offerEvent(PlaybackEvent.AdMetadataAvailable)
                    offerEvent(PlaybackEvent.OnAdMetadataPlayingAd)
                }
                Unit
            }
        }
    }

    /**
     * If a core error has set PLAYBACK_FAILED, a later player start only offers
     * PlaybackStartedAfterError and leaves the state untouched. Otherwise it applies Started and
     * offers Playing.
     */
    val playerStartedPlugin: Plugin = object : Plugin() {
        override suspend fun onExecute(event: PlayerEvent, reasons: List<Any>) {
            pluginExecute()
        }
        override val name = "playerStartedPlugin"

        private fun pluginExecute() {
            if (videoContentType == VideoContentType.PLAYBACK_FAILED) {
                Log.w(TAG, "playerStartedPlugin onExecute videoContentType == VideoContentType.PLAYBACK_FAILED -> PlaybackStartedAfterError -> playbackManager?.stop()")
                onEvent(PlaybackEvent.PlaybackStartedAfterError)
                return
            }
            Log.i(
                TAG,
                "playerStartedPlugin onExecute duration ---> ${getDuration()}, videoContentType = ${videoContentType.toString()}"
            )
            applyState(PlaybackState.Started)
            onEvent(PlaybackEvent.Playing)
        }
    }

    /**
     * Loading start is reported as two events, LoadingStarted followed by PlaybackBuffering.
     */
    val loadingStartedPlugin: Plugin = object : Plugin() {
            override suspend fun onExecute(event: PlayerEvent, reasons: List<Any>) {
                pluginExecute()
            }

            override val name: String
                get() = "loadingStartedPlugin"

            private fun pluginExecute() {
                Log.d(TAG, "loadingStartedPlugin onExecute ...")
                onEvent(PlaybackEvent.LoadingStarted)
                onEvent(PlaybackEvent.PlaybackBuffering)
            }
        }

    /**
     * After loading, the current state is announced again: PlaybackPaused while the state is
     * Paused, otherwise Playing.
     */
    val loadingFinishedPlugin: Plugin = object : Plugin() {
            override suspend fun onExecute(event: PlayerEvent, reasons: List<Any>) {
                pluginExecute()
            }

            override val name: String
                get() = "loadingFinishedPlugin"

            private fun pluginExecute() {
                Log.d(TAG, "loadingFinishedPlugin onExecute ...")
                onEvent(PlaybackEvent.LoadingFinished)
                onEvent(
                    if (state == PlaybackState.Paused)
                        PlaybackEvent.PlaybackPaused
                    else
                        PlaybackEvent.Playing
                )
            }
        }

    /**
     * Built with the domain and this control, like the other class-based plugins above.
     */
    val afterAdSlotPlugin: Plugin = AfterAdSlotPlugin(domain, this)

    /**
     * Forwards the player's ad-slot start as BeforeAdSlotsStart and nothing more.
     */
    val beforeAdSlotStart: Plugin = object : Plugin() {
            override suspend fun onExecute(event: PlayerEvent, reasons: List<Any>) {
                pluginExecute()
            }

            override val name: String
                get() = "beforeAdSlotStartPlugin"

            private fun pluginExecute() {
                Log.d(TAG, "beforeAdSlotStartPlugin onExecute ...")
                onEvent(PlaybackEvent.BeforeAdSlotsStart)
            }
        }
    /**
     * Every error first resets the content type to NONE. Most types offer a VagueFailure with
     * Blank plus a PlaybackFailed event, each with its own Throwable wrapping the core cause. Geo
     * blocking and max devices use Start and set PLAYBACK_FAILED instead. Error types not listed
     * only reset the content type.
     */
    val coreErrorListener: PlayerCoreErrorListener = PlayerCoreErrorListener {
            onVideoContentTypeChanged(VideoContentType.NONE)
            when(it) {
                is PlayerCoreError.ConsecutiveDecodeInitializationError -> {
                    Log.e(TAG, "CBC player error ConsecutiveDecodeInitializationError ${it.throwable}")
                    // Decoder initialization failures are reported as NO_EXCEEDS_CAPABILITIES with
                    // PlaybackAction.Start.
                    onVagueFailure(FailureReason.Generic, PlaybackException(PlaybackException.Type.NO_EXCEEDS_CAPABILITIES), PlaybackAction.Start)
                    onEvent(PlaybackEvent.PlaybackFailed, PlaybackException(PlaybackException.Type.NO_EXCEEDS_CAPABILITIES))
                }
                is PlayerCoreError.ExpiredLicenseError -> {
                    Log.e(TAG, "CBC player error ExpiredLicenseError ${it.throwable}")
                    onVagueFailure(
                        FailureReason.Generic,
                        Throwable("Expired License Error", it.throwable),
                        PlaybackAction.Blank
                    )
                    onEvent(PlaybackEvent.PlaybackFailed, Throwable("Expired License Error", it.throwable))
                }
                is PlayerCoreError.GeneralDrmError -> {
                    Log.e(TAG, "CBC player error GeneralDrmError ${it.throwable}")
                    onVagueFailure(
                        FailureReason.Generic,
                        Throwable("General Drm Error", it.throwable),
                        PlaybackAction.Blank
                    )
                    onEvent(PlaybackEvent.PlaybackFailed, Throwable("General Drm Error", it.throwable))
                }
                is PlayerCoreError.InvalidLifecycleStateError -> {
                    Log.e(TAG, "CBC player error InvalidLifecycleStateError ${it.throwable}")
                    onVagueFailure(
                        FailureReason.Generic,
                        Throwable("Invalid Lifecycle State Error", it.throwable),
                        PlaybackAction.Blank
                    )
                    onEvent(PlaybackEvent.PlaybackFailed, Throwable("Invalid Lifecycle State Error", it.throwable))
                }
                is PlayerCoreError.PropagationError -> {
                    Log.e(TAG, "CBC player error PropagationError ${it.throwable}")
                    onVagueFailure(
                        FailureReason.Generic,
                        Throwable("Propagation Error", it.throwable),
                        PlaybackAction.Blank
                    )
                    onEvent(PlaybackEvent.PlaybackFailed, Throwable("Propagation Error", it.throwable))
                }
                is PlayerCoreError.GeoBlockingError -> {
                    // The code is compared with the PlayerErrorCode constants only to choose a log
                    // line; every branch then reports the same exception carrying the numeric code
                    // as a string.
                    val errorCode: Int = it.coreErrorCode.errorCode
                    if (PlayerErrorCode.ANONYMOUS_PROXY_OR_VPN.errorCode == errorCode) {
                        Log.e(TAG, "GeoBlockingError -> $errorCode ANONYMOUS_PROXY_OR_VPN")
                    } else if (PlayerErrorCode.GEO_BLOCKING.errorCode == errorCode) {
                        Log.e(TAG, "GeoBlockingError -> $errorCode GEO_BLOCKING")
                    } else if (PlayerErrorCode.LOCATION_NOT_ALLOWED.errorCode == errorCode) {
                        Log.e(TAG, "GeoBlockingError -> $errorCode LOCATION_NOT_ALLOWED")
                    } else {
                        Log.e(TAG, "GeoBlockingError -> $errorCode Unknown")
                    }
                    onVagueFailure(FailureReason.Generic, PlaybackGeoBlockingException(errorCode.toString()), PlaybackAction.Start)

                    // Overrides the NONE set above, so a later playerStartedPlugin call reports
                    // PlaybackStartedAfterError.
                    onVideoContentTypeChanged(VideoContentType.PLAYBACK_FAILED)
                    onEvent(PlaybackEvent.PlaybackFailed, PlaybackGeoBlockingException(errorCode.toString()))
                }
                is PlayerCoreError.MaxDevicesInAccountError -> {
                    val serverStatus: Int = it.coreErrorCode.errorCode

                    // Only MAX_CONCURRENT_STREAMS_REACHED reports a failure; other codes are just
                    // logged, and the content type stays NONE. offerEvent is called directly here,
                    // so onEvent's debug log line is skipped.
                    if (PlayerErrorCode.MAX_CONCURRENT_STREAMS_REACHED.errorCode == serverStatus) {
                        Log.e(TAG, "MaxDevicesInAccountError -> ${it.coreErrorCode} MAX_CONCURRENT_STREAMS_REACHED")
                        onVideoContentTypeChanged(VideoContentType.PLAYBACK_FAILED)
                        onVagueFailure(FailureReason.Generic, PlaybackMaxDevicesException(serverStatus.toString()), PlaybackAction.Start)
                        offerEvent(PlaybackEvent.PlaybackFailed, PlaybackMaxDevicesException(serverStatus.toString()))
                    } else {
                        Log.e(TAG, "MaxDevicesInAccountError -> $serverStatus Unknown")
                    }
                }
                is PlayerCoreError.HandledBehindLiveWindowError -> {
                    // Although the player handles this error itself, it is still reported as a
                    // failure and a PlaybackFailed event.
                    Log.e(TAG, "Fallen behind live window. Reset!")
                    onVagueFailure(
                        FailureReason.Generic,
                        Throwable("Fallen behind live window. Reset!", it.throwable),
                        PlaybackAction.Blank
                    )
                    onEvent(PlaybackEvent.PlaybackFailed, Throwable("Fallen behind live window. Reset!", it.throwable))
                }
                is PlayerCoreError.HandledSecurityLevelError -> {
                    Log.e(TAG, "Error with drm security level. Downgraded to SD!")
                    onVagueFailure(
                        FailureReason.Generic,
                        Throwable("Error with drm security level. Downgraded to SD!", it.throwable),
                        PlaybackAction.Blank
                    )
                    onEvent(
                        PlaybackEvent.PlaybackFailed,
                        Throwable("Error with drm security level. Downgraded to SD!", it.throwable)
                    )
                }
                is PlayerCoreError.InsufficientSecurityLevelError -> {
                    Log.e(TAG, "Insufficient drm security level error.")
                    onVagueFailure(
                        FailureReason.Generic,
                        Throwable("Insufficient drm security level error.", it.throwable),
                        PlaybackAction.Blank
                    )
                    onEvent(
                        PlaybackEvent.PlaybackFailed,
                        Throwable("Insufficient drm security level error.", it.throwable)
                    )
                }
                is PlayerCoreError.ConsecutiveSecurityLevelError -> {
                    Log.e(TAG, "Consecutive drm security level error after downgraded to SD.")
                    onVagueFailure(
                        FailureReason.Generic,
                        Throwable(
                            "Consecutive drm security level error after downgraded to SD.",
                            it.throwable
                        ), PlaybackAction.Blank
                    )
                    onEvent(
                        PlaybackEvent.PlaybackFailed, Throwable(
                            "Consecutive drm security level error after downgraded to SD.",
                            it.throwable
                        )
                    )
                }
                else -> {}
            }
        }

    /**
     * Only reads lastPosition; updateLastKnownPlaybackPosition advances it, so the order in which
     * the two are called decides what counts as a new position.
     */
    internal fun emitNielsenPlayHeadPosition(position: Long?) {
        if (lastPosition != position) {
            val nielsenSdkWrapper = Components.get(NielsenSdkWrapper::class.java)
            // This sends the argument, and only when it differs from the stored lastPosition.
            // A null argument never equals a Long, so it always sends, as 0.
            nielsenSdkWrapper?.execute(NielsenSdkType.NON_STATIC, NielsenCommand(NielsenCommandType.PLAY_HEAD_POSITION, null, position ?: 0L))
        }
    }

    internal fun updateLastKnownPlaybackPosition(position: Long?) {
        // true when the stored id differs from contentItem's id; two nulls count as equal.
        val assetIdChanged = lastPlayedContent.equals(contentItem?.contentId).not()

        // When contentItem has no contentId, lastPosition is reset to 0 and lastPlayedContent
        // becomes null. Otherwise this stores the same id that the assetIdChanged branch below
        // would store.
        lastPlayedContent = contentItem?.contentId ?: null.also {
            lastPosition = 0
        } // clear lastPlayedContent
        // Example: lastPlayedContent "A" and contentItem id "B" give lastPlayedContent "B" and
        // lastPosition 0, so the check below passes for any non-negative currentPosition.
        if (assetIdChanged) {
            lastPlayedContent = contentItem?.contentId
            lastPosition = 0
        }
        // The stored position only moves while it is not ahead of currentPosition. With
        // lastPosition 50 and currentPosition 40, the value 50 is kept.
        if (lastPosition <= currentPosition) {
            lastPosition = position ?: 0
        }
    }

    /**
     * Removes all ten plugin properties of this control from PlayerApi.plugin inside a
     * lifecycleScope coroutine, so the removal happens after this method returns.
     */
    private fun removePlugins() {
        Log.i(TAG, "--- removePlugins() ---")
        lifecycleScope.launch {
            PlayerApi.plugin.remove(beforeAdStartPlugin)
            PlayerApi.plugin.remove(onAdMetadataAvailablePlugin)
            PlayerApi.plugin.remove(beforeContentStartPlugin)
            PlayerApi.plugin.remove(playerStartedPlugin)
            PlayerApi.plugin.remove(afterAdPlugin)
            PlayerApi.plugin.remove(loadingFinishedPlugin)
            PlayerApi.plugin.remove(loadingStartedPlugin)
            PlayerApi.plugin.remove(beforeAdSlotStart)
            PlayerApi.plugin.remove(afterAdSlotPlugin)
            PlayerApi.plugin.remove(contentFinishedPlugin)
            Log.i(TAG, "--- lifecycleScope.launch { remove plugins }---")
        }
    }

    /**
     * Launches on Dispatchers.IO by default and passes any Throwable from block to onError, which
     * logs it by default, so failures never reach the scope.
     */
    private fun CoroutineScope.launchTryCatch(
        onError: (Throwable) -> Unit = {
            Log.e(TAG, "CBC launch error: $it")
        },
        dispatcher: CoroutineDispatcher = Dispatchers.IO,
        block: suspend () -> Unit
    ): Job = launch(dispatcher) {
        try {
            block()
        } catch (error: Throwable) {
            onError(error)
        }
    }

    /**
     * Null-safe: a null adMetadata prints each field as null. Only type, form and the commercial
     * counters are included.
     */
    fun toAdMetadataString(adMetadata: AdMetadata?): String =
        "AdMetadata(" +
                "type=${adMetadata?.type}, " +
                "formOfAdvertising=${adMetadata?.formOfAdvertising}, " +
                "totalCommercials=${adMetadata?.totalCommercials}, " +
                "currentCommercial=${adMetadata?.currentCommercial}," +
                ""
}
