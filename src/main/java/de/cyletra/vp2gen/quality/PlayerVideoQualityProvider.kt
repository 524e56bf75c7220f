/*
 * Exposes the selected video quality as a state flow plus a suspend setter, both nullable.
 */
package de.cyletra.vp2gen.quality

import de.cyletra.vp2gen.quality.model.PlayerVideoQuality
import kotlinx.coroutines.flow.StateFlow

interface PlayerVideoQualityProvider {
    val selectedQualityFlow: StateFlow<PlayerVideoQuality?>
    suspend fun setPreferredQuality(videoQuality: PlayerVideoQuality?)
}
