/*
 * Reports whether the base's CBC forwarding player is currently playing an ad.
 */
package de.cyletra.vp2gen.core.player

internal class CBCPlayerBaseIsPlayingAd(private val base: CBCPlayerBase) {
    operator fun invoke(): Boolean = base.cbcForwardingPlayer.isPlayingAd
}
