/*
 * Runs the ad client core for one video through a player facade. Building the controller starts an
 * initialization job on a child scope. That job reads the roll toggles and remote config, connects
 * the core under a mutex shared by every instance, sets up the ad-slot API, registers the event
 * listeners, and hands the non-linear slots to a sequencer that calls back into
 * playAdBreakIfNotAlreadyPlaying. Linear breaks are built with getAdBreakForIndex and played with
 * playAdBreak. Slot start and finish events toggle zenvotorIsInAdSlotStateFlow and the facade's ad
 * mode, while watchdog jobs report stalls and push playback on. release comes last: it cancels the
 * local work and waits up to two seconds for the slot to end before disposing the ad-slot API.
 */
package de.cyletra.vp2gen.zenvotor

import android.content.Context
import androidx.annotation.VisibleForTesting

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView

import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.PlayerApi
import de.cyletra.vp2gen.PluginEventManager
import de.cyletra.vp2gen.advertisement.PlayerNonLinearAdAllowedProvider
import de.cyletra.vp2gen.config.AdController
import de.cyletra.vp2gen.config.PlayerRemoteConfigProvider
import de.cyletra.vp2gen.config.PlayerStartupMeasurementProvider
import de.cyletra.vp2gen.core.player.CBCForwardingPlayer
import de.cyletra.vp2gen.core.player.PlayerAdProgressController
import de.cyletra.vp2gen.core.player.PlayerContentStateController
import de.cyletra.vp2gen.error.PlayerCoreErrorProvider
import de.cyletra.vp2gen.exception.PlayerZenvotorEmergencyTimeoutException
import de.cyletra.vp2gen.interfaces.PlayerFriendlyObstructionsCallback
import de.cyletra.vp2gen.interfaces.ZenvotorAdControlCallbackListener
import de.cyletra.vp2gen.interfaces.ZenvotorCallbackListener
import de.cyletra.vp2gen.model.advertising.AdvertisingSlot
import de.cyletra.vp2gen.model.meta.VideoConfig
import de.cyletra.vp2gen.zenvotor.model.AdForm
import de.cyletra.vp2gen.zenvotor.model.AdMetadata
import de.cyletra.vp2gen.zenvotor.model.SequencedAdBreak
import de.cyletra.vp2gen.zenvotor.model.ZenvotorRoll
import de.cyletra.vp2gen.zenvotor.model.toZenvotorRoll
import de.cyletra.vp2gen.util.DeviceDetection

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import timber.log.Timber

import tv.zenvotor.smartclientcore.AD_VARIANT
import tv.zenvotor.smartclientcore.AdInfo
import tv.zenvotor.smartclientcore.AdVerificationConfig
import tv.zenvotor.smartclientcore.EVENT
import tv.zenvotor.smartclientcore.GlobalConfig
import tv.zenvotor.smartclientcore.InitException
import tv.zenvotor.smartclientcore.PublicAdSlot
import tv.zenvotor.smartclientcore.SmartClientCore
import tv.zenvotor.smartclientcore.Timeouts
import tv.zenvotor.smartclientcore.bridge.EventListener
import tv.zenvotor.smartclientcore.interfaces.AdBreak
import tv.zenvotor.smartclientcore.interfaces.AdEvent
import tv.zenvotor.smartclientcore.interfaces.AdSlotAPIInterface
import tv.zenvotor.smartclientcore.interfaces.CoreInstanceInterface
import tv.zenvotor.smartclientcore.interfaces.DeviceType
import tv.zenvotor.smartclientcore.interfaces.EnvironmentVars

/**
 * Default arguments are evaluated in parameter order from the values passed in, so the default
 * NonLinearAdController and ZenvotorPlayerFacade capture playerView, zenvotorCallbackListener and
 * friendlyObstructionsCallback as they are at construction time. Later reassignment of those vars
 * does not reach these two collaborators.
 */
