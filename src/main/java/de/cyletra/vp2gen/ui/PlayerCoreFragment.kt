package de.cyletra.vp2gen.ui

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.ui.PlayerView
import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.R
import de.cyletra.vp2gen.audio.CBCPlayerNotificationManager
import de.cyletra.vp2gen.audio.PlayerAudioServiceConfigProvider
import de.cyletra.vp2gen.core.player.CBCVideoPlayer
import de.cyletra.vp2gen.core.player.PlayerPreferences
import de.cyletra.vp2gen.core.player.PlayerProvider
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import de.cyletra.vp2gen.error.PlayerCoreError
import de.cyletra.vp2gen.exception.PrepareFailedException
import de.cyletra.vp2gen.extension.launchTryCatch
import de.cyletra.vp2gen.interfaces.PlayerAdProgressProvider
import de.cyletra.vp2gen.interfaces.PlayerCoreErrorListener
import de.cyletra.vp2gen.interfaces.PlayerFriendlyObstructionsCallback
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import org.koin.core.component.inject
import timber.log.Timber

public open class PlayerCoreFragment :
    Fragment(),
    PlayerCoreContextAwareKoinComponent {
    private lateinit var _glue: PlayerCoreGlue

    protected val coroutineScope: CoroutineScope by inject()

    private val coreErrorListener: PlayerCoreErrorListener by inject()
    private val playerProvider: PlayerProvider by inject()
    private val audioServiceConfigProvider: PlayerAudioServiceConfigProvider by inject()
    private var playerView: PlayerView? = null

    private val notificationManager: CBCPlayerNotificationManager by lazy {
        CBCPlayerNotificationManager()
    }

    private var onStopJob: Job? = null
    private var onResumeJob: Job? = null
    private var onStartJob: Job? = null

    /**
     * Null until onViewCreated runs, so waiters filter out null before joining the job.
     */
    private val creationCompleteJobState: MutableStateFlow<Job?> = MutableStateFlow(null)
    public val creationCompleteJob: StateFlow<Job?> get() = creationCompleteJobState.asStateFlow()

    internal val errorReportingProvider: PlayerErrorReportingProvider by inject()

    @Suppress("PropertyName")
    private var mediasessionEnabled: Boolean = false
    internal val playerPreferences: PlayerPreferences by inject()

    @Deprecated(message = "The Glue no longer exposes relevant APIs. Will be removed as soon as PlayerCoreBuilder.swapContent is refactored.")
    public val glue: PlayerCoreGlue? get() = if (::_glue.isInitialized) _glue else null

    internal val player: CBCVideoPlayer? get() = glue?.player

    public open val friendlyObstructionsCallback: PlayerFriendlyObstructionsCallback? = null
    public suspend fun getAdProgressProvider(): PlayerAdProgressProvider? {
        // Suspends until onViewCreated has published the creation job and that job has finished,
        // then returns null if no player was created.
        creationCompleteJobState.filterNotNull().take(1).collect { it.join() }
        return player?.adProgressController
    }

    protected open fun setPlayerView(playerView: PlayerView?) {
        this.playerView = playerView
    }

    protected open fun getPlayerView(): PlayerView? {
        // The first successful lookup for the current view is cached, so later calls skip findViewById.
        if (this.playerView == null) {
            this.view?.findViewById<PlayerView?>(R.id.exoPlayerView)?.run {
                this@PlayerCoreFragment.playerView = this
            }
        }
        return this.playerView
    }

    @CallSuper
    override fun onAttach(context: Context) {
        log("onAttach started")
        super.onAttach(context)
        // Created on attach; every method that reads _glue directly throws if it is called before
        // onAttach.
        _glue = PlayerCoreGlue(
            context = context,
            lifecycleScope = lifecycleScope,
            coreErrorListener = coreErrorListener,
            onTvHDMIUnplug = {
                activity?.finish()
            },
            friendlyObstructionsCallback = friendlyObstructionsCallback,
        )
        // mediasessionEnabled is still false here unless initMediaSession ran before attach; a
        // later initMediaSession call initialises the session again.
        _glue.initMediaSession(mediasessionEnabled, activity)
        log("onAttach ended")
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        log("onCreate")
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        log("onCreateView started")
        val view = inflater.inflate(R.layout.player_core_fragment, container, false)
        log("onCreateView ended")
        return view
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        log("onViewCreated")
        super.onViewCreated(view, savedInstanceState)
        this.playerView = null
        try {
            // Null when there is no saved state, as on first creation.
            val controllerEnabled = savedInstanceState?.getBoolean(BUNDLE_USE_CONTROLLER)
            creationCompleteJobState.value =
                coroutineScope.launch {
                    try {
                        Timber.d("Start creation Job")
                        // Without a PlayerView the glue is never given a view, and an
                        // InvalidFragmentState error is reported instead.
                        getPlayerView()?.run {
                            _glue.onViewCreated(this, savedInstanceState, controllerEnabled)
                        } ?: coreErrorListener.onError(
                            PlayerCoreError.InvalidLifecycleStateError(
                                PrepareFailedException(reason = PrepareFailedException.Reasons.InvalidFragmentState),
                            ),
                        )
                        setPlayerView(getPlayerView())
                        Timber.d("creation Job completed.")
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        coreErrorListener.onError(PlayerCoreError.InvalidLifecycleStateError(e))
                    }
                }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            coreErrorListener.onError(PlayerCoreError.InvalidLifecycleStateError(e))
        }
        log("onViewCreated ended")
    }

    override fun onStart() {
        log("onStart started")
        super.onStart()
        onStartJob = lifecycleScope.launchTryCatch(
            errorReportingProvider = errorReportingProvider,
            onError = {
                coreErrorListener.onError(PlayerCoreError.InvalidLifecycleStateError(it))
            },
        ) {
            // Waits for the first non-null creation job and joins it, so glue.onStart never runs
            // before the player view is set up; take(1) ends the collection.
            creationCompleteJob.filterNotNull().take(1).collect { it.join() }
            _glue.onStart()
            maybeStartMediaStyleNotification()
        }
        log("onStart ended")
    }

    private fun maybeStartMediaStyleNotification() {
        // copying context out of here to avoid the nullable context in coroutine context
        val context = getContext()

        lifecycleScope.launchTryCatch(
            errorReportingProvider = errorReportingProvider,
            onError = {
                coreErrorListener.onError(PlayerCoreError.InvalidLifecycleStateError(it))
            },
            dispatcher = Dispatchers.IO,
        ) {
            // The notification is only created when the media session is enabled, an audio service
            // config exists and a context was available.
            if (!mediasessionEnabled) return@launchTryCatch
            if (!audioServiceConfigProvider.hasAudioServiceConfig() || context == null) return@launchTryCatch

            notificationManager.create(
                context = context,
                listener = object : PlayerNotificationManager.NotificationListener {
                    override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
                        lifecycleScope.launchTryCatch(
                            errorReportingProvider = errorReportingProvider,
                            dispatcher = Dispatchers.Main,
                        ) {
                            // Dismissing the notification pauses playback on the main thread.
                            player?.cbcForwardingPlayer?.pause()
                        }
                    }
                },
                mediaSessionToken = playerProvider.mediaSession?.sessionToken,
            )
        }
    }

    override fun onResume() {
        log("onResume started onStartJob=$onStartJob creationCompleteJob=${creationCompleteJob.value}")
        super.onResume()
        onResumeJob = lifecycleScope.launchTryCatch(
            errorReportingProvider = errorReportingProvider,
            onError = {
                coreErrorListener.onError(PlayerCoreError.InvalidLifecycleStateError(it))
            },
        ) {
            // Joining both the creation job and onStartJob makes resume always run after
            // glue.onStart has finished.
            creationCompleteJob.filterNotNull().take(1).collect { it.join() }
            onStartJob?.join()
            log("onResume joined $onStartJob")

            // Returning false from toggleAutoBackgroundPauseAndResume turns off this automatic
            // resume and the matching stop in onStop.
            if (toggleAutoBackgroundPauseAndResume()) {
                _glue.resumePlayer()
            }

            if (!mediasessionEnabled) return@launchTryCatch
            if (!audioServiceConfigProvider.hasAudioServiceConfig()) return@launchTryCatch
            // The notification is bound to the view's player only while the media session is
            // enabled and an audio service config exists.
            getPlayerView()?.let { pv ->
                notificationManager.setPlayer(
                    player = pv.player,
                    playerId = player?.cbcForwardingPlayer?.playerId,
                )
            }
        }
        log("onResume ended")
    }

    /**
     * Hook for subclasses; default true pauses on stop and resumes on resume.
     */
    public open fun toggleAutoBackgroundPauseAndResume(): Boolean = true

    override fun onStop() {
        log("onStop started onResumeJob=$onResumeJob")
        // Runs on the injected scope rather than lifecycleScope, so the cleanup is not tied to
        // this fragment's lifecycle.
        onStopJob = coroutineScope.launch {
            // Waits for the pending resume so a stop cannot overtake it and leave the player
            // running after the fragment stopped.
            onResumeJob?.join()
            try {
                _glue.unregisterReceivers()

                if (toggleAutoBackgroundPauseAndResume()) {
                    _glue.toggleMediaSession(false)
                    // The player is stopped only if creation has finished; if creation is still
                    // running or never started, only the receivers and the media session are
                    // turned off.
                    if (creationCompleteJob.value?.isCompleted == true) {
                        _glue.stopPlayer()
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                coreErrorListener.onError(PlayerCoreError.InvalidLifecycleStateError(e))
            }

            if (!mediasessionEnabled) return@launch
            if (!audioServiceConfigProvider.hasAudioServiceConfig()) return@launch

            notificationManager.releasePlayer(releasedPlayerId = player?.cbcForwardingPlayer?.playerId)
        }
        super.onStop()
        log("onStop ended")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        log("onSaveInstanceState started")
        try {
            _glue.onSaveInstanceState(outState)
            // The controller flag is saved only when a player view exists; onViewCreated then
            // reads null.
            getPlayerView()?.useController?.let {
                outState.putBoolean(BUNDLE_USE_CONTROLLER, it)
            }
        } catch (e: Throwable) {
            coreErrorListener.onError(PlayerCoreError.InvalidLifecycleStateError(e))
        }

        super.onSaveInstanceState(outState)
        log("onSaveInstanceState ended")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        _glue.onConfigurationChanged()
    }

    override fun onDestroy() {
        log("onDestroy started")
        super.onDestroy()
        coroutineScope.launch {
            // lifecycleScope is cancelled on destroy, so teardown runs on the injected scope and
            // waits until the stop cleanup has finished.
            onStopJob?.join()
            try {
                _glue.onDestroy()
            } catch (e: Throwable) {
                coreErrorListener.onError(PlayerCoreError.InvalidLifecycleStateError(e))
            }
        }
        log("onDestroy ended")
    }

    /**
     * Passes media button [KeyEvent]s to the player.
     * The recommended way of dispatching media key events is by overriding your activity's
     * [Activity.dispatchKeyEvent] method and call this method.
     */
    public open fun dispatchKeyEvent(event: KeyEvent?): Boolean? {
        return getPlayerView()?.let {
            // Key events reach the view only while its controller is in use; otherwise this
            // returns false, never null.
            it.useController && event != null && getPlayerView()?.dispatchKeyEvent(event) == true
        } ?: false
    }

    public fun initMediaSession(enabled: Boolean) {
        mediasessionEnabled = enabled
        // Before onAttach there is no glue, so the flag is only stored and is applied when
        // onAttach creates the glue.
        glue?.initMediaSession(mediasessionEnabled, activity)
    }

    public fun onClickSkipAd() {
        _glue.onClickSkipAd()
    }

    private fun log(msg: String) {
        // be extra careful
        try {
            // The hex hash code tells instances apart in the breadcrumbs.
            val identifier = "PlayerCoreFragment[${Integer.toHexString(hashCode())}]"
            errorReportingProvider.leaveBreadcrumb("$identifier::$msg")
        } catch (e: Throwable) {
            // If the breadcrumb fails, the message still goes to Timber.
            Timber.e(e, msg)
        }
    }

    internal companion object {
        private const val BUNDLE_USE_CONTROLLER = "use_controller"
    }
}
