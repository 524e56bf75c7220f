/*
 * Builds the row of tab views from display models and selects one initial tab. That tab's
 * destination becomes the start destination of the tab navigation graph. Later taps switch the
 * selection and route through TabRouter.
 */
package de.brilero.vod.ui.tabs

import androidx.annotation.IdRes
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.TabsLayoutBinding
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.tabs.TabNavigationContext.*

class TabsView(private val includeTabsLayout: TabsLayoutBinding, private val tabRouter: TabRouter) {

    private val config = Components.get(Config::class.java)
    private val tabViews: MutableList<BrileroTabView> = mutableListOf()

    fun showTabs(
        navHostFragment: NavHostFragment,
        brileroTabModels: List<BrileroTabDisplayModel>,
        selectTabContext: TabNavigationContext? = null
    ) {
        createTabViews(brileroTabModels)

        // A requested context is honored only if some model currently displays it; otherwise
        // control falls through to the first tab. For example, a profile model showing its
        // secondary context won't match a request for its primary one.
        if (selectTabContext != null) {
            for (brileroTabModel in brileroTabModels) {
                if (brileroTabModel.getDisplayedContext() == selectTabContext) {
                    val tabView = tabViews.firstOrNull { it.tabNavigationContext == selectTabContext }
                    tabView?.select()
                    tabRouter.getTabId(selectTabContext)?.let {
                        setNavGraphStartDestination(navHostFragment, it)
                    }
                    // Returning here skips the first-tab default below.
                    return

                }
            }
        }

        // The first model's view is selected, and its displayed context becomes the start
        // destination. An empty model list selects nothing and leaves the graph untouched.
        brileroTabModels.firstOrNull()?.let { brileroTabModel ->
            val tabView = tabViews.firstOrNull()
            tabView?.select()
            tabRouter.getTabId(brileroTabModel.getDisplayedContext())?.let {
                setNavGraphStartDestination(navHostFragment, it)
            }
        }
    }

    private fun createTabViews(brileroTabModels: List<BrileroTabDisplayModel>) {
        for (i in brileroTabModels.indices) {
            val context = includeTabsLayout.llTabs.context
            val tabModel = brileroTabModels[i]
            // The lambda captures index i and re-reads the displayed context at tap time, so a
            // profile tab routes to whatever context is current then.
            val tabView = BrileroTabView(context, tabModel) {
                // Tapping the already selected tab does nothing, so no redundant navigation
                // happens.
                if (!it.tabSelected) {
                    deselectAllTabs()
                    it.select()
                    tabRouter.navigateTo(brileroTabModels[i].getDisplayedContext())
                }
            }
            AccessibilityTextProvider.applyAccessibilityText(
                tabView,
                getTabAccessibilityText(tabModel.getDisplayedContext())
            )
            tabViews.add(tabView)
            includeTabsLayout.llTabs.addView(tabView)
        }
    }

    private fun getTabAccessibilityText(tabNavigationContext: TabNavigationContext): String? {
        return when (tabNavigationContext) {
            BRILERO_CONFIG_TAB,
            BRILERO_CONFIG_TAB_AFTER_PARENTAL_GATE,
            BRILERO_TAB -> config?.accessibilityConfig?.tabConfig
            PROFILE_TAB_WITH_LOGIN,
            PROFILE_TAB,
            PROFILE_OVERVIEW_TAB,
            DEEPLINK_PROFILE_SELECTOR_TAB,
            PROFILE_OVERVIEW_TAB_AFTER_PARENTAL_GATE -> config?.accessibilityConfig?.tabProfile
            CROWN_TAB_WITH_LOGIN -> config?.accessibilityConfig?.tabCrown
            else -> "Undefined"
        }
    }

    private fun deselectAllTabs() {
        for (tab in tabViews) {
            if (tab.tabSelected) tab.deselect()
        }
    }

    private fun setNavGraphStartDestination(navHostFragment: NavHostFragment, @IdRes destId: Int) {
        val navController = navHostFragment.navController
        // Inflating a fresh graph and passing it to setGraph replaces the current graph. The host
        // then starts over at destId instead of navigating from the existing back stack.
        val navGraph: NavGraph = navController.navInflater.inflate(R.navigation.nav_tab_graph)
        navGraph.setStartDestination(destId)
        navController.setGraph(navGraph)
    }

    fun findTabView(tabNavigationContext: TabNavigationContext): BrileroTabView? {
        return tabViews.firstOrNull { it.tabNavigationContext == tabNavigationContext }
    }
}
