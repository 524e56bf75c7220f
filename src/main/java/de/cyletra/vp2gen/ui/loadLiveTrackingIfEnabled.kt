/*
 * Loads live tracking only when the configurator's enableLiveTracking flag is true.
 */
package de.cyletra.vp2gen.ui

internal fun PlayerPlayoutConfigurator.loadLiveTrackingIfEnabled() {
    if (enableLiveTracking) {
        loadLiveTracking()
    }
}
