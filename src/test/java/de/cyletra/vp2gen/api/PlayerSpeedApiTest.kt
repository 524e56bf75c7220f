package de.cyletra.vp2gen.api

import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import de.cyletra.vp2gen.PlayerApi
import de.cyletra.vp2gen.PlayerTestApp
import de.cyletra.vp2gen.api.PlayerOnStream.call
import de.cyletra.vp2gen.api.PlayerOnStream.step
import de.cyletra.vp2gen.config.model.ManifestType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Speed (PlayerApi.controls, the speed controller): a speed set while a stand-in clip plays
 * reaches the player's playback parameters.
 */
@RunWith(RobolectricTestRunner::class)
// a sandbox of its own: the player core keeps its Koin container (with the first test's Application) in static state
@Config(application = PlayerTestApp::class, instrumentedPackages = ["de.cyletra.vp2gen.api.speedtest"])
class PlayerSpeedApiTest {

    private val backend = BackendServer.start(0, null)

    @After
    fun stopBackend() {
        backend.stop()
        System.clearProperty("cyletra.player.base.url")
    }

    @Test
    fun speedReachesThePlaybackParameters() {
        PlayerOnStream.init(ApplicationProvider.getApplicationContext(), backend)
        val player = PlayerOnStream.start(
            listOf(PlayerOnStream.item("episode-1", backend.baseUrl() + "/media/episode-1.wav?seconds=3", ManifestType.Progressive))
        ).forwardingPlayer
        step { player.currentMediaItem != null }

        call { PlayerApi.controls.setSpeed(1.5f) }
        step { player.playbackParameters.speed == 1.5f }
        assertEquals(1.5f, player.playbackParameters.speed)
        assertEquals(1.5f, call { PlayerApi.controls.getSpeed() })
    }
}
