/*
 * Starts the session through setSession; launchPlayoutTasks runs this alongside client error
 * reporting.
 */
package de.cyletra.vp2gen.ui

internal suspend fun PlayerPlayoutConfigurator.startSession() {
    setSession()
}
