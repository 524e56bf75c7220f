/*
 * Passes the NPAW config to its provider only when it is not null.
 */
package de.cyletra.vp2gen.ui

internal suspend fun PlayerPlayoutConfigurator.applyNpawConfig() {
    npawConfig?.let { npawConfig ->
        npawConfigProvider.setNpawConfig(npawConfig)
    }
}
