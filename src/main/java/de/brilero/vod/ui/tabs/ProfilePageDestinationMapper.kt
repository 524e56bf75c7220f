/*
 * Maps PageNavigationContext values to destination IDs in the tab graph and navigates the given
 * NavController to them. Each AFTER_PARENTAL_GATE context shares its destination with its plain
 * twin. The two differ only by a true "afterParentalGate" argument. The three NAVIGATOR_* contexts
 * have no entry.
 */
package de.brilero.vod.ui.tabs

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import de.brilero.vod.ui.R
import de.brilero.vod.ui.tabs.PageNavigationContext.CROWN_TAB_WITH_LOGIN
import de.brilero.vod.ui.tabs.PageNavigationContext.DEEPLINK_PROFILE_SELECTOR_TAB
import de.brilero.vod.ui.tabs.PageNavigationContext.PROFILE_OVERVIEW_TAB
import de.brilero.vod.ui.tabs.PageNavigationContext.PROFILE_OVERVIEW_TAB_AFTER_PARENTAL_GATE
import de.brilero.vod.ui.tabs.PageNavigationContext.PROFILE_TAB
import de.brilero.vod.ui.tabs.PageNavigationContext.PROFILE_TAB_WITH_LOGIN
import de.brilero.vod.ui.tabs.PageNavigationContext.BRILERO_CONFIG_TAB
import de.brilero.vod.ui.tabs.PageNavigationContext.BRILERO_CONFIG_TAB_AFTER_PARENTAL_GATE
import de.brilero.vod.ui.tabs.PageNavigationContext.BRILERO_TAB

class ProfilePageDestinationMapper(
    private val navController: NavController
) {
    /**
     * Returns null for contexts without an entry, such as
     * NAVIGATOR_APP_WITH_NEW_CONFIG_AFTER_PROFILE_SELECTED.
     */
    fun getDestinationId(pageNavigationContext: PageNavigationContext): Int? = destinationIds[pageNavigationContext]

    fun navigateTo(to: PageNavigationContext) {
        // Unlike getDestinationId, an unmapped context is an error here and throws
        // IllegalArgumentException.
        val destinationId = destinationIds[to] ?: throw IllegalArgumentException("Unknown context: $to")
        // Popping up to nav_tab inclusively clears the tab graph's back stack, so the target
        // replaces the current tab instead of stacking on it. Enter and exit both fade.
        val conf = NavOptions.Builder()
            .setEnterAnim(R.anim.fragment_fade_in)
            .setExitAnim(R.anim.fragment_fade_out)
            .setPopUpTo(R.id.nav_tab, true)
            .build()
        // For example, PROFILE_OVERVIEW_TAB opens fragment_profile_overview_tab with no arguments.
        // PROFILE_OVERVIEW_TAB_AFTER_PARENTAL_GATE opens the same fragment with afterParentalGate
        // = true.
        val bundle = if (to == BRILERO_CONFIG_TAB_AFTER_PARENTAL_GATE || to == PROFILE_OVERVIEW_TAB_AFTER_PARENTAL_GATE) {
            Bundle().apply { putBoolean("afterParentalGate", true) }
        } else {
            null
        }
        navController.navigate(destinationId, bundle, conf)
    }

    companion object {

        /**
         * Held in the companion so that all mapper instances share one table.
         */
        private val destinationIds = mapOf<PageNavigationContext, Int>(
            BRILERO_TAB to R.id.fragment_brilero_tab,
            BRILERO_CONFIG_TAB to R.id.fragment_brilero_select_config_tab,
            BRILERO_CONFIG_TAB_AFTER_PARENTAL_GATE to R.id.fragment_brilero_select_config_tab,
            PROFILE_TAB_WITH_LOGIN to R.id.fragment_login_tab,
            PROFILE_TAB to R.id.fragment_profile_tab,
            PROFILE_OVERVIEW_TAB to R.id.fragment_profile_overview_tab,
            PROFILE_OVERVIEW_TAB_AFTER_PARENTAL_GATE to R.id.fragment_profile_overview_tab,
            DEEPLINK_PROFILE_SELECTOR_TAB to R.id.fragment_deeplink_profile_selector_tab,
            CROWN_TAB_WITH_LOGIN to R.id.fragment_crown_tab
        )
    }
}
