/*
 * Tab model that picks its displayed navigation context anew on every call from the profile
 * manager's state. The same tab can therefore switch between its primary and secondary context as
 * profiles change.
 */
package de.brilero.vod.ui.tabs

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import de.brilero.de.data3ready.room.BrileroProfileManager
import de.brilero.vod.api.component.Components

class ProfileBrileroTabDisplayModel(
    tabNavigationContext: TabNavigationContext,
    private val secondaryTabNavigationContext: TabNavigationContext,
    @ColorRes brileroTabColor: Int,
    @DrawableRes brileroTabIcon: Int,
    @ColorRes toggolinoTabColor: Int? = null,
    @DrawableRes toggolinoTabIcon: Int? = null
) : BrileroTabDisplayModel(
    tabNavigationContext,
    brileroTabColor,
    brileroTabIcon,
    toggolinoTabColor,
    toggolinoTabIcon
) {

    // Without a real profile the secondary context is shown instead
    override fun getDisplayedContext(): TabNavigationContext {
        val profileManager = Components.get(BrileroProfileManager::class.java)
        // A missing profile manager counts the same as having no current real profile, so the
        // secondary context is returned.
        if(profileManager?.currentRealProfile == null)
            return secondaryTabNavigationContext
        return navigationContext
    }
}
