package de.cyletra.vp2gen.ui

// Forwards each player state tick to the player
internal class PlayerCoreGlueStartTickHandler(private val player: de.cyletra.vp2gen.core.player.CBCVideoPlayer) :
    suspend (de.cyletra.vp2gen.model.meta.PlayerState) -> kotlin.Unit {
    override suspend operator fun invoke(state: de.cyletra.vp2gen.model.meta.PlayerState) {
        // Each state goes straight to onTick, with no filtering or buffering.
        player.onTick(state)
    }
}
