/*
 * Implements the player's video quality API purely by delegation: the available and preferred
 * qualities are read as flows from two use cases, while a new preference is written through the
 * quality provider.
 */
package de.cyletra.vp2gen.core.player

import de.cyletra.vp2gen.PlayerQualityApi
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import de.cyletra.vp2gen.quality.PlayerVideoQualityProvider
import de.cyletra.vp2gen.quality.model.PlayerVideoQuality
import de.cyletra.vp2gen.quality.model.usecase.PlayerAvailableVideoQualitiesUseCase
import de.cyletra.vp2gen.quality.model.usecase.PlayerPreferredVideoQualityUseCase
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.inject

internal class PlayerQualityFacade : PlayerQualityApi, PlayerCoreContextAwareKoinComponent {
    /**
     * All three dependencies are resolved lazily through Koin on first access, so a missing
     * binding surfaces when that property is first used, not when the facade is constructed.
     */
    private val qualityProvider: PlayerVideoQualityProvider by inject()
    private val availableVideoQualitiesUseCase: PlayerAvailableVideoQualitiesUseCase by inject()
    private val preferredVideoQualityUseCase: PlayerPreferredVideoQualityUseCase by inject()

    override fun getAvailableQualitiesFlow(): Flow<List<PlayerVideoQuality>> =
        availableVideoQualitiesUseCase.availableVideoQualitiesFlow

    override fun getPreferredQualityFlow(): Flow<PlayerVideoQuality?> =
        preferredVideoQualityUseCase.preferredQualityFlow

    override suspend fun setPreferredQuality(videoQuality: PlayerVideoQuality?) {
        qualityProvider.setPreferredQuality(videoQuality)
    }
}
