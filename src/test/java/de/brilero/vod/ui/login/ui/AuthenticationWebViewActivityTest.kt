/*
 * Hosts AuthenticationWebViewActivity in a plain Application, with a Config registered in
 * Components whose ApiConfig maps the login and registration page getters to local URLs. Each test
 * launches the activity with the IS_REGISTRATION_FLOW extra, finds its WebView by walking the
 * decor view tree, and checks the first URL loaded. It then calls the installed WebViewClient's
 * shouldOverrideUrlLoading with a hand-built request. registerConfig has to run before launch,
 * because the page loaded during setup is the one the registered config returns.
 */
package de.brilero.vod.ui.login.ui

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.ApiConfig
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.fakeOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config as RobolectricConfig

// App (the manifest's application) is not in the build yet; a plain Application hosts the activity.
@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(application = android.app.Application::class)
class AuthenticationWebViewActivityTest {

    /**
     * The assertions compare lastLoadedUrl with these strings, so they must equal what the mapped
     * getters return.
     */
    private val loginPage = "http://localhost/login"
    private val registrationPage = "http://localhost/register"

    @Before
    fun registerConfig() {
        // Keys are getter names; each lambda ignores its argument and returns the matching local
        // page.
        val apiConfig = fakeOf(
            ApiConfig::class.java,
            mapOf(
                "getLoginPageUrlFromEndpointMap" to { _ -> loginPage },
                "getRegistrationPageUrlFromEndpointMap" to { _ -> registrationPage }
            )
        )
        // Only apiConfig is non-null; every other section is null, and update does nothing, so the
        // config never changes during a test.
        Components.register(object : Config() {
            override val contentConfig = null
            override val apiConfig: ApiConfig = apiConfig
            override val layoutConfig = null
            override val accessibilityConfig = null
            override val appConfig = null
            override val featureControl = null
            override val advancedFeatureControl = null
            override val deprecatedFeatureControl = null
            override val availableProfiles = null
            override fun update() {}
        })
    }

    /**
     * Builds an explicit intent carrying the flow flag, drives the activity to resumed through
     * setup() and returns it.
     */
    private fun launch(isRegistration: Boolean) =
        Robolectric.buildActivity(
            AuthenticationWebViewActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), AuthenticationWebViewActivity::class.java)
                .putExtra("IS_REGISTRATION_FLOW", isRegistration)
        ).setup().get()

    /**
     * The !! makes a layout without a WebView fail right here.
     */
    private fun webViewOf(activity: AuthenticationWebViewActivity): WebView =
        findWebView(activity.window.decorView)!!

    /**
     * Depth-first over children in index order, returning the first WebView found; a view that is
     * neither a WebView nor a ViewGroup yields null.
     */
    private fun findWebView(view: android.view.View): WebView? {
        if (view is WebView) return view
        if (view is android.view.ViewGroup) {
            for (i in 0 until view.childCount) {
                findWebView(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }

    /**
     * A main-frame GET redirect without a gesture or headers; only the URL differs between the
     * calls.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = true
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    @Test
    fun loginRedirectWithCodeIsSentBackAsBroadcastAndEndsTheActivity() {
        val activity = launch(isRegistration = false)
        val webView = webViewOf(activity)
        assertEquals(loginPage, shadowOf(webView).lastLoadedUrl)

        // The client the activity installed, read through the shadow.
        val client = shadowOf(webView).webViewClient
        // A callback URL carrying code=abc123, as the login page would redirect to.
        val handled = client.shouldOverrideUrlLoading(webView, request("http://localhost/callback?code=abc123"))

        // true means the activity consumed the URL instead of letting the WebView load it.
        assertTrue(handled)
        assertTrue(activity.isFinishing)
        // The last broadcast with that action is taken, so earlier ones cannot satisfy the check.
        val broadcast = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
            .broadcastIntents.last { it.action == "INTENT_AUTHENTICATION_FINISH" }
        // getParcelableExtra(String) is deprecated on newer APIs; the suppression covers that
        // call.
        @Suppress("DEPRECATION")
        val uri = broadcast.getParcelableExtra<Uri>("AUTHENTICATION_URL")
        assertEquals("abc123", uri?.getQueryParameter("code"))
        // Defaults to true, so only an explicit false extra passes.
        assertFalse(broadcast.getBooleanExtra("IS_REGISTRATION_FLOW", true))
    }

    @Test
    fun registrationFlowLoadsTheRegistrationPageAndKeepsOrdinaryLinksInTheWebView() {
        val activity = launch(isRegistration = true)
        val webView = webViewOf(activity)
        assertEquals(registrationPage, shadowOf(webView).lastLoadedUrl)

        val handled = shadowOf(webView).webViewClient
            .shouldOverrideUrlLoading(webView, request("http://localhost/register/step2"))

        // false leaves the link to the WebView, and the activity keeps running.
        assertFalse(handled)
        assertFalse(activity.isFinishing)
    }
}
