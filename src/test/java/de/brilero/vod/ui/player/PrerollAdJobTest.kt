package de.brilero.vod.ui.player

import de.brilero.vod.ui.AppStartRig.clickableParent
import de.brilero.vod.ui.AppStartRig.passWelcome
import de.brilero.vod.ui.AppStartRig.settle
import de.brilero.vod.ui.AppStartRig.shown
import de.brilero.vod.ui.AppStartRig.textView
import de.brilero.vod.ui.AppStartRig
import android.view.View
import android.widget.TextView
import backend.BackendServer
import com.google.android.exoplayer2.ui.PlayerView
import de.brilero.vod.R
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
import tv.zenvotor.smartclientcore.SmartClientCore

/**
 * From the app's start: the movie card plays one pre-roll ad (the ad call of the app's
 * AdCallComposer, answered by the ad server stand-in with one clip) with its progress shown in
 * the player's ad overlay, then the movie to its end.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
// a sandbox of its own: the player core and the ad call composer keep their hosts in static state
@Config(instrumentedPackages = ["de.brilero.vod.ui.player.preroll"])
class PrerollAdJobTest {

    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var backend: BackendServer
    private var controller: ActivityController<MainActivityBrilero>? = null
    private val adServerAuthority = System.getProperty("brilero.adserver.authority", "127.0.0.1")

    @Before
    fun startBackend() {
        backend = AppStartRig.startPlayerApp(folder) { backend ->
            // the port-less route host, which the backend answers as the JVM's proxy (the composer encodes a port's colon)
            System.setProperty("brilero.adserver.authority", backend.routeBaseUrl().removePrefix("http://"))
        }
        // the test's own calls: the ad server answers with one ad, the ad SDK stand-in loads it
        backend.serveAd(true)
        SmartClientCore.loadsAdTags = true
    }

    @After
    fun stopBackend() {
        AppStartRig.stopPlayerApp(backend, controller)
        SmartClientCore.loadsAdTags = false
        // back to the run's setting (the pom's), which the later tests read
        System.setProperty("brilero.adserver.authority", adServerAuthority)
    }

    @Test
    fun movieCardPlaysThePrerollAdThenTheMovie() {
        val activity = Robolectric.buildActivity(MainActivityBrilero::class.java).setup().also { controller = it }.get()
        passWelcome(activity)
        settle { textView(activity.window.decorView, "0:20") != null }

        clickableParent(checkNotNull(textView(activity.window.decorView, "0:20"))).performClick()
        settle { shown(activity).any { it is VodPlayerFragment } }
        // while the player plays the ad: the ad overlay shows its progress bar and time (its own time view: the
        // player layout around it has one of that id too)
        val player = { activity.findViewById<PlayerView>(R.id.exoPlayerView)?.player }
        val adTime = { activity.findViewById<View>(R.id.ad_progress)?.let { (it.parent as View).findViewById<TextView>(R.id.time_elapsed_remaining)?.text?.toString() } }
        val adTimes = mutableListOf<String>()
        val adShown = {
            (player()?.isPlayingAd == true && activity.findViewById<View>(R.id.ad_progress)?.visibility == View.VISIBLE)
                .also { if (it) adTimes += adTime().orEmpty() }
        }
        // seen while it plays (the short ad may end in the looper's last steps)
        settle { adShown() && adTimes.last().endsWith(" / 00:03") }
        settle { adShown(); player()?.isPlayingAd == false && player()?.isPlaying == true }
        assertTrue("the ad played with its progress and length shown: $adTimes", adTimes.any { it.endsWith(" / 00:03") })
        // once shown, the time stays and counts on
        val shownTimes = adTimes.dropWhile { !it.endsWith(" / 00:03") }
        assertTrue("the ad time went blank or wrong: $adTimes", shownTimes.all { Regex("00:0[0-3] / 00:03").matches(it) })
        assertTrue("the ad time counted on: $adTimes", shownTimes.first() != shownTimes.last())
        assertTrue("the overlay left with the ad", activity.findViewById<View>(R.id.ad_progress)?.visibility != View.VISIBLE)
        val mediaStart = { backend.analyticsEvents().any { it.getAsJsonObject("params")?.get("type")?.asString == "media_start" } }
        repeat(2) { settle { shown(activity).none { it is VodPlayerFragment } } } // the 20-second movie
        assertTrue("the movie played to its end", shown(activity).none { it is VodPlayerFragment })
        settle(mediaStart)
        assertTrue("the movie started after the ad", mediaStart())
    }
}
