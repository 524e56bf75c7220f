package de.brilero.vod.ui.player

import de.brilero.vod.ui.AppStartRig.clickableParent
import de.brilero.vod.ui.AppStartRig.passWelcome
import de.brilero.vod.ui.AppStartRig.settle
import de.brilero.vod.ui.AppStartRig.shown
import de.brilero.vod.ui.AppStartRig.textView
import de.brilero.vod.ui.AppStartRig
import backend.BackendServer
import de.brilero.vod.ui.MainActivityBrilero
import de.brilero.vod.ui.fragment.VodPlayerFragment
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
 * From the app's start: a tap on the movie card of home plays it in the Vod player, through the
 * pre-roll slot (no ad) and the stand-in's manifest and media to its end, and home shows again.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
// a sandbox of its own: the player core keeps its remote config (with an earlier stand-in's port) in static state
@Config(instrumentedPackages = ["de.brilero.vod.ui.player"])
class VideoPlaybackJobTest {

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
    fun movieCardPlaysTheMovieToItsEnd() {
        val activity = Robolectric.buildActivity(MainActivityBrilero::class.java).setup().also { controller = it }.get()
        passWelcome(activity)
        settle { textView(activity.window.decorView, "0:20") != null }

        clickableParent(checkNotNull(textView(activity.window.decorView, "0:20"))).performClick()
        settle { shown(activity).any { it is VodPlayerFragment } }
        assertTrue("the Vod player opened", shown(activity).any { it is VodPlayerFragment })
        // the movie runs 20 s, as long as one settle; a loaded machine may play slower than that
        repeat(3) { settle { shown(activity).none { it is VodPlayerFragment } } }
        assertTrue("the movie played to its end", shown(activity).none { it is VodPlayerFragment })
        // the start of the video, as the analytics endpoint got it (sent in the background)
        val mediaStart = { backend.analyticsEvents().any { it.getAsJsonObject("params")?.get("type")?.asString == "media_start" } }
        settle(mediaStart)
        assertTrue(mediaStart())
    }
}
