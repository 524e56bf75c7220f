package de.brilero.vod.ui.game

import de.brilero.vod.ui.AppStartRig.clickableParent
import de.brilero.vod.ui.AppStartRig.passWelcome
import de.brilero.vod.ui.AppStartRig.settle
import de.brilero.vod.ui.AppStartRig.shown
import de.brilero.vod.ui.AppStartRig.textView
import de.brilero.vod.ui.AppStartRig
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import de.brilero.vod.R
import de.brilero.vod.ui.MainActivityBrilero
import de.brilero.vod.ui.details.vertical.GameVerticalDetailPageFragment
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.annotation.experimental.LazyApplication

/**
 * From the app's start: home shows its stripes, the characters with their cards; a tap on the game
 * collection card of home's "Spiele" stripe opens its vertical detail page with the collection's
 * games; a tap on the first game opens it in the game web view with its URL from the stand-in;
 * the page's calls of the bridge (login status, a new high score, the guest's game progress saved
 * and read back) get their answers.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class GameJobTest {

    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var backend: BackendServer
    private var controller: ActivityController<MainActivityBrilero>? = null

    @Before
    fun startBackend() {
        backend = AppStartRig.startApp(folder)
    }

    @After
    fun stopBackend() {
        controller?.pause()?.stop()?.destroy()
        backend.stop()
        org.koin.core.context.stopKoin()
    }

    @Test
    fun gameOfTheCollectionOpensInTheGameWebView() {
        val activity = Robolectric.buildActivity(MainActivityBrilero::class.java).setup().also { controller = it }.get()
        passWelcome(activity)
        settle { textView(activity.window.decorView, "Spiel") != null }
        // home's "Figuren" stripe (module style person) draws its characters with the character cards
        settle { activity.findViewById<View>(R.id.property_cutout_character) != null }
        assertNotNull(activity.findViewById<View>(R.id.property_cutout_character))

        clickableParent(checkNotNull(textView(activity.window.decorView, "Spiel")) { texts(activity.window.decorView) }).performClick()
        settle { shown(activity).any { it is GameVerticalDetailPageFragment } }
        val page = shown(activity).filterIsInstance<GameVerticalDetailPageFragment>().single()
        settle { page.view?.findViewById<View>(R.id.detail_page_list_image_card) != null }

        page.requireView().findViewById<View>(R.id.detail_page_list_image_card)!!.performClick()
        settle { shown(activity).any { it is GameWebViewFragment } }

        assertNotNull(shown(activity).firstOrNull { it is GameWebViewFragment })
        val webView = shadowOf(findWebView(activity.window.decorView)!!)
        settle { webView.lastLoadedUrl != null }
        assertEquals(backend.baseUrl() + "/game/g1.html", webView.lastLoadedUrl)

        // the page's calls of the AndroidFunction bridge get their answers as javascript: URLs
        val bridge = webView.getJavascriptInterface("AndroidFunction") as JavaScriptInterface
        bridge.getLoginStatus()
        settle { webView.lastLoadedUrl.contains("handleLoginStatus") }
        assertEquals("javascript:window.Profile.prototype.handleLoginStatus('guest')", webView.lastLoadedUrl)
        bridge.addHighScore("memory", "Kiki", 120.0, 10, "desc")
        settle { webView.lastLoadedUrl.contains("handleAdded") }
        val added = webView.lastLoadedUrl
        assertTrue(added, added.startsWith("javascript:window.Highscore.prototype.handleAdded(") && added.contains("Kiki") && added.contains("120"))
        // the guest's progress is saved for its local profile and read back as the page wrote it
        bridge.saveGameProgress("{\"level\":3}")
        settle { webView.lastLoadedUrl.contains("SaveGameData") }
        assertEquals("javascript:window.Profile.prototype.handleSaveGameData()", webView.lastLoadedUrl)
        bridge.getGameProgress()
        settle { webView.lastLoadedUrl.contains("GetGameSavedData") }
        assertEquals("javascript:window.Profile.prototype.handleGetGameSavedData(\"{\\\"level\\\":3}\")", webView.lastLoadedUrl)
    }

    private fun findWebView(view: View): android.webkit.WebView? {
        if (view is android.webkit.WebView) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findWebView(view.getChildAt(i))?.let { return it }
        return null
    }

    private fun texts(view: View): String = when (view) {
        is TextView -> view.text.toString() + " "
        is ViewGroup -> (0 until view.childCount).joinToString("") { texts(view.getChildAt(it)) }
        else -> ""
    }

}
