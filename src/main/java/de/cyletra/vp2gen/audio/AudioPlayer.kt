package de.cyletra.vp2gen.audio

import de.cyletra.vp2gen.core.FoundationPlayer

/**
 * Extension for [FoundationPlayer] for an audio-only player, played by the [PlayerAudioService].
 */
interface AudioPlayer : FoundationPlayer
