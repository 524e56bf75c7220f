/*
 * Maps an A/B variant string to one of four welcome view classes, passing the same three arguments
 * to each. An unrecognised string is logged as an error and falls back to the B1 view.
 */
package de.brilero.vod.ui.fragment.welcome.abTestingView

import de.brilero.vod.api.logger.Log

object GuestWelcomeViewProvider {

    private val TAG = GuestWelcomeViewProvider::class.java.canonicalName

    fun createView(abVariant: String, actions: GuestWelcomeActions,openedFromSideBar: Boolean,preschoolConfigSelected: Boolean): GuestWelcomeView {
        // Matching is exact and case-sensitive, so "mbox_welcome_b2" or an empty string reaches
        // the else branch.
        return when (abVariant) {
            "mbox_welcome_A1" -> GuestWelcomeViewA1(actions, openedFromSideBar,preschoolConfigSelected)
            "mbox_welcome_A2" -> GuestWelcomeViewA2(actions, openedFromSideBar,preschoolConfigSelected)
            "mbox_welcome_B1" -> GuestWelcomeViewB1(actions, openedFromSideBar,preschoolConfigSelected)
            "mbox_welcome_B2" -> GuestWelcomeViewB2(actions, openedFromSideBar,preschoolConfigSelected)
            else -> {
                Log.e(TAG, "Unknown variant: $abVariant")
                GuestWelcomeViewB1(actions, openedFromSideBar,preschoolConfigSelected) // Default fallback
            }
        }
    }
}
