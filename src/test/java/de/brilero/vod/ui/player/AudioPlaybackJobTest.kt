package de.brilero.vod.ui.player

import de.brilero.vod.ui.AppStartRig.clickableParent
import de.brilero.vod.ui.AppStartRig.passWelcome
import de.brilero.vod.ui.AppStartRig.settle
import de.brilero.vod.ui.AppStartRig.shown
import de.brilero.vod.ui.AppStartRig.textView
import de.brilero.vod.ui.AppStartRig
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import de.brilero.vod.R
import de.brilero.vod.ui.MainActivityBrilero
import de.brilero.vod.ui.details.vertical.AudioSeriesVerticalDetailPageFragment
import de.brilero.vod.ui.fragment.AudioPlayerFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.annotation.experimental.LazyApplication

/**
 * From the app's start: the bottom menu's audio item opens the audio world page; a tap on the
 * audio series card of its "Hörspiele" stripe opens the series' vertical detail page, and a tap on
 * its episode plays it in the audio player (no ad) through the stand-in's media to its end.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
// a sandbox of its own: the player core keeps its remote config (with an earlier stand-in's port) in static state
@Config(instrumentedPackages = ["de.brilero.vod.ui.player.audio"])
class AudioPlaybackJobTest {

    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var backend: BackendServer
    private var controller: ActivityController<MainActivityBrilero>? = null

    @Before
    fun startBackend() {
        backend = AppStartRig.startPlayerApp(folder)
    }

    @After
    fun stopBackend() = AppStartRig.stopPlayerApp(backend, controller)

    @Test
    fun audioEpisodePlaysToItsEnd() {
        val activity = Robolectric.buildActivity(MainActivityBrilero::class.java).setup().also { controller = it }.get()
        passWelcome(activity)
        settle { textView(activity.window.decorView, "Serie") != null }

        // the second item of the bottom menu is "Hören"
        activity.findViewById<RecyclerView>(R.id.bottom_menu_recycler_view)!!.getChildAt(1).performClick()
        settle { textView(activity.window.decorView, "Hörbuch") != null }
        clickableParent(checkNotNull(textView(activity.window.decorView, "Hörbuch"))).performClick()
        settle { shown(activity).any { it is AudioSeriesVerticalDetailPageFragment } }
        val page = shown(activity).filterIsInstance<AudioSeriesVerticalDetailPageFragment>().single()
        settle { page.view?.findViewById<View>(R.id.detail_page_list_image_card) != null }

        // the stand-in's app-start survey, closed as a user does before playing
        shown(activity).filterIsInstance<com.oblanor.lite.ui.WebViewFragment>().forEach { it.dismiss() }
        settle { shown(activity).none { it is com.oblanor.lite.ui.WebViewFragment } }
        page.requireView().findViewById<View>(R.id.detail_page_list_image_card)!!.performClick()
        settle { shown(activity).any { it is AudioPlayerFragment } }
        assertTrue("the audio player opened", shown(activity).any { it is AudioPlayerFragment })
        // a loaded machine may play slower than the clip's length
        repeat(3) { settle { shown(activity).none { it is AudioPlayerFragment } } }
        assertTrue("the episode played to its end", shown(activity).none { it is AudioPlayerFragment })
        // the start of the audio, as the analytics endpoint got it (sent in the background)
        val mediaStart = {
            backend.analyticsEvents().map { it.getAsJsonObject("params") }
                .any { it?.get("type")?.asString == "media_start" && it.get("media_interaction_type")?.asString == "type=audio;name=start" }
        }
        settle(mediaStart)
        assertTrue(mediaStart())
    }
}
