/*
 * Sets the non-linear-ad flag on the configurator's controller to true, with no condition.
 */
package de.cyletra.vp2gen.ui

internal fun PlayerPlayoutConfigurator.allowNonLinearAds() {
    playerNonLinearAdAllowedController.setAllowNonLinearAd(true)
}
