/*
 * Outcome of a profile-name check, rendered as a hint by the name screen.
 */
package de.brilero.vod.ui.profile.ui

enum class NameErrorState {
    NONE,
    INVALID_CHARACTERS,
    FAILED_CENSOR_CHECK
}
