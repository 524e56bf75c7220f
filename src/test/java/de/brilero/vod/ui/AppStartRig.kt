package de.brilero.vod.ui

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import de.brilero.vod.R
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.settings.model.SystemEndpoint
import de.brilero.vod.api.translation.Translator
import de.brilero.vod.ui.generic.adapter.ItemBridgeAdapter
import de.brilero.vod.ui.home.HomeFragment
import de.brilero.vod.ui.login.ui.AuthenticationWebViewActivity
import de.brilero.vod.ui.utils.ClickEventTimeUtils
import org.robolectric.Robolectric
import org.junit.rules.TemporaryFolder
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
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
        clearClickGuard()
        Components.get(SharedPreferencesHandler::class.java)
            .saveSelectedEndpoint(SystemEndpoint("local", backend.configUrl(false))).blockingAwait()
        return backend
    }

    /** A validated Wi-Fi network, as a device has it: the player fetches media only on one. */
    fun useValidatedWifi() {
        val connectivity = ApplicationProvider.getApplicationContext<Application>().getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /** [startApp] with the player SDK's hosts (read when App starts the player core) on the stand-in, on [useValidatedWifi]. */
    fun startPlayerApp(folder: TemporaryFolder, beforeApp: (BackendServer) -> Unit = {}): BackendServer =
        startApp(folder) {
            System.setProperty("cyletra.player.base.url", it.baseUrl() + "/player/")
            System.setProperty("brilero.datakitten.url", it.baseUrl() + "/api/InputMobile")
            beforeApp(it)
        }.also { useValidatedWifi() }

    /** Ends what [startPlayerApp] started: [controller]'s activity, the stand-in, the hosts (back to the run's) and App's Koin. */
    fun stopPlayerApp(backend: BackendServer, controller: ActivityController<*>?) {
        controller?.pause()?.stop()?.destroy()
        backend.stop()
        System.clearProperty("cyletra.player.base.url")
        System.setProperty("brilero.datakitten.url", "http://127.0.0.1:9/api/InputMobile")
        org.koin.core.context.stopKoin()
    }

    /** Passes the welcome page by its guest entry, on to home; App's state, kept between tests of a sandbox, may skip it. */
    fun passWelcome(activity: FragmentActivity) {
        settle { activity.findViewById<View>(R.id.iv_school_config) != null || shown(activity).any { it is HomeFragment } }
        activity.findViewById<View>(R.id.iv_school_config)?.performClick()
    }

    /** A user's tap, later than the app's global click guard (750 ms) after the tap before. */
    fun tap(view: View) {
        clearClickGuard()
        view.performClick()
    }

    private fun clearClickGuard() {
        val clicks = ClickEventTimeUtils::class.java.getDeclaredField("globalClickEventHandler").apply { isAccessible = true }.get(null)
        clicks.javaClass.getDeclaredField("lastContentClickEventTime").apply { isAccessible = true }.setLong(clicks, 0L)
    }

    fun shown(activity: FragmentActivity): List<Fragment> =
        activity.supportFragmentManager.fragments.filter { it.isAdded }

    fun textView(view: View, text: String): View? {
        if (view.isShown && view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) textView(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /** The card of a modular page under [view] whose item matches [match]. */
    fun card(view: View, match: (Any?) -> Boolean): View? {
        if (view is RecyclerView && view.adapter is ItemBridgeAdapter) for (i in 0 until view.childCount) {
            val position = view.getChildAdapterPosition(view.getChildAt(i))
            if (position >= 0 && match((view.adapter as ItemBridgeAdapter).getItem(position))) return view.getChildAt(i)
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) card(view.getChildAt(i), match)?.let { return it }
        return null
    }

    /** The stripe under [view] that holds an item matching [match]. */
    fun stripeOf(view: View, match: (Any?) -> Boolean): RecyclerView? {
        if (view is RecyclerView && view.adapter is ItemBridgeAdapter) {
            val adapter = view.adapter as ItemBridgeAdapter
            if ((0 until adapter.itemCount).any { match(adapter.getItem(it)) }) return view
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) stripeOf(view.getChildAt(i), match)?.let { return it }
        return null
    }

    fun webViewIn(view: View): WebView? {
        if (view is WebView) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) webViewIn(view.getChildAt(i))?.let { return it }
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

    /** The exit status the app asked for during [exitAskedDuring], or null. */
    @Volatile
    var exitAsked: Int? = null
        private set

    /**
     * Runs [block] with the app's process exit (DeviceUtils.restartApplication and the like) stopped: on a device the
     * process ends and the restart intent, started before, creates the app anew; here the host keeps running.
     * Returns the exit status the app asked for, or null; [block] ends where the app asked for it.
     */
    fun exitAskedDuring(block: () -> Unit): Int? {
        exitAsked = null
        val catcher = object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission) {}
            override fun checkPermission(perm: java.security.Permission, context: Any?) {}
            override fun checkExit(status: Int) {
                exitAsked = status
                throw SecurityException("exit($status): the host ends the process")
            }
        }
        val before = System.getSecurityManager()
        @Suppress("DEPRECATION") System.setSecurityManager(catcher)
        try {
            block()
        } catch (e: SecurityException) {
            // the exit ends what the app was doing, as the process's end would; the block ends there too
            if (exitAsked == null) throw e
        } finally {
            @Suppress("DEPRECATION") System.setSecurityManager(before)
        }
        return exitAsked
    }

    /**
     * The user's part on the stand-in's login page (Robolectric's WebView runs no page): fills its form with
     * [userName], posts it and hands the redirect it answers to the web view's client, as the page's submit would.
     */
    fun signInOnLoginPage(loginActivity: Activity, userName: String): Boolean {
        val webView = webViewIn(loginActivity.window.decorView) ?: return false
        val page = URL(shadowOf(webView).lastLoadedUrl ?: return false)
        val html = page.openStream().use { it.readBytes().toString(Charsets.UTF_8) }
        val action = Regex("<form[^>]*action=\"([^\"]*)\"").find(html)?.groupValues?.get(1) ?: return false
        val fields = Regex("<input type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\"").findAll(html)
            .associate { it.groupValues[1] to it.groupValues[2].replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&") } +
            mapOf("username" to userName, "password" to "secret")
        val post = URL(page, action).openConnection() as HttpURLConnection
        post.instanceFollowRedirects = false
        post.requestMethod = "POST"
        post.doOutput = true
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        post.outputStream.use { out ->
            out.write(fields.entries.joinToString("&") { URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8") }.toByteArray())
        }
        val location = post.getHeaderField("Location").also { post.disconnect() } ?: return false
        val request = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(location)
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders(): Map<String, String> = emptyMap()
        }
        return shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request)
    }

    /**
     * A sign-in from the welcome page of [main] (a first start): the profile teaser's login button, the login
     * dialog's button, the login web view with [signInOnLoginPage]; MainActivity exchanges the code and restarts
     * the app (its process exit stopped, see [exitAskedDuring]). Returns the restart intent; the caller launches it
     * (after ending [main]) as the signed-in start.
     */
    fun signInFromWelcome(main: FragmentActivity, userName: String): Intent {
        val app = ApplicationProvider.getApplicationContext<Application>()
        settle { main.findViewById<View>(R.id.button_profile_teaser_login_button)?.isShown == true }
        main.findViewById<View>(R.id.button_profile_teaser_login_button)!!.performClick()
        val loginButton = Components.get(Translator::class.java)!!["LOGIN_POPUP_LOGIN_BUTTON"]
        fun dialogView() = shown(main).filterIsInstance<DialogFragment>().lastOrNull()?.dialog?.window?.decorView
        settle { dialogView()?.let { textView(it, loginButton) } != null }
        clickableParent(checkNotNull(textView(dialogView()!!, loginButton)) { "no $loginButton in the login dialog" }).performClick()
        settle { false == shadowOf(app).peekNextStartedActivity()?.component?.className.isNullOrEmpty() }
        val login = Robolectric.buildActivity(AuthenticationWebViewActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        exitAskedDuring {
            check(signInOnLoginPage(login.get(), userName)) { "the login page gave no redirect" }
            settle { exitAsked != null }
        }
        login.pause().stop().destroy()
        return checkNotNull(shadowOf(main).nextStartedActivity ?: shadowOf(app).nextStartedActivity) { "no restart after the sign-in" }
    }
}
