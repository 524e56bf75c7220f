package de.cyletra.vp2gen.quality.model.usecase

import de.cyletra.vp2gen.quality.PlayerVideoQualityProvider
import de.cyletra.vp2gen.quality.model.PlayerVideoQuality
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * Provides a flow with the preferred quality of a video.
 * It combines the current user selection from [PlayerVideoQualityProvider]
 * and the available qualities of the video.
 *
 * @property availableVideoQualitiesUseCase Use case which provides a flow of available video
 * qualities for the current video.
 * @property qualityProvider Provider for the user's selected video quality preference.
 */
internal class PlayerPreferredVideoQualityUseCase(
    private val availableVideoQualitiesUseCase: PlayerAvailableVideoQualitiesUseCase,
    private val qualityProvider: PlayerVideoQualityProvider,
) {
    /**
     * Null when nothing is selected or no available quality has the selected width and height.
     */
    val preferredQualityFlow: Flow<PlayerVideoQuality?> by lazy {
        // Re-runs whenever either flow emits, so a screen size change can turn a match into null.
        availableVideoQualitiesUseCase.availableVideoQualitiesFlow
            .combine(qualityProvider.selectedQualityFlow) { available, selected ->
                available.firstOrNull { selected != null && it.width == selected.width && it.height == selected.height }
            }
    }
}
