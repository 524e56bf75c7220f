package com.oblanor.presentation.utils.states

/**
 * Data class representing the visibility state of a layout.
 * This is used to control the visibility of individual layout elements.
 *
 * Properties:
 * @property layoutID: The unique identifier of the layout whose visibility state is being tracked.
 * @property isVisible: Indicates if the layout should be visible.
 * @property isGone: Indicates if the layout should be hidden and not take up any space.
 */
data class VisibilityState(
    val layoutID: String,
    val isVisible: Boolean = false,
    val isGone: Boolean = false,
)
