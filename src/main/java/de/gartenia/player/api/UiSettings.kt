/*
 * Serializable UI options; missing fields decode to no resolution cap and the toggle shown.
 */
package de.gartenia.player.api

import kotlinx.serialization.Serializable

@Serializable
data class UiSettings(
    val maxResolution: Short? = null,
    val showNextContentToggle: Boolean = true
)
