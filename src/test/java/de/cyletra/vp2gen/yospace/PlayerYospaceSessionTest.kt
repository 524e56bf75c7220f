package de.cyletra.vp2gen.yospace

import androidx.test.core.app.ApplicationProvider
import de.cyletra.vp2gen.PlayerTestApp
import de.cyletra.vp2gen.config.PlayerConfigProvider
import de.cyletra.vp2gen.config.PlayerRemoteConfigController
import de.cyletra.vp2gen.config.PlayerVideoConfigProvider
import de.cyletra.vp2gen.config.RemoteConfig
import de.cyletra.vp2gen.config.model.ManifestType
import de.cyletra.vp2gen.config.model.PlayerRemoteYospaceConfig
import de.cyletra.vp2gen.config.model.RemoteConfigSSAI
import de.cyletra.vp2gen.config.model.UserPermissions
import de.cyletra.vp2gen.di.PlayerCoreKoinContext
import de.cyletra.vp2gen.model.meta.Meta
import de.cyletra.vp2gen.model.meta.PlayerClient
import de.cyletra.vp2gen.model.meta.PlayerConfig
import de.cyletra.vp2gen.model.meta.VideoConfig
import de.cyletra.vp2gen.model.source.Manifest
import de.cyletra.vp2gen.model.source.Source
import de.cyletra.vp2gen.model.source.StreamType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Server-side ads: a live stream with a Yospace source, for a stream type that the remote config
 * enables, gets a Yospace session when its playlist is set; the stand-in's session has no ads, so
 * the item keeps its own stream.
 */
@RunWith(RobolectricTestRunner::class)
// a sandbox of its own: the player core keeps its Koin container (with the first test's Application) in static state
@Config(application = PlayerTestApp::class, instrumentedPackages = ["de.cyletra.vp2gen.yospace.sessiontest"])
class PlayerYospaceSessionTest {

    @Test
    fun liveStreamWithoutAdSessionKeepsItsStream() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<PlayerTestApp>()
        PlayerCoreKoinContext.init(app)
        val koin = PlayerCoreKoinContext.koin
        val client = PlayerClient("test", "Test")
        koin.get<PlayerConfigProvider>().setPlayerConfig(
            PlayerConfig(
                personalisationId = null,
                userPermissions = UserPermissions(isLanguageSelectionAllowed = true),
                client = client,
                userAgentAppName = "test",
            )
        )
        koin.get<PlayerRemoteConfigController>().currentRemoteConfigs[client.clientIdentifier] =
            RemoteConfig(ssai = RemoteConfigSSAI(yoSpace = PlayerRemoteYospaceConfig(enable = listOf(StreamType.LIVE_STREAM.name))))

        val source = Source("http://127.0.0.1:9/live/channel.mpd", isYospace = true)
        val videoConfigProvider = koin.get<PlayerVideoConfigProvider>()
        videoConfigProvider.setPlaylist(
            listOf(
                VideoConfig(
                    meta = Meta(id = "live1", title = "Live"),
                    manifests = listOf(Manifest(ManifestType.DashHd, listOf(source))),
                    type = StreamType.LIVE_STREAM,
                )
            )
        )

        assertEquals(source, videoConfigProvider.getCurrentPlaylistItem()?.selectedManifest?.selectedSource)
        // the session was asked for, and the stand-in answered without ads
        repeat(250) { if (app.breadcrumbs.none { it.contains("No analytics session created") }) Thread.sleep(20) }
        assertTrue(app.breadcrumbs.toString(), app.breadcrumbs.any { it.startsWith("PlayerYospaceController::No analytics session created") })
    }
}
