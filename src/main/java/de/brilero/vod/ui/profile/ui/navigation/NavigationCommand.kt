/*
 * A closed set of navigation requests: go back, finish the activity, or navigate to an id-resource
 * destination using the given directions.
 */
package de.brilero.vod.ui.profile.ui.navigation

import androidx.annotation.IdRes
import androidx.navigation.NavDirections

sealed class NavigationCommand {
    object Back : NavigationCommand()
    object FinishActivity : NavigationCommand()
    data class ToDirection(
        @IdRes val destination: Int,
        val directions: NavDirections,
    ) : NavigationCommand()
}
