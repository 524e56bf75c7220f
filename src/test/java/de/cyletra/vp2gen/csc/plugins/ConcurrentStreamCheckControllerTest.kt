/*
 * Runs its own BackendServer and, on it, signs in a guest account and starts streams for that
 * token under two session keys before the player starts. It marks the shadow network as having
 * validated internet, then sets a logged-in player config and a RemoteConfig whose concurrent
 * stream check points at the server's start, heartbeat and stop URLs. After initialising
 * ConcurrentStreamCheckController and firing PlayerStarted through PluginEventManager, it polls
 * the errors collected by the PlayerApi core error listener for a MaxDevicesInAccountError.
 */
package de.cyletra.vp2gen.csc.plugins

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import com.google.gson.JsonParser
import de.cyletra.vp2gen.PlayerApi
import de.cyletra.vp2gen.PlayerStarted
import de.cyletra.vp2gen.PlayerTestApp
import de.cyletra.vp2gen.PluginEventManager
import de.cyletra.vp2gen.config.ConcurrentStreamCheckConfig
import de.cyletra.vp2gen.config.PlayerConfigProvider
import de.cyletra.vp2gen.config.PlayerRemoteConfigController
import de.cyletra.vp2gen.config.RemoteConfig
import de.cyletra.vp2gen.config.model.UserPermissions
import de.cyletra.vp2gen.di.PlayerCoreKoinContext
import de.cyletra.vp2gen.error.PlayerCoreError
import de.cyletra.vp2gen.model.meta.PlayerClient
import de.cyletra.vp2gen.model.meta.PlayerConfig
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Concurrent-stream check: for a signed-in user the player registers its stream-check plugins;
 * when the stream starts while the account already streams on as many devices as allowed, the
 * stand-in refuses the start and the app hears of it as MaxDevicesInAccountError.
 */
@RunWith(RobolectricTestRunner::class)
// a sandbox of its own: the player core keeps its Koin container (with the first test's Application) in static state
@Config(application = PlayerTestApp::class, instrumentedPackages = ["de.cyletra.vp2gen.csc.plugins.csctest"])
class ConcurrentStreamCheckControllerTest {

    private val backend = BackendServer.start(0, null)

    @After
    fun stopBackend() = backend.stop()

    /**
     * Sends body as JSON, with the token in x-auth-token when one is given. For status 400 and
     * above the body is read from errorStream, because HttpURLConnection's inputStream throws on
     * such codes, so a refused request still returns its text.
     */
    private fun post(path: String, body: String, token: String? = null): String {
        val connection = URL(backend.baseUrl() + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        token?.let { connection.setRequestProperty("x-auth-token", it) }
        connection.outputStream.use { it.write(body.toByteArray()) }
        return (if (connection.responseCode < 400) connection.inputStream else connection.errorStream).bufferedReader().readText()
    }

    @Test
    fun startOnOneDeviceTooManyIsRefused() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<PlayerTestApp>()
        // The active network gets internet and validated capabilities before the container is
        // built.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        PlayerCoreKoinContext.init(app)
        val koin = PlayerCoreKoinContext.koin
        val client = PlayerClient("test", "Test")
        koin.get<PlayerConfigProvider>().setPlayerConfig(
            PlayerConfig(
                personalisationId = null,
                userPermissions = UserPermissions(isLanguageSelectionAllowed = true),
                client = client,
                userAgentAppName = "test",
                isLoggedIn = true,
            )
        )
        val csc = backend.baseUrl() + "/player/csc/"
        // The remote config is stored under the client's identifier. Its three URLs are start,
        // heartbeat and stop under the server's /player/csc/ path.
        koin.get<PlayerRemoteConfigController>().currentRemoteConfigs[client.clientIdentifier] = RemoteConfig(
            concurrentStreamCheck = ConcurrentStreamCheckConfig(true, 60, csc + "start", csc + "heartbeat", csc + "stop")
        )
        // the account's token (the app hands it in), already streaming on two other devices
        val token = JsonParser.parseString(post("/auth/guest", "{}")).asJsonObject.get("token").asString
        app.token = token
        // Two starts with the keys "tv" and "tablet" put the account on two devices before the
        // player's own start.
        post("/player/csc/start", """{"jwt":"$token","sessionKey":"tv"}""", token)
        post("/player/csc/start", """{"jwt":"$token","sessionKey":"tablet"}""", token)
        // A CopyOnWriteArrayList lets the listener add entries while the polling loop reads them,
        // on whatever thread the listener runs.
        val errors = CopyOnWriteArrayList<PlayerCoreError>()
        PlayerApi.coreError.registerPlayerCoreErrorListener { errors += it }

        // join() waits for initialisation to finish, so PlayerStarted is fired only after it.
        koin.get<ConcurrentStreamCheckController>().initialize("player-1").join()
        koin.get<PluginEventManager>().fireEvent(PlayerStarted)
        // Each round runs every queued main-looper task, then sleeps 20 ms. Up to 500 rounds gives
        // about 10 s of real time.
        repeat(500) {
            if (errors.any { it is PlayerCoreError.MaxDevicesInAccountError }) return@repeat
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The message lists every error collected, so a different error is visible on failure.
        assertTrue("errors $errors", errors.any { it is PlayerCoreError.MaxDevicesInAccountError })
    }
}
