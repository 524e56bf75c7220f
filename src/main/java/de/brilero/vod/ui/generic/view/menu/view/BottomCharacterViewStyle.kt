/*
 * Bundles a circle colour resource with an optional solid background, gradient colours and
 * repeating pattern for one style.
 */
package de.brilero.vod.ui.generic.view.menu.view

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

data class BottomCharacterViewStyle(
    @ColorRes val colorResId: Int,
    @DrawableRes val backgroundSolid: Int?,
    @DrawableRes val backgroundGradient: IntArray?,
    @DrawableRes val repeatablePatternResId: Int?
)
