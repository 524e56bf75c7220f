package de.brilero.vod.api.logger.oblanor

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import com.oblanor.lite.ui.ScrollableWebView
import com.oblanor.lite.ui.WebViewFragment
import com.oblanor.webview_sdk.Oblanor
import com.oblanor.webview_sdk.waitFor
import de.brilero.de.data3ready.DataTestRig
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The app's survey path: the handler that App registers is initialised with the config's
 * oblanor_id once consent is stored, a returning start of the app (armed by the startup, sent by home)
 * matches the stand-in's deployment rule, and the survey sheet opens with the page and the bridge.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OblanorHandlerJobTest {

    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var backend: BackendServer

    @After
    fun tearDown() {
        Oblanor.cancelFetchingRulesIntervalJob()
        backend.stop()
        DataTestRig.clearProxy()
        System.clearProperty("oblanor.deployments.base.url")
        System.clearProperty("oblanor.forms.base.url")
    }

    @Test
    fun theStartOfTheAppOpensTheSurveySheetOfTheConfiguredDeployment() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        backend = BackendServer.start(0, folder.newFolder("backend"))
        backend.useAsHttpProxy()
        backend.useForSurveySdk()
        DataTestRig.registerServices(app, backend.configUrl(false))
        val config = DataTestRig.loadRemoteConfig()
        // the test's own call: the user's consent, as MainActivity stores it from the consent manager
        Components.get(SharedPreferencesHandler::class.java)!!.saveOblanorConsentGiven(true)
        val handler = OblanorHandlerProxy(OblanorHandlerImpl())
        Components.register(handler)

        handler.initialiseOblanor(app, config.appConfig!!.thirdPartyIntegrations!!.oblanorId)
        handler.setNeedSendStartOfApp(false)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        assertTrue(handler.needSendStartOfApp())
        handler.sendStartOfApp(handler.createOblanorInstance(activity))

        // the sheet opens with a screenshot of the next drawn frame; the test dispatches its pre-draw
        val fragment = waitFor {
            activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
            activity.supportFragmentManager.fragments.filterIsInstance<WebViewFragment>().firstOrNull()
        }
        val webView = waitFor { fragment.view?.findViewById<ScrollableWebView>(com.oblanor.lite.R.id.webView) }
        val url = waitFor { shadowOf(webView).lastLoadedUrl }
        assertEquals("https://${backend.baseUrl().removePrefix("http://")}/survey/public/webview?key=form-app-start", url)
        assertNotNull(shadowOf(webView).getJavascriptInterface("OblanorSDK"))
    }
}
