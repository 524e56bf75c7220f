package de.cyletra.vp2gen

import de.cyletra.vp2gen.quality.model.PlayerVideoQuality

/**
 * User changes the preferred video quality.
 */
data class PreferredVideoQualityChanged(val videoQuality: PlayerVideoQuality) : ControlClicked()
