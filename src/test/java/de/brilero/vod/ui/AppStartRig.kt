package de.brilero.vod.ui

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.settings.model.SystemEndpoint
import de.brilero.vod.ui.utils.ClickEventTimeUtils
import org.junit.rules.TemporaryFolder
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What the App job tests share: App beside the backend stand-in, and the host's looper, look-ups and taps. */
object AppStartRig {

    /**
     * Starts the stand-in, runs [beforeApp] (settings App reads when it starts), then creates App. App tests
     * share their sandbox: App.onCreate (startKoin) runs only once the Koin of a test before is stopped, and a
     * click time of a test before, on the restarted clock, must not swallow this test's taps.
     */
    fun startApp(folder: TemporaryFolder, beforeApp: (BackendServer) -> Unit = {}): BackendServer {
        val backend = BackendServer.start(0, folder.newFolder("backend"))
        backend.useAsHttpProxy()
        backend.useForSurveySdk()
        beforeApp(backend)
        org.koin.core.context.stopKoin()
        ApplicationProvider.getApplicationContext<Application>()
        val clicks = ClickEventTimeUtils::class.java.getDeclaredField("globalClickEventHandler").apply { isAccessible = true }.get(null)
        clicks.javaClass.getDeclaredField("lastContentClickEventTime").apply { isAccessible = true }.setLong(clicks, 0L)
        Components.get(SharedPreferencesHandler::class.java)
            .saveSelectedEndpoint(SystemEndpoint("local", backend.configUrl(false))).blockingAwait()
        return backend
    }

    fun shown(activity: FragmentActivity): List<Fragment> =
        activity.supportFragmentManager.fragments.filter { it.isAdded }

    fun textView(view: View, text: String): View? {
        if (view.isShown && view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) textView(view.getChildAt(i), text)?.let { return it }
        return null
    }

    fun clickableParent(view: View): View {
        var current: View = view
        while (!current.isClickable) current = current.parent as View
        return current
    }

    /** Runs the main looper while background work and the stand-in answer, until [done] or 20 s. */
    fun settle(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end && !done()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        // the click animations (card, list item) end before their actions run
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }
}
