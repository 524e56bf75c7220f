/*
 * Defines two private stroke widths: 4 when focused, 2 otherwise.
 */
package com.oblanor.core.presentation.ui.viewcomponents.mopiniontextfields

private const val FOCUSED_STROKE_WIDTH = 4

private const val NOT_FOCUSED_STROKE_WIDTH = 2
