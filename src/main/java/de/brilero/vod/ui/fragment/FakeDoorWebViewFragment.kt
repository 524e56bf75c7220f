/*
 * Shows an opinion form in a full-screen WebView with the status bar hidden and the orientation
 * locked, landscape on tablets and portrait elsewhere. onCreate reads the form URL from the
 * arguments and stops the media consumption service. onViewCreated applies the layout colour,
 * wires the close button, fixes the orientation and only then loads the form. Loading enables
 * JavaScript, exposes a JavaScriptInterface to page scripts, keeps main-frame navigation on the
 * form's origin and injects a bundled script at each page start on that origin. onDestroyView
 * destroys the WebView and restores the status bar, the content elevation and the default
 * orientation.
 */
package de.brilero.vod.ui.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.content.ContextCompat

import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.LayoutConfig
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.logger.Log
import de.brilero.vod.playback.generic.notification.MediaConsumptionService
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.FragmentFakeDoorWebviewBinding
import de.brilero.vod.ui.game.JavaScriptInterface
import de.brilero.vod.ui.generic.BaseFragment
import de.brilero.vod.ui.utils.StatusBarUtils

class FakeDoorWebViewFragment : BaseFragment(R.layout.fragment_fake_door_webview) {
    private var binding: FragmentFakeDoorWebviewBinding? = null

    /**
     * Null when the argument is missing; then nothing is loaded, and isOpinionFormOrigin returns
     * false for every URL.
     */
    private var opinionFormUrl: String? = null

    /**
     * Holds an ActivityInfo orientation constant, set in onViewCreated before loadOpinionForm
     * hands it to the JavaScriptInterface.
     */
    private var requestedOrientation = 0

    /**
     * Read once, when the fragment object is constructed.
     */
    private val layoutConfig: LayoutConfig? = Components.get(Config::class.java)?.layoutConfig


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The status bar is hidden here and again on resume and on every page start, so it stays
        // hidden while the form is shown.
        activity?.let { StatusBarUtils.hideStatusBar(it) }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        opinionFormUrl = arguments?.getString("OPINION_FORM_URL")
        // requireActivity throws when detached, so the service is stopped only while the fragment
        // is added to an activity.
        if (isAdded && activity != null) {
            MediaConsumptionService.stopService(requireActivity())
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentFakeDoorWebviewBinding.inflate(inflater, container, false)
        return binding?.root
    }


    override fun onDestroyView() {
        // The WebView is emptied and destroyed before the base class tears the view down.
        binding?.webView?.apply {
            clearCache(true)
            removeAllViews()
            destroy()
        }
        activity?.let { StatusBarUtils.resetStatusBar(it) }
        navigator?.resetContentFrameElevation()
        if (isAdded && activity != null) {
            // Undoes the orientation lock set in onViewCreated.
            DeviceUtils.requestDefaultOrientation(requireActivity())
        }
        super.onDestroyView()
    }


    override fun onResume() {
        activity?.let { StatusBarUtils.hideStatusBar(it) }
        super.onResume()
    }


    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        layoutConfig?.let { layoutConfig ->
            binding?.container?.visibility = View.VISIBLE
            binding?.container?.setBackgroundColor(layoutConfig.pageBackgroundColor)
        }
        bindCloseButton()
        context?.let {
            navigator?.activity?.window?.statusBarColor =
                ContextCompat.getColor(it, R.color.action_bar_bg)
        }
        // A tablet gets SCREEN_ORIENTATION_LANDSCAPE; a phone, or a fragment without a context,
        // gets SCREEN_ORIENTATION_PORTRAIT.
        requestedOrientation =
            if (isAdded && context != null) {
                if (DeviceUtils.isTablet(requireContext())) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        navigator?.activity?.requestedOrientation = requestedOrientation
        // Must run after requestedOrientation is set, because the interface built inside reads it.
        loadOpinionForm(opinionFormUrl)
    }


    override fun isTrackingEnabled(): Boolean = false


    /**
     * Re-applies navigation for the fragments beneath this one, resets the elevation and asks the
     * navigator to pop the back stack, then returns true on every call.
     */
    override fun isOverlayVisible(): Boolean {
        popBackStackFragments()
        navigator?.resetContentFrameElevation()
        navigator?.popBackStack()
        return true
    }


