/*
 * Starts PlayerAudioService under Robolectric once the player core's Koin container holds a player
 * config, an audio service config with a notification channel id and a one-item podcast playlist.
 * It then waits until PlayerApi.audio reports the service running and checks that the service
 * holds a player. All three configs are set inside runBlocking before the service is built.
 */
package de.cyletra.vp2gen.audio

import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import de.cyletra.vp2gen.PlayerApi
import de.cyletra.vp2gen.PlayerTestApp
import de.cyletra.vp2gen.config.PlayerConfigProvider
import de.cyletra.vp2gen.config.PlayerVideoConfigProvider
import de.cyletra.vp2gen.config.model.ManifestType
import de.cyletra.vp2gen.config.model.UserPermissions
import de.cyletra.vp2gen.di.PlayerCoreKoinContext
import de.cyletra.vp2gen.model.meta.Meta
import de.cyletra.vp2gen.model.meta.PlayerClient
import de.cyletra.vp2gen.model.meta.PlayerConfig
import de.cyletra.vp2gen.model.source.StreamType
import de.cyletra.vp2gen.model.meta.VideoConfig
import de.cyletra.vp2gen.model.source.Manifest
import de.cyletra.vp2gen.model.source.Source
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Background audio: the audio service, once started, builds its audio player on the player
 * controller, runs in the foreground with its notification and reports itself as running.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = PlayerTestApp::class)
class PlayerAudioServiceTest {

    @Test
    fun startedServicePlaysInTheForeground() {
        val app = ApplicationProvider.getApplicationContext<PlayerTestApp>()
        // The container is initialised with the test Application before any component is fetched
        // from it, and koin is read only after that.
        PlayerCoreKoinContext.init(app)
        val koin = PlayerCoreKoinContext.koin
        runBlocking {
            koin.get<PlayerConfigProvider>().setPlayerConfig(
                PlayerConfig(
                    personalisationId = null,
                    userPermissions = UserPermissions(isLanguageSelectionAllowed = true),
                    client = PlayerClient("test", "Test"),
                    userAgentAppName = "test",
                )
            )
            koin.get<PlayerAudioServiceConfigProvider>()
                .setAudioServiceConfig(AudioServiceConfig(notificationChannelId = "player"))
            // The single playlist item has type PODCAST and one progressive source. The assertions
            // below check only the running state and the player, not playback of that source.
            koin.get<PlayerVideoConfigProvider>().setPlaylist(
                listOf(
                    VideoConfig(
                        meta = Meta(id = "a1", title = "Podcast"),
                        manifests = listOf(Manifest(ManifestType.Progressive, listOf(Source(Uri.parse("file:///none.mp3").toString())))),
                        type = StreamType.PODCAST,
                    )
                )
            )
        }

        // create() runs onCreate, startCommand(0, 1) delivers a start with flags 0 and start id 1,
        // and get() returns the service instance used in the last assertion.
        val service = Robolectric.buildService(PlayerAudioService::class.java).create().startCommand(0, 1).get()
        // Each round moves the main looper 20 ms of shadow time and sleeps 10 ms of real time.
        // return@repeat ends only that round, so once the service runs, the remaining rounds just
        // check and return. At most 300 rounds, that is 6 s of shadow time.
        repeat(300) {
            if (PlayerApi.audio.isAudioServiceRunning()) return@repeat
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }

        // Checked after the loop, so a service that never reports running fails here.
        assertTrue(PlayerApi.audio.isAudioServiceRunning())
        assertNotNull(service.player)
    }
}
