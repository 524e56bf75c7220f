/*
 * Robolectric tests that drive Oblanor's event path end to end against a local SurveyBackend:
 * initialise with a deployment key, start an activity, raise an event, then watch the FormState
 * callbacks and the survey sheet's web view. Each test opens its own SurveyBackend in a use block,
 * so its server and host properties go away when the test ends. Results arrive asynchronously, so
 * every check goes through waitFor, which also runs the main looper between tries.
 */
package com.oblanor.webview_sdk

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.oblanor.lite.jsinterface.JSInterface
import com.oblanor.lite.ui.ScrollableWebView
import com.oblanor.lite.ui.WebViewFragment
import com.oblanor.webview_sdk.presentation.viewstate.FormState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The plain Application replaces any application class of a manifest, so only what the test starts
 * runs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OblanorEventTest {

    @After
    fun tearDown() {
        // Stops the rules-fetching job so it does not carry over into the next test, which opens a
        // backend on another port.
        Oblanor.cancelFetchingRulesIntervalJob()
    }

    private fun startActivity(): AppCompatActivity {
        // setup() takes the activity through create, start and resume, so Oblanor gets a resumed
        // activity to show its sheet on.
        return Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    @Test
    fun aMatchingEventOpensTheSurveySheetWithThePageAndTheBridge() {
        // The rules hold one web-view rule for APP_START that points at FORM-1 on the domain
        // survey.local, and the form answers the json-stream route.
        SurveyBackend(SurveyBackend.rulesFor("APP_START", "FORM-1", "survey.local"), SurveyBackend.formFor("FORM-1")).use { backend ->
            Oblanor.initialise(ApplicationProvider.getApplicationContext(), "deployment-key")
            val activity = startActivity()
            // A CopyOnWriteArrayList takes adds from whatever thread the callback runs on while
            // the test thread iterates it.
            val states = CopyOnWriteArrayList<FormState>()

            // The lambda records every FormState that the event produces, in order.
            Oblanor(activity).event("APP_START", false) { states.add(it) }

            val webView = sheetWebView(activity)
            val shadowWebView = shadowOf(webView)
            // lastLoadedUrl stays null until the sheet loads its page, so it is polled.
            val url = waitFor { shadowWebView.lastLoadedUrl }

            // The page URL is built as https from the rule's domain and the form key, not from the
            // local host, so only the form JSON goes through the backend.
            assertEquals("https://survey.local/survey/public/webview?key=FORM-1", url)
            // The bridge of the page's script is registered under the name OblanorSDK.
            assertNotNull(shadowWebView.getJavascriptInterface("OblanorSDK"))
            assertTrue(webView.settings.javaScriptEnabled)
            assertTrue(states.contains(FormState.FormOpened))
            // startsWith lets further query parameters follow the key and domain.
            assertTrue(backend.requests.any { it.startsWith("/survey/public/json-stream?key=FORM-1&domain=survey.local") })
        }
    }

    /** The survey sheet's web view: the sheet opens with a screenshot of the activity's next drawn frame; Robolectric
     * draws no frame by itself, so the test dispatches the frame's pre-draw. */
    private fun sheetWebView(activity: AppCompatActivity): ScrollableWebView {
        // The pre-draw is dispatched on every poll, not once, because the sheet's listener may be
        // registered only after the event has been handled.
        val fragment = waitFor {
            activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
            activity.supportFragmentManager.fragments.filterIsInstance<WebViewFragment>().firstOrNull()
        }
        // The fragment exists before its view is created, so the web view gets a wait of its own.
        return waitFor { fragment.view?.findViewById<ScrollableWebView>(com.oblanor.lite.R.id.webView) }
    }

    @Test
    fun anAnswerThroughThePagesBridgeReachesTheAppAsSentFeedback() {
        SurveyBackend(SurveyBackend.rulesFor("APP_START", "FORM-1", "survey.local"), SurveyBackend.formFor("FORM-1")).use {
            Oblanor.initialise(ApplicationProvider.getApplicationContext(), "deployment-key")
            val activity = startActivity()
            val states = CopyOnWriteArrayList<FormState>()
            Oblanor(activity).event("APP_START", false) { states.add(it) }
            // The interface may not be registered yet, so the cast is nullable and waitFor retries
            // until it is there.
            val bridge = waitFor { shadowOf(sheetWebView(activity)).getJavascriptInterface("OblanorSDK") as JSInterface? }

            // the page's oblanor_feedback_sent detail as the SDK's listener hands it on (its "key" renamed "formKey")
            bridge.formSentListener("""{"formKey":"FORM-1","feedback":[{"label":"How did you like it?","type":"textarea","value":"Great"}],"data":{}}""")

            // FormSent comes asynchronously after the bridge call, so it is polled for.
            val sent = waitFor { states.filterIsInstance<FormState.FormSent>().firstOrNull() }
            // single() also checks that exactly one answer came through; "Great" is the value of
            // the only feedback entry passed to the bridge.
            assertEquals("Great", sent.feedback!!.data.single().value)
        }
    }

    @Test
    fun anEventWithoutARuleShowsNothing() {
        // The backend has a rule only for APP_START.
        SurveyBackend(SurveyBackend.rulesFor("APP_START", "FORM-1", "survey.local"), SurveyBackend.formFor("FORM-1")).use { backend ->
            Oblanor.initialise(ApplicationProvider.getApplicationContext(), "deployment-key")
            val activity = startActivity()
            val states = CopyOnWriteArrayList<FormState>()

            // VIDEO_CLOSED matches no rule of the backend.
            Oblanor(activity).event("VIDEO_CLOSED", false) { states.add(it) }

            val notShown = waitFor { states.filterIsInstance<FormState.HasNotBeenShown>().firstOrNull() }
            assertNotNull(notShown)
            // No sheet fragment may have been added for an unmatched event.
            assertTrue(activity.supportFragmentManager.fragments.none { it is WebViewFragment })
            // The form is fetched only for a matched rule, so no json-stream request may appear.
            assertTrue(backend.requests.none { it.startsWith("/survey/public/json-stream") })
        }
    }

    @Test
    fun aRuleWhoseTargetsAlsoNameAnIosVersionOpensTheSurveyOnAndroid() {
        // replace needs rulesFor's exact target text; if that text changes, nothing is replaced
        // and the test runs on the plain rule.
        val rules = SurveyBackend.rulesFor("APP_START", "FORM-1", "survey.local").replace(
            """"target": [{"os": "android", "version": [""]}]""",
            """"target": [{"os": "android", "version": [""]}, {"os": "ios", "version": ["17"]}]"""
        )
        SurveyBackend(rules, SurveyBackend.formFor("FORM-1")).use {
            Oblanor.initialise(ApplicationProvider.getApplicationContext(), "deployment-key")
            val activity = startActivity()
            val states = CopyOnWriteArrayList<FormState>()

            Oblanor(activity).event("APP_START", false) { states.add(it) }

            // Waiting for either outcome makes a rejected rule fail on the assertion below instead
            // of as a thirty-second timeout.
            val outcome = waitFor { states.firstOrNull { it is FormState.FormOpened || it is FormState.HasNotBeenShown } }
            assertEquals(FormState.FormOpened, outcome)
            val url = waitFor { shadowOf(sheetWebView(activity)).lastLoadedUrl }
            assertEquals("https://survey.local/survey/public/webview?key=FORM-1", url)
        }
    }
}
