package de.cyletra.vp2gen

import android.content.Context
import de.cyletra.player.core.model.meta.PlayerClient
import de.cyletra.vp2gen.config.PlayerRemoteConfigController
import de.cyletra.vp2gen.di.PlayerCoreKoinContext
import de.cyletra.vp2gen.interfaces.PlayerInitiailizer
import de.cyletra.vp2gen.zenvotor.usecase.PlayerZenvotorAppStartInitialisationUseCase
import de.cyletra.vp2gen.util.PlayerComponentCallbacks
import timber.log.Timber

/**
 * Entry point for general Player modules.
 */
public object PlayerCoreApp {

    private var isPreloaded = false
    private var componentCallbacks: PlayerComponentCallbacks? = null

    private val zenvotorInitialisationUseCase: PlayerZenvotorAppStartInitialisationUseCase by PlayerCoreKoinContext.globalInject()
    private val playerRemoteConfigController: PlayerRemoteConfigController by PlayerCoreKoinContext.globalInject()

    /**
     * Initialization of Player Core application.
     *
     * @param context initial context
     * @param clients required clients for which config should be fetched
     * @param submodules additional submodules for the core to initialise
     * @param withKoin whether DI with Koin is used by the application
     */
     public fun initialize(context: Context, clients: List<PlayerClient>, submodules: List<PlayerInitiailizer> = listOf(), withKoin: Boolean = true) {


         if (withKoin) {
             PlayerCoreKoinContext.init(context)
         }

         submodules.forEach {
             // A failing submodule is only logged, so the remaining submodules, callback
             // registration and preloading still run.
             try {
                 it.initialize(context)
             } catch (ex: Throwable) {
                 Timber.e(ex, "Could not initialize submodule")
             }
         }

         // Safe to reach on every call; registration happens only the first time.
         registerComponentCallbacks(context)

        // Repeated calls still rerun Koin setup and the submodules; only these preload steps are
        // skipped.
        if (isPreloaded) {
            Timber.w("PlayerCoreApp is already initialised. Skipping performance improvement methods.")
        } else {
            zenvotorInitialisationUseCase.initialise()
            playerRemoteConfigController.prefetch(clients)
            // Set only after both steps return, so if either throws, the next call tries again.
            isPreloaded = true
        }
    }

    /**
     * Registers [PlayerComponentCallbacks] with the given context once.
     */
    private fun registerComponentCallbacks(context: Context) {
        // Later calls ignore their context; the callbacks stay on the first context passed in.
        if (componentCallbacks == null) {
            componentCallbacks = PlayerComponentCallbacks().also { context.registerComponentCallbacks(it) }
        }
    }
}
