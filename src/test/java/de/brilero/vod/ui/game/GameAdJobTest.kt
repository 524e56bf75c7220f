package de.brilero.vod.ui.game

import de.brilero.vod.ui.AppStartRig.clickableParent
import de.brilero.vod.ui.AppStartRig.passWelcome
import de.brilero.vod.ui.AppStartRig.settle
import de.brilero.vod.ui.AppStartRig.shown
import de.brilero.vod.ui.AppStartRig.textView
import de.brilero.vod.ui.AppStartRig.webViewIn
import de.brilero.vod.ui.AppStartRig
import android.view.View
import backend.BackendServer
import com.google.android.exoplayer2.ui.PlayerView
import de.brilero.vod.R
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.ui.MainActivityBrilero
import de.brilero.vod.ui.details.vertical.GameVerticalDetailPageFragment
import de.brilero.vod.ui.fragment.GameAdPlayerFragment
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.annotation.experimental.LazyApplication
import tv.zenvotor.smartclientcore.SmartClientCore

/**
 * From the app's start, with ads on (the test's own calls) and the user's stored consent: a game of
 * home's collection plays its pre-game ad in the game ad player, then opens in the game web view;
 * the page's ad call on the bridge plays a mid-game ad, after which the game is back and told so.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
// a sandbox of its own: the player core and the ad call composer keep their hosts in static state
@Config(instrumentedPackages = ["de.brilero.vod.ui.game.ads"])
class GameAdJobTest {

    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var backend: BackendServer
    private var controller: ActivityController<MainActivityBrilero>? = null
    private val adServerAuthority = System.getProperty("brilero.adserver.authority", "127.0.0.1")

    @Before
    fun startBackend() {
        backend = AppStartRig.startPlayerApp(folder) { backend ->
            System.setProperty("brilero.adserver.authority", backend.routeBaseUrl().removePrefix("http://"))
        }
        // the test's own calls: the ad server answers with one ad, the ad SDK stand-in loads it
        backend.serveAd(true)
        SmartClientCore.loadsAdTags = true
        // the user's consent, as MainActivity stores it from the consent manager
        Components.get(SharedPreferencesHandler::class.java)!!.run {
            saveConsent("consent")
            setStoreAndAccessConsent(true)
        }
    }

    @After
    fun stopBackend() {
        AppStartRig.stopPlayerApp(backend, controller)
        SmartClientCore.loadsAdTags = false
        System.setProperty("brilero.adserver.authority", adServerAuthority)
    }

    @Test
    fun gamePlaysItsPreGameAndMidGameAds() {
        val activity = Robolectric.buildActivity(MainActivityBrilero::class.java).setup().also { controller = it }.get()
        passWelcome(activity)
        settle { textView(activity.window.decorView, "Spiel") != null }
        clickableParent(checkNotNull(textView(activity.window.decorView, "Spiel"))).performClick()
        settle { shown(activity).any { it is GameVerticalDetailPageFragment } }
        val page = shown(activity).filterIsInstance<GameVerticalDetailPageFragment>().single()
        settle { page.view?.findViewById<View>(R.id.detail_page_list_image_card) != null }
        page.requireView().findViewById<View>(R.id.detail_page_list_image_card)!!.performClick()

        // the pre-game ad plays in the game ad player, then the game opens
        val adPlaying = {
            shown(activity).any { it is GameAdPlayerFragment } &&
                activity.findViewById<PlayerView>(R.id.exoPlayerView)?.player?.isPlayingAd == true
        }
        var preGameAd = false
        settle { preGameAd = preGameAd || adPlaying(); shown(activity).any { it is GameWebViewFragment } }
        assertTrue("the pre-game ad played", preGameAd)
        assertTrue(shown(activity).any { it is GameWebViewFragment })

        // the page asks for a mid-game ad; the app brings its activity to the front with the ad's request
        val webView = webViewIn(activity.window.decorView)!!
        (shadowOf(webView).getJavascriptInterface("AndroidFunction") as JavaScriptInterface).showMessage("startmidroll")
        controller!!.newIntent(checkNotNull(shadowOf(activity).nextStartedActivity))
        var midGameAd = false
        settle {
            midGameAd = midGameAd || adPlaying()
            shadowOf(webView).lastEvaluatedJavascript == "dispatchGameEvent('ad_finished', 'null');"
        }
        assertTrue("the mid-game ad played", midGameAd)
        assertTrue(shown(activity).any { it is GameWebViewFragment } && shown(activity).none { it is GameAdPlayerFragment })
        assertEquals("dispatchGameEvent('ad_finished', 'null');", shadowOf(webView).lastEvaluatedJavascript)
    }
}
