/*
 * Row styling: the text color as a color int, and the chevron and background as drawable ids.
 */
package de.brilero.vod.ui.generic.helper

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

data class LegalLinkListViewItemResources (
    @ColorInt val textColor: Int,
    @DrawableRes val chevronIcon: Int,
    @DrawableRes val backgroundDrawable: Int
)
