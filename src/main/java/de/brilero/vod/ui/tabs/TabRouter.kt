/*
 * Maps tab navigation contexts to destination ids in the tab graph and navigates there with a
 * fade. Each navigation pops the back stack up to and including nav_tab, so a tab switch replaces
 * the previous tab instead of stacking on it.
 */
package de.brilero.vod.ui.tabs

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import de.brilero.vod.ui.R
import de.brilero.vod.ui.tabs.TabNavigationContext.*

class TabRouter(private val controller: NavController) {

    private companion object {
        /**
         * The three NAVIGATOR_* contexts have no entry, so getTabId returns null for them and
         * navigateTo throws. Each parental-gate variant shares the destination of its plain
         * counterpart and differs only in the argument bundle.
         */
        val tabIdByContext = mapOf(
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

    fun getTabId(tabNavigationContext: TabNavigationContext): Int? {
        return tabIdByContext[tabNavigationContext]
    }

    fun navigateTo(to: TabNavigationContext) {
        val tabId = tabIdByContext[to] ?: throw IllegalArgumentException("Unknown context: $to")

        val tabNavOptions = NavOptions.Builder()
            .setEnterAnim(R.anim.fragment_fade_in)
            .setExitAnim(R.anim.fragment_fade_out)
            .setPopUpTo(R.id.nav_tab, true)
            .build()

        // Tabs reached through the parental gate get a flag telling them so
        val tabArguments = if (to == BRILERO_CONFIG_TAB_AFTER_PARENTAL_GATE ||
            to == PROFILE_OVERVIEW_TAB_AFTER_PARENTAL_GATE
        ) {
            Bundle().apply {
                putBoolean("afterParentalGate", true)
            }
        } else {
            null
        }

        // For ordinary tabs the bundle is null, so afterParentalGate is simply absent rather than
        // false.
        controller.navigate(tabId, tabArguments, tabNavOptions)
    }
}
