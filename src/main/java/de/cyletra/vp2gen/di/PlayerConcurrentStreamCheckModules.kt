/*
 * Builds the Koin module for the concurrent stream check. The HTTP client provider, network data
 * source and repository are singletons, so each is built once per Koin instance and then shared.
 * The controller is a factory, so every request for it creates a new instance. All constructor
 * arguments are resolved from the same Koin graph.
 */
package de.cyletra.vp2gen.di

import de.cyletra.vp2gen.R
import de.cyletra.vp2gen.config.PlayerConfigProvider
import de.cyletra.vp2gen.config.PlayerRemoteConfigProvider
import de.cyletra.vp2gen.csc.CSCHttpClientProvider
import de.cyletra.vp2gen.csc.ConcurrentStreamCheckNetworkDataSource
import de.cyletra.vp2gen.csc.ConcurrentStreamCheckRepository
import de.cyletra.vp2gen.csc.plugins.ConcurrentStreamCheckController
import de.cyletra.vp2gen.interfaces.PlayerCoreErrorListener
import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.dsl.module

object PlayerConcurrentStreamCheckModules {

    /**
     * This is a getter rather than a stored value because `csc` is declared below it, and a stored
     * value would read `csc` before `csc` is initialized.
     */
    val modules: Module
        get() = csc

    private val csc = module {

        single {
            val context = androidApplication().applicationContext
            // Each raw resource is read fully into a string, and `use` closes the reader even if
            // reading fails. The certificate texts are passed in the order cert1, cert2.
            val cert1 = context.resources.openRawResource(R.raw.isrgrootx1).bufferedReader().use { it.readText() }
            val cert2 = context.resources.openRawResource(R.raw.isrgrootx2).bufferedReader().use { it.readText() }

            CSCHttpClientProvider(
                get<OkHttpClient>(),
                listOf(cert1, cert2)
            )
        }

        // The first argument is resolved by type alone, while the remote config provider is passed
        // by name.
        single {
            // The second constructor parameter keeps its default value
            ConcurrentStreamCheckNetworkDataSource(
                get(),
                remoteConfigProvider = get()
            )
        }

        single {
            ConcurrentStreamCheckRepository(
                cscNetworkDataSource = get(),
                sessionProvider = get(),
                playerPreferences = get()
            )
        }

        factory {
            val remoteConfigProvider = get<PlayerRemoteConfigProvider>()
            val scope = get<CoroutineScope>()
            val errorListener = get<PlayerCoreErrorListener>()
            val configProvider = get<PlayerConfigProvider>()
            // These arguments are passed in a different order from the one in which they were
            // resolved above.
            ConcurrentStreamCheckController(
                remoteConfigProvider,
                errorListener,
                scope,
                configProvider
            )
        }
    }
}
