package de.brilero.vod.ui.tabs

import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import de.brilero.vod.ui.R

class ProfileNavigationUtils(private val destinationMapper: ProfilePageDestinationMapper) {
    /**
     * The graph is inflated again and assigned, because the start destination must be set before
     * the graph is applied. A graph equal to the current one keeps its back stack, so a tab opened
     * since (e.g. the profile overview) is then replaced by the start destination.
     */
    private fun setStartDestination(navHostFragment: NavHostFragment, destinationId: Int) {
        val graph = navHostFragment.navController
            .navInflater
            .inflate(R.navigation.nav_tab_graph)
            .apply { setStartDestination(destinationId) }
        navHostFragment.navController.graph = graph
        if (navHostFragment.navController.currentDestination?.id != destinationId) {
            navHostFragment.navController.navigate(destinationId, null, NavOptions.Builder().setPopUpTo(R.id.nav_tab, true).build())
        }
    }

    private val pageItems: MutableList<BrileroProfilePageItem> = mutableListOf()

    fun selectTab(
        navHostFragment: NavHostFragment,
        brileroPageModels: List<PageNavigationContext>,
        selectTabContext: PageNavigationContext? = null
    ) {
        // A requested context is honoured only if it is in the given list; otherwise the first
        // list entry is used.
        if (selectTabContext != null && brileroPageModels.contains(selectTabContext)) {
            pageItems.firstOrNull {
                val pageContext = it.getPageContext()
                pageContext == selectTabContext
            }?.setSelected(true)
            destinationMapper.getDestinationId(selectTabContext)?.let { setStartDestination(navHostFragment, it) }
        } else {
            // An empty list selects nothing and leaves the graph unchanged.
            brileroPageModels.firstOrNull()
                ?.also { pageItems.firstOrNull()?.setSelected(true) }
                ?.also {
                    destinationMapper.getDestinationId(it)?.let { setStartDestination(navHostFragment, it) }
                }
        }

    }
}
