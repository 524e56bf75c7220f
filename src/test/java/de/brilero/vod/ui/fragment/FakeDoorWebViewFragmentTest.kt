/*
 * Hosts the form fragment in a plain AppCompatActivity, passing the form URL as the
 * OPINION_FORM_URL argument, and checks that the form is loaded on creation. The test then drives
 * the web view's client directly with hand-built requests and page starts. It checks which URLs
 * the client keeps out of the web view, and for which page starts a javascript: URL is loaded into
 * it.
 */
package de.brilero.vod.ui.fragment

import android.app.Application
import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceRequest
import androidx.appcompat.app.AppCompatActivity
import de.brilero.de.data3ready.DataTestRig
import de.brilero.vod.ui.AppStartRig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The opinion form's web view: the bundled script and the JavaScript interface stay with the form's own origin. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FakeDoorWebViewFragmentTest {

    private val form = "https://forms.example.org/opinion"

    /**
     * A main-frame GET request with a gesture and no headers; only the URL varies, so the two
     * checks below differ in nothing else.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    @Test
    fun onlyPagesOfTheFormsOriginLoadAndGetTheScript() {
        // Clears registered components before the fragment is created.
        DataTestRig.resetComponents()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = FakeDoorWebViewFragment().apply { arguments = Bundle().apply { putString("OPINION_FORM_URL", form) } }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val webView = AppStartRig.webViewIn(fragment.requireView())!!
        val client = shadowOf(webView).webViewClient
        assertEquals(form, shadowOf(webView).lastLoadedUrl)

        // a link to another site stays out of the web view; the form's own pages load
        assertTrue(client.shouldOverrideUrlLoading(webView, request("https://elsewhere.example.com/")))
        // Same host as the form with another path, so it is not overridden and loads in the web
        // view.
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://forms.example.org/thanks")))
        // another site's page gets no script, the form's page does
        client.onPageStarted(webView, "https://elsewhere.example.com/", null)
        // lastLoadedUrl is still the form, so nothing was loaded for the foreign page start.
        assertEquals(form, shadowOf(webView).lastLoadedUrl)
        client.onPageStarted(webView, form, null)
        // A page start on the form's own URL makes the client load a javascript: URL into the web
        // view.
        assertTrue(shadowOf(webView).lastLoadedUrl.startsWith("javascript:"))
    }
}
