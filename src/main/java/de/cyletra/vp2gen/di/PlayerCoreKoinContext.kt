/*
 * Holds the player library's Koin instance for the whole process. It is built lazily from the
 * context that `init` stores. A test Koin set through `setKoinForTesting` takes priority.
 */
package de.cyletra.vp2gen.di

import android.content.Context
import com.jakewharton.threetenabp.AndroidThreeTen
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.dsl.koinApplication
import timber.log.Timber

internal object PlayerCoreKoinContext {

    private lateinit var appContext: Context
    private var koinForTesting: Koin? = null

    /**
     * The Koin instance is built on the first read of `koin`, so `init` must run before that or
     * the lateinit `appContext` throws. Later calls to `init` do not rebuild it.
     */
    private val playerKoin by lazy {
        koinApplication {
            androidContext(appContext)
            modules(PlayerCoreKoinModules.all, PlayerCoreKoinModules.geoBlocking)
        }.koin
    }

    /**
     * A non-null test Koin wins, and setting it back to null falls back to the lazily built one.
     */
    internal val koin: Koin
        get() = koinForTesting ?: playerKoin

    /**
     * Lazily resolves [T] from the player's Koin on first access, for classes that are no Koin
     * component themselves.
     */
    internal inline fun <reified T : Any> globalInject(): Lazy<T> = lazy { koin.get<T>() }

    @Synchronized
    fun init(context: Context) {
        // A repeated `init` only logs an error and still replaces `appContext`. ThreeTen is
        // initialized only on the first call.
        when (::appContext.isInitialized) {
            true -> Timber.e("Library PlayerCore has already been initialized. There may be two modules trying to initialize the same library. The library should only be initialized once!")
            false -> AndroidThreeTen.init(context)
        }
        appContext = context.applicationContext
    }

    fun setKoinForTesting(koin: Koin?) {
        koinForTesting = koin
    }
}
