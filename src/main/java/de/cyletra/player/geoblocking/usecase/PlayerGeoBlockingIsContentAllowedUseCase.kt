package de.cyletra.player.geoblocking.usecase

import de.cyletra.vp2gen.config.PlayerRemoteConfigProvider
import de.cyletra.vp2gen.geoblocking.geoblocking.model.PlayerGeoBlockingController
import de.cyletra.vp2gen.geoblocking.model.PlayerGeoBlockingUnauthorizedException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * A use case for checking if the provided episode is geo region approved by the server.
 *
 */
internal class PlayerGeoBlockingIsContentAllowedUseCase(
    private val repository: PlayerGeoBlockingController,
    private val remoteConfigProvider: PlayerRemoteConfigProvider,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /**
     * Checks if the provided [contentId] is geo region approved by the server.
     *
     *@param contentId The content ID.
     */
    suspend fun isContentAllowed(contentId: String): Boolean {
        // Both the remote config read and the server check run on ioDispatcher, so this can be
        // called from any coroutine context.
        return withContext(ioDispatcher) {
            val remoteConfig = remoteConfigProvider.getRemoteConfig()
            // When the check is disabled remotely, every content ID counts as allowed and the
            // server is never contacted.
            if (!remoteConfig.entitlement.vod.check.enable) {
                return@withContext true
            }
            // Only an unauthorized response becomes false; any other exception reaches the caller.
            try {
                repository.checkContent(contentId).isAllowed
            } catch (exception: PlayerGeoBlockingUnauthorizedException) {
                Timber.e(exception)
                false
            }
        }
    }
}
