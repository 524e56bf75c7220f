package de.brilero.vod.ui.details.vertical

import de.brilero.vod.ui.AppStartRig.clickableParent
import de.brilero.vod.ui.AppStartRig.passWelcome
import de.brilero.vod.ui.AppStartRig.settle
import de.brilero.vod.ui.AppStartRig.shown
import de.brilero.vod.ui.AppStartRig.textView
import de.brilero.vod.ui.AppStartRig
import android.view.View
import android.widget.TextView
import backend.BackendServer
import de.brilero.vod.R
import de.brilero.vod.ui.MainActivityBrilero
import de.brilero.vod.ui.home.HomeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
 * From the app's start: home shows the "Serien" stripe, a tap on a series card opens the series'
 * vertical detail page over home, with the series' title; its page view reaches the analytics sink.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
// a sandbox of its own: the analytics sender keeps its setting and its one upload in flight in static state
@Config(instrumentedPackages = ["de.brilero.vod.ui.details.vertical.tracking"])
class SeriesDetailPageJobTest {

    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var backend: BackendServer
    private var controller: ActivityController<MainActivityBrilero>? = null

    @Before
    fun startBackend() {
        backend = AppStartRig.startApp(folder) { backend ->
            System.setProperty("brilero.datakitten.url", backend.baseUrl() + "/api/InputMobile")
        }
    }

    @After
    fun stopBackend() {
        controller?.pause()?.stop()?.destroy()
        backend.stop()
        System.setProperty("brilero.datakitten.url", "http://127.0.0.1:9/api/InputMobile")
        org.koin.core.context.stopKoin()
    }

    @Test
    fun seriesCardOpensItsVerticalDetailPage() {
        val activity = Robolectric.buildActivity(MainActivityBrilero::class.java).setup().also { controller = it }.get()
        passWelcome(activity)
        settle { textView(activity.window.decorView, "Serie") != null }

        clickableParent(textView(activity.window.decorView, "Serie")!!).performClick()
        settle { shown(activity).any { it is SeriesVerticalDetailPageFragment } }

        val page = shown(activity).filterIsInstance<SeriesVerticalDetailPageFragment>().single()
        assertNotNull(shown(activity).firstOrNull { it is HomeFragment })
        assertEquals("Kiki und Kalle", page.requireView().findViewById<TextView>(R.id.vertical_detail_page_title)!!.text.toString())
        // the series page's view, as the analytics sink got it (sent in the background)
        val pageView = {
            backend.analyticsEvents().map { it.getAsJsonObject("params") }
                .any { it?.get("type")?.asString == "page_view" && it.get("page_name")?.asString?.startsWith("detail/") == true && it.get("page_name").asString.contains("/series/Kiki und Kalle/") }
        }
        settle(pageView)
        assertTrue(pageView())
    }

}
