/*
 * Hosts the player core for one PlaybackDomain and connects it to the CbcControl that the playback
 * manager holds for that domain. onCreate reads the domain from the arguments, finds the control
 * and, once the fragment is started, registers the control's core error listener. onViewCreated
 * waits for creationCompleteJob, attaches the ad click listener, starts collecting ad progress and
 * schedules the control's plugins for player events. PlaybackManager events then update the ad
 * clip counter and its styling, and a click while an advisor URL is available pauses playback,
 * opens the URL in a web view and restores the ad UI when that page closes.
 */
package de.brilero.vod.ui.player

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import de.cyletra.vp2gen.AdMetadataAvailable
import de.cyletra.vp2gen.AfterAd
import de.cyletra.vp2gen.AfterAdSlot
import de.cyletra.vp2gen.BeforeAdSlotStart
import de.cyletra.vp2gen.BeforeAdStart
import de.cyletra.vp2gen.BeforeContentStart
import de.cyletra.vp2gen.ContentFinished
import de.cyletra.vp2gen.LoadingFinished
import de.cyletra.vp2gen.LoadingStarted
import de.cyletra.vp2gen.PlayerApi
import de.cyletra.vp2gen.PlayerStarted
import de.cyletra.vp2gen.exception.NoPlayerException
import de.cyletra.vp2gen.zenvotor.model.AdForm
import de.cyletra.vp2gen.zenvotor.model.AdMetadata
import de.cyletra.vp2gen.ui.PlayerCoreFragment
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.component.LazyComponentDelegate
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.generic.helper.TimeUtils
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.logger.firebase.traces.FirebaseTraceHandler
import de.brilero.vod.api.translation.Translator
import de.brilero.vod.playback.generic.IPlaybackCallback
import de.brilero.vod.playback.generic.PlaybackManager
import de.brilero.vod.playback.generic.commands.PlaybackCommand
import de.brilero.vod.playback.generic.contract.FailureReason
import de.brilero.vod.playback.generic.contract.PlaybackDomain
import de.brilero.vod.playback.generic.contract.PlaybackEvent
import de.brilero.vod.playback.generic.contract.isAd
import de.brilero.vod.playback.generic.contract.isBumper
import de.brilero.vod.playback.generic.contract.isContent
import de.brilero.vod.playback.generic.model.PlaybackDetails
import de.brilero.vod.playback.specific.controls.CbcControl
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.CbcPlayerCoreLayoutBinding
import de.brilero.vod.ui.generic.Navigator
import java.text.Format
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CbcPlayerCoreFragment : PlayerCoreFragment(), IPlaybackCallback {
    
    companion object {
        // Log tag
        internal const val TAG: String = "CbcPlayerCoreFragment"

        /**
         * The domain is stored under the "PLAYBACK_DOMAIN" key, which onCreate reads back, so both
         * places must use the same key.
         */
        fun newInstance(domain: PlaybackDomain): CbcPlayerCoreFragment {
            val fragment = CbcPlayerCoreFragment()
            val bundle = Bundle()

            bundle.putParcelable("PLAYBACK_DOMAIN", domain)

            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Null until onCreate reads the arguments, and stays null if they are missing or cannot be
     * read; adClickListener stops early while it is null.
     */
    private var playbackDomain: PlaybackDomain? = null
    internal lateinit var binding: CbcPlayerCoreLayoutBinding

    /**
     * Set only when the manager's control for the domain is a CbcControl; while null, no error
     * listener is registered, no plugins are scheduled and the ad metadata passed to the counter
     * is null.
     */
    private var control: CbcControl? = null

    /**
     * Each lookup may give null, so every use below goes through a safe call and is skipped when
     * the component is absent.
     */
    private val translator by LazyComponentDelegate { Components[Translator::class.java] }
    private val playbackManager by LazyComponentDelegate { Components[PlaybackManager::class.java] }
    private val navigator by LazyComponentDelegate { Components[Navigator::class.java] }

    /**
     * Holds the id from registerCallback, or 0 when there is no playback manager; onDestroyView
     * passes it back to unregisterCallback.
     */
    private var callbackId: Int = 0

    /**
     * Command results are ignored; only onPlaybackEvent reacts to the manager.
     */
    override fun onCommandFailure(
        cmd: PlaybackCommand?,
        details: PlaybackDetails?,
        reason: FailureReason?,
        throwable: Throwable?,
    ) = Unit

    override fun onCommandSuccess(cmd: PlaybackCommand?, details: PlaybackDetails?) = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d(TAG, "onCreate()")

        arguments?.let {
            // API 33 and above use the typed getParcelable; older versions use the untyped one.
            // Any exception gives a null domain, and getControl is then called with null.
            val playbackControl: PlaybackDomain? = try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelable("PLAYBACK_DOMAIN", PlaybackDomain::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    it.getParcelable("PLAYBACK_DOMAIN")
                }
            } catch (e: Exception) {
                null
            }

            this.playbackDomain = playbackControl
            (playbackManager?.controller?.getControl(playbackDomain) as? CbcControl)?.let { cbcControl ->
                this.control = cbcControl
                // Registration waits until the lifecycle is at least STARTED. A control without a
                // listener only logs an error, and onDetach then has nothing to unregister.
                cbcControl.coreErrorListener?.let { listener ->
                        launchWithStarted {
                            PlayerApi.coreError.registerPlayerCoreErrorListener(listener)
                            Log.i(TAG, "coreErrorListener was set")
                        }
                } ?: Log.e(TAG, "coreErrorListener was not set")
            }
        }

        // The trace is started before super.onCreate, so the time spent creating the player core
        // is included.
        Components[FirebaseTraceHandler::class.java]?.startFirebaseTrace("custom_video_start_trace")

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        Log.d(TAG, "onCreateView()")

        binding = CbcPlayerCoreLayoutBinding.inflate(inflater, container, false)
        // Must follow the inflate call because it writes to binding, which is lateinit.
        updateAdClipCounterTypeface()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        Log.d(TAG, "onViewCreated()")

        // onPlaybackEvent writes to binding, so the callback is registered only once the view
        // exists, and it is removed again in onDestroyView.
        callbackId = playbackManager?.registerCallback(this) ?: 0

        // By default launchTryCatch runs on Dispatchers.IO, so the wait for creationCompleteJob
        // does not block the main thread; the click listener is still set on Main because it
        // touches a view.
        lifecycleScope.launchTryCatch {
            try {
                Log.d(TAG, "Start creation Job")

                creationCompleteJob.value?.join()

                withContext(Dispatchers.Main) {
                    binding.exoPlayerView.setOnClickListener(adClickListener)
                }

                // initAdProgress launches its own coroutine, so this call returns at once and the
                // Job it returns is not kept.
                initAdProgress()
                // shows the ad progress and time only while the ad state asks for them
                lifecycleScope.launch { repeatAdProgressVisibility(this@CbcPlayerCoreFragment) }

                Log.d(TAG, "creation Job completed")

                // All ten plugins are scheduled with repeat set, each for exactly one event class.
                // None are scheduled when control is null.
                control?.let { control ->
                    PlayerApi.plugin.schedule(
                        control.onAdMetadataAvailablePlugin,
                        setOf(AdMetadataAvailable::class),
                        repeat = true
                    )
                    PlayerApi.plugin.schedule(
                        control.beforeAdStartPlugin,
                        setOf(BeforeAdStart::class),
                        repeat = true
                    )
                    PlayerApi.plugin.schedule(
                        control.beforeContentStartPlugin,
                        setOf(BeforeContentStart::class),
                        repeat = true
                    )
                    PlayerApi.plugin.schedule(
                        control.playerStartedPlugin,
                        setOf(PlayerStarted::class),
                        repeat = true
                    )
                    PlayerApi.plugin.schedule(
                        control.afterAdPlugin,
                        setOf(AfterAd::class),
                        repeat = true
                    )
                    PlayerApi.plugin.schedule(
                        control.loadingFinishedPlugin,
                        setOf(LoadingFinished::class),
                        repeat = true
                    )
                    PlayerApi.plugin.schedule(
                        control.loadingStartedPlugin,
                        setOf(LoadingStarted::class),
                        repeat = true
                    )
                    PlayerApi.plugin.schedule(
                        control.beforeAdSlotStart,
                        setOf(BeforeAdSlotStart::class),
                        repeat = true
                    )
                    PlayerApi.plugin.schedule(
                        control.afterAdSlotPlugin,
                        setOf(AfterAdSlot::class),
                        repeat = true
                    )
                    PlayerApi.plugin.schedule(
                        control.contentFinishedPlugin,
                        setOf(ContentFinished::class),
                        repeat = true
                    )
                    Log.i(CbcControl.TAG, "--- schedule plugins ---")
                }
            } catch (e: Throwable) {
                // Failures in the join, the listener setup or the scheduling end up here, so
                // scheduling stops at the first plugin that throws and the outer onError is not
                // reached.
                Log.e(TAG, "player init error:" + e.message)
            }
        }
    }

    override fun onDestroyView() {
        Log.d(TAG, "onDestroyView()")
        super.onDestroyView()
        // Runs after super.onDestroyView with the id from onViewCreated; if no manager was found,
        // no call is made.
        playbackManager?.unregisterCallback(callbackId)
    }

    override fun onDetach() {
        // Unregisters directly, while registration in onCreate was deferred until STARTED.
        this.control?.coreErrorListener?.let {
            PlayerApi.coreError.unregisterPlayerCoreErrorListener(it)
        }
        super.onDetach()
    }

    override fun onPlaybackEvent(
        event: PlaybackEvent?,
        details: PlaybackDetails?,
        reason: Throwable?,
    ) {
        // Only two events matter. AdMetadataAvailable during an ad restyles the time and progress
        // bar and refreshes the counter. Playing hides the counter for bumpers and for content.
        // View work is switched to Main because the callback may arrive on another thread.
        when (event) {
            PlaybackEvent.AdMetadataAvailable -> {
                details?.let {
                    if (it.videoContentType.isAd()) {
                        lifecycleScope.launch(Dispatchers.Main) {
                            updateTimeTypeface()
                            updateAdProgressColors()
                            updateAdClipCounter(control?.adMetadata)
                        }
                    }
                }
            }

            PlaybackEvent.Playing -> {
                details?.let {
                    if (it.videoContentType.isBumper()) {
                        lifecycleScope.launch(Dispatchers.Main) {
                            updateAdClipCounter(control?.adMetadata)
                            // During a bumper the counter text is refreshed but the counter is
                            // hidden at once.
                            binding.adClipCounter.visibility = View.GONE
                        }
                    }
                    // hide adClipCounter at Content
                    if (it.videoContentType.isContent()) {
                        lifecycleScope.launch(Dispatchers.Main) {
                            binding.adClipCounter.visibility = View.GONE
                        }
                    }
                }
            }
            else -> Unit
        }
    }

    override fun onResume() {
        Log.d(TAG, "onResume()")
        super.onResume()

        // Dismisses the top dialog, waits until the player core is created, then resumes playback;
        // a missing player is only logged.
        lifecycleScope.launch {
            navigator?.dismissTopDialog()

            creationCompleteJob.value?.join()

            try {
                PlayerApi.controls.play()
            } catch (e: NoPlayerException) {
                Log.e(TAG, "No player found")
            }
        }
    }

    fun clickExoPlayerView() {
        // Checking isAdded keeps a click from being sent to the player view after the fragment has
        // left its activity.
        if (isAdded)
            binding.exoPlayerView.performClick()
    }

    // updates the elapsed / total time label
    internal fun updateCommercialsTime(
        commercialsCurrentTime: Long,
        commercialsDuration: Long,
    ) {
        // The format depends only on the hours of the current time, and the same format is used
        // for both values. For example, a current time of 3,725,000 ms is 1 hour, so H:M:S is
        // used. A current time of 59,000 ms with a duration of 3,700,000 ms uses M:S for both.
        var timeFormat: Format = TimeUtils.TIME_FORMAT_M_S
        val hours = TimeUnit.MILLISECONDS.toHours(commercialsCurrentTime)
        if (hours != 0L) {
            timeFormat = TimeUtils.TIME_FORMAT_H_M_S
        }

        // The elapsed time is capped at the duration, so a current time of 35,000 ms with a
        // duration of 30,000 ms shows the elapsed time as the full 30 seconds.
        binding.timeElapsedRemaining.text =
            String.format(
                "%s / %s",
                timeFormat.format(commercialsCurrentTime.coerceAtMost(commercialsDuration)),
                timeFormat.format(commercialsDuration))
    }

    // updates adClipCounter
    private fun updateAdClipCounter(adMetadata: AdMetadata?) {
        // SPONSORED hides the counter. COMMERCIAL shows it when both counts are present and hides
        // it otherwise. Any other form, or null metadata, leaves the visibility as it was.
        binding.let {
            if (adMetadata?.formOfAdvertising == AdForm.SPONSORED) {
                it.adClipCounter.visibility = View.GONE
                return
            }
            if (adMetadata?.formOfAdvertising == AdForm.COMMERCIAL) {
                val currentCommercial = adMetadata.currentCommercial
                val totalCommercials = adMetadata.totalCommercials
                if (currentCommercial != null && totalCommercials != null) {
                    // Each %number% in the translated text becomes %d and is filled in order: the
                    // current count first, then the total, so ad 2 of 5 fills in 2, then 5.
                    // Without a translator the old text stays but the counter is still made
                    // visible.
                    translator?.let { trans ->
                        it.adClipCounter.text = String.format(trans.get("AD_CLIP_COUNTER_TEXT").replace("%number%", "%d"),
                            currentCommercial,
                            totalCommercials)
                    }
                    it.adClipCounter.visibility = View.VISIBLE
                } else {
                    it.adClipCounter.visibility = View.GONE
                }
            }
        }
    }

    private fun updateTimeTypeface() {
        context?.let { context ->
            Components[Config::class.java]?.let {
                // Uses the heavy rounded font for the Toggolino config and Gibson bold otherwise;
                // without a context the typeface is left unchanged.
                if (it.apiConfig?.isToggolinoConfig == true) {
                    binding.timeElapsedRemaining.typeface = ResourcesCompat.getFont(context, R.font.mohr_rounded_alt_heavy)
                    return
                }
            }

            binding.timeElapsedRemaining.typeface = ResourcesCompat.getFont(context, R.font.gibson_bold)
        }
    }

    private fun updateAdClipCounterTypeface() {
        context?.let { context ->
            Components[Config::class.java]?.let {
                // Follows the same config rule as updateTimeTypeface, but uses Gibson semibold as
                // the default.
                if (it.apiConfig?.isToggolinoConfig == true) {
                    binding.adClipCounter.typeface = ResourcesCompat.getFont(context, R.font.mohr_rounded_alt_heavy)
                    return
                }
            }

            binding.adClipCounter.typeface = ResourcesCompat.getFont(context, R.font.gibson_semibold)
        }
    }

    private fun updateAdProgressColors() {
        context?.let { context ->
            if (this.control?.playerData?.item?.isAudio == true) {
                binding.adProgress.setPrimaryProgress(ContextCompat.getColor(context, R.color.audio_player_color))
            } else if (this.control?.playerData?.item?.isGame == true) {
                context.let {
                    binding.adProgress.setPrimaryProgress(ContextCompat.getColor(context, R.color.game_player_color))
                }
            } else {
                context.let {
                    binding.adProgress.setPrimaryProgress(ContextCompat.getColor(context, R.color.video_player_color))
                }
            }
        }
        // The secondary color and the background are set to white even when there is no context.
        binding.adProgress.setSecondaryProgress(Color.WHITE)
        binding.adProgress.setSeekBarBackgroundColor(Color.WHITE)
    }

    /**
     * The collector uses collectLatest, so a newer ad state cancels a pending update.
     */
    private fun initAdProgress(): Job =
        lifecycleScope.launchTryCatch {
            // Waits for the player core before collecting; without an ad progress provider or
            // state flow, nothing is collected.
            creationCompleteJob.value?.join()

            // update ad progress and ad time whenever the player reports a new ad state
            getAdProgressProvider()?.adStateFlow?.collectLatest { adState ->
                withContext(Dispatchers.Main) {
                    // The percentage is applied only when present, so a state without one leaves
                    // the bar where it was.
                    adState?.adProgressPercent?.let {
                        setAdProgressPercent(this@CbcPlayerCoreFragment, it)
                    }
                    // Missing times show as 0 for both times.
                    updateCommercialsTime(adState?.commercialsCurrentTimeInSec?.let { (it * 1000).toLong() }
                        ?: 0L,
                        adState?.commercialsDurationInSec?.let { (it * 1000).toLong() } ?: 0L)
                }
            }
        }

    /**
     * Runs [block] once the lifecycle is at least STARTED.
     * Errors are logged.
     */
    private fun launchWithStarted(block: () -> Unit) {
        lifecycleScope.launch {
            try {
                // withStarted suspends until the lifecycle is at least STARTED and then runs
                // block. Any throwable, including cancellation when the lifecycle is destroyed
                // first, is only logged at debug level.
                withStarted { block() }
            } catch (e: Throwable) {
                Log.d(TAG, "CBC error: $e")
            }
        }
    }

    // launches [block] on [dispatcher] and passes any error to [onError]
    private fun CoroutineScope.launchTryCatch(
        onError: (Throwable) -> Unit = { throwable -> Log.e(TAG, "CBC launch error: $throwable") },
        dispatcher: CoroutineDispatcher = Dispatchers.IO,
        block: suspend () -> Unit,
    ): Job = launch(dispatcher) {
        // Every Throwable, including CancellationException, is passed to onError instead of being
        // rethrown.
        try {
            block()
        } catch (e: Throwable) {
            onError(e)
        }
    }

    /**
     * A click does anything only when the manager and domain are known, the control for the
     * current (or this) domain is active, and the ad progress provider gives an advisor URL.
     */
    internal val adClickListener =
        View.OnClickListener {
            lifecycleScope.launch {
                // without playbackManager or playbackDomain the active player is unknown
                if (playbackManager == null || playbackDomain == null) return@launch

                // when not in foreground, do not react on click event
                if (playbackManager?.controller?.getControl(playbackManager?.currentStatus?.domain
                        ?: playbackDomain)?.currentState?.active != true) return@launch

                // A null URL means the click has no effect.
                val trackingItem = getAdProgressProvider()?.getAdvisorURL()

                if (trackingItem != null) {
                    // hide timeProgress
                    binding.timeElapsedRemaining.visibility = View.GONE

                    // hide buffering
                    binding.buffering.visibility = View.GONE

                    // Pauses both the player core and the headless playback, so that neither keeps
                    // running behind the web view.
                    PlayerApi.controls.pause()

                    // pause headless playback
                    playbackManager?.pause()

                    // The callback runs when the web page is closed, and undoes the pause and the
                    // hidden views in reverse order.
                    navigator?.openUrlInWebView(trackingItem.toString(), markAsDismiss = false) {
                        // resume content after the ad page was closed
                        lifecycleScope.launch(Dispatchers.Main) {
                            // resume headless playback
                            playbackManager?.resume()

                            // Playback is resumed before the UI is restored, so the time label may
                            // stay briefly out of date until the refresh below.
                            PlayerApi.controls.play()

                            // restore everything
                            binding.titleTextView.text = control?.playerData?.item?.title ?: ""

                            binding.timeElapsedRemaining.visibility = View.VISIBLE
                            binding.buffering.visibility = View.VISIBLE

                            // time progress bar, we set this value so the position is restored
                            val adState = getAdProgressProvider()?.adStateFlow?.value
                            // Uses the latest value of adStateFlow rather than waiting for a new
                            // state; a missing state shows 0 for both times, and the progress bar
                            // keeps its value when no percentage is present.
                            updateCommercialsTime(adState?.commercialsCurrentTimeInSec?.let { (it * 1000).toLong() }
                                ?: 0L,
                                adState?.commercialsDurationInSec?.let { (it * 1000).toLong() } ?: 0L)

                            // ad progress bar shows progress again
                            adState?.adProgressPercent?.let {
                                setAdProgressPercent(this@CbcPlayerCoreFragment, it)
                            }
                        }
                    }
                }
            }
        }
}
