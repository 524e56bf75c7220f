/*
 * Contract for suspending remote config retrieval and resolving a URL per client.
 */
package de.cyletra.vp2gen.config

import de.cyletra.player.core.model.meta.PlayerClient

interface PlayerRemoteConfigProvider {
    suspend fun getRemoteConfig(): RemoteConfig

    fun getUrl(client: PlayerClient): String
}