    override fun isDismissEnabled(): Boolean = false


    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    private fun loadOpinionForm(opinionFormUrl: String?) {
        // Clearing the cache first makes the form load fresh each time.
        binding?.webView?.clearCache(true)
        // Sends page console output to the app log under the fragment's tag; returning true marks
        // each message as handled by the WebView.
        binding?.webView?.webChromeClient = object : WebChromeClient() {
            @Suppress("DEPRECATION")
            override fun onConsoleMessage(cmd: ConsoleMessage): Boolean {
                Log.d(
                    "$tag - JavaScriptLog",
                    "${cmd.message()} -- From line ${cmd.lineNumber()} of ${cmd.sourceId()}",
                )
                return true
            }
        }
        binding?.webView?.settings?.apply {
            // JavaScript and DOM storage are on for the form, while file and content access,
            // including access from file URLs, are off.
            javaScriptEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            domStorageEnabled = true
            allowFileAccess = false
            allowContentAccess = false
            allowUniversalAccessFromFileURLs = false
            allowFileAccessFromFileURLs = false
            // Lets page scripts open windows without a user gesture.
            @Suppress("DEPRECATION")
            javaScriptCanOpenWindowsAutomatically = true
        }
        // Page scripts can reach this object under the name in ANDROID_FUNCTION_KEY. Only pages of
        // the form's own origin load in this WebView (see shouldOverrideUrlLoading below).
        if (isAdded && activity != null) {
            binding?.webView?.let { webView ->
                webView.addJavascriptInterface(
                    JavaScriptInterface(
                        webView,
                        requireActivity(),
                        null,
                        null,
                        null,
                        null,
                        null,
                        requestedOrientation,
                    ),
                    ANDROID_FUNCTION_KEY,
                )
            }
        }
        binding?.webView?.webViewClient = object : WebViewClient() {
            // Links and redirects to other origins are not loaded here, so no other site gets the
            // injected script or the JavaScript interface.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
                request?.isForMainFrame == true && !isOpinionFormOrigin(request?.url?.toString())

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // The asset is reread on every page start of the form's own origin. Other pages,
                // and any read failure, get nothing injected.
                val assistBrileroJs: String? =
                    if (isAdded && activity != null && isOpinionFormOrigin(url)) {
                        try {
                            // Reading the asset needs the activity; use closes the reader even
                            // when reading fails.
                            requireActivity().assets.open(JS_INTERFACE_FILE).bufferedReader()
                                .use { it.readText() }
                        } catch (_: Exception) {
                            null
                        }
                    } else null
                // Inject the bundled script into the page head, passed Base64-encoded
                assistBrileroJs?.let {
                    // The script travels Base64-encoded, so quotes or line breaks in it cannot end
                    // the single-quoted atob argument early; the page decodes it and appends it as
                    // a script element to its head.
                    val javascript = """
                                            javascript:(function() {var parent = document.getElementsByTagName('head').item(0);var script = document.createElement('script');script.type = 'text/javascript';script.innerHTML = window.atob('${toBase64(it)}');parent.appendChild(script)})()
                    """.trimIndent()
                    view?.loadUrl(javascript)
                }
                // Moves focus into the page so keyboard and remote input reach the form.
                view?.requestFocus(View.FOCUS_DOWN)
                if (isAdded && activity != null) {
                    StatusBarUtils.hideStatusBar(requireActivity())
                }
            }
        }
        // With a null URL the WebView is set up but stays blank.
        if (opinionFormUrl != null) {
            binding?.webView?.loadUrl(opinionFormUrl)
        }
    }


    /**
     * Runs only when the close button is not pressed. Entries are walked from top to bottom, e.g.
     * a count of 3 gives indices 2, 1, 0, and each entry name is loaded as a class name. Entries
     * whose class this fragment is not an instance of have their fragment found by that same name
     * as a tag, and get applyNavigation if it is a BaseFragment. Names that do not load as a class
     * throw and are skipped.
     */
    private fun popBackStackFragments() {
        if (binding != null && !binding!!.closeButton.isPressed) {
            navigator?.activity?.supportFragmentManager?.let { fragmentManager ->
                for (i in fragmentManager.backStackEntryCount - 1 downTo 0) {
                    try {
                        val backStackEntry: String? = fragmentManager
                            .getBackStackEntryAt(i).name
                        if (backStackEntry != null &&
                            !Class.forName(backStackEntry).isInstance(this)
                        ) {
                            val fragment = fragmentManager
                                .findFragmentByTag(fragmentManager.getBackStackEntryAt(i).name)
                            if (fragment is BaseFragment) {
                                fragment.applyNavigation()
                            }
                        }
                    } catch (_: Exception) {
                        // Ignore
                    }
                }
            }
        }
    }


    private fun bindCloseButton() {
        // Closing goes through the activity's back handling instead of popping the fragment
        // directly.
        binding?.closeButton?.setOnClickListener {
            navigator?.activity?.onBackPressed()
        }
    }


    /** Whether [url] has the scheme, host and port of the opinion form's URL. */
    private fun isOpinionFormOrigin(url: String?): Boolean {
        // Returns false when either URL is null. Scheme and host compare ignoring case, but an
        // unstated port reads as -1, so an explicit :443 on the page does not match a form URL
        // without a port.
        val form = Uri.parse(opinionFormUrl ?: return false)
        val page = Uri.parse(url ?: return false)
        return page.scheme.equals(form.scheme, ignoreCase = true) &&
            page.host.equals(form.host, ignoreCase = true) && page.port == form.port
    }


    /**
     * NO_WRAP keeps the output on one line, as the single-line javascript: URL needs; toByteArray
     * encodes the text as UTF-8.
     */
    private fun toBase64(toEncode: String): String =
        Base64.encodeToString(toEncode.toByteArray(), Base64.NO_WRAP)


    companion object {
        // Asset read at each page start on the form's origin and injected into the page.
        private const val JS_INTERFACE_FILE = "AssistBrilero.js"
        private const val ANDROID_FUNCTION_KEY = "AndroidFunction"
    }
}
