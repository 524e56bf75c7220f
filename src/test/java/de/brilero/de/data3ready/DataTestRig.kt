package de.brilero.de.data3ready

import android.app.Application
import android.os.Looper
import backend.BackendServer
import de.brilero.de.data3ready.config.ConfigProxyThreeReady
import de.brilero.de.data3ready.helper.InitialConfig
import de.brilero.de.data3ready.retrofit.RetrofitAdapter
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.ConfigHandler
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.utils.ContentTypeTracker
import de.brilero.vod.handler.config.ConfigHandlerImp
import de.brilero.vod.handler.sharedpref.SharedPreferencesHandlerImpl
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/**
 * What the data tests share: the components registered the way App.registerComponents does (in its
 * order), the config endpoint set the way SetConfigEndpoint does and the remote config published
 * the way LoadRemoteConfigStep does.
 */
object DataTestRig {

    /** Components is a process-wide registry: each test starts from an empty one. */
    fun resetComponents() {
        val field = Components::class.java.getDeclaredField("components")
        field.isAccessible = true
        (field.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * The two Room databases are process-wide singletons as well: closes and forgets them, so the
     * next access opens the current test's files.
     */
    fun resetDatabases() {
        for (name in listOf("de.brilero.de.data3ready.room.UserRoomDatabase", "de.brilero.de.data3ready.room.VodRoomDatabase")) {
            val field = Class.forName(name).getDeclaredField("INSTANCE")
            field.isAccessible = true
            (field.get(null) as androidx.room.RoomDatabase?)?.close()
            field.set(null, null)
        }
    }

    /** The proxy settings that BackendServer.useAsHttpProxy() made. */
    fun clearProxy() {
        listOf("http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort").forEach { System.clearProperty(it) }
    }

    fun registerServices(app: Application, configUrl: String) {
        resetComponents()
        resetDatabases()
        Components.register(SharedPreferencesHandlerImpl(app))
        Components.register(ContentTypeTracker())
        Components.register(RetrofitAdapter(app, false, "4.62.6.0-AM"))
        val initialConfig = InitialConfig(configUrl)
        initialConfig.apiConfig?.initializeTheEndpointMap()
        Components.register(initialConfig)
        Components.register(ConfigHandlerImp(ConfigProxyThreeReady(app)))
    }

    fun loadRemoteConfig(): Config {
        val config = Components.get(ConfigHandler::class.java)!!.config.blockingGet()
        config.apiConfig!!.initializeTheEndpointMap()
        Components.registerConfigObserver(config)
        Components.updateConfigSubject(config)
        return config
    }

    /** Runs [block] on an io thread, as the app does for Room and network work (Room refuses the main thread). */
    fun <T : Any> offMain(block: () -> T): T = Single.fromCallable(block).subscribeOn(Schedulers.io()).blockingGet()

    /** Lets the main looper run (results the app delivers on the main thread) until [done] or 10 s. */
    fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The stand-in's sign-in page answers [user]: the code it hands to the app's redirect URI. */
    fun signInCode(backend: BackendServer, user: String): String {
        val connection = URL(backend.baseUrl() + "/auth/login").openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write("username=$user".toByteArray()) }
        return connection.getHeaderField("Location").substringAfter("code=").substringBefore('&')
    }
}
