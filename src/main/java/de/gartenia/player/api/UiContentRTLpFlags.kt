/*
 * Serializable boolean content flags, all false by default except showNextContent, which is true.
 */
package de.gartenia.player.api

import kotlinx.serialization.Serializable

@Serializable
data class UiContentRTLpFlags(
    val autoSkipIntro: Boolean = false,
    val dontCall: Boolean = false,
    val productPlacement: Boolean = false,
    val shouldHighlightSecondaryHeadline: Boolean = false,
    val showNextContent: Boolean = true,
)
