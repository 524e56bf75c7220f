package de.brilero.vod.ui.player

import de.brilero.vod.ui.AppStartRig.card
import de.brilero.vod.ui.AppStartRig.tap
import de.brilero.vod.ui.AppStartRig.passWelcome
import de.brilero.vod.ui.AppStartRig.settle
import de.brilero.vod.ui.AppStartRig.textView
import de.brilero.vod.ui.AppStartRig
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import de.brilero.vod.R
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.model.WebChannelItem
import de.brilero.vod.api.vod.WebChannelHandler
import de.brilero.vod.ui.MainActivityBrilero
import de.brilero.vod.ui.modular.view.ModularPageView
import org.junit.After
import org.junit.Assert.assertEquals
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
 * From the app's start: the bottom menu's audio item opens the audio world page, whose "Web-Radio" stripe's card
 * plays its web channel.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
// a sandbox of its own: the player core keeps its remote config (with an earlier stand-in's port) in static state
@Config(instrumentedPackages = ["de.brilero.vod.ui.player.webchannel"])
class WebChannelJobTest {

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
    fun webChannelCardPlaysTheChannel() {
        val activity = Robolectric.buildActivity(MainActivityBrilero::class.java).setup().also { controller = it }.get()
        passWelcome(activity)
        settle { textView(activity.window.decorView, "Serie") != null }

        // the second item of the bottom menu is "Hören"; the "Web-Radio" stripe is its page's last module
        activity.findViewById<RecyclerView>(R.id.bottom_menu_recycler_view)!!.getChildAt(1).performClick()
        settle { textView(activity.window.decorView, "Hörbuch") != null }
        val channel = { item: Any? -> (item as? WebChannelItem)?.contentId == "AWW1" }
        val page = activity.findViewById<ModularPageView>(R.id.modular_page)!!
        // the user swipes down to it
        settle { page.scrollBy(0, 1000); card(activity.window.decorView, channel) != null }
        tap(card(activity.window.decorView, channel)!!)
        val handler = Components.get(WebChannelHandler::class.java)!!
        settle { handler.lastPlayedWebChannelItem != null }
        assertEquals("AWW1", handler.lastPlayedWebChannelItem?.contentId)
    }
}
