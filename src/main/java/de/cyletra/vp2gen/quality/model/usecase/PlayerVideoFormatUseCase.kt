package de.cyletra.vp2gen.quality.model.usecase

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format

import de.cyletra.vp2gen.core.player.PlayerTrackProvider

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * Get a flow containing the list of video formats which can be displayed by the current output.
 * The flow is updated each time the tracks selection updates.
 */
class PlayerVideoFormatUseCase(
    private val trackProvider: PlayerTrackProvider,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /**
     * Built once on first access, so every collector shares the same flow object.
     */
    val videoFormatFlow: Flow<List<Format>> by lazy {
        trackProvider.trackFlow.map { tracks ->
            val result = mutableListOf<Format>()

            // Null tracks give an empty list, so collectors still get an emission.
            val videoTracks = tracks?.groups
                ?.filter {
                    it.type == C.TRACK_TYPE_VIDEO && it.isSupported && it.isSelected
                } ?: emptyList()

            for (videoTrack in videoTracks) {
                for (index in 0 until videoTrack.length) {
                    if (videoTrack.isTrackSupported(index)) {
                        val format = videoTrack.getTrackFormat(index)
                        // Formats missing width or height are dropped, which keeps the pixel-count
                        // sort meaningful.
                        if (format.width != Format.NO_VALUE && format.height != Format.NO_VALUE) {
                            result.add(format)
                        }
                    }
                }
            }

            // Sort formats ascending by pixel count
            if (result.size > 1)
                // Example: 1280x720 (921,600) sorts before 1920x1080 (2,073,600). The sort is
                // stable, so equal pixel counts keep track order.
                result.sortBy { format ->
                    format.height * format.width
                }

            return@map result
        }.flowOn(ioDispatcher)
    }
}
