package de.cyletra.vp2gen.interfaces

/**
 * Told by the app whether the user, asked in the ad click dialog, chose to open the ad's page.
 */
interface AdDialogDecisionListener {
    fun onAdDialogDecision(openAdUrl: Boolean)
}
