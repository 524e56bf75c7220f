package de.cyletra.vp2gen.geoblocking.geoblocking

import de.cyletra.player.geoblocking.usecase.PlayerGeoBlockingIsContentAllowedUseCase
import de.cyletra.player.geoblocking.usecase.PlayerGeoBlockingIsLiveEventAllowedUseCase
import de.cyletra.player.geoblocking.usecase.PlayerGeoBlockingIsLiveStreamAllowedUseCase
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import org.koin.core.component.inject

/**
 * The [PlayerGeoBlockingFacade] is a facade to check for geolocations
 *
 * It helps to check a content id for region restriction
 *
 * @property contentAllowedUseCase for checking content geo blocking
 * @property liveStreamAllowedUseCase for checking live-stream geo blocking
 * @property liveEventAllowedUseCase for checking live-event geo blocking
 */
class PlayerGeoBlockingFacade : PlayerGeoBlockingApi,
    PlayerCoreContextAwareKoinComponent {
    /**
     * Koin's inject() is lazy, so each use case is resolved on first access. A missing definition
     * therefore fails at the first call, not when the facade is constructed.
     */
    private val contentAllowedUseCase: PlayerGeoBlockingIsContentAllowedUseCase by inject()
    private val liveStreamAllowedUseCase: PlayerGeoBlockingIsLiveStreamAllowedUseCase by inject()
    /**
     * Each API call forwards its argument unchanged and returns the use case's answer as is. No
     * empty-id check happens here.
     */
    private val liveEventAllowedUseCase: PlayerGeoBlockingIsLiveEventAllowedUseCase by inject()

    /**
     * This method retrieves geo blocking information for an [contentId].
     * The result is returned as a [Boolean]
     * @param contentId to check geo [String]
     * @return [Boolean]
     */
    override suspend fun isContentAllowed(contentId: String): Boolean = contentAllowedUseCase.isContentAllowed(contentId)

    /**
     * This method retrieves geo blocking information for an [station].
     * The result is returned as a [Boolean]
     * @param station to check geo [String]
     * @return [Boolean]
     */
    override suspend fun isLiveStreamAllowed(station: String): Boolean = liveStreamAllowedUseCase.isLiveStreamAllowed(station)

    /**
     * This method retrieves geo blocking information for an [bokey].
     * The result is returned as a [Boolean]
     * @param bokey to check geo [String]
     * @return [Boolean]
     */
    override suspend fun isLiveEventAllowed(bokey: String): Boolean = liveEventAllowedUseCase.isLiveEventAllowed(bokey)
}
