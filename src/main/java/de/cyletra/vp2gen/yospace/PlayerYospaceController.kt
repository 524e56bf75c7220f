/*
 * Creates a Yospace live analytics session for a Source, swapping its url for the session's
 * playback url, then binds a live adapter to an ExoPlayer and later tears both down.
 * createYospaceSession records the returned Source copy and its SessionLive in currentSession, and
 * attachPlayer wires the new adapter to that session only when handed that same copy. attachMutex
 * serialises all public calls over the shared currentSession, currentAdapter and observer fields,
 * and the *Locked helpers expect the caller to hold it. attachPlayer returns the adapter's
 * hashCode as a handle, which detachPlayer compares before releasing anything.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen.yospace

import android.net.Uri

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.yospace.admanagement.Constant
import com.yospace.admanagement.Event
import com.yospace.admanagement.EventListener
import com.yospace.admanagement.Session
import com.yospace.admanagement.SessionLive

import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.config.PlayerVideoConfigProvider
import de.cyletra.vp2gen.di.PlayerCoreKoinContext
import de.cyletra.vp2gen.extension.toContentType
import de.cyletra.vp2gen.model.source.Source
import de.cyletra.vp2gen.model.source.StreamType
import de.cyletra.vp2gen.yospace.model.PlayerYospaceAdapterLive
import de.cyletra.vp2gen.yospace.model.PlayerYospaceException
import de.cyletra.vp2gen.yospace.model.PlayerYospacePlaybackPolicyHandler
import de.cyletra.vp2gen.yospace.model.PlayerYospaceUnsupportedStreamTypeException
import de.cyletra.vp2gen.yospace.model.YospaceEventObserver
import de.cyletra.vp2gen.yospace.usecase.PlayerYospaceAppendPathParameterUseCase

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import timber.log.Timber

class PlayerYospaceController(
    private val errorReportingProvider: PlayerErrorReportingProvider,
    private val coroutineScope: CoroutineScope,
    private val policyHandler: PlayerYospacePlaybackPolicyHandler? = null,
    private val urlParameterBuilder: PlayerYospaceAppendPathParameterUseCase = PlayerYospaceAppendPathParameterUseCase(),
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
) {
    /**
     * Resolved from the Koin root scope on first use in attachPlayer, not when the controller is
     * built.
     */
    private val videoConfigProvider: PlayerVideoConfigProvider by lazy {
        PlayerCoreKoinContext.koin.scopeRegistry.rootScope.get<PlayerVideoConfigProvider>()
    }

    /**
     * Mutex is not reentrant, so code already holding it must call resetLocked or
     * detachPlayerLocked; calling reset or detachPlayer there would suspend forever.
     */
    private val attachMutex = Mutex(false)

    /**
     * Set only when an INITIALISED event yields a non-blank playback url; otherwise it keeps its
     * earlier value until resetLocked clears it.
     */
    private var currentSession: Pair<Source, SessionLive>? = null
    private var currentAdapter: PlayerYospaceAdapterLive? = null
    private var yospaceEventObserver: YospaceEventObserver? = null

    suspend fun createYospaceSession(source: Source): Source =
        withContext(ioDispatcher) {
            log("Initialise Yospace analytics")

            // A blank url skips session creation and the lock, and the source comes back
            // unchanged.
            if (source.url.isBlank()) {
                return@withContext source
            }

            var newSource: Source? = null

            attachMutex.withLock {
                log("Initialise Yospace analytics withLock")
                // Starts locked so the later mutex.withLock suspends until the listener unlocks it
                // in the INITIALISED, NO_ANALYTICS or NONE/FAILED/null branch; the SHUTDOWN branch
                // does not unlock.
                val mutex = Mutex(locked = true)

                val sessionProperties: Session.SessionProperties =
                    Session.SessionProperties().apply {
                        userAgent = Constant.USER_AGENT
                        Session.SessionProperties.setDebugFlags(Int.MAX_VALUE)
                    }

                val eventListener =
                    EventListener { event: Event ->
                        val sessionLive = event.payload as SessionLive

                        // A null sessionState is treated the same as NONE and FAILED.
                        when (sessionLive.sessionState) {
                            Session.SessionState.INITIALISED -> {
                                yospaceEventObserver =
                                    YospaceEventObserver(errorReportingProvider).also {
                                        sessionLive.addAnalyticObserver(it)
                                    }
                                sessionLive.setPlaybackPolicyHandler(policyHandler ?: PlayerYospacePlaybackPolicyHandler())
                                // newSource stays null when playbackUrl is null or blank, and then
                                // currentSession is not replaced.
                                newSource = sessionLive.playbackUrl?.takeIf { it.isNotBlank() }?.let { playbackUrl ->
                                    source.copy(url = playbackUrl, isYospaceReplacedUrl = true)
                                }
                                newSource?.let { currentSession = it to sessionLive }

                                log("Yospace analytics session initialised new content url: ${newSource?.url} hashcode ${newSource?.hashCode()}")
                                // Unlocks only after newSource is assigned, so the waiting block
                                // reads the replaced Source.
                                mutex.unlock()
                            }

                            Session.SessionState.NO_ANALYTICS -> {
                                log("No analytics session created, result code: ${sessionLive.resultCode}")
                                // newSource is left null here, so the waiting block falls back to
                                // the original source.
                                mutex.unlock()
                                sessionLive.shutdown()
                            }

                            Session.SessionState.SHUTDOWN -> {
                                log("SessionState.SHUTDOWN")
                            }

                            Session.SessionState.NONE, Session.SessionState.FAILED, null -> {
                                Timber.e("Failed to initialise analytics session, result code: ${sessionLive.resultCode}")
                                log("Failed to initialise analytics session, result code: ${sessionLive.resultCode}")
                                mutex.unlock()
                                sessionLive.shutdown()
                            }
                        }
                    }

                // The listener above receives this session's state events, and the wait below
                // depends on one of them unlocking the local mutex.
                SessionLive.create(urlParameterBuilder.fillYospacePathParameters(source.url), sessionProperties, eventListener)

                // Waits until event listener is called.
                mutex.withLock {
                    // For example, after NO_ANALYTICS newSource is null, so an error is reported
                    // and the original source is returned without SSAI.
                    if (newSource == null) {
                        errorReportingProvider.report(PlayerYospaceException("Yospace failed to create new session. newSource is null. Using source without SSAI session as fallback."))
                    }
                    newSource ?: source
                }.let {
                    newSource = it
                }
            }

            // Same value as assigned inside the lock; the fallback only covers the type being
            // nullable.
            return@withContext newSource ?: source
        }

    /**
     * Shuts down any stored session and releases the adapter while holding attachMutex.
     */
    suspend fun reset() {
        attachMutex.withLock {
            resetLocked()
        }
    }

    /**
     * Caller must hold attachMutex; yospaceEventObserver is not cleared here.
     */
    private fun resetLocked() {
        log("reset withLock")
        if (currentSession != null || currentAdapter != null) {
            // An exception part way through leaves the later fields set; it is reported rather
            // than thrown.
            try {
                currentSession?.second?.removeAnalyticObserver(yospaceEventObserver)
                currentSession?.second?.shutdown()
                log("Session of source ${currentSession?.first?.hashCode() ?: 0} shut down.")
                currentSession = null

                currentAdapter?.release()
                currentAdapter = null
            } catch (cancellationException: CancellationException) {
                // Rethrown so coroutine cancellation still propagates instead of being reported as
                // an error.
                throw cancellationException
            } catch (throwable: Throwable) {
                errorReportingProvider.report(throwable)
            }
        }
    }

    suspend fun attachPlayer(
        player: ExoPlayer,
        source: Source,
    ): Int {
        return attachMutex.withLock {
            log("attachPlayer withLock player: ${player.hashCode()} ")
            // The current adapter's own hashCode is passed, so the handle always matches and the
            // old adapter is released, while currentSession stays intact.
            if (currentAdapter != null) {
                detachPlayerLocked(player, currentAdapter.hashCode())
            }

            // A missing config defaults to VOD, which is unsupported, so attaching requires a
            // live-type config; the throw releases attachMutex on the way out.
            val streamType = videoConfigProvider.getVideoConfig()?.type ?: StreamType.VOD
            val playListItem =
                when (streamType) {
                    StreamType.LIVE_EVENT,
                    StreamType.LIVE_STREAM,
                    StreamType.FAST,
                    -> videoConfigProvider.getCurrentPlaylistItem()

                    StreamType.VOD,
                    StreamType.AD_ONLY,
                    StreamType.AUDIO,
                    StreamType.RADIO,
                    StreamType.PODCAST,
                    StreamType.AUDIOBOOK,
                    StreamType.TTS,
                    -> throw PlayerYospaceUnsupportedStreamTypeException(streamType)
                }

            // Falls back to content type DASH when any part of the manifest chain is null.
            val contentType =
                playListItem?.selectedManifest?.selectedSource?.url
                    ?.let { Uri.parse(it) }
                    ?.toContentType()
                    ?: C.CONTENT_TYPE_DASH

            // Built before the session check so every attach gets a fresh adapter, even when no
            // session matches.
            currentAdapter = PlayerYospaceAdapterLive(contentType, errorReportingProvider, coroutineScope)

            val session = currentSession
            val sessionLive = session?.second

            // The adapter is wired to the session only when the session was created for an equal
            // Source. That must be the copy returned by createYospaceSession, with its replaced
            // url and isYospaceReplacedUrl = true.
            if (session?.first == source && sessionLive != null) {
                // Without this call the adapter has no session to send playback events to.
                currentAdapter?.setPlaybackEventListener(sessionLive)
            }
            // Player listeners are added on the main dispatcher, the thread this code uses for
            // ExoPlayer calls.
            withContext(mainDispatcher) {
                checkNotNull(currentAdapter).let {
                    player.addListener(it)
                }
            }
            // Set after the listener is registered, outside the main-dispatcher block.
            currentAdapter?.setVideoPlayer(player)
            // This hashCode is the handle callers must pass back to detachPlayer.
            return@withLock checkNotNull(currentAdapter).hashCode().also {
                log("attachPlayer ended yoSpaceAdapterHashCode: $it player: ${player.hashCode()} ")
            }
        }
    }

    /**
     * Returns true only when handle matches the current adapter, in which case the session is shut
     * down too.
     */
    suspend fun detachPlayer(
        player: ExoPlayer,
        handle: Int,
    ): Boolean {
        log("detachPlayer player: ${player.hashCode()} handle: $handle")
        attachMutex.withLock {
            if (currentAdapter == null) {
                log("Nothing to detach")
                // withLock is inline, so this return leaves the function and releases the lock.
                return false
            }

            // Only a successful detach triggers resetLocked; a stale handle leaves both the
            // adapter and the session alone.
            if (detachPlayerLocked(player, handle)) {
                resetLocked()
                return true
            }

            return false
        }
    }

    private suspend fun detachPlayerLocked(
        player: ExoPlayer,
        handle: Int,
    ): Boolean {
        log("detachPlayerLocked player: ${player.hashCode()} handle: $handle")
        // For example, handle 123 against an adapter whose hashCode is 456 returns false and
        // releases nothing.
        if (currentAdapter == null || currentAdapter.hashCode() != handle) {
            return false
        } else {
            log("detaching player: ${player.hashCode()} handle: $handle")
            withContext(mainDispatcher) {
                // Removal runs on the main dispatcher, matching where attachPlayer added the
                // listener.
                player.removeListener(currentAdapter!!)
            }
            currentAdapter?.release()
            currentAdapter = null
            return true
        }
    }

    /**
     * Breadcrumbs are prefixed with the class name so reports show where each step came from.
     */
    private fun log(string: String) = errorReportingProvider.leaveBreadcrumb("PlayerYospaceController::$string")
}
