package de.cyletra.vp2gen.quality.model.usecase

import de.cyletra.vp2gen.quality.model.PlayerVideoQuality
import de.cyletra.vp2gen.util.DeviceDetection
import de.cyletra.vp2gen.util.PlayerScreenSizeProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import timber.log.Timber

/**
 * Provides a flow with a list of the currently available and appropriate qualities for a video.
 * It combines the current screen size from [PlayerScreenSizeProvider] and the available
 * video formats.
 * On non-TV devices the list is filtered to fit the screen size; it is then reduced to
 * distinct resolutions.
 *
 * @property videoFormatUseCase UseCase that provides the list of available video formats.
 * @property deviceDetection Utility for device detection.
 * @property screenSizeProvider Provider for the player screen size.
 * @property ioDispatcher Dispatcher used for heavy work in flow filtering and mapping.
 */
internal class PlayerAvailableVideoQualitiesUseCase(
    private val videoFormatUseCase: PlayerVideoFormatUseCase,
    private val deviceDetection: DeviceDetection,
    private val screenSizeProvider: PlayerScreenSizeProvider,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    /**
     * Emits once both flows have emitted, then on every change; formats sharing a resolution
     * collapse into one quality, first-seen order kept.
     */
    val availableVideoQualitiesFlow: Flow<List<PlayerVideoQuality>> by lazy {
        videoFormatUseCase.videoFormatFlow
            .combine(screenSizeProvider.screenSizeFlow) { videoFormat, screenSize ->
                Timber.d(
                    "availableVideoQualitiesFlow " + videoFormat.hashCode() + " " +
                            "screenSize=${screenSize.hashCode()}",
                )
                // TV devices get every format, unfiltered by screen size.
                if (deviceDetection.isTV()) {
                    videoFormat
                } else {
                    // Width comes from the emitted screen size, height is read from the provider
                    // each time this block runs.
                    val widthPixels = screenSize.widthPixels
                    val screenHeight = screenSizeProvider.screenHeight
                    videoFormat.filter {
                        it.width <= widthPixels &&
                                it.height <= screenHeight
                    }.ifEmpty {
                        // If no format fits the screen, the first one is kept, so the list is
                        // empty only when there are no formats.
                        listOfNotNull(videoFormat.firstOrNull())
                    }
                }
            }
            .map { format ->
                format.map { it.width to it.height }
                    .toSet()
                    .map { PlayerVideoQuality(it.first, it.second) }
            }.flowOn(ioDispatcher)
    }
}
