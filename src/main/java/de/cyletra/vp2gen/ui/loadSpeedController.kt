/*
 * Suspends until the configurator's speed controller finishes loading.
 */
package de.cyletra.vp2gen.ui

internal suspend fun PlayerPlayoutConfigurator.loadSpeedController() {
    speedController.load()
}
