/*
 * Immutable value for one selectable video quality, holding labels, bit rate and selection type.
 */
package de.cyletra.vp2gen.core

import de.cyletra.vp2gen.QualitySelected

data class VideoQuality(
    val title: String,
    val subtitle: String,
    val bitRate: Int,
    val controlType: QualitySelected
)
