/*
 * Sends start, heartbeat and stop calls to the network data source, each with an access token
 * fetched at call time and the same session key.
 */
package de.cyletra.vp2gen.csc

import de.cyletra.vp2gen.config.PlayerSessionProvider
import de.cyletra.vp2gen.core.player.PlayerPreferences

class ConcurrentStreamCheckRepository(
    private val cscNetworkDataSource: ConcurrentStreamCheckNetworkDataSource,
    private val sessionProvider: PlayerSessionProvider,
    private val playerPreferences: PlayerPreferences,
) {

    /**
     * Read on first use and then reused, so all calls from this instance share one device UUID.
     */
    private val sessionKey: String by lazy {
        playerPreferences.getFoundationPlayerDeviceUuid()
    }

    suspend fun start() = cscNetworkDataSource.start(
        sessionProvider.accessToken(),
        sessionKey,
    )

    suspend fun heartbeat() = cscNetworkDataSource.heartbeat(
        sessionProvider.accessToken(),
        sessionKey,
    )

    suspend fun stop() = cscNetworkDataSource.stop(
        sessionProvider.accessToken(),
        sessionKey,
    )
}
