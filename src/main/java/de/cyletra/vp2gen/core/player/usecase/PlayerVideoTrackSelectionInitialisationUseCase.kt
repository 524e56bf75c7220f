package de.cyletra.vp2gen.core.player.usecase

import android.os.Build

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector

import de.cyletra.vp2gen.config.PlayerVideoConfigProvider
import de.cyletra.vp2gen.core.player.PlayerPreferences
import de.cyletra.vp2gen.core.player.PlayerTrackSelector
import de.cyletra.vp2gen.quality.model.PlayerVideoQuality
import de.cyletra.vp2gen.util.DeviceDetection
import de.cyletra.vp2gen.util.PlayerScreenSizeProvider

import kotlin.math.min

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Initial setup of video track selector
 *
 * The player needs to restrict maximum video resolution, based on device capabilities and preferences.
 *
 * Resolution will be restricted by:
 * - a maximum bitrate for devices running below Marshmallow
 * - the screen size for non-TV devices
 * - the resolution of a previously disabled video track of the current video
 *
 * The preferred quality is applied as the minimum of these restrictions and the preferred quality.
 */
class PlayerVideoTrackSelectionInitialisationUseCase(
    private val videoConfigProvider: PlayerVideoConfigProvider,
    private val deviceDetection: DeviceDetection,
    private val screenSizeProvider: PlayerScreenSizeProvider,
    private val playerPreferences: PlayerPreferences,
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun initialiseVideoTrackSelection(
        desiredVideoQuality: PlayerVideoQuality?,
        trackSelector: PlayerTrackSelector,
    ) {
        // Runs on the injected dispatcher (IO by default) because the disabled track and the video
        // config are read inside.
        withContext(coroutineDispatcher) {
            val (disCompatibleWidth, disCompatibleHeight) = getDisabledVideoTrackResolution()
            var builder: DefaultTrackSelector.Parameters.Builder =
                trackSelector.buildUponParameters()

            if (deviceDetection.androidVersion < Build.VERSION_CODES.M) {
                // Below API 23, cap the bitrate at 1500000 bits per second whatever resolution is
                // chosen.
                builder = builder.setMaxVideoBitrate(1500000)
            }

            if (deviceDetection.isTV()) {
                builder =
                    if (disCompatibleWidth != Int.MAX_VALUE && disCompatibleHeight != Int.MAX_VALUE) {
                        builder.setMaxVideoSize(
                            min(disCompatibleWidth, desiredVideoQuality?.width ?: Int.MAX_VALUE),
                            min(disCompatibleHeight, desiredVideoQuality?.height ?: Int.MAX_VALUE),
                        )
                    } else {
                        // With neither a disabled track nor a desired quality, the builder is left
                        // unchanged, so TVs get no size cap.
                        desiredVideoQuality?.let { quality ->
                            builder.setMaxVideoSize(quality.width, quality.height)
                        } ?: builder
                    }
            } else {
                // Non-TV devices are always capped, at least by the screen size. For example, a
                // 1280x720 screen with no other limits gives 1280x720.
                builder = builder.setMaxVideoSize(
                    min(
                        screenSizeProvider.screenWidth,
                        min(disCompatibleWidth, desiredVideoQuality?.width ?: Int.MAX_VALUE),
                    ),
                    min(
                        screenSizeProvider.screenHeight,
                        min(disCompatibleHeight, desiredVideoQuality?.height ?: Int.MAX_VALUE),
                    ),
                )
            }
            // None of the builder changes take effect until this call.
            trackSelector.setTrackSelectionParameters(builder)
        }
    }

    private suspend fun getDisabledVideoTrackResolution(): Pair<Int, Int> {
        // Int.MAX_VALUE means no limit, so it drops out of every min() above.
        val disabledVideoTrack = playerPreferences.getDisabledVideoTrack() ?: return Pair(
            Int.MAX_VALUE,
            Int.MAX_VALUE,
        )

        // The disabled track only applies when it belongs to the current video
        val disabled =
            if (disabledVideoTrack.id == videoConfigProvider.getVideoConfig()?.meta?.id) {
                disabledVideoTrack
            } else {
                null
            }

        // Subtracting one excludes a track of exactly the disabled size. For example, a disabled
        // 1920x1080 track gives a limit of 1919x1079, so a lower track is selected.
        return Pair(
            disabled?.let { it.width - 1 } ?: Int.MAX_VALUE,
            disabled?.let { it.height - 1 } ?: Int.MAX_VALUE,
        )
    }
}
