package de.cyletra.vp2gen.offline

import android.content.ComponentName
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import com.google.gson.Gson
import de.cyletra.vp2gen.PlayerApi
import de.cyletra.vp2gen.PlayerTestApp
import de.cyletra.vp2gen.api.PlayerOnStream
import com.google.android.exoplayer2.Player
import de.cyletra.vp2gen.config.model.ManifestType
import de.cyletra.vp2gen.di.PlayerCoreKoinContext
import de.cyletra.vp2gen.model.source.Manifest
import de.cyletra.vp2gen.model.source.Source
import de.cyletra.vp2gen.offline.model.DownloadProgress
import de.cyletra.vp2gen.offline.model.OfflineDownload
import de.cyletra.vp2gen.offline.model.PlayerOfflineContent
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Offline download: PlayerApi.offline adds a download of a stream that the backend stand-in serves;
 * the download helper prepares it, the request goes to the download service the manifest declares,
 * and the download reaches its completed state in the downloads flow; downloads pause and resume
 * through the service, the downloaded item plays with the stand-in gone, and it is removed.
 */
@RunWith(RobolectricTestRunner::class)
// a sandbox of its own: the player core keeps its Koin container (with the first test's Application) in static state
@Config(application = PlayerTestApp::class, instrumentedPackages = ["de.cyletra.vp2gen.offline.downloadtest"])
class PlayerOfflineDownloadTest {

    private val backend = BackendServer.start(0, null)

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun downloadCompletesPausesResumesPlaysOfflineAndIsRemoved() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<PlayerTestApp>()
        // downloads run only on a validated network, as a device has it
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        PlayerCoreKoinContext.init(app)

        val url = backend.baseUrl() + "/media/episode-1.wav?seconds=2"
        // The first read of a stored download loads the reflection classes, slowly in the sandbox,
        // while the short download runs on: read one once, so its events are read in their order.
        val gson = PlayerCoreKoinContext.koin.get<Gson>()
        gson.fromJson(gson.toJson(OfflineDownload("warm-up", Manifest(ManifestType.DashDownload, listOf(Source(url))))), OfflineDownload::class.java)
        PlayerApi.offline.addDownload(
            PlayerOfflineContent("episode-1", Manifest(ManifestType.DashDownload, listOf(Source(url))))
        )

        // The prepared request starts the download service, which the manifest declares.
        var serviceIntent = shadowOf(app).nextStartedService
        repeat(500) {
            if (serviceIntent != null) return@repeat
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
            serviceIntent = shadowOf(app).nextStartedService
        }
        assertEquals(ComponentName(app, CBCDownloadService::class.java), serviceIntent?.component)
        assertNotNull(app.packageManager.resolveService(serviceIntent!!, 0))
        val service = Robolectric.buildService(CBCDownloadService::class.java, serviceIntent).create().startCommand(0, 1)

        // the states the downloads flow shows for the download, as a screen collecting it sees them
        val states = CopyOnWriteArrayList<DownloadProgress.DownloadState>()
        val collector = CoroutineScope(Dispatchers.IO).launch {
            PlayerApi.offline.downloadsFlow.collect { downloads ->
                downloads.find { it.id == "episode-1" }?.let { states += it.progress.state }
            }
        }
        repeat(500) {
            if (DownloadProgress.DownloadState.DONE in states) return@repeat
            // one download manager message at a time, with time for the updates it launches
            shadowOf(Looper.getMainLooper()).runOneTask()
            Thread.sleep(20)
        }
        collector.cancel()
        assertTrue("states $states", DownloadProgress.DownloadState.DONE in states)
        assertEquals(listOf("episode-1"), PlayerApi.offline.listDownloads().map { it.id })

        // pause and resume reach the download service
        PlayerApi.offline.pauseDownloads()
        service.withIntent(shadowOf(app).nextStartedService).startCommand(0, 2)
        assertTrue(PlayerOnStream.step { PlayerOnStream.call { PlayerApi.offline.isPaused() } })
        PlayerApi.offline.resumeDownloads()
        service.withIntent(shadowOf(app).nextStartedService).startCommand(0, 3)
        assertTrue(PlayerOnStream.step { !PlayerOnStream.call { PlayerApi.offline.isPaused() } })

        // with the stand-in gone, the downloaded item plays from the download cache
        backend.stop()
        PlayerOnStream.init(app, backend, offline = true)
        val player = PlayerOnStream.start(listOf(PlayerOnStream.item("episode-1", url))).forwardingPlayer
        PlayerOnStream.step { player.playbackState == Player.STATE_READY || player.playbackState == Player.STATE_ENDED || player.playerError != null }
        assertTrue("state ${player.playbackState}, error ${player.playerError}", player.playbackState == Player.STATE_READY || player.playbackState == Player.STATE_ENDED)

        PlayerOnStream.call { PlayerApi.offline.removeDownload("episode-1") }
        service.withIntent(shadowOf(app).nextStartedService).startCommand(0, 4)
        assertTrue(PlayerOnStream.step { PlayerOnStream.call { PlayerApi.offline.listDownloads() }.isEmpty() })
    }
}
