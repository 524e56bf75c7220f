package com.oblanor.core.presentation.ui.viewcomponents.custom

/**
 * An enum class for the Bar rating control states
 *
 * @property value The individual value (as string) for each number in Bar control
 */
enum class BarRatingStates(val value: String) {
    /**
     * Values must equal the bar labels exactly, since ItemRating matches them by string equality.
     */
    HATE("--"), DISLIKE("-"), NEUTRAL("0"), LIKE("+"), LOVE("++")
}
