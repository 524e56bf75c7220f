package de.brilero.vod.ui.details.vertical

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import de.brilero.vod.R
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.settings.model.SystemEndpoint
import de.brilero.vod.ui.MainActivityBrilero
import de.brilero.vod.ui.home.HomeFragment
import de.brilero.vod.ui.utils.ClickEventTimeUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.annotation.experimental.LazyApplication
import java.time.Duration

/**
 * From the app's start: home shows the "Serien" stripe, a tap on a series card opens the series'
 * vertical detail page over home, with the series' title.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class SeriesDetailPageJobTest {

    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var backend: BackendServer
    private var controller: ActivityController<MainActivityBrilero>? = null

    @Before
    fun startBackend() {
        // App tests share this sandbox: App.onCreate (startKoin) runs only once the Koin of a test before is stopped
        org.koin.core.context.stopKoin()
        ApplicationProvider.getApplicationContext<Application>()
        // so is the global click handler: a click time of a test before, on the restarted clock, must not swallow this test's taps
        val clicks = ClickEventTimeUtils::class.java.getDeclaredField("globalClickEventHandler").apply { isAccessible = true }.get(null)
        clicks.javaClass.getDeclaredField("lastContentClickEventTime").apply { isAccessible = true }.setLong(clicks, 0L)
        backend = BackendServer.start(0, folder.newFolder("backend"))
        backend.useAsHttpProxy()
        backend.useForSurveySdk()
        Components.get(SharedPreferencesHandler::class.java)
            .saveSelectedEndpoint(SystemEndpoint("local", backend.configUrl(false))).blockingAwait()
    }

    @After
    fun stopBackend() {
        controller?.pause()?.stop()?.destroy()
        backend.stop()
        org.koin.core.context.stopKoin()
    }

    @Test
    fun seriesCardOpensItsVerticalDetailPage() {
        val activity = Robolectric.buildActivity(MainActivityBrilero::class.java).setup().also { controller = it }.get()
        // a new user passes the welcome page; App's state, kept between tests of this sandbox, may skip it
        settle { activity.findViewById<View>(R.id.iv_school_config) != null || shown(activity).any { it is HomeFragment } }
        activity.findViewById<View>(R.id.iv_school_config)?.performClick()
        settle { textView(activity.window.decorView, "Serie") != null }

        clickableParent(textView(activity.window.decorView, "Serie")!!).performClick()
        settle { shown(activity).any { it is SeriesVerticalDetailPageFragment } }

        val page = shown(activity).filterIsInstance<SeriesVerticalDetailPageFragment>().single()
        assertNotNull(shown(activity).firstOrNull { it is HomeFragment })
        assertEquals("Kiki und Kalle", page.requireView().findViewById<TextView>(R.id.vertical_detail_page_title)!!.text.toString())
    }

    private fun shown(activity: FragmentActivity): List<Fragment> =
        activity.supportFragmentManager.fragments.filter { it.isAdded }

    private fun textView(view: View, text: String): View? {
        if (view.isShown && view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) textView(view.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun clickableParent(view: View): View {
        var current: View = view
        while (!current.isClickable) current = current.parent as View
        return current
    }

    /** Runs the main looper while background work and the stand-in answer, until [done] or 20 s. */
    private fun settle(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end && !done()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        // the click animations (card, list item) end before their actions run
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }
}