@Suppress("LongParameterList")
class ZenvotorController internal constructor(
    internal val adProgressObserver: AdProgressObserver?,
    internal val player: CBCForwardingPlayer,
    private val emergencyTimeoutMs: Long = DEFAULT_EMERGENCY_TIMEOUT_MS,
    internal val videoConfig: VideoConfig,
    internal var playerView: PlayerView?,
    private val zenvotorAdControllListener: ZenvotorAdControlCallbackListener,
    internal var zenvotorCallbackListener: ZenvotorCallbackListener?,
    private val remoteConfigProvider: PlayerRemoteConfigProvider,
    private val deviceDetection: DeviceDetection,
    private val coroutineScope: CoroutineScope,
    private val adController: AdController,
    internal val errorReportingProvider: PlayerErrorReportingProvider,
    internal val playedRollsRepository: ZenvotorPlayedRollsRepository,
    private val startupMeasurementProvider: PlayerStartupMeasurementProvider,
    contentStateController: PlayerContentStateController,
    context: Context,
    internal val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
    internal val coreErrorProvider: PlayerCoreErrorProvider = PlayerApi.coreError,
    private val pluginEventManager: PluginEventManager,
    private val nonLinearAdAllowedProvider: PlayerNonLinearAdAllowedProvider,
    internal val adProgressController: PlayerAdProgressController,
    internal val nonLinearAdController: NonLinearAdController = NonLinearAdController(
        coroutineScope,
        context,
        remoteConfigProvider,
        zenvotorCallbackListener,
        contentStateController,
        playerView,
        errorReportingProvider = errorReportingProvider,
        nonLinearAdAllowedProvider = nonLinearAdAllowedProvider
    ),
    private val smartClientCore: SmartClientCore.Companion = SmartClientCore,
    private var friendlyObstructionsCallback: PlayerFriendlyObstructionsCallback?,
    internal var playerFacade: ZenvotorPlayerFacade? = ZenvotorPlayerFacade(
        player,
        playerView,
        zenvotorAdControllListener,
        adProgressController,
        friendlyObstructionsCallback,
        errorReportingProvider = errorReportingProvider,
        remoteConfigProvider = remoteConfigProvider,
        coroutineScope = coroutineScope,
    ),
    private val nonLinearSequencer: ZenvotorNonLinearAdSequencer =
        ZenvotorNonLinearAdSequencer(
            errorReportingProvider,
            pluginEventManager,
            nonLinearAdAllowedProvider
        ),
    advisorURLCallbackFlowFactory: AdvisorURLCallbackFlowFactory = AdvisorURLCallbackFlowFactory(),
) {
    // Set by startEmergencyTimeout. While it is active, playAdBreak starts slots at once, and
    // ON_AD_SLOT_FINISHED treats the finished slot as a load error.
    internal var emergencyTimeoutJob: Job? = null
    internal var playbackListener: Player.Listener? = null
    // Each handle stays null until initializePlayoutEventListeners registers it, and becomes null
    // again after unregistering or release.
    private var adSlotStartListener: EventListener<AdEvent>? = null
    private var adSkipEventListener: EventListener<AdEvent>? = null
    private var adFirstQuartileListener: EventListener<AdEvent>? = null
    private var adMidPointListener: EventListener<AdEvent>? = null
    private var adThirdQuartileListener: EventListener<AdEvent>? = null
    private var adFinishedListener: EventListener<AdEvent>? = null
    private var adFinishedEventListener: EventListener<AdEvent>? = null
    private var adSlotCompletedEventListener: EventListener<AdEvent>? = null
    // Assigned in playAdBreak once initAdSlot has returned. It is read later by metadata building
    // and slot-finish handling, so those use the type of the most recently started break.
    internal var currentAdType: AdType? = null
    // These three toggles stay false until the initialization job reads them, so
    // hasDisabledCommercial treats every roll type as disabled before then.
    private var preRollEnabled = false
    private var midRollEnabled = false
    private var nonLinearRollEnabled = false
    // Position of the last started non-linear break in the full nonLinearRollSlots list, before
    // played slots are filtered out. It is persisted when the slot finishes.
    private var lastPlayedNonLinearAdIndex: Int? = null
    // Null until setup returns and after release. Every use goes through ?. so calls made outside
    // that window do nothing.
    internal val adSlotAPIFlow = MutableStateFlow<AdSlotAPIInterface?>(null)
    // Only set while connecting through the facade. With no facade it stays null, setup is skipped
    // and adSlotAPIFlow remains null.
    private var coreInstanceInterface: CoreInstanceInterface? = null
    // Holds the initialization job. Its completion handler registers the progress listener on
    // success and reports an init error otherwise.
    var creationCompleteJob: Job?
        private set
    // New Job whose parent is the injected scope's job. Cancelling this scope stops only this
    // controller's work, while cancelling the outer scope cancels it too. Reading .job throws
    // IllegalStateException if the injected context has no Job.
    internal val localCoroutineScope =
        CoroutineScope(coroutineScope.coroutineContext + Job(coroutineScope.coroutineContext.job))
    // Frozen-ad watchdog started by startEventWatcher and cleared by cancelEventWatcher.
    internal var skipAdJob: Job? = null
    private val skipAdTimeoutInMs = 3000L
    // Set to true by requestSkipAd and readable by other code in the module.
    internal var skipRequested = false
    // Reset to null whenever an ad slot finishes.
    internal var onLoadErrorSlotIndex: Int? = null

    // True from ON_AD_SLOT_START until the ON_AD_SLOT_FINISHED cleanup ends. Player errors branch
    // on it, and release suspends until it reads false.
    internal val zenvotorIsInAdSlotStateFlow = MutableStateFlow(false)

    // Forwards every callback to a ZenvotorAdProgressListener bound to this controller, except the
    // three overridden below. It is registered with adProgressObserver only after initialization
    // succeeds.
    internal val adProgressListener = object : AdListener by ZenvotorAdProgressListener(this) {
        override fun onPlayProgress(startTimeStamp: Long, durationMs: Long) {
            adProgressController.playProgress(startTimeStamp, durationMs)
        }

        override fun onAdDurationUpdated(durationMs: Long) {
            adProgressController.updateDuration(durationMs)
        }

        // Inside an ad slot, the error is followed by a 1500 ms grace period and then a skip
        // request, launched on the outer scope so release does not cancel it. Outside a slot it
        // goes straight to onAdError.
        override fun onPlayerError(error: Throwable) {
            adProgressController.playerError(error)
            if (zenvotorIsInAdSlotStateFlow.value) {
                coroutineScope.launch {
                    delay(ADERROR_GRACE_PERIOD_MS)
                    requestSkipAd()
                }
            } else {
                zenvotorAdControllListener.onAdError("onPlayerError - $error")
            }
        }
    }

    // adGroupIndex indexes sortedLinearAds, so an index out of range throws. A break is skippable
    // when slot.skippable > -1; for example -1 gives false and 0 gives true.
    internal suspend fun getAdBreakForIndex(
        adGroupIndex: Int,
        playerWidth: Int,
        playerHeight: Int
    ): SequencedAdBreak {
        // When the slot's roll type is disabled, only forced openers, closers and bumpers are
        // kept.
        val advertisingSlot =
            videoConfig.advertising.sortedLinearAds[adGroupIndex].removeFieldsForDisabledCommercial()

        val remoteConfig = remoteConfigProvider.getRemoteConfig()

        val adBreak: AdBreak<String> = advertisingSlot.toAdBreak(
            adServer = remoteConfig.advertisement.adserver,
            playerWidth = playerWidth,
            playerHeight = playerHeight,
            isNonLinear = false
        )

        return SequencedAdBreak(
            type = advertisingSlot.toZenvotorRoll(),
            adBreak = adBreak,
            skippable = advertisingSlot.skippable > -1,
            index = adGroupIndex
        )
    }

    // Property initializers and init blocks run in text order, so this launches initialization
    // before advisorURLCallbackJob below starts. The completion handler receives a throwable
    // whenever the job fails or is cancelled. That covers a timeout, the explicit cancel on
    // failure, and cancellation by release, and each of these reports onInitializeError.
    init {
        creationCompleteJob = initializeZenvotor()
        creationCompleteJob?.invokeOnCompletion { throwable ->
            if (throwable == null) {
                adProgressObserver?.registerAdListener(adProgressListener)
            } else {
                Timber.e(throwable)
                errorReportingProvider.leaveBreadcrumb("ZenvotorController:: creationCompleteJob canceled")
                zenvotorAdControllListener.onInitializeError("Failed to initialize Smartclientcore")
            }
        }
    }

    // Collects advisor URLs for this controller on the local scope until release cancels it.
    private var advisorURLCallbackJob: Job? =
        localCoroutineScope.launch { collectAdvisorUrls(advisorURLCallbackFlowFactory, this@ZenvotorController) }

    // Toggles are read first so that slot filtering during initializeNonLinearAds sees them. This
    // timeout comes from remote config and is separate from the constructor's emergencyTimeoutMs.
    // With 4000 ms, a setup that takes longer ends in a reported timeout; with 0 or less, setup
    // has no bound.
    private fun initializeZenvotor(): Job {
        return localCoroutineScope.launch {
            preRollEnabled = adController.isPreRollEnabled()
            midRollEnabled = adController.isMidRollEnabled()
            nonLinearRollEnabled = adController.isNonLinearRollEnabled()

            val emergencyMs = remoteConfigProvider.getRemoteConfig().advertisement.emergencyTimeoutMs

            startupMeasurementProvider.start("ZenvotorController.initializeSmartclientcore")
            try {
                if (emergencyMs > 0) {
                    withTimeout(emergencyMs) {
                        initializeSmartclientcore()
                    }
                } else {
                    initializeSmartclientcore()
                }
            } catch (e: CancellationException) {
                // TimeoutCancellationException is a CancellationException, so it has to be picked
                // out inside this catch. Rethrowing keeps the job completing as cancelled.
                if (e is TimeoutCancellationException) {
                    errorReportingProvider.leaveBreadcrumb("ZenvotorController:: initializeSmartclientcore timed out")
                    errorReportingProvider.report(
                        PlayerZenvotorEmergencyTimeoutException(
                            emergencyMs
                        )
                    )
                }
                throw e
            } catch (throwable: Throwable) {
                errorReportingProvider.report(
                    throwable,
                    "ZenvotorController:: Failed to initialize smartclientcore!"
                )
                cancel(
                    "ZenvotorController:: Failed to initialize smartclientcore!",
                    throwable
                )
            } finally {
                // Runs in finally, so the measurement ends on success, timeout and failure alike.
                startupMeasurementProvider.end("ZenvotorController.initializeSmartclientcore")
            }
        }
    }

    @VisibleForTesting
    internal suspend fun initializeSmartclientcore() {
        playerFacade?.also {
            player.addListener(it)
            coreErrorProvider.registerPlayerCoreErrorListener(it)
            connectZenvotorClientCore(it)
        }

        startupMeasurementProvider.start("coreInstanceInterface?.setup")
        // setup returns the ad-slot API; it stays null if connecting produced no core instance.
        adSlotAPIFlow.value =
            coreInstanceInterface?.setup(
                globalConfig =
                GlobalConfig(
                    adVerificationConfig = getAdVerificationConfig(),
                    applyChannelCss = true,
                )
            )
        startupMeasurementProvider.end("coreInstanceInterface?.setup")

        initializePlayoutEventListeners()

        initializeNonLinearAds()
    }

    // connectMutex lives in the companion, so controllers running at the same time connect to the
    // core one at a time.
    private suspend fun connectZenvotorClientCore(zenvotorPlayerFacade: ZenvotorPlayerFacade) {
        connectMutex.withLock {
            startupMeasurementProvider.start("smartClientCore.connect")
            coreInstanceInterface = smartClientCore.connect(zenvotorPlayerFacade)
            startupMeasurementProvider.end("smartClientCore.connect")
        }
    }

    // Played indexes are looked up by video id. The slot list is empty when ad slots are disabled
    // or playerView has no context, and the second case is reported. Screen metrics, not view
    // size, serve as player width and height. The click listener touches a view, so it is set on
    // mainDispatcher, and it is not set on TV devices.
    private suspend fun initializeNonLinearAds() {
        val playedNonLinearAdIndexes = playedRollsRepository.getPlayedNonLinearAdSlots(videoConfig.meta.id)
        val advertisingSlots =
            if (!adController.areAdSlotsEnabled()) {
                emptyList()
            } else {
                val context = playerView?.context
                when {
                    context != null -> {
                        val metrics =
                            context.resources.displayMetrics
                        getNonLinearAdSlots(
                            playedNonLinearAdIndexes,
                            metrics.widthPixels,
                            metrics.heightPixels
                        )
                    }
                    else -> {
                        errorReportingProvider.report(IllegalStateException("ZenvotorController::initializeSmartclientcore with playerView == null"))
                        emptyList()
                    }
                }
            }

        if (!deviceDetection.isTV()) {
            withContext(mainDispatcher) {
                nonLinearAdController.nonLinearAdViewContainer.setOnClickListener {
                    zenvotorCallbackListener?.onNonLinearAdClick()
                }
            }
        }
        // Each break the sequencer schedules passes through the already-playing guard. An empty
        // list is still handed over.
        nonLinearSequencer.initializeSequencer(advertisingSlots, ::playAdBreakIfNotAlreadyPlaying)
    }

    // Returns without playing when a linear slot or a non-linear ad is already active; the check
    // itself reports this and signals onLoadError.
    internal suspend fun playAdBreakIfNotAlreadyPlaying(sequencedAd: SequencedAdBreak) {
        if (checkAndHandleIfAdIsAlreadyPlaying()) return

        playAdBreak(sequencedAd)
    }

    private fun getAdVerificationConfig() =
        deviceDetection.run {
            AdVerificationConfig(
                isRequireVerificationScript = isFireTV(),
                emptyArray(),
            )
        }

    @VisibleForTesting
    internal suspend fun playAdBreak(sequencedAd: SequencedAdBreak) {
        errorReportingProvider.leaveBreadcrumb("ZenvotorController[$this]::playAdBreak called with ${sequencedAd.adBreak}")
        if (sequencedAd.skippable) {
            playerFacade?.setAllowSkip(true)
        }
        try {
            adSlotAPIFlow.value?.initAdSlot(
                adBreak = sequencedAd.adBreak,
                environmentVars = getEnvironmentVars(sequencedAd.type.toAdType()),
            )
            // non-linear slots, and slots started while the emergency timeout runs, are started right away
            if (sequencedAd.type is ZenvotorRoll.NonLinearRoll || emergencyTimeoutJob?.isActive == true) {
                adSlotAPIFlow.value?.startAdSlot()
            }
            currentAdType = sequencedAd.type.toAdType()
            // Recorded so that registerNonLinearAdAsPlayed can persist it when the slot finishes.
            if (currentAdType == AdType.NON_LINEAR) {
                lastPlayedNonLinearAdIndex = sequencedAd.index
            }
        } catch (e: CancellationException) {
            throw e
        } catch (throwable: Throwable) {
            reportOrLog(throwable, sequencedAd)

            if (sequencedAd.type !is ZenvotorRoll.NonLinearRoll) {
                playerFacade?.processLinearAdSlotFinished()
            }
        }
    }

    @VisibleForTesting
    internal fun checkAndHandleIfAdIsAlreadyPlaying(): Boolean {
        val isInAdSlot =
            playerFacade?.isInAdSlot == true
        val isInNonlinearAd =
            nonLinearAdController.isInNonlinearAd
        if (isInAdSlot || isInNonlinearAd) {
            val msg =
                "ZenvotorController[$this]::playAdBreak called while ad break already started " +
                        "isInAdSlot=$isInAdSlot " +
                        "isInNonlinearAd=$isInNonlinearAd"

            coroutineScope.launch {
                if (remoteConfigProvider.getRemoteConfig().advertisement.reportErrors) {
                    errorReportingProvider.report(ZenvotorException(msg))
                } else {
                    errorReportingProvider.leaveBreadcrumb(msg)
                }
            }
            zenvotorAdControllListener.onLoadError(
                msg
            )
            return true
        }
        return false
    }

    // The when has no else, so it is exhaustive over the sealed ZenvotorRoll, and a new subtype
    // will not compile until it is mapped here.
    private fun ZenvotorRoll.toAdType() = when (this) {
        is ZenvotorRoll.PreRoll -> AdType.PREROLL
        is ZenvotorRoll.MidRoll -> AdType.MIDROLL
        is ZenvotorRoll.NonLinearRoll -> AdType.NON_LINEAR
    }

    // An InitException with code 21 is reported only while doNotReportInitException21 is false;
    // any other code or exception type is always reported. For example, code 21 with the flag true
    // goes only to Timber.e. The InitException message includes the ad break's tag.
    private suspend fun reportOrLog(
        throwable: Throwable,
        sequencedAd: SequencedAdBreak,
    ) {
        val (reportException, msg) =
            if (throwable is InitException) {
                val shouldReport =
                    when (throwable.code.toInt()) {
                        21 -> remoteConfigProvider.getRemoteConfig().advertisement.doNotReportInitException21.not()
                        else -> true
                    }
                shouldReport to
                        "Zenvotor failed to initialize adSlot: ${throwable.code} - ${throwable.message}. With adCall: ${sequencedAd.adBreak.tag}"
            } else {
                true to "Unexpected Exception thrown by zenvotor"
            }
        if (reportException) {
            errorReportingProvider.report(throwable, msg)
        } else {
            Timber.e(throwable, msg)
        }
    }

    private fun initializePlayoutEventListeners() {
        // Listener handles are kept so unregisterZenvotorEventListeners can remove them.
        // ON_AD_STARTED is collected as a flow instead and stops only when the local scope is
        // cancelled.
        adSkipEventListener = adSlotAPIFlow.value?.addEventListener(EVENT.ON_AD_SKIPPED) {
            errorReportingProvider.leaveBreadcrumb("ZenvotorController: ad skipped")
            zenvotorCallbackListener?.onAdSkipped()
        }

        // For each started ad, metadata is refreshed, the slot is passed to the facade, playback
        // is forced on, and listeners and progress are notified. ensureActive drops events that
        // arrive after the local scope is cancelled.
        localCoroutineScope.launch {
            adSlotAPIFlow.value?.onEvent(EVENT.ON_AD_STARTED)?.collect {
                ensureActive()
                setAdInfoUpdate(it?.adInfo, it?.adSlot)
                it?.adSlot?.let { adSlot -> playerFacade?.setAdSlot(adSlot) }
                shouldForceStartAd()
                zenvotorCallbackListener?.adSlotStart()
                adProgressController.adStarted()
            }
        }

        // Ad-mode state is flipped on the outer scope, so a slot start that races release still
        // takes effect.
        adSlotStartListener = adSlotAPIFlow.value?.addEventListener(EVENT.ON_AD_SLOT_START) {
            Timber.d("ZenvotorController adSlotApi: ON_AD_SLOT_START")
            coroutineScope.launch {
                zenvotorIsInAdSlotStateFlow.value = true
                playerFacade?.isPlayerInAdMode = true
            }
        }

        adFirstQuartileListener =
            adSlotAPIFlow.value?.addEventListener(EVENT.ON_AD_FIRST_QUARTILE) {
                Timber.d("ZenvotorController adSlotApi: ON_AD_FIRST_QUARTILE")
            }

        adMidPointListener =
            adSlotAPIFlow.value?.addEventListener(EVENT.ON_AD_MID_POINT) {
                Timber.d("ZenvotorController adSlotApi: ON_AD_MID_POINT")
            }

        adThirdQuartileListener =
            adSlotAPIFlow.value?.addEventListener(EVENT.ON_AD_THIRD_QUARTILE) {
                Timber.d("ZenvotorController adSlotApi: ON_AD_THIRD_QUARTILE")
            }

        // Starts the frozen-ad watchdog after each ad ends. Within this class it is cancelled only
        // on ON_AD_SLOT_FINISHED and in release.
        adFinishedListener =
            adSlotAPIFlow.value?.addEventListener(EVENT.ON_AD_PLAYBACK_FINISHED) {
                Timber.d("ZenvotorController adSlotApi: ON_AD_PLAYBACK_FINISHED")
                zenvotorCallbackListener?.updateIsAdClickable(null)
                startEventWatcher()
            }

        // The synchronous part cancels the watchdog, handles a still-running emergency timeout,
        // and for non-linear ads marks progress finished and persists the slot index.
        adFinishedEventListener =
            adSlotAPIFlow.value?.addEventListener(EVENT.ON_AD_SLOT_FINISHED) {
                Timber.d("ZenvotorController adSlotApi: ON_AD_SLOT_FINISHED")
                coroutineScope.launch {
                    // Runs on the outer scope, which outlives release, so the cleanup below still
                    // runs while release waits for it.
                    ensureActive()
                    playerFacade?.apply {
                        updateAdVariant(null, null)
                        isPlayerInAdMode = false
                    }
                    zenvotorCallbackListener?.updateAdMetadata(null)
                    playerFacade?.onAdSlotFinished()
                    withContext(mainDispatcher) {
                        playerFacade?.cancelAdProgressUpdateJob()
                    }
                    // The in-slot flag is cleared last, so release, which waits for it, resumes
                    // only after the cleanup above has run.
                    onLoadErrorSlotIndex = null
                    zenvotorIsInAdSlotStateFlow.value = false
                }
                cancelEventWatcher()
                errorReportingProvider.leaveBreadcrumb("ZenvotorController: ad finished ${currentAdType?.name}")
                // If the emergency timeout is still running when the slot finishes, the slot ended
                // before any ad URL arrived. That case is reported as a load error, and the
                // timeout is stopped so it cannot fire later.
                if (emergencyTimeoutJob?.isActive == true) {
                    errorReportingProvider.leaveBreadcrumb("ZenvotorController: Zenvotor reportet ad slot finish before giving ad url -> aborting ad slot")
                    zenvotorAdControllListener.onLoadError("Zenvotor send ON_AD_SLOT_FINISHED before providing ad url")
                    stopEmergencyTimeout()
                }
                // currentAdType comes from the last playAdBreak call, so this applies only when
                // that break was non-linear.
                if (currentAdType == AdType.NON_LINEAR) {
                    localCoroutineScope.launch { adProgressController.adFinished() }
                    registerNonLinearAdAsPlayed()
                }
            }
        adSlotCompletedEventListener =
            adSlotAPIFlow.value?.addEventListener(EVENT.ON_AD_SLOT_COMPLETE) {
                Timber.d("ZenvotorController adSlotApi: ON_AD_SLOT_COMPLETE")
                coroutineScope.launch {
                    zenvotorCallbackListener?.updateAdMetadata(null)
                }
            }
        // When content starts, ad progress is marked started, and outside an ad slot the preroll
        // is reported as no longer visible.
        playerFacade?.setContentStartListener {
            localCoroutineScope.launch {
                adProgressController.adStarted()
                if (!zenvotorIsInAdSlotStateFlow.value) {
                    adProgressController.onPrerollVisibilityChanged(false)
                }
            }
        }
    }

    // Waits skipAdTimeoutInMs (3000 ms) through delayWhileNotPaused, then reports a
    // ZenvotorException and requests a skip. Each call replaces the reference held in skipAdJob.
    @VisibleForTesting
    @Suppress("MagicNumber")
    fun startEventWatcher() {
        errorReportingProvider.leaveBreadcrumb("ZenvotorController::startEventWatcher. Ad stopped playing - waiting for new ad or end of adslot.")
        skipAdJob =
            localCoroutineScope.launch {
                delayWhileNotPaused(
                    skipAdTimeoutInMs,
                    pluginEventManager
                )
                errorReportingProvider.report(
                    ZenvotorException("ZenvotorController::startEventWatcher: Timeout reached, skip frozen ad.")
                )
                requestSkipAd()
            }
    }

    // Does nothing to any job when none is held, and clears the reference either way.
    fun cancelEventWatcher() {
        errorReportingProvider.leaveBreadcrumb("ZenvotorController::cancelEventWatcher. New ad started or ad slot is finshed.")
        skipAdJob?.cancel()
        skipAdJob = null
    }

    @VisibleForTesting
    internal fun registerNonLinearAdAsPlayed() = localCoroutineScope.launch {
        lastPlayedNonLinearAdIndex?.run {
            playedRollsRepository.setNonLinearAdSlotAsPlayed(videoConfig.meta.id, this)
        }
    }

    @VisibleForTesting
    internal fun setAdInfoUpdate(
        adInfo: AdInfo?,
        adSlot: PublicAdSlot?
    ) {
        val adMetadata = adInfo?.toAdMetadata(
            type = currentAdType,
            currentCommercial = adSlot?.currentCommercial?.toInt(),
            totalCommercials = adSlot?.totalCommercials?.toInt(),
            totalClips = adSlot?.totalClips?.toInt(),
        )
        adMetadata?.run {
            adProgressController.updateAdState(
                adType = type,
                adForm = formOfAdvertising,
                currentAdInAdSlot = currentCommercial ?: 1,
                adsInAdSlot = totalCommercials ?: 1,
            )
        }
        zenvotorCallbackListener?.updateAdMetadata(adMetadata)
        zenvotorAdControllListener.onAdMetadata(adMetadata)
        playerFacade?.updateAdVariant(adInfo?.variant, currentAdType)
    }

    // Arguments are positional, so their order must match AdMetadata's constructor.
    private fun AdInfo.toAdMetadata(
        type: AdType?,
        currentCommercial: Int?,
        totalCommercials: Int?,
        totalClips: Int?,
    ) = AdMetadata(
        adId,
        universalAdId?.idValue,
        type,
        this.variant.toAdForm(),
        this.duration?.toInt(),
        currentCommercial,
        totalCommercials,
        totalClips
    )

    // Variants not listed map to AdForm.UNKNOWN.
    private fun AD_VARIANT.toAdForm() =
        when (this) {
            AD_VARIANT.BUMPER -> AdForm.BUMPER
            AD_VARIANT.COMMERCIAL -> AdForm.COMMERCIAL
            AD_VARIANT.CLOSER -> AdForm.CLOSER
            AD_VARIANT.SPONSORED -> AdForm.SPONSORED
            AD_VARIANT.OPENER -> AdForm.OPENER
            else -> AdForm.UNKNOWN
        }

    @VisibleForTesting
    internal suspend fun getEnvironmentVars(adType: AdType): EnvironmentVars {
        return EnvironmentVars(
            rendererProvider = if (adType == AdType.NON_LINEAR) nonLinearAdController.nonLinearAdViewContainer else null,
            maxRate = getDesiredBitrate(),
            mediaTypes = arrayOf("video/mp4"),
            deviceType = getDeviceType(),
            timeouts = getTimeouts(),
        )
    }

    @VisibleForTesting
    internal fun getDeviceType() =
        deviceDetection.run {
            when {
                isTV() -> DeviceType.TV
                isTablet() -> DeviceType.TABLET
                isPhone() -> DeviceType.MOBILE
                else -> DeviceType.MOBILE
            }
        }

    // Returns null unless custom timeouts are enabled in remote config; the fields are passed
    // through as seconds.
    private suspend fun getTimeouts(): Timeouts? {
        val advertisement = remoteConfigProvider.getRemoteConfig().advertisement
        return if (advertisement.enableCustomTimeouts) {
            val advertisementTimeouts = advertisement.timeouts
            Timeouts(
                adRequestSec = advertisementTimeouts.adRequestSecs,
                adRequestChainSec = advertisementTimeouts.adRequestChainSecs,
                adSlotRequestSec = advertisementTimeouts.adSlotRequestSecs,
                contentRequestSec = advertisementTimeouts.contentRequestSecs,
                nonlinearMaxDurationSec = advertisementTimeouts.nonlinearMaxDurationSecs,
                videoRequestSec = advertisementTimeouts.videoRequestSecs,
                vpaidReadinessSec = advertisementTimeouts.vpaidReadinessSecs,
                vpaidRequestSec = advertisementTimeouts.vpaidRequestSecs,
            )
        } else {
            null
        }
    }

    // The per-model table takes priority over remote config. A buildModel found there gets 750
    // whether or not it is a TV; any other model gets the tv or mobile value from config.
    suspend fun getDesiredBitrate(): Int {
        val bitrateForModel = desiredBitrateByDeviceModel[deviceDetection.buildModel]
        return remoteConfigProvider.getRemoteConfig().advertisement.desiredBitrate.let {
            bitrateForModel ?: if (deviceDetection.isTV()) it.tv else it.mobile
        }
    }

    // Indexes are assigned before filtering, so kept breaks retain their positions in the full
    // list. With slots 0, 1 and 2 and played set {1}, the breaks carry index 0 and 2. toAdBreak
    // and the breadcrumb still run for played slots, because map runs before the filter.
    private suspend fun getNonLinearAdSlots(
        playedRolls: Set<Int>,
        playerWidth: Int,
        playerHeight: Int
    ): List<SequencedAdBreak> {
        val adserver = remoteConfigProvider.getRemoteConfig().advertisement.adserver
        return videoConfig.advertising.nonLinearRollSlots
            .asSequence()
            .map { it.removeFieldsForDisabledCommercial() }
            .mapIndexed { index: Int, advertisingSlot: AdvertisingSlot ->
                val adBreak = advertisingSlot.toAdBreak(
                    adserver,
                    playerWidth,
                    playerHeight,
                    true
                )
                logAdBreakCreation(adBreak)
                SequencedAdBreak(
                    type = advertisingSlot.toZenvotorRoll(),
                    adBreak = adBreak,
                    skippable = false,
                    index = index
                )
            }
            .filterIndexed { index, _ ->
                !playedRolls.contains(index)
            }
            .toList()
    }

    // Only entries with forcePlay == true survive, so a null forcePlay counts as not forced. The
    // copy leaves all other slot fields unchanged.
    private fun AdvertisingSlot.removeFieldsForDisabledCommercial() =
        if (hasDisabledCommercial()) {
            copy(
                openers = openers.filter { it.forcePlay == true },
                closers = closers.filter { it.forcePlay == true },
                bumpers = bumpers.filter { it.forcePlay == true },
            )
        } else {
            this
        }

    @VisibleForTesting
    internal fun AdvertisingSlot.hasDisabledCommercial(): Boolean =
        when (this.adType) {
            AdType.PREROLL -> !preRollEnabled
            AdType.MIDROLL -> !midRollEnabled
            AdType.NON_LINEAR -> !nonLinearRollEnabled
        }

    private fun logAdBreakCreation(adBreak: AdBreak<String>) {
        val opener = adBreak.opener
        val closer = adBreak.closer
        val stationBumper = adBreak.bumper
        errorReportingProvider.leaveBreadcrumb("ZenvotorController::getAdSlots slot:$adBreak opener: $opener closer: $closer stationBumper: $stationBumper")
    }

    @VisibleForTesting
    @Suppress("TooGenericExceptionCaught")
    internal fun startEmergencyTimeout() {
        try {
            if (emergencyTimeoutMs > 0) {
                errorReportingProvider.leaveBreadcrumb("ZenvotorController::startEmergencyTimeout")
                emergencyTimeoutJob?.cancel(CancellationException("Recreate emergencyTimeout."))
                emergencyTimeoutJob =
                    coroutineScope.launch {
                        delayWhileNotPaused(emergencyTimeoutMs, pluginEventManager)
                        errorReportingProvider.leaveBreadcrumb("ZenvotorController::emergency call engaged. Loading content.")
                        errorReportingProvider.report(
                            PlayerZenvotorEmergencyTimeoutException(emergencyTimeoutMs)
                        )
                        playerFacade?.releaseContent()
                        zenvotorAdControllListener.onLoadError("Emergency timeout engaged: Ad did not load in time")
                        adSlotAPIFlow.value?.stopAdSlot()
                    }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            errorReportingProvider.report(e)
        }
    }

    @VisibleForTesting
    @Suppress("TooGenericExceptionCaught")
    internal fun stopEmergencyTimeout() {
        try {
            errorReportingProvider.leaveBreadcrumb("ZenvotorController::stopEmergencyTimeout")
            emergencyTimeoutJob?.run {
                if (isActive) {
                    cancel(CancellationException("stop emergencyTimeout."))
                    errorReportingProvider.leaveBreadcrumb("ZenvotorController::emergency timeout stopped")
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            errorReportingProvider.report(e)
        }
    }

    @VisibleForTesting
    internal suspend fun shouldForceStartAd() {
        withContext(mainDispatcher) {
            if (!player.playWhenReady) {
                playerFacade?.play()
            }
        }
    }

    // Every step runs within 2000 ms. stopAdSlot is followed by a suspension until the in-slot
    // flow reads false, which returns at once if it already is; listeners are then unregistered.
    // On timeout the failure is reported and the finally block still clears handles and disposes
    // the API. Exceptions other than a timeout propagate after finally.
    suspend fun release() {
        errorReportingProvider.leaveBreadcrumb("ZenvotorController[$this]::release called")
        try {
            withTimeout(TIMEOUT_CANCEL_ZENVOTOR_JOBS) {
                stopEmergencyTimeout()
                val cancellationException = CancellationException("release ZenvotorController.")
                creationCompleteJob?.cancel(cancellationException)
                advisorURLCallbackJob?.cancel(cancellationException)
                // Release runs in the caller's context, not the local scope, so cancelling the
                // local scope does not stop the steps that follow.
                localCoroutineScope.cancel(cancellationException)

                playerFacade?.cancelAdProgressUpdateJob()
                nonLinearSequencer.release()

                withContext(mainDispatcher) {
                    playerFacade?.let { player.removeListener(it) }
                }

                nonLinearAdController.release()
                cancelEventWatcher()
                adSlotAPIFlow.value?.apply {
                    stopAdSlot()
                    zenvotorIsInAdSlotStateFlow.firstOrNull { !it }
                    unregisterZenvotorEventListeners()
                }
            }
        } catch (t: TimeoutCancellationException) {
            errorReportingProvider.report(
                t,
                "ZenvotorController::release did not succeed in 2s. ZenvotorAdSlot finished: ${zenvotorIsInAdSlotStateFlow.value}"
            )
        } finally {
            playbackListener = null
            adSkipEventListener = null
            adFirstQuartileListener = null
            adMidPointListener = null
            adThirdQuartileListener = null
            adFinishedListener = null
            adFinishedEventListener = null
            adSlotStartListener = null
            adSlotCompletedEventListener = null
            zenvotorCallbackListener = null
            friendlyObstructionsCallback = null

            adSlotAPIFlow.value?.dispose()
            adSlotAPIFlow.value = null

            localCoroutineScope.cancel()
            Timber.d("AdProgress release called")
        }
    }

    // Removes each registered handle from its own event and nulls it; a null handle or null API
    // skips that event.
    private fun unregisterZenvotorEventListeners() {
        adSkipEventListener?.let {
            adSlotAPIFlow.value?.removeEventListener(
                EVENT.ON_AD_SKIPPED,
                it
            )
        }
        adSkipEventListener = null
        adFirstQuartileListener?.let {
            adSlotAPIFlow.value?.removeEventListener(
                EVENT.ON_AD_FIRST_QUARTILE,
                it
            )
        }
        adFirstQuartileListener = null
        adMidPointListener?.let {
            adSlotAPIFlow.value?.removeEventListener(
                EVENT.ON_AD_MID_POINT,
                it
            )
        }
        adMidPointListener = null
        adThirdQuartileListener?.let {
            adSlotAPIFlow.value?.removeEventListener(
                EVENT.ON_AD_THIRD_QUARTILE,
                it
            )
        }
        adThirdQuartileListener = null
        adFinishedListener?.let {
            adSlotAPIFlow.value?.removeEventListener(
                EVENT.ON_AD_PLAYBACK_FINISHED,
                it
            )
        }
        adFinishedListener = null
        adFinishedEventListener?.let {
            adSlotAPIFlow.value?.removeEventListener(
                EVENT.ON_AD_SLOT_FINISHED,
                it
            )
        }
        adFinishedEventListener = null
        adSlotCompletedEventListener?.let {
            adSlotAPIFlow.value?.removeEventListener(
                EVENT.ON_AD_SLOT_COMPLETE,
                it
            )
        }
        adSlotCompletedEventListener = null
        adSlotStartListener?.let { adSlotAPIFlow.value?.removeEventListener(EVENT.ON_AD_SLOT_START, it) }
        adSlotStartListener = null
    }

    // Called by the player-error grace path and by the frozen-ad watchdog; the listener decides
    // how to skip.
    fun requestSkipAd() {
        skipRequested = true
        zenvotorAdControllListener.onAdSkipRequested()
    }

    companion object {
        /**
         * Wait after a player error inside an ad slot before requesting a skip.
         */
        private const val ADERROR_GRACE_PERIOD_MS = 1500L
        private const val DEFAULT_EMERGENCY_TIMEOUT_MS = 5000L // 5 seconds
        /**
         * Upper bound for the whole release sequence, in milliseconds.
         */
        private const val TIMEOUT_CANCEL_ZENVOTOR_JOBS = 2000L
        /**
         * Per-model bitrate overrides, checked before the remote config values.
         */
        val desiredBitrateByDeviceModel =
            mapOf(
                "AFTB" to 750,
                "AFTM" to 750,
                "AFTT" to 750,
                "AFTSS" to 750
            )
        /**
         * Shared by every controller instance.
         */
        internal val connectMutex = Mutex()
    }
}
