/*
 * Frees player caches when the system reports memory pressure, by resolving Koin-provided
 * controllers and clearing them. Any failure while resolving or clearing is caught and logged, so
 * neither callback throws into the system.
 */
package de.cyletra.vp2gen.util

import android.content.ComponentCallbacks2
import android.content.res.Configuration
import de.cyletra.vp2gen.core.player.PlayerBandwidthController
import de.cyletra.vp2gen.core.player.PlayerFPSController
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import de.cyletra.vp2gen.error.PlayerErrorReportingController
import org.koin.core.component.get
import timber.log.Timber

class PlayerComponentCallbacks : ComponentCallbacks2, PlayerCoreContextAwareKoinComponent {
    override fun onLowMemory() {
        // Bandwidth is cleared before FPS; if the first call throws, the second is skipped.
        try {
            get<PlayerBandwidthController>().clear()
            get<PlayerFPSController>().clear()
        } catch (ex: Throwable) {
            Timber.e(
                "PlayerComponentCallbacks:: onLowMemory invoked, but koin components are not initialized yet.",
                ex
            )
        }
    }

    /**
     * Runs for every trim level. Unlike onLowMemory, it also clears the error reporting
     * controller.
     */
    override fun onTrimMemory(level: Int) {
        try {
            get<PlayerBandwidthController>().clear()
            get<PlayerFPSController>().clear()
            get<PlayerErrorReportingController>().clear()
        } catch (ex: Throwable) {
            Timber.e(
                "PlayerComponentCallbacks:: onTrimMemory invoked, but koin components are not initialized yet.",
                ex
            )
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
    }
}
