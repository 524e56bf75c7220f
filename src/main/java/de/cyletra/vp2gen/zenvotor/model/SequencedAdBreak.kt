package de.cyletra.vp2gen.zenvotor.model

import tv.zenvotor.smartclientcore.interfaces.AdBreak

/**
 * Pairs a zenvotor AdBreak with its roll type, skippability and index.
 */
data class SequencedAdBreak(
    val type: ZenvotorRoll,
    val adBreak: AdBreak<String>,
    val skippable: Boolean,
    val index: Int
)
