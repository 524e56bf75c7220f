/*
 * A function object that forwards each received ad metadata to the player's stateHandler.
 */
package de.cyletra.vp2gen.core.player

import de.cyletra.vp2gen.zenvotor.model.AdMetadata

internal class ZenvotorMetadataListener(
    private val player: CBCPlayer
) : (AdMetadata) -> Unit {
    override fun invoke(adMetadata: AdMetadata) {
        player.stateHandler.updateAdMetadata(adMetadata)
    }
}
