package com.oblanor.core.presentation.ui.viewcomponents.screenshot

/**
 * This is top-level and private, so only this file sees it. It is typed Long for duration
 * parameters.
 */
private const val VIBRATION_DURATION = 50L
