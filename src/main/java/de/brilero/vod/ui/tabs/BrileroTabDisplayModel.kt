/*
 * Holds one tab's colors and icons, with an optional toggolino color and icon. Subclasses may
 * override which navigation context the tab shows.
 */
package de.brilero.vod.ui.tabs

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

open class BrileroTabDisplayModel(
    protected val navigationContext: TabNavigationContext,
    @ColorRes val brileroTabColor: Int,
    @DrawableRes val brileroTabIcon: Int,
    @ColorRes val toggolinoTabColor: Int? = null,
    @DrawableRes val toggolinoTabIcon: Int? = null
) {
    open fun getDisplayedContext(): TabNavigationContext = navigationContext
}
