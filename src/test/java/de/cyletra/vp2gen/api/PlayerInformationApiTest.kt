package de.cyletra.vp2gen.api

import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import com.google.android.exoplayer2.C
import de.cyletra.vp2gen.PlayerApi
import de.cyletra.vp2gen.PlayerTestApp
import de.cyletra.vp2gen.api.PlayerOnStream.call
import de.cyletra.vp2gen.api.PlayerOnStream.step
import de.cyletra.vp2gen.core.player.CBCVideoPlayer
import de.cyletra.vp2gen.model.meta.PlayerLanguage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Information (PlayerApi.information): the stand-in's HLS stream has audio renditions in German
 * and English and a German WebVTT subtitle; both lists show them, and the preferred audio language
 * and subtitle reach the track selector, which plays the English audio and shows the subtitle.
 */
@RunWith(RobolectricTestRunner::class)
// a sandbox of its own: the player core keeps its Koin container (with the first test's Application) in static state
@Config(application = PlayerTestApp::class, instrumentedPackages = ["de.cyletra.vp2gen.api.informationtest"])
class PlayerInformationApiTest {

    private val backend = BackendServer.start(0, null)

    @After
    fun stopBackend() {
        backend.stop()
        System.clearProperty("cyletra.player.base.url")
    }

    /** The languages of the tracks of [type] that the track selector selected. */
    private fun CBCVideoPlayer.selected(type: Int) = forwardingPlayer.currentTracks.groups.filter { it.type == type }
        .flatMap { group -> (0 until group.length).filter { group.isTrackSelected(it) }.map { group.getTrackFormat(it).language } }

    @Test
    fun preferredAudioLanguageAndSubtitleReachTheTrackSelector() {
        PlayerOnStream.init(ApplicationProvider.getApplicationContext(), backend)
        PlayerOnStream.registerH264Decoder()
        val player = PlayerOnStream.start(listOf(PlayerOnStream.item("h1", backend.baseUrl() + "/stream/languages.m3u8")))

        var audio = emptyList<PlayerLanguage>()
        var subtitles = emptyList<PlayerLanguage>()
        val collectors = listOf(
            CoroutineScope(Dispatchers.IO).launch { PlayerApi.information.getAvailableAudioLanguagesFlow().collect { audio = it } },
            CoroutineScope(Dispatchers.IO).launch { PlayerApi.information.getAvailableSubtitlesFlow().collect { subtitles = it } },
        )
        step { audio.size == 2 && subtitles.size == 1 }
        collectors.forEach { it.cancel() }
        assertEquals(listOf("de", "en"), audio.map { it.locale.language })
        assertEquals(listOf("de"), subtitles.map { it.locale.language })
        assertEquals(listOf("de"), player.selected(C.TRACK_TYPE_AUDIO))

        call { PlayerApi.information.setPreferredAudioLanguage(audio.first { it.locale.language == "en" }) }
        call { PlayerApi.information.setPreferredSubtitle(subtitles.single()) }
        step { player.selected(C.TRACK_TYPE_AUDIO) == listOf("en") && player.selected(C.TRACK_TYPE_TEXT) == listOf("de") }
        assertEquals(listOf("en"), player.selected(C.TRACK_TYPE_AUDIO))
        assertEquals(listOf("de"), player.selected(C.TRACK_TYPE_TEXT))
    }
}
