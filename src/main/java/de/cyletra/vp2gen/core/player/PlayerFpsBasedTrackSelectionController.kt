package de.cyletra.vp2gen.core.player

import androidx.annotation.VisibleForTesting
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.Tracks
import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.PluginEventManager
import de.cyletra.vp2gen.TrackKill
import de.cyletra.vp2gen.config.PlayerRemoteConfigProvider
import de.cyletra.vp2gen.config.PlayerTimeProvider
import de.cyletra.vp2gen.config.PlayerVideoConfigProvider
import de.cyletra.vp2gen.config.RemoteFpsTrackSelectionParameters
import de.cyletra.vp2gen.core.player.usecase.PlayerEnoughBandwidthUseCase
import de.cyletra.vp2gen.model.PlayerDisabledVideoTrack
import de.cyletra.vp2gen.model.PlayerFPS
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.util.concurrent.CancellationException

/**
 *  This class is responsible for static track selection based on client number of FPS.
 *  If low FPS are reported, and track selection criteria are met, the player will disable the
 *  currently selected video track.
 */

class PlayerFpsBasedTrackSelectionController(
    private val videoConfigProvider: PlayerVideoConfigProvider,
    private val forwardingPlayer: CBCForwardingPlayer,
    private val fpsProvider: PlayerFPSProvider,
    private val errorReportingProvider: PlayerErrorReportingProvider,
    private val remoteConfigProvider: PlayerRemoteConfigProvider,
    private val timeProvider: PlayerTimeProvider,
    private val enoughBandwidthUseCase: PlayerEnoughBandwidthUseCase,
    private val pluginEventManager: PluginEventManager,
    private val preferences: PlayerPreferences,
    private val coroutineScope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
) {
    /**
     * This value is used to calculate the time passed since the last video was dropped.
     */
    @VisibleForTesting
    var lastTrackDropTimeMs = 0L

    /**
     *  Job collecting the FPS values; cancelled on release() or when initialised again.
     */
    private var trackSelectionJob: Job? = null

    fun initialise() {
        // Only one collector may run, so any earlier job is cancelled first.
        trackSelectionJob?.cancel(CancellationException("Recreate trackSelectionJob."))

        trackSelectionJob = coroutineScope.launch {
            try {
                // The config is read once per launch, so config changes apply only after
                // initialise runs again.
                val fpsTrackSelection = remoteConfigProvider.getRemoteConfig().streaming.fpsTrackSelection
                if (fpsTrackSelection.enableFpsTrackSelection) {
                    Timber.d("PlayerFpsBasedTrackSelectionController:initialise start fps based track selection.")
                    // collect suspends until the job is cancelled, and every emission is evaluated
                    // again.
                    fpsProvider.lastFpsFlow.collect { startFpsBasedTrackSelection(fpsTrackSelection, it) }
                }
            } finally {
                Timber.d("PlayerFpsBasedTrackSelectionController::initialise stopped fps based track selection.")
            }
        }
    }

    fun release() {
        trackSelectionJob?.cancel(CancellationException("Player is destroyed. Intended cancellation."))
    }

    /**
     * Main function of the class, it contains the business rules for track selection
     */
    @VisibleForTesting
    internal suspend fun startFpsBasedTrackSelection(config: RemoteFpsTrackSelectionParameters, fpsValues: List<PlayerFPS>) {
        val currentTimeMs = timeProvider.getCurrentTimeInMs()
        val currentPlaylistItem = videoConfigProvider.getCurrentPlaylistItem() ?: return

        if (isFPSEnough(fpsValues, config, currentTimeMs, currentPlaylistItem.videoConfig.meta.id)) {
            return
        }

        // Fetch the selected track with the highest resolution
        val currentTrack = getHighestResolutionSelectedTrack(config.widthMinBound, config.heightMinBound)

        // Format.NO_VALUE frame rate reaches the bandwidth check as -1.
        if (currentTrack != null) {
            // Drop the track only if the bandwidth is enough for it.
            if (enoughBandwidthUseCase.isEnoughBandwidth(currentTrack.width, currentTrack.height, currentTrack.frameRate.toInt())) {
                disableVideoTrack(currentTrack, currentPlaylistItem.videoConfig.meta.id, currentTimeMs)
            }
        }
    }

    private fun isFPSEnough(fpsValues: List<PlayerFPS>, config: RemoteFpsTrackSelectionParameters, currentTimeInMs: Long, currentContentId: String): Boolean {
        // takeLast runs before the filter, so values from a previous content item still take
        // window slots. For example, with numOfFpsValues 5 and two old entries among the last
        // five, only 3 remain, and the window counts as too short.
        val lastFpsValues = fpsValues.takeLast(config.numOfFpsValues).filter { it.id == currentContentId }
        return when {
            isLessFPSValues(lastFpsValues, config.numOfFpsValues) -> {
                true
            }

            isLastDropTimeToClose(currentTimeInMs, config) -> {
                // don't do anything if it's too soon to drop a video track from the last drop
                true
            }

            // Runs only after isLessFPSValues returned false, so lastFpsValues holds at least
            // numOfFpsValues entries here.
            isFPSFromOldSession(currentTimeInMs, lastFpsValues, config) -> {
                // Either the fps stopped reporting or oldest FPS is too old
                true
            }

            else -> isAverageFPSHigh(lastFpsValues, config)
        }
    }

    @VisibleForTesting
    fun isLessFPSValues(lastFpsValues: List<PlayerFPS>, numOfFpsValues: Int): Boolean {
        return lastFpsValues.size < numOfFpsValues
    }

    @VisibleForTesting
    fun isFPSFromOldSession(currentTimeInMs: Long, lastFpsValues: List<PlayerFPS>, config: RemoteFpsTrackSelectionParameters): Boolean {
        // Either the fps stopped reporting or oldest FPS is too old
        return currentTimeInMs - lastFpsValues.first().timeMs > config.timeBetweenOldestFpsMs
    }

    @VisibleForTesting
    fun isAverageFPSHigh(lastFpsValues: List<PlayerFPS>, config: RemoteFpsTrackSelectionParameters): Boolean {
        // Equal counts as enough. For example, 24, 25 and 26 average 25, which meets a minimum of
        // 25.
        return lastFpsValues.map { it.fps }.average() >= config.fpsAverageMin
    }

    @VisibleForTesting
    fun isLastDropTimeToClose(currentTimeInMs: Long, config: RemoteFpsTrackSelectionParameters): Boolean {
        // don't do anything if it's too soon to drop a video track from the last drop
        return currentTimeInMs < lastTrackDropTimeMs + config.timeBetweenDropMs
    }

    private suspend fun disableVideoTrack(format: Format, contentId: String, currentTimeInMs: Long) {
        errorReportingProvider.leaveBreadcrumb("PlayerFpsBasedTrackController::Dropping current video track with resolution: ${format.width}x${format.height}.")

        // Persist the disabled track in the preferences.
        preferences.setDisabledVideoTrack(PlayerDisabledVideoTrack(contentId, format.width, format.height))

        // Player state is read on mainDispatcher because ExoPlayer must be accessed from its
        // application thread.
        val trackSelector = withContext(mainDispatcher) {
            forwardingPlayer.trackSelector
        }
        // When trackSelector is null, the track is still saved in preferences, the event still
        // fires and the drop time still updates.
        trackSelector?.disableVideoTrack(format)

        pluginEventManager.fireEvent(TrackKill(format.width, format.height))

        // Starts the cooldown checked by isLastDropTimeToClose.
        lastTrackDropTimeMs = currentTimeInMs
    }

    private suspend fun getHighestResolutionSelectedTrack(widthMinBound: Int, heightMinBound: Int): Format? {
        val tracks = withContext(mainDispatcher) {
            forwardingPlayer.currentTracks
        }

        // Find the video track group and its selected tracks
        val groups = tracks.groups
        // Only the first video group is considered.
        val videoGroup = groups.find { group: Tracks.Group -> group.type == C.TRACK_TYPE_VIDEO } ?: return null
        val videoTrackGroup = videoGroup.mediaTrackGroup
        val selectedTracks = mutableListOf<Format>()

        for (i in 0 until videoTrackGroup.length) {
            if (videoGroup.isTrackSelected(i)) {
                selectedTracks.add(videoGroup.getTrackFormat(i))
            }
        }

        // At least one selected track always remains, so the last one is never disabled. If every
        // selected track is below the bounds, the result is null and nothing is dropped.
        val currentTrack = when {
            selectedTracks.size <= 1 -> null // Don't drop more if there is only one or less tracks

            else -> {
                /* Filter out the tracks with width and height less than the corresponding threshold. */
                val allowedTracks = selectedTracks.filter { t: Format -> t.width >= widthMinBound && t.height >= heightMinBound }

                // Select the highest resolution track from the filtered set
                allowedTracks.maxByOrNull { t: Format -> t.width * t.height }
            }
        }
        return currentTrack
    }
}
