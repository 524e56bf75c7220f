/*
 * Builds one lazily created Koin instance for PlayerCore, kept apart from any global Koin, loaded
 * with PlayerCoreKoinModules.all and bound to the stored application context. init must run before
 * the first getKoin call, because the lazy block reads appContext, and reading an unset lateinit
 * property throws.
 */
package de.brilero.vod.ui.cbc.di

import android.content.Context
import de.cyletra.vp2gen.di.PlayerCoreKoinContext
import de.cyletra.vp2gen.di.PlayerCoreKoinModules
import de.brilero.vod.api.logger.Log
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.dsl.koinApplication

/**
 * Object handling Koin for PlayerCore.
 */
object CbcKoinContext {
    private val TAG: String? = CbcKoinContext::class.simpleName
    private lateinit var appContext: Context

    private val demoKoin: Koin by lazy {
        koinApplication {
            androidContext(appContext)
            modules(PlayerCoreKoinModules.all)
        }.koin
    }

    internal fun getKoin(): Koin = demoKoin

    /**
     * Setup PlayerCore against the current Android context.
     * Repeated calls log an error.
     */
    @Synchronized
    fun init(context: Context) {
        // A second call only logs; it still re-runs PlayerCoreKoinContext.init and replaces
        // appContext, while a demoKoin already built keeps the first context.
        if (::appContext.isInitialized) Log.e(
            TAG,
            "Already initialized! There may be two modules trying to initialize the same library." +
                    "The library should only be initialized once!"
        )
        PlayerCoreKoinContext.init(context)
        appContext = context.applicationContext
    }
}
