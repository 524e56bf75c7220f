/*
 * Resets the rolls stored in the player preferences, suspending until that is done.
 */
package de.cyletra.vp2gen.ui

internal suspend fun PlayerPlayoutConfigurator.resetPlayerRolls() {
    playerPreferences.resetRolls()
}
