/*
 * Legal links styling: the background and title as color ints, and the close button and scrollbar
 * parts as drawable resource ids.
 */
package de.brilero.vod.ui.generic.helper

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

data class LegalLinksResources (
    @ColorInt val backgroundColor: Int,
    @ColorInt val titleTextColor: Int,
    @DrawableRes val closeIcon: Int,
    @DrawableRes val closeButtonBackground: Int,
    @DrawableRes val scrollbarThumb: Int,
    @DrawableRes val scrollbarTrack: Int
)
