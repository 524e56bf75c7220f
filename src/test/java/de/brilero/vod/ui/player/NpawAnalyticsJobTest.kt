package de.brilero.vod.ui.player

import de.brilero.vod.ui.AppStartRig.clickableParent
import de.brilero.vod.ui.AppStartRig.passWelcome
import de.brilero.vod.ui.AppStartRig.settle
import de.brilero.vod.ui.AppStartRig.shown
import de.brilero.vod.ui.AppStartRig.textView
import de.brilero.vod.ui.AppStartRig
import backend.BackendServer
import com.npaw.analytics.video.VideoAdapter
import com.npaw.exoplayer.ExoPlayerAdapter
import de.brilero.vod.ui.MainActivityBrilero
import de.brilero.vod.ui.fragment.VodPlayerFragment
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import de.cyletra.vp2gen.npaw.PlayerNpawAnalyticsController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
 * From the app's start, with NPAW analytics on in the stand-in's player remote config: while the movie plays, the
 * player's NPAW adapter watches the app's player with the movie's id and title; when the
 * movie has ended and the player is gone, the adapter is detached.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
// a sandbox of its own: the player core keeps its remote config (with an earlier stand-in's port) in static state
@Config(instrumentedPackages = ["de.brilero.vod.ui.player.npaw"])
class NpawAnalyticsJobTest {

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
    fun moviePlaysWatchedByNpaw() {
        val activity = Robolectric.buildActivity(MainActivityBrilero::class.java).setup().also { controller = it }.get()
        passWelcome(activity)
        settle { textView(activity.window.decorView, "0:20") != null }

        clickableParent(checkNotNull(textView(activity.window.decorView, "0:20"))).performClick()
        // the player's own Koin, as its components read it
        val npaw = { object : PlayerCoreContextAwareKoinComponent {}.getKoin().get<PlayerNpawAnalyticsController>().videoAdapter }
        var watched: VideoAdapter? = null
        settle { (shown(activity).any { it is VodPlayerFragment } && npaw() != null).also { if (it) watched = npaw() } }
        val adapter = checkNotNull(watched) { "no NPAW adapter while the movie played" }
        assertEquals("m1", adapter.options?.contentId)
        // the app's NPAW title: its property's title (none here), two spaces, the movie's title
        assertTrue(adapter.options?.contentTitle.orEmpty().endsWith("  Der große Ausflug"))
        assertNotNull((adapter.playerAdapter as ExoPlayerAdapter).player)

        // the movie runs 20 s, as long as one settle; a loaded machine may play slower
        repeat(3) { settle { shown(activity).none { it is VodPlayerFragment } } }
        assertTrue("the movie played to its end", shown(activity).none { it is VodPlayerFragment })
        settle { npaw() == null }
        assertNull(npaw())
    }
}
