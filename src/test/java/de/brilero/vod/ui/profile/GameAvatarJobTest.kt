/*
 * Drives a signed-in start, with one profile, from home's game stripe to the game's web view and
 * then calls the page's JavaScript bridge for an avatar. Robolectric only records the activity the
 * main activity starts for a result. The test builds that activity from the recorded intent, saves
 * a grid tile and feeds the result back through receiveResult. It then checks the result's extras,
 * the profile's new active avatar and the javascript URL the web view loads last. The paused
 * looper means every step waits in settle before it goes on.
 */
package de.brilero.vod.ui.profile

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import de.brilero.de.data3ready.room.BrileroProfileManager
import de.brilero.vod.api.component.Components
import de.brilero.vod.ui.AppStartRig
import de.brilero.vod.ui.AppStartRig.clickableParent
import de.brilero.vod.ui.AppStartRig.settle
import de.brilero.vod.ui.AppStartRig.shown
import de.brilero.vod.ui.AppStartRig.textView
import de.brilero.vod.ui.AppStartRig.webViewIn
import de.brilero.vod.ui.R
import de.brilero.vod.ui.details.vertical.GameVerticalDetailPageFragment
import de.brilero.vod.ui.game.GameWebViewFragment
import de.brilero.vod.ui.game.JavaScriptInterface
import de.brilero.vod.ui.home.HomeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.annotation.experimental.LazyApplication
import java.time.Duration

/**
 * From the app's start: a signed-in profile's game asks the bridge for an avatar (selectAvatar); the app opens the
 * profile's avatars for the game, another avatar is chosen and saved as the profile's,, and the activity's result (extra_status
 * SUCCESS, extra_message the avatar's URL) goes back to the game page's JavaScript.
 * Its own sandbox (the instrumented package named): a first start of a new user, apart from the other App tests.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(instrumentedPackages = ["de.brilero.vod.ui.profile.game"])
class GameAvatarJobTest {

    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        backend = AppStartRig.startApp(folder)
    }

    @After
    fun stopBackend() {
        backend.stop()
        // Koin keeps one global context, so it is stopped here to let the next test's App start it
        // again.
        org.koin.core.context.stopKoin()
    }

    @Test
    fun theGameGetsTheChosenAvatarsUrl() {
        // Kiki starts on sa1, the avatar the later check expects to be replaced.
        val main = ProfileJobRig.signedInStart("gina") { ProfileJobRig.createProfile("Kiki", "sa1") }
        val decor = main.window.decorView
        settle { textView(decor, "Kiki") != null }
        clickableParent(textView(decor, "Kiki")!!).performClick()
        settle { shown(main).any { it is HomeFragment } && textView(decor, "Serien") != null }
        // home's "Spiele" stripe, further down the page
        val rows = allViews(shown(main).filterIsInstance<HomeFragment>().single().requireView()).filterIsInstance<RecyclerView>().first()
        // Scrolls one adapter position at a time until a "Spiel" text exists, idling a second
        // after each scroll so the new rows bind; a null or empty adapter skips the loop and
        // leaves the wait to settle below.
        for (row in 0 until (rows.adapter?.itemCount ?: 0)) {
            if (textView(decor, "Spiel") != null) break
            rows.scrollToPosition(row)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        settle { textView(decor, "Spiel") != null }
        // If no "Spiel" view is found, the lazy message lists the shown texts and fragments, so
        // the failure shows what was on screen.
        clickableParent(checkNotNull(textView(decor, "Spiel")) { texts(decor) + shown(main) }).performClick()
        settle { shown(main).filterIsInstance<GameVerticalDetailPageFragment>().singleOrNull()?.view?.findViewById<View>(R.id.detail_page_list_image_card) != null }
        shown(main).filterIsInstance<GameVerticalDetailPageFragment>().single().requireView().findViewById<View>(R.id.detail_page_list_image_card)!!.performClick()
        // Both must hold: the game fragment is shown and its web view has recorded a loaded URL.
        settle { shown(main).any { it is GameWebViewFragment } && webViewIn(decor)?.let { shadowOf(it).lastLoadedUrl } != null }
        val webView = shadowOf(webViewIn(decor)!!)

        // the page asks for an avatar: the app opens the profile's avatars for a result
        (webView.getJavascriptInterface("AndroidFunction") as JavaScriptInterface).selectAvatar()
        // peek leaves the request queued; the next line takes it.
        settle { shadowOf(main).peekNextStartedActivityForResult() != null }
        val request = shadowOf(main).nextStartedActivityForResult
        // The recorded intent carries the game's request into the avatar activity, which the test
        // starts itself.
        val create = Robolectric.buildActivity(CreateProfileActivity::class.java, request.intent).setup().get()
        val grid = { create.findViewById<RecyclerView>(R.id.avatar_overview_rv) }
        // More than two children means the tile at index 2 exists before it is clicked.
        settle { (grid()?.childCount ?: 0) > 2 }
        grid()!!.getChildAt(2).performClick()
        create.findViewById<View>(R.id.avatar_overview_check_cl)!!.performClick()
        create.findViewById<View>(R.id.avatar_overview_save_btn)!!.performClick()
        settle { create.isFinishing }
        // resultIntent and resultCode are what the activity set before finishing.
        val result = shadowOf(create).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(create).resultCode)
        assertEquals("SUCCESS", result.getStringExtra("extra_status"))
        val url = result.getStringExtra("extra_message")!!
        // The URL is also the failure message, so a mismatch prints it.
        assertTrue(url, url.startsWith(backend.baseUrl() + "/"))
        assertTrue(Components.get(BrileroProfileManager::class.java)!!.currentRealProfile!!.activeAvatarId != "sa1")

        // the result goes back to the page's JavaScript
        shadowOf(main).receiveResult(request.intent, shadowOf(create).resultCode, result)
        // Waits for the callback's name, then the next line checks the whole javascript: URL with
        // the avatar URL in single quotes.
        settle { webView.lastLoadedUrl.contains("handleSelectAvatarResult") }
        assertEquals("javascript:window.Profile.prototype.handleSelectAvatarResult('$url')", webView.lastLoadedUrl)
    }

    /**
     * Joins the text of each shown TextView, depth first, each followed by " | "; hidden text
     * views and other leaves add nothing.
     */
    private fun texts(view: View): String = when (view) {
        is android.widget.TextView -> if (view.isShown) view.text.toString() + " | " else ""
        is android.view.ViewGroup -> (0 until view.childCount).joinToString("") { texts(view.getChildAt(it)) }
        else -> ""
    }

    /**
     * Returns the view and all its descendants in pre-order, so the first RecyclerView found is
     * the outermost one under HomeFragment.
     */
    private fun allViews(view: View): List<View> =
        listOf(view) + if (view is android.view.ViewGroup) (0 until view.childCount).flatMap { allViews(view.getChildAt(it)) } else emptyList()
}
