// The host's part of the README start command (build/start.sh), not a test of `mvn test`: under
// Robolectric it starts the backend stand-in, creates the Application, launches the launcher activity
// (or a VIEW intent with the deep link given), lets the main looper run until the startup settles,
// writes a screenshot with a one-line account of what shows, then taps the views given (by text,
// content description or id name) one after another, as a finger does: it scrolls to the view and
// touches it through the window; `type:TEXT` types TEXT into the text field, as the keyboard does.
// The app's data and the stand-in's data stay in the start folder, so the next launch starts as a
// returning user.
package de.brilero.vod.start

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.settings.model.SystemEndpoint
import de.brilero.vod.playback.generic.PlaybackManager
import de.brilero.vod.playback.generic.contract.PlaybackState
import de.brilero.vod.playback.generic.contract.VideoContentType
import de.brilero.vod.ui.AppStartRig
import de.brilero.vod.ui.home.HomeFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import tv.zenvotor.smartclientcore.SmartClientCore
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

@RunWith(org.robolectric.RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
class StartApp {

    private val outDir = File(System.getProperty("start.dir", "target/start"))
    private val settleMillis = (System.getProperty("start.settle.seconds") ?: "20").toLong() * 1000
    private val activities = ArrayDeque<ActivityController<out Activity>>()
    private var shot = 0

    @Test
    fun start() {
        outDir.mkdirs()
        // another screen than the phone of @Config, e.g. a tablet: -Dstart.qualifiers=w1280dp-h800dp-land-mdpi
        System.getProperty("start.qualifiers")?.takeIf { it.isNotEmpty() }?.let { RuntimeEnvironment.setQualifiers(it) }
        // a returning user's data: restored before the Application is created
        val state = File(outDir, "app-data")
        val dataDir = RuntimeEnvironment.getTempDirectory().createIfNotExists("de.brilero.vod-dataDir").toFile()
        if (state.isDirectory) state.copyRecursively(dataDir, overwrite = true)

        // the stand-in keeps its port from the last start where it can: the app's players keep the hosts they were given
        val portFile = File(outDir, "backend-port")
        val lastPort = portFile.takeIf { it.isFile }?.readText()?.trim()?.toIntOrNull() ?: 0
        val backend = try {
            BackendServer.start(lastPort, File(outDir, "backend-data"))
        } catch (e: java.io.IOException) {
            BackendServer.start(0, File(outDir, "backend-data"))
        }
        portFile.writeText(backend.baseUrl().substringAfterLast(':'))
        // the start settings of the stand-in's switches (README "Start")
        if (System.getProperty("start.ad").toBoolean()) {
            backend.serveAd(true)
            SmartClientCore.loadsAdTags = true
        }
        if (System.getProperty("start.missing.media").toBoolean()) backend.missingMedia(true)
        backend.useAsHttpProxy()
        backend.useForSurveySdk()
        System.setProperty("brilero.datakitten.url", backend.baseUrl() + "/api/InputMobile")
        System.setProperty("cyletra.player.base.url", backend.baseUrl() + "/player/")
        // the ad calls' port-less host, which the stand-in answers as the JVM's proxy (the ad URL's builder encodes a port's colon)
        System.setProperty("brilero.adserver.authority", backend.routeBaseUrl().removePrefix("http://"))
        try {
            val app = ApplicationProvider.getApplicationContext<Application>()
            if (System.getProperty("start.no.internet").toBoolean()) useWifiWithoutInternet() else AppStartRig.useValidatedWifi()
            // the developer setting of the config endpoint, as the secret settings screen stores it
            Components.get(SharedPreferencesHandler::class.java)
                ?.saveSelectedEndpoint(SystemEndpoint("local", backend.configUrl(false)))?.blockingAwait()

            val link = System.getProperty("start.link").orEmpty()
            val intent = if (link.isNotEmpty()) {
                Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.packageName)
            } else {
                app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            }
            // a restart that the app asks for ends its process: the run ends there, the next start is the restart
            val taps = System.getProperty("start.taps").orEmpty().split(';').map { it.trim() }.filter { it.isNotEmpty() }
            AppStartRig.exitAskedDuring {
                launch(intent)
                // a link's handler opens home first and polls for it before it opens the link's page
                settle(last = taps.isEmpty(), opened = { link.isEmpty() || fragments().none { it is HomeFragment } })
                screenshot("launch" + if (link.isNotEmpty()) " $link" else "")

                taps.forEachIndexed { index, target ->
                    val last = index == taps.lastIndex
                    if (AppStartRig.exitAsked != null) return@forEachIndexed
                    val view = if (target.startsWith("signin:") || target.startsWith("type:")) null else findView(target)
                    if (target.startsWith("signin:")) {
                        // the user's part on the stand-in's login page, which Robolectric's WebView does not run
                        if (!AppStartRig.signInOnLoginPage(currentActivity(), target.removePrefix("signin:"))) println("start: no login page to sign in on")
                        settle(last = last)
                    } else if (target.startsWith("type:")) {
                        // the keyboard's part: the text goes into the focused text field, or else the first one shown
                        val field = currentActivity().currentFocus as? EditText ?: roots().firstNotNullOfOrNull { textField(it) }
                        if (field == null) println("start: no text field to type in") else field.setText(target.removePrefix("type:"))
                        settle(last = last)
                    } else if (view == null) {
                        println("start: nothing to tap named '$target'")
                    } else {
                        touch(clickable(view))
                        settle(last = last)
                    }
                    if (AppStartRig.exitAsked == null) screenshot("tap $target")
                }
            }
            if (AppStartRig.exitAsked != null) println("start: the app ended its process to restart; the next build/start.sh starts it again")

            activities.reversed().forEach { it.pause().stop() }
            settle(1000)
            // pending SharedPreferences writes reach their files before the data is kept
            android.app.QueuedWork.waitToFinish()
            state.deleteRecursively()
            dataDir.copyRecursively(state, overwrite = true)
        } finally {
            backend.stop()
        }
    }

    private fun launch(intent: Intent) {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo
            ?: error("no activity of the app handles $intent")
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(info.name) as Class<out Activity>
        activities.addLast(Robolectric.buildActivity(activityClass, intent).setup())
    }

    /**
     * Runs the main looper (and lets background work and the stand-in answer) until it is quiet once [opened],
     * drawing frames as a device does. A shown player (playing or paused) keeps the looper busy for as long as it
     * shows: a step before the [last] one has settled once it has shown for some frames; the run's last step lets
     * it play on until it is gone (or [maxMillis] pass), as the user watches it.
     */
    private fun settle(maxMillis: Long = settleMillis, last: Boolean = false, opened: () -> Boolean = { true }) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + maxMillis
        var quiet = 0
        while (System.currentTimeMillis() < end && quiet < 20) {
            val quietNow = (!last && playerShown()) || (looper.isIdle && looper.nextScheduledTaskTime.toMillis() == 0L)
            quiet = if (quietNow && opened()) quiet + 1 else 0
            // a frame of each window, as a device draws them all the time (its view root draws the whole window)
            if (AppStartRig.exitAsked == null) roots().forEach { root -> root.parent?.invalidateChild(root, null) }
            looper.idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
            followActivities()
        }
    }

    /** A player plays (its ad, bumper or content; the start of its player core and its ad slot not yet) or is paused. */
    private fun playerShown(): Boolean = Components.get(PlaybackManager::class.java)?.let { manager ->
        manager.currentStatus.state.let { it == PlaybackState.Started || it == PlaybackState.Paused } &&
            manager.currentDetails.videoContentType.let { it != null && it != VideoContentType.NONE }
    } == true

    /** The host's part of startActivity and finish: starts what the app asked for, drops what finished. */
    private fun followActivities() {
        if (AppStartRig.exitAsked != null) return
        val top = activities.lastOrNull()?.get() ?: return
        val next = shadowOf(top).nextStartedActivity ?: shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        if (next != null && ApplicationProvider.getApplicationContext<Application>().packageManager.resolveActivity(next, 0) != null) {
            activities.lastOrNull()?.pause()
            launch(next)
        } else if (top.isFinishing && activities.size > 1) {
            activities.removeLast().pause().stop().destroy()
            activities.lastOrNull()?.resume()
        }
    }

    private fun currentActivity(): Activity = activities.last().get()

    /** The shown dialogs of the activity in front. */
    private fun dialogs(): List<Dialog> {
        val fromFragments = fragments().filterIsInstance<DialogFragment>().mapNotNull { it.dialog }
        val latest = ShadowDialog.getLatestDialog()
        return (fromFragments + listOfNotNull(latest)).distinct().filter { it.isShowing && activityOf(it.context) === currentActivity() }
    }

    private fun activityOf(context: Context?): Activity? =
        context as? Activity ?: (context as? ContextWrapper)?.let { activityOf(it.baseContext) }

    private fun fragments(): List<Fragment> {
        val activity = currentActivity() as? FragmentActivity ?: return emptyList()
        fun collect(list: List<Fragment>): List<Fragment> =
            list.flatMap { listOf(it) + if (it.isAdded) collect(it.childFragmentManager.fragments) else emptyList() }
        return collect(activity.supportFragmentManager.fragments).filter { it.isAdded && !it.isHidden }
    }

    private fun roots(): List<View> = dialogs().mapNotNull { it.window?.decorView }.reversed() + currentActivity().window.decorView

    /** The window in front, which takes a finger's touch: the top dialog where one shows, else the activity's. */
    private fun frontRoot(): View = roots().first()

    /**
     * The view as a person finds it in the window in front: on the screen, further down its scrolling lists, or shown
     * by a touch on the screen's middle where the app shows it on the user's interaction (the player's controls).
     * A view behind a dialog is not there for the finger.
     */
    private fun findView(target: String): View? {
        lookUp(target)?.let { return it }
        val scrolled = HashSet<View>()
        for (round in 1..10) {
            val list = scrollables(frontRoot()).firstOrNull { it !in scrolled } ?: break
            for (step in 1..50) {
                if (!list.canScrollVertically(1)) break
                list.scrollBy(0, maxOf(list.height / 2, 1))
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                lookUp(target)?.let { return it }
            }
            scrolled += list
        }
        // not down there: back up to the top, where the next step may look
        scrolled.forEach { list -> repeat(100) { if (list.canScrollVertically(-1)) list.scrollBy(0, -maxOf(list.height / 2, 1)) } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        if (lookUp(target, hidden = true) == null) return null
        val root = currentActivity().window.decorView
        touch(root, root.width / 2f, root.height / 2f)
        // the controls show at once and hide again after some seconds without a touch: the finger goes on at once
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return lookUp(target)
    }

    private fun scrollables(view: View): List<View> =
        (if (view.isShown && view.canScrollVertically(1)) listOf(view) else emptyList()) +
            ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { scrollables(group.getChildAt(it)) } } ?: emptyList())

    private fun lookUp(target: String, hidden: Boolean = false): View? {
        val app = ApplicationProvider.getApplicationContext<Application>()
        fun matches(view: View): Boolean {
            if (view.isShown == hidden) return false
            if (view is TextView && view.text?.toString()?.trim().equals(target, ignoreCase = true)) return true
            if (view.contentDescription?.toString().equals(target, ignoreCase = true)) return true
            return view.id != View.NO_ID && runCatching { app.resources.getResourceEntryName(view.id) }.getOrNull() == target
        }
        fun search(view: View): View? {
            if (matches(view)) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) search(view.getChildAt(i))?.let { return it }
            return null
        }
        return search(frontRoot())
    }

    private fun textField(view: View): EditText? =
        (view as? EditText)?.takeIf { it.isShown }
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { textField(group.getChildAt(it)) } }

    private fun clickable(view: View): View {
        var current: View? = view
        while (current != null && !current.isClickable) current = current.parent as? View
        return current ?: view
    }

    /** A finger's tap: the view scrolled into sight, then down and up at the middle of what shows of it (turned or not) through its window. */
    private fun touch(view: View) {
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val shows = Rect().also { view.getGlobalVisibleRect(it) }
        touch(view, shows.exactCenterX(), shows.exactCenterY())
    }

    private fun touch(view: View, x: Float, y: Float) {
        val dialog = dialogs().firstOrNull { it.window?.decorView === view.rootView }
        val downTime = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { action ->
            val event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0)
            // the activity's window tells the activity of the user's interaction, a dialog's window the dialog
            if (dialog != null) dialog.dispatchTouchEvent(event) else currentActivity().dispatchTouchEvent(event)
            event.recycle()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    /** A Wi-Fi network that the system has not validated: connected, but without internet. */
    private fun useWifiWithoutInternet() {
        val connectivity = ApplicationProvider.getApplicationContext<Application>().getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    private fun screenshot(step: String) {
        val root = currentActivity().window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        dialogs().mapNotNull { it.window?.decorView }.forEach { dialogView ->
            canvas.save()
            canvas.translate((root.width - dialogView.width) / 2f, (root.height - dialogView.height) / 2f)
            dialogView.draw(canvas)
            canvas.restore()
        }
        val file = File(outDir, "%02d.png".format(shot++))
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val account = "${file.name} $step: activity=${currentActivity().javaClass.simpleName}" +
            " fragments=${fragments().filter { it !is DialogFragment && it.isVisible }.map { it.javaClass.simpleName }}" +
            " dialogs=${fragments().filterIsInstance<DialogFragment>().map { it.javaClass.simpleName } +
                dialogs().filter { d -> fragments().none { (it as? DialogFragment)?.dialog === d } }.map { it.javaClass.simpleName }}"
        println("start: $account")
        File(outDir, "account.txt").appendText(account + "\n")
    }
}
