/*
 * Loads a sign-in or registration page in a web view and watches where it navigates. The
 * registration extra picks the page URL from the config, and the app config gives the redirect
 * URI. Every navigation goes through handleRedirect. When a URL counts as the app's redirect,
 * handleRedirect broadcasts it, sets the activity result and finishes. The companion builds the
 * launch intent, and it is the only place that sets the registration extra.
 */
package de.brilero.vod.ui.login.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.databinding.LoginActivityLayoutBinding

/**
 * Shows the sign-in (or registration) page of the config's endpoint map in a web view. When the
 * page redirects to the app's redirect URI, the URI with its "code" is sent back as the
 * "INTENT_AUTHENTICATION_FINISH" broadcast that MainActivity exchanges for a token.
 */
class AuthenticationWebViewActivity : AppCompatActivity() {

    private lateinit var binding: LoginActivityLayoutBinding

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LoginActivityLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra means the login flow.
        val isRegistrationFlow = intent.getBooleanExtra(EXTRA_IS_REGISTRATION_FLOW, false)
        val config = Components.get(Config::class.java)
        val pageUrl = if (isRegistrationFlow) {
            config?.apiConfig?.registrationPageUrlFromEndpointMap
        } else {
            config?.apiConfig?.loginPageUrlFromEndpointMap
        }
        // May be null or empty. handleRedirect then treats any URL that carries a "code" query
        // parameter as the redirect.
        val redirectUri = config?.appConfig?.obtainAccessTokenRedirectUri()
        // Without a page URL, the activity returns a cancelled result and finishes before any web
        // view is created.
        if (pageUrl.isNullOrEmpty()) {
            Log.e(TAG, "No sign-in page in the config")
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }

        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // The client is set before loadUrl, so the first page load and every later navigation are
        // already checked.
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // A request with no URL is not handled here, and the web view loads it normally.
                val uri = request?.url ?: return false
                return handleRedirect(uri, redirectUri, isRegistrationFlow)
            }
        }
        binding.root.addView(
            webView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        webView.loadUrl(pageUrl)
    }

    /** True when [uri] is the redirect back to the app; the activity then ends. */
    private fun handleRedirect(uri: Uri, redirectUri: String?, isRegistrationFlow: Boolean): Boolean {
        val isRedirect = if (!redirectUri.isNullOrEmpty()) {
            uri.toString().startsWith(redirectUri)
        } else {
            uri.getQueryParameter("code") != null
        }
        if (!isRedirect) {
            return false
        }
        // The broadcast is limited to this app's package. It is sent whether or not the URI has a
        // code, and the result below is what tells the two cases apart.
        sendBroadcast(
            Intent(ACTION_AUTHENTICATION_FINISH)
                .setPackage(packageName)
                .putExtra(EXTRA_AUTHENTICATION_URL, uri)
                .putExtra(EXTRA_IS_REGISTRATION_FLOW, isRegistrationFlow)
        )
        // The result is OK only when the redirect carries a "code" parameter. Otherwise it is
        // cancelled, for example when the page redirects back without a code.
        setResult(if (uri.getQueryParameter("code") != null) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        finish()
        // Returning true stops the web view from loading the redirect URI itself.
        return true
    }

    companion object {
        private val TAG = AuthenticationWebViewActivity::class.java.simpleName
        const val ACTION_AUTHENTICATION_FINISH = "INTENT_AUTHENTICATION_FINISH"
        const val EXTRA_AUTHENTICATION_URL = "AUTHENTICATION_URL"
        const val EXTRA_IS_REGISTRATION_FLOW = "IS_REGISTRATION_FLOW"

        private fun createIntent(context: Context, isRegistrationFlow: Boolean): Intent =
            Intent(context, AuthenticationWebViewActivity::class.java)
                .putExtra(EXTRA_IS_REGISTRATION_FLOW, isRegistrationFlow)

        @JvmStatic
        fun start(context: Context, isRegistrationFlow: Boolean) {
            context.startActivity(createIntent(context, isRegistrationFlow))
        }

        @JvmStatic
        fun startLogin(context: Context) = start(context, false)

        @JvmStatic
        fun startForResult(context: Context, launcher: ActivityResultLauncher<Intent>?) {
            // With no launcher, the activity is started plainly and no result comes back to the
            // caller.
            if (launcher != null) {
                launcher.launch(createIntent(context, false))
            } else {
                start(context, false)
            }
        }
    }
}
