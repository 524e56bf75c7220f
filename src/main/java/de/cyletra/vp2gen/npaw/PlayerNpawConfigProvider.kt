/*
 * Contract for storing and reading the NPAW config; reading may yield null.
 */
package de.cyletra.vp2gen.npaw

import de.cyletra.vp2gen.npaw.model.PlayerNpawConfig

interface PlayerNpawConfigProvider {
    suspend fun setNpawConfig(npawConfig: PlayerNpawConfig)
    suspend fun getNpawConfig(): PlayerNpawConfig?
}
