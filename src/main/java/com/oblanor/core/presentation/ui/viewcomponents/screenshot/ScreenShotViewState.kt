/*
 * Two flags, both false by default, describing a screenshot view state.
 */
package com.oblanor.core.presentation.ui.viewcomponents.screenshot

internal data class ScreenShotViewState(
    val launchStorage: Boolean = false,
    val undoSelectedPhoto: Boolean = false,
)
