package de.cyletra.vp2gen.api

import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import de.cyletra.vp2gen.PlayerApi
import de.cyletra.vp2gen.PlayerTestApp
import de.cyletra.vp2gen.api.PlayerOnStream.call
import de.cyletra.vp2gen.api.PlayerOnStream.step
import de.cyletra.vp2gen.core.player.PlayerTrackSelector
import de.cyletra.vp2gen.quality.model.PlayerVideoQuality
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Quality (PlayerApi.quality): the stand-in's DASH stream has two H.264 representations; the
 * available qualities list both, a preferred quality caps the track selector's video size, and
 * null (automatic) lifts the cap to the screen's size.
 */
@RunWith(RobolectricTestRunner::class)
// a sandbox of its own: the player core keeps its Koin container (with the first test's Application) in static state
@Config(application = PlayerTestApp::class, qualifiers = "w1920dp-h1080dp-mdpi", instrumentedPackages = ["de.cyletra.vp2gen.api.qualitytest"])
class PlayerQualityApiTest {

    private val backend = BackendServer.start(0, null)

    @After
    fun stopBackend() {
        backend.stop()
        System.clearProperty("cyletra.player.base.url")
    }

    @Test
    fun preferredQualityCapsTheVideoSizeAndNullLiftsTheCap() {
        PlayerOnStream.init(ApplicationProvider.getApplicationContext(), backend)
        PlayerOnStream.registerH264Decoder()
        PlayerOnStream.start(listOf(PlayerOnStream.item("q1", backend.baseUrl() + "/stream/quality.mpd")))

        var qualities = emptyList<PlayerVideoQuality>()
        val collector = CoroutineScope(Dispatchers.IO).launch { PlayerApi.quality.getAvailableQualitiesFlow().collect { qualities = it } }
        step { qualities.size == 2 }
        collector.cancel()
        assertEquals(listOf(PlayerVideoQuality(640, 360), PlayerVideoQuality(1280, 720)), qualities)

        val trackSelector = checkNotNull(call { PlayerApi.controls.trackSelector() } as PlayerTrackSelector?)
        call { PlayerApi.quality.setPreferredQuality(PlayerVideoQuality(640, 360)) }
        step { trackSelector.parameters.maxVideoHeight == 360 }
        assertEquals(360, trackSelector.parameters.maxVideoHeight)

        call { PlayerApi.quality.setPreferredQuality(null) }
        step { trackSelector.parameters.maxVideoHeight >= 720 }
        assertTrue("cap ${trackSelector.parameters.maxVideoHeight}", trackSelector.parameters.maxVideoHeight >= 720)
    }
}
