package de.brilero.vod.ui.player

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
import de.brilero.vod.ui.fragment.VodPlayerFragment
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.annotation.experimental.LazyApplication
import java.time.Duration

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
        backend = BackendServer.start(0, folder.newFolder("backend"))
        backend.useAsHttpProxy()
        backend.useForSurveySdk()
        // the player SDK's hosts, read when App starts the player core
        System.setProperty("cyletra.player.base.url", backend.baseUrl() + "/player/")
        System.setProperty("brilero.datakitten.url", backend.baseUrl() + "/api/InputMobile")
        // App tests share this sandbox: App.onCreate (startKoin) runs only once the Koin of a test before is stopped
        org.koin.core.context.stopKoin()
        val app = ApplicationProvider.getApplicationContext<Application>()
        val clicks = ClickEventTimeUtils::class.java.getDeclaredField("globalClickEventHandler").apply { isAccessible = true }.get(null)
        clicks.javaClass.getDeclaredField("lastContentClickEventTime").apply { isAccessible = true }.setLong(clicks, 0L)
        // the player fetches media only on a validated network, as a device has it
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        Components.get(SharedPreferencesHandler::class.java)
            .saveSelectedEndpoint(SystemEndpoint("local", backend.configUrl(false))).blockingAwait()
    }

    @After
    fun stopBackend() {
        controller?.pause()?.stop()?.destroy()
        backend.stop()
        System.clearProperty("cyletra.player.base.url")
        System.setProperty("brilero.datakitten.url", "http://127.0.0.1:9/api/InputMobile")
        org.koin.core.context.stopKoin()
    }

    @Test
    fun movieCardPlaysTheMovieToItsEnd() {
        val activity = Robolectric.buildActivity(MainActivityBrilero::class.java).setup().also { controller = it }.get()
        settle { activity.findViewById<View>(R.id.iv_school_config) != null || shown(activity).any { it is HomeFragment } }
        activity.findViewById<View>(R.id.iv_school_config)?.performClick()
        settle { textView(activity.window.decorView, "1:23:20") != null }

        clickableParent(checkNotNull(textView(activity.window.decorView, "1:23:20"))).performClick()
        settle { shown(activity).any { it is VodPlayerFragment } }
        assertTrue("the Vod player opened", shown(activity).any { it is VodPlayerFragment })
        settle { shown(activity).none { it is VodPlayerFragment } }
        assertTrue("the movie played to its end", shown(activity).none { it is VodPlayerFragment })
        // the start of the video, as the analytics endpoint got it
        assertTrue(backend.analyticsEvents().any { it.getAsJsonObject("params")?.get("type")?.asString == "media_start" })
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }
}
