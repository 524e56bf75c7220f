package de.cyletra.player.geoblocking.usecase

import de.cyletra.vp2gen.config.PlayerRemoteConfigProvider
import de.cyletra.vp2gen.geoblocking.geoblocking.model.PlayerGeoBlockingController
import de.cyletra.vp2gen.geoblocking.model.PlayerGeoBlockingUnauthorizedException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * A use case for checking if the provided live stream is geo region and rights approved by the server.
 *
 */
internal class PlayerGeoBlockingIsLiveStreamAllowedUseCase(
    private val repository: PlayerGeoBlockingController,
    private val remoteConfigProvider: PlayerRemoteConfigProvider,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /**
     * Checks if the provided [station] is geo region approved by the server.
     *
     *@param station The station ID.
     */
    suspend fun isLiveStreamAllowed(station: String): Boolean {
        // Both the remote config read and the server check run on ioDispatcher, so this can be
        // called from any coroutine context.
        return withContext(ioDispatcher) {
            val remoteConfig = remoteConfigProvider.getRemoteConfig()
            // When this flag is off, every station counts as allowed and the server is never
            // contacted.
            if (!remoteConfig.entitlement.liveevent.check.enable) {
                return@withContext true
            }
            // Only an unauthorized response becomes false; any other exception reaches the caller.
            try {
                repository.checkLiveStream(station).isAllowed
            } catch (exception: PlayerGeoBlockingUnauthorizedException) {
                Timber.e(exception)
                false
            }
        }
    }
}
