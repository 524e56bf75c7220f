/*
 * Hosts a web game in a WebView for one GameItem that is passed in through the fragment arguments,
 * and connects the page to device permissions, file picking, downloads, analytics and back-stack
 * navigation. onCreate reads the item and its flags. onCreateView inflates and caches the layout.
 * onViewCreated picks a screen orientation and then either shows an error dialog or configures the
 * WebView once and loads androidUrl. The WebChromeClient and WebViewClient callbacks pass camera
 * and audio requests, file chooser requests, download links, HTTP 403 errors and host-specific
 * redirects to the private helpers below, which share fileChooserCallback, pendingDownload,
 * webViewInitialized and orientation. Closing runs through onBackPressed and onGameClosed, which
 * record the end of the game and then pop the back stack. After onDestroy, binding is null, so
 * every later view access becomes a no-op.
 */
package de.brilero.vod.ui.game

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Base64
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.PermissionRequest
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.LinearLayout.LayoutParams
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentManager
import com.oblanor.webview_sdk.Oblanor
import de.brilero.de.data3ready.room.BrileroProfileManager
import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.account.model.getUserType
import de.brilero.vod.api.account.model.isSVODUser
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.page.ContentType
import de.brilero.vod.api.config.model.player.AdType
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.generic.helper.RxUtils
import de.brilero.vod.api.generic.model.GameItem
import de.brilero.vod.api.generic.model.Size
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.logger.oblanor.OblanorHandler
import de.brilero.vod.api.logger.oblanor.OblanorQueueEvent
import de.brilero.vod.playback.generic.notification.MediaConsumptionService
import de.brilero.vod.ui.MainActivityBrilero
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.FragmentGameWebviewBinding
import de.brilero.vod.ui.extension.hide
import de.brilero.vod.ui.extension.isVisible
import de.brilero.vod.ui.extension.show
import de.brilero.vod.ui.fragment.GameAdPlayerFragment
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.dialog.AlertDialogPreDefined
import de.brilero.vod.ui.utils.AdobeAnalyticsHeartbeatManager
import de.brilero.vod.ui.utils.StatusBarUtils
import de.brilero.vod.ui.utils.performance_monitor.MainMemoryInfoCallback
import de.brilero.vod.ui.utils.performance_monitor.OverallMemoryInfoCallback
import de.brilero.vod.ui.utils.performance_monitor.PerformanceMonitor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.nio.charset.Charset

/**
 * Most collaborators are read from Components when the fragment is constructed, so a component
 * registered later is not seen by this instance. binding, rootView, navigator, translator,
 * disposables and the login launchers and callbacks come from GameAndAppConnectionFragment.
 */
class GameWebViewFragment : GameAndAppConnectionFragment() {
    /**
     * When this is null, onViewCreated neither shows the container nor applies a page background
     * colour.
     */
    private val layoutConfig = Components[Config::class.java]?.layoutConfig
    /**
     * Only decides which close-button drawable setupCloseButton uses, and defaults to false when
     * the config or apiConfig is missing.
     */
    private var isToggolino =
        Components[Config::class.java]?.apiConfig?.isToggolinoConfig ?: false
    private var gameItem: GameItem? = null
    private var moduleTitleId: String? = null
    private var webSizes: Size? = null
    private var androidUrl: String? = null
    /**
     * Holds an ActivityInfo SCREEN_ORIENTATION_* value. The starting 0 is the value of
     * SCREEN_ORIENTATION_LANDSCAPE, and onViewCreated overwrites it before JavaScriptInterface
     * receives it.
     */
    private var orientation = 0
    /**
     * Nullable because arguments may be null. Bundle.getBoolean returns false for a missing key,
     * so null here only means there was no Bundle at all.
     */
    private var fromRecommendationStripe: Boolean? = null
    /**
     * Compared with == true everywhere, so both null and false count as not skipped: game-start
     * tracking runs and no ADS_DISABLED event is sent.
     */
    private var isAdSkipped: Boolean? = null
    private var adType: AdType? = null

    /**
     * Becomes true only in onPageFinished, and only when the callback's view is non-null.
     * setupWebView checks it so that clients, settings and the JavaScript interface are attached
     * only once.
     */
    private var webViewInitialized = false

    /**
     * Assigned only in startMemoryMonitoring, so onDestroy checks isInitialized before stopping
     * the monitors.
     */
    private lateinit var performanceMonitor: PerformanceMonitor
    private var geoBlockingTitle: TextView? = null
    private var geoBlockingDescription: TextView? = null

    /**
     * The WebView's pending file chooser callback. Each one is completed exactly once, either with
     * a Uri array or with null, and then cleared.
     */
    private var fileChooserCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Kept beside the callback for the duration of a chooser request and cleared together with it
     * in onFileChooserResult.
     */
    private var fileChooserParams: WebChromeClient.FileChooserParams? = null
    /**
     * A download postponed while WRITE_EXTERNAL_STORAGE is requested. It holds url, userAgent,
     * contentDisposition and mimeType in that order, which matches the indexes onPermissionsResult
     * reads.
     */
    private var pendingDownload: Array<String>? = null

    private val analyticsLogHandler =
        Components[AnalyticsLogHandler::class.java]
    private val heartbeatManager =
        Components[AdobeAnalyticsHeartbeatManager::class.java]
    private val sharedPreferencesHandler =
        Components[SharedPreferencesHandler::class.java]
    private val userAccountHandler = Components[UserAccountHandler::class.java]
    private val profileManager = Components[BrileroProfileManager::class.java]

    /**
     * Both launchers are registered during construction, because registerForActivityResult has to
     * be called before the fragment is created. Their results come back through
     * onFileChooserResult and onPermissionsResult.
     */
    private var fileChooserLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onFileChooserResult(it) }
    private val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { onPermissionsResult(it) }

    /**
     * Reports an ad-free game start to the heartbeat manager, but only when the ad was skipped and
     * a game item exists.
     */
    private fun reportGameWithNoAd() {
        if (isAdSkipped == true) {
            gameItem?.let { Components[AdobeAnalyticsHeartbeatManager::class.java]?.onGameWithNoAd(it) }
        }
    }

    /**
     * Chooses the close icon by brand flag. The click handler simulates a back press on the host
     * activity.
     */
    private fun setupCloseButton() {
        binding?.closeButton?.setImageDrawable(
            ResourcesCompat.getDrawable(
                resources,
                if (isToggolino) R.drawable.btn_toggolino_close_game else R.drawable.btn_brilero_close_game,
                null
            )
        )
        // onBackPressed reads closeButton.isPressed to tell a tap on this button apart from any
        // other back navigation.
        binding?.closeButton?.setOnClickListener { navigator?.activity?.onBackPressed() }
    }

    /**
     * Stores both geo-blocking TextViews so onGameLoginErrorAction can fill them in later. It uses
     * the layout config font colour, or white when there is none. Nothing runs if context is null.
     */
    private fun setupGeoBlockingViews() {
        context?.run {
            val textColor = layoutConfig?.fontColor ?: ContextCompat.getColor(this, R.color.white)
            geoBlockingTitle = binding?.gamesGeoBlockingErrorMessageTitle?.apply {
                applyTextColor(this, textColor)
            }
            geoBlockingDescription = binding?.gamesGeoBlockingErrorMessageDescription?.apply {
                applyTextColor(this, textColor)
            }
        }
    }

    /**
     * True when the fragment stored under the ad player's tag is a GameAdPlayerFragment. A lookup
     * that throws is treated as not showing.
     */
    private fun isAdPlayerShowing(): Boolean {
        return try {
            navigator?.getFragmentByTag(GameAdPlayerFragment.getTag()) is GameAdPlayerFragment
        } catch (e: Exception) {
            false
        }
    }

    fun showsToolbar(): Boolean = false
    fun showsBottomNavigation(): Boolean = false

    /**
     * Handles back button navigation for the WebView fragment.
     *
     * @return always true, the back navigation is handled here
     */
    fun onBackPressed(): Boolean {
        // isPressed is still true while the close button's click is being handled. A hardware back
        // therefore yields false, and analytics can record the two close reasons separately.
        val closedByCloseButton = binding?.closeButton?.isPressed ?: false
        val isVisible = binding?.gamesGeoBlockingErrorMessageLinearLayout?.isVisible() ?: false

        // While the geo-blocking error is visible, the game is closed at once, with no quit
        // confirmation.
        if (isVisible) {
            onGameClosed(closedByCloseButton)
            return true
        }

        // Handle back navigation via navigator
        navigator?.showQuitGameDialog {
            onGameClosed(closedByCloseButton)
        }

        return true
    }

    /**
     * Handles analytics tracking for back navigation vs close button.
     */
    private fun handleBackNavigation(closedByCloseButton: Boolean) {
        // Marks one of two mutually exclusive closing reasons in analytics. onGameClosed calls it
        // before trackGameEnd so the end event carries the reason.
        if (closedByCloseButton) {
            analyticsLogHandler?.setPageClosedByCloseButton(true)
        } else {
            analyticsLogHandler?.setPageClosedByBackNavigation(true)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Hides the status bar as soon as the fragment attaches. onDestroy restores it with
        // resetStatusBar.
        activity?.run { StatusBarUtils.hideStatusBar(this) }
    }

    private fun checkPerformancePreviewMode() {
        // Acts only when the preference is true, so in practice this only shows the preview
        // container and starts memory monitoring.
        if (sharedPreferencesHandler?.isGamePerformancePreviewMode == true) {
            setPerformancePreviewMode(sharedPreferencesHandler.isGamePerformancePreviewMode)
        }
    }

    private fun openFileChooser() {
        // Asks for any openable content type through a system chooser. The result arrives in
        // onFileChooserResult, which completes fileChooserCallback.
        Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "*/*"
            addCategory(Intent.CATEGORY_OPENABLE)
            fileChooserLauncher.launch(Intent.createChooser(this, "File Chooser"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.i("GAME_AD_TESTING", "GameWebViewFragment onCreate()")
        // Stops the media consumption service when the game opens, as long as the fragment is
        // attached.
        if (isAdded && activity != null) {
            MediaConsumptionService.stopService(requireActivity())
        }

        // Uses the typed getParcelable on API 33 and above and the deprecated form below that. Any
        // exception yields null, which onViewCreated turns into the "game item is null" error
        // dialog.
        gameItem = arguments?.run {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    getParcelable("EXTRA_CONTENT_ITEM", GameItem::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    getParcelable<GameItem>("EXTRA_CONTENT_ITEM")
                }
            } catch (e: Exception) {
                null
            }
        }
        // Both values stay null when gameItem is null. A null or empty androidUrl leads to the "no
        // android url" dialog.
        webSizes = gameItem?.gameSizes?.webSizes
        androidUrl = gameItem?.gamesUrl?.androidUrl
        moduleTitleId = arguments?.getString("CTIM_MODULE_TITLE_ID")
        fromRecommendationStripe = arguments?.getBoolean("FROM_RECOMMENDATION_STRIPE")
        isAdSkipped = arguments?.getBoolean("IS_AD_SKIPPED")
        adType = arguments?.run {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    getParcelable("AD_TYPE", AdType::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    getParcelable<AdType>("AD_TYPE")
                }
            } catch (e: Exception) {
                null
            }
        }

        // The "true ==" form treats null as false, so the asset finding method is tagged only when
        // the flag is actually true.
        if (true == fromRecommendationStripe) {
            Components[AnalyticsLogHandler::class.java].setAssetFindingMethod(
                "Recommendation"
            )
        }

        // Started in onCreate so that the subscription joins disposables and is disposed in
        // onDestroy.
        setupProfileSync()
    }

    private fun setupProfileSync() {
        // Runs the profile sync on the IO scheduler and logs completion or failure on the main
        // thread. No result is used beyond logging.
        Components[BrileroProfileManager::class.java]?.startProfileSync()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                { Log.d(logTag, "startProfileSync - onComplete") },
                { throwable -> Log.e(logTag, "startProfileSync - onError: $throwable") }
            )?.run {
                // Adding the subscription to disposables ties its lifetime to onDestroy, which
                // disposes them all.
                disposables.add(this)
            }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        // The view is inflated only once. A later onCreateView on the same instance returns the
        // cached rootView, so the WebView and its loaded page survive view re-creation.
        if (rootView == null) {
            binding = FragmentGameWebviewBinding.inflate(inflater, container, false)
            Log.i("GAME_AD_TESTING", "GameWebViewFragment onCreateView()")
            setupGeoBlockingViews()
            rootView = binding?.root
        }
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.w("GAME_AD_TESTING", "GameWebViewFragment onDestroy()")
        // Clears the cache, removes child views and destroys the WebView before binding is
        // dropped, because it can no longer be reached afterwards.
        binding?.webview?.run {
            clearCache(true)
            removeAllViews()
            destroy()
        }
        // With both references null, every later binding?. access, including the memory monitor
        // callbacks, does nothing.
        rootView = null
        binding = null
        RxUtils.disposeSilently(disposables)
        activity?.run { StatusBarUtils.resetStatusBar(this) }
        navigator?.resetContentFrameElevation()
        // performanceMonitor exists only if preview mode started it, so the check prevents an
        // UninitializedPropertyAccessException.
        if (::performanceMonitor.isInitialized) {
            performanceMonitor.stopMonitoringOverallMemory()
            performanceMonitor.stopMonitoringMainMemory()
        }
        Components[AnalyticsLogHandler::class.java]?.resetAssetFindingMethod()
        // Cancels the heartbeat when the fragment goes away without onGameClosed having run.
        heartbeatManager?.cancelHeartbeatTimer()
        navigator?.showHiddenVerticalDetailPage()
    }

    /**
     * Pauses the WebView and the heartbeat timer before the superclass call. onResume reverses
     * both.
     */
    override fun onPause() {
        Log.i("GAME_AD_TESTING", "GameWebViewFragment onPause()")
        binding?.webview?.onPause()
        heartbeatManager?.pauseHeartbeatTimer()
        super.onPause()
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        Log.i(
            logTag,
            "onRequestPermissionsResult requestCode = $requestCode, permissions = $permissions, grantResults = $grantResults"
        )
        // Code 123 matches the camera request and 1234 matches the audio request in
        // onPermissionRequest. In both cases the game page is reloaded from androidUrl when the
        // first permission is granted. Denial or an empty result does nothing.
        when (requestCode) {
            123 -> {
                // Note: If request is cancelled, the result arrays are empty.
                if (grantResults.isEmpty()) {
                    return
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    androidUrl?.run {
                        binding?.webview?.loadUrl(this)
                    }
                }
            }
            1234 -> {
                // Note: If request is cancelled, the result arrays are empty.
                if (grantResults.isEmpty()) {
                    return
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    androidUrl?.run {
                        binding?.webview?.loadUrl(this)
                    }
                }
            }
        }
    }

    override fun onResume() {
        Log.i("GAME_AD_TESTING", "GameWebViewFragment onResume()")
        // resumeTimers restarts JavaScript timers for the WebView process, and onResume resumes
        // this WebView.
        binding?.webview?.resumeTimers()
        binding?.webview?.onResume()
        navigator?.hideVerticalDetailPage()
        activity?.let { StatusBarUtils.hideStatusBar(it) }
        // onStop resets the asset finding method, so it is set again from moduleTitleId each time
        // the fragment resumes.
        setAssetFindingMethodFromTitle()

        heartbeatManager?.resumeHeartbeatTimer()
        // Re-applies sticky immersive fullscreen on every resume, because the system can clear
        // these flags while the app is in the background.
        requireView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        )
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
        Log.i("GAME_AD_TESTING", "GameWebViewFragment onStop()")
        Components[AnalyticsLogHandler::class.java]?.resetAssetFindingMethod()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.i("GAME_AD_TESTING", "GameWebViewFragment onViewCreated()")
        // The container is shown and coloured only when a layout config exists.
        layoutConfig?.run {
            binding?.container?.show()
            binding?.container?.setBackgroundColor(pageBackgroundColor)
        }

        setupCloseButton()

        context?.run {
            navigator?.activity?.window?.statusBarColor = ContextCompat.getColor(this, R.color.action_bar_bg)
        }

        // A tablet defaults to landscape and anything else to portrait. webSizes then overrides
        // this: width 1280 and height 720 gives landscape, while 720 by 1280, or equal sides,
        // gives portrait.
        orientation =
            if (isAdded && context != null && DeviceUtils.isTablet(requireContext())) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        webSizes?.run {
            orientation =
                if (height < width) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Locks the host activity to the chosen orientation. onGameClosed later restores the
        // default with DeviceUtils.requestDefaultOrientation.
        navigator?.activity?.requestedOrientation = orientation

        val item = gameItem
        // The cases are checked in order. A missing item or an empty URL shows a dialog and leaves
        // the WebView unconfigured. Only the last case sets analytics and loads the game.
        when {
            item == null -> {
                navigator?.showDialog(AlertDialogPreDefined.getBrandWorldPageMappingErrorDialog("game item is null"))
            }

            androidUrl.isNullOrEmpty() -> {
                navigator?.showDialog(AlertDialogPreDefined.getBrandWorldPageMappingErrorDialog("game has no android url"))
            }

            else -> {
                setAssetFindingMethodFromTitle()
                applyGameAnalytics(item)
                setupWebView(item)
            }
        }

        // Both steps run whether or not the game loaded, so the preview overlay and the no-ad
        // report also apply on the error paths.
        checkPerformancePreviewMode()
        reportGameWithNoAd()
    }

    /**
     * Fills the placeholder in the analytics template. For example, moduleTitleId "kids" gives
     * "CTIM: kids". Nothing is set when moduleTitleId is null.
     */
    private fun setAssetFindingMethodFromTitle() {
        // Asset Finding Method
        moduleTitleId?.run {
            Components[AnalyticsLogHandler::class.java].setAssetFindingMethod("CTIM: <module_name>".replace(
                "<module_name>",
                this
            ))
        }
    }

    /**
     * Runs when the game page returns HTTP 403. It hides the WebView, shows the geo-blocking texts
     * on black and lays them out for the current orientation. Tablets are forced to landscape
     * first.
     */
    private fun onGameLoginErrorAction() {
        if (isAdded && context != null && DeviceUtils.isTablet(requireContext())) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        }
        binding?.webview?.hide()
        setContainerBackgroundColor(Color.BLACK)
        binding?.gamesGeoBlockingErrorMessageLinearLayout?.show()
        geoBlockingTitle?.text = translator?.get("GEOBLOCKING_ERROR_MESSAGE_GAMES_TITLE")
        geoBlockingDescription?.text = translator?.get("GEOBLOCKING_ERROR_MESSAGE_GAMES")
        val layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        // The dimension pixel sizes are divided by the density. For example, a 24dp dimension at
        // density 2.0 is 48 px, which becomes a margin of 24 px.
        val scale = resources.displayMetrics.density
        // Only the two locked orientations have a layout. Any other value leaves the default
        // layout params untouched.
        when (orientation) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> applyLandscapeGeoBlockingLayout(layoutParams, scale)
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> applyPortraitGeoBlockingMargins(layoutParams, scale)
        }
    }

    /**
     * Ends the session in a fixed order: reset the pre-roll and game-start flags, record the close
     * reason, send the end event, and then navigate away.
     */
    private fun onGameClosed(closedByCloseButton: Boolean) {
        Log.i("GAME_AD_TESTING", "GameWebViewFragment onGameClosed()")
        heartbeatManager?.setPrerollAdPlayedForGame(false)

        analyticsLogHandler?.setGameStartEventTracked(false)
        navigator?.resetContentFrameElevation()

        // Set ending reason for analytics before navigating back
        handleBackNavigation(closedByCloseButton)

        trackGameEnd()

        // Steps the WebView back one history entry before the fragment is popped.
        binding?.webview?.goBack()
        if (isAdded && activity != null) {
            val activity = requireActivity()
            navigator?.showHiddenVerticalDetailPage()
            DeviceUtils.requestDefaultOrientation(activity)

            val fragmentManager: FragmentManager? = navigator?.getFragmentManager()
            // popBackStack throws IllegalStateException once the state has been saved. The checks
            // skip navigation in that case and while the activity is finishing or destroyed.
            if (!activity.isFinishing &&
                !activity.isDestroyed &&
                fragmentManager != null &&
                !fragmentManager.isStateSaved
            ) {
                if (isAdPlayerShowing()) {
                    // Flag value 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE. This pops every
                    // entry down to and including the ad player's, so closing the game also leaves
                    // the ad screen.
                    fragmentManager.popBackStack(GameAdPlayerFragment.getTag(), 1)
                } else {
                    fragmentManager.popBackStack()
                }
            }
        }
    }

    /**
     * Shows the memory overlay and starts polling. The false branch only hides the container.
     */
    private fun setPerformancePreviewMode(isGamePerformancePreviewMode: Boolean) {
        if (isGamePerformancePreviewMode) {
            binding?.gamePerformancePreviewModeContainer?.show()
            startMemoryMonitoring()
        } else {
            binding?.gamePerformancePreviewModeContainer?.hide()
        }
    }

    /**
     * Returns early once a page has finished loading, or when the fragment has no activity,
     * because the JavaScript interface and startActivity calls need requireActivity.
     */
    private fun setupWebView(gameItem: GameItem) {
        if (webViewInitialized) {
            Log.i("GAME_AD_TESTING", "GameWebViewFragment setupWebView() Already initialized!")
            return
        }

        if (!isAdded || activity == null) {
            Log.e(logTag, "setupWebView error: Fragment is not associated with an activity or only has a context")
            return
        }

        // Clear the cache to start from a clean state.
        binding?.webview?.clearCache(true)

        binding?.webview?.webChromeClient = object : WebChromeClient() {
                // Returning true marks the console message as handled after it is forwarded to the
                // app log with its source line.
                override fun onConsoleMessage(message: ConsoleMessage): Boolean {
                    Log.i(
                        tag + " - JavaScriptLog",
                        message.message() + " -- From line " + message.lineNumber() + " of " + message.sourceId()
                    )
                    return true
                }

                // A request is handled as camera when its resources contain either the CAMERA
                // permission string or RESOURCE_VIDEO_CAPTURE. It is handled as audio when they
                // contain RECORD_AUDIO, RESOURCE_AUDIO_CAPTURE or MODIFY_AUDIO_SETTINGS. The
                // camera check runs first.
                override fun onPermissionRequest(request: PermissionRequest?) {
                    if (request != null && request.resources != null && (request.resources.contains(Manifest.permission.CAMERA) || request.resources.contains(
                            PermissionRequest.RESOURCE_VIDEO_CAPTURE
                        ))
                    ) {
                        if (isAdded && context != null
                            && ContextCompat.checkSelfPermission(
                                requireContext(),
                                Manifest.permission.CAMERA
                            ) != PackageManager.PERMISSION_GRANTED
                        ) {
                            // Asks for the runtime permission with code 123 and returns without
                            // granting or denying the WebView request. onRequestPermissionsResult
                            // then reloads the game when permission is given.
                            requestPermissions(
                                arrayOf(Manifest.permission.CAMERA),
                                123
                            )
                            return
                        }

                        // Grants every resource listed in the request once the camera permission
                        // is held.
                        request.grant(request.resources)
                    } else if (request != null && request.resources != null && (request.resources.contains(
                            Manifest.permission.RECORD_AUDIO
                        ) || request.resources.contains(PermissionRequest.RESOURCE_AUDIO_CAPTURE)
                                || request.resources.contains(Manifest.permission.MODIFY_AUDIO_SETTINGS))
                    ) {
                        if (isAdded && context != null
                            && ContextCompat.checkSelfPermission(
                                requireContext(),
                                Manifest.permission.RECORD_AUDIO
                            ) != PackageManager.PERMISSION_GRANTED
                        ) {
                            // Code 1234 sends the audio outcome to the second branch of
                            // onRequestPermissionsResult.
                            requestPermissions(
                                arrayOf(Manifest.permission.RECORD_AUDIO),
                                1234
                            )
                            return
                        }

                        request.grant(request.resources)
                    } else {
                        // Anything that is neither camera nor audio goes to the default
                        // WebChromeClient handling, which denies the request.
                        super.onPermissionRequest(request)
                    }
                }

                override fun onShowFileChooser(
                    webView: WebView?,
                    filePathCallback: ValueCallback<Array<Uri>>?,
                    fileChooserParams: FileChooserParams?,
                ): Boolean {
                    // A previous callback still waiting is completed with null first, because the
                    // WebView expects each chooser callback to be answered once.
                    if (fileChooserCallback != null) {
                        fileChooserCallback?.onReceiveValue(null)
                    }
                    this@GameWebViewFragment.fileChooserParams = fileChooserParams
                    this@GameWebViewFragment.fileChooserCallback = filePathCallback
                    Log.i(tag, "open file chooser requested")
                    // Returning true promises to invoke the callback later, through the chooser or
                    // the permission flow. When the fragment is detached, false lets the WebView
                    // treat the request as cancelled.
                    if (isAdded && context != null) {
                        if (ContextCompat.checkSelfPermission(
                                requireContext(),
                                Manifest.permission.MANAGE_EXTERNAL_STORAGE
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            Log.i(tag, "Manifest.permission.MANAGE_EXTERNAL_STORAGE granted")
                            openFileChooser()
                            return true
                        }
                        if (ContextCompat.checkSelfPermission(
                                requireContext(),
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            Log.i(tag, "Manifest.permission.READ_EXTERNAL_STORAGE granted")
                            openFileChooser()
                            return true
                        }
                        Log.i(tag, "request open file chooser permission")
                        // On Android 11 and above, MANAGE_EXTERNAL_STORAGE is requested together
                        // with READ_EXTERNAL_STORAGE. onPermissionsResult opens the chooser when
                        // either key comes back.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            permissionLauncher.launch(
                                arrayOf(
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.MANAGE_EXTERNAL_STORAGE
                                )
                            )
                        } else {
                            permissionLauncher.launch(
                                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                            )
                        }
                        return true
                    }
                    return false
                }
            }

        // JavaScript, DOM storage and autoplay without a gesture are enabled for the game. File
        // and content URLs are allowed, but file-origin pages cannot reach other files or origins.
        binding?.webview?.settings?.apply {
            javaScriptEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            domStorageEnabled = true
            allowFileAccess = true
            allowContentAccess = true
            allowUniversalAccessFromFileURLs = false
            allowFileAccessFromFileURLs = false
            javaScriptCanOpenWindowsAutomatically = true
            mediaPlaybackRequiresUserGesture = false
        }

        binding?.webview?.run {
            // Exposes the JavaScriptInterface to page scripts as window.AndroidFunction. It
            // receives the orientation value current at setup time, and the shared disposables and
            // login launchers.
            addJavascriptInterface(
                JavaScriptInterface(
                    this,
                    requireActivity(),
                    loginLauncher,
                    editAvatarLauncher,
                    selectAvatarLauncher,
                    gameItem,
                    disposables,
                    orientation,
                    loginSuccessCallback,
                    loginCancelCallback,
                    loginErrorCallback
                ),
                "AndroidFunction"
            )

            // On Android 11 and above the file is downloaded directly. Below that, startDownload
            // first makes sure WRITE_EXTERNAL_STORAGE is granted.
            setDownloadListener { url, userAgent, contentDisposition, mimeType, _ ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    downloadFileSafely(
                        url,
                        userAgent,
                        contentDisposition,
                        mimeType
                    )
                } else {
                    startDownload(
                        url,
                        userAgent,
                        contentDisposition,
                        mimeType
                    )
                }
            }
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // After each page load of a game whose pre-roll was skipped, the page gets
                    // ADS_DISABLED along with whether the session user has an SVOD subscription.
                    // That value can be null when there is no session.
                    if (this@GameWebViewFragment.isAdSkipped == true && adType == AdType.PRE_ROLL) {
                        dispatchGameEvent(
                            Companion.GameWebViewEvent.ADS_DISABLED.value,
                            userAccountHandler?.session?.getUserType()?.subscriptionPackages?.isSVODUser()
                        )
                    }
                    // Marks setup complete so a repeated setupWebView call is ignored.
                    webViewInitialized = view != null
                }

                override fun onReceivedHttpError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    errorResponse: WebResourceResponse?,
                ) {
                    super.onReceivedHttpError(view, request, errorResponse)
                    // Only a 403 switches to the geo-blocking view. Other HTTP errors are only
                    // passed to the superclass.
                    if (errorResponse != null && errorResponse.statusCode == 403) {
                        onGameLoginErrorAction()
                    }
                }

                override fun onPageStarted(
                    webView: WebView?,
                    url: String?,
                    favicon: Bitmap?,
                ) {
                    super.onPageStarted(webView, url, favicon)
                    if (isAdded && activity != null) {
                        // Reads AssistBrilero.js from the app assets on every page start. A
                        // missing or unreadable asset gives null, and no injection happens.
                        val script = try {
                            requireActivity().assets.open("AssistBrilero.js")
                                .bufferedReader(Charsets.UTF_8).use { it.readText() }
                        } catch (ex: Exception) {
                            null
                        }
                        script?.let {
                            // The script is passed as Base64 and decoded in the page with atob, so
                            // quotes or line breaks in its text cannot break the javascript: URL.
                            // It is appended to the document head.
                            webView?.loadUrl(
                                "javascript:(function() {" +
                                        "var parent = document.getElementsByTagName('head').item(0);" +
                                        "var script = document.createElement('script');" +
                                        "script.type = 'text/javascript';" +
                                        "script.innerHTML = window.atob('${it.encodeBase64()}');" +
                                        "parent.appendChild(script)})()"
                            )
                        }
                        webView?.requestFocus(View.FOCUS_DOWN)
                        StatusBarUtils.hideStatusBar(requireActivity())
                    }
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?,
                ): Boolean {
                    // Logs every navigation the game starts and picks its handling by the URI
                    // host.
                    Log.i(this@run.tag.toString(), "redirect url from game " + (request?.url?.toString() ?: "null"))
                    // Every branch returns false, so the WebView still loads the URL itself. A
                    // null request or URL also yields false. For the first host, the game end is
                    // tracked, the WebView steps back, the URI is handed to the main activity and
                    // the activity's back navigation runs.
                    return request?.url?.let { uri ->
                        when (uri.host) {
                            "www.brilero.de" -> {
                                analyticsLogHandler?.setGameStartEventTracked(false)
                                trackGameEnd()
                                binding?.webview?.goBack()
                                // Posted to the WebView so the redirect runs after the current
                                // callback and the back press below. By then the fragment may be
                                // detached, and onWebUrlRedirect only logs in that case.
                                this@run.post {
                                    onWebUrlRedirect(uri)
                                }
                                val activity: AppCompatActivity? = navigator?.activity
                                activity?.onBackPressed()
                            }
                            "arvr.google.com" -> {
                                val newCallAcdDeepLink = Intent(Intent.ACTION_VIEW)
                                val builder = Uri.parse("https://" + uri.host + uri.path).buildUpon()
                                for (paramName in uri.getQueryParameterNames()) {
                                    builder.appendQueryParameter(paramName,uri.getQueryParameter(paramName))
                                }
                                newCallAcdDeepLink.data = builder.build()
                                // Limits the VIEW intent to the named package, so only that app
                                // can handle the link.
                                newCallAcdDeepLink.setPackage("com.google.ar.core")
                                if (isAdded && activity != null) {
                                    startActivity(newCallAcdDeepLink)
                                } else {
                                    Log.e(logTag, "shouldOverrideUrlLoading error arvr.google.com Not attached to Activity")
                                }
                                val activity = navigator?.activity
                                activity?.onBackPressed()
                            }
                        }
                        return false
                    } ?: false
                }
            }
            androidUrl?.run {
                binding?.webview?.loadUrl(this)
            }
        }

        // A skipped ad means the game start is reported through reportGameWithNoAd instead, so
        // trackGameStart runs only when the ad was not skipped.
        if (isAdSkipped != true) {
            GameAnalyticsHelper.trackGameStart(gameItem, analyticsLogHandler, heartbeatManager)
        }
    }

    /**
     * Reopens the main activity with the redirect URI. REORDER_TO_FRONT brings the existing
     * instance forward, and the extra tells it whether the ad player fragment was showing.
     */
    private fun onWebUrlRedirect(uri: Uri) {
        heartbeatManager?.setPrerollAdPlayedForGame(false)
        val intent = Intent(navigator?.activity, MainActivityBrilero::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        intent.data = uri
        intent.putExtra("START_ACTIVITY_FROM_GAME_WEBVIEW", isAdPlayerShowing())
        if (isAdded && activity != null) {
            startActivity(intent)
            return
        }
        Log.e(logTag, "shouldOverrideUrlLoading error www.brilero.de Not attached to Activity")
    }

    /**
     * RESULT_OK passes the chosen content URI to the WebView. Any other result passes null, which
     * the WebView treats as cancellation. Both fields are then cleared.
     */
    private fun onFileChooserResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            if (fileChooserCallback != null) {
                fileChooserCallback?.onReceiveValue(arrayOf(Uri.parse(result.data?.dataString)))
            }
        } else {
            if (fileChooserCallback != null) {
                fileChooserCallback?.onReceiveValue(null)
            }
        }
        fileChooserCallback = null
        fileChooserParams = null
    }

    /**
     * The chooser opens whenever a storage read key is present in the results, granted or not. For
     * example, {READ=false, MANAGE=true} still opens it. pendingDownload is always cleared, and is
     * downloaded only when WRITE_EXTERNAL_STORAGE was granted.
     */
    private fun onPermissionsResult(permissions: Map<String, Boolean>) {
        var openChooser = false
        for ((key, value) in permissions) {
            Log.i(tag, "Permission [$key] granted = $value")
            if (Manifest.permission.READ_EXTERNAL_STORAGE == key || Manifest.permission.MANAGE_EXTERNAL_STORAGE == key) {
                openChooser = true
            }
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE == key) {
                val download = pendingDownload
                pendingDownload = null
                if (value && download != null) {
                    downloadFileSafely(download[0], download[1], download[2], download[3])
                }
            }
        }
        if (openChooser) {
            openFileChooser()
        }
    }

    /**
     * Only http and https URLs reach the DownloadManager. Other schemes are logged, and any
     * exception from the download is logged instead of thrown.
     */
    private fun downloadFileSafely(
        uri: String,
        userAgent: String,
        contentDisposition: String,
        mimeType: String,
    ) {
        try {
            //perform download
            if (isHttpUrl(uri)) {
                downloadFile(uri, userAgent, contentDisposition, mimeType)
            } else {
                Log.e(logTag, "Not http or https, cannot download")
            }
        } catch (ex: Exception) {
            Log.e(logTag,ex)
        }
    }

    private fun isHttpUrl(url: String) =
            url.startsWith("http://") || url.startsWith("https://")

    /**
     * Uses NO_WRAP so the encoded string has no line breaks and can sit inside the single-quoted
     * JavaScript literal.
     */
    private fun String.encodeBase64() =
            Base64.encodeToString(this.toByteArray(Charset.forName("UTF-8")), Base64.NO_WRAP)

    /**
     * Enqueues the URL with the WebView's cookies and user agent into the public Downloads folder,
     * then watches the download on a background thread. An IllegalArgumentException from building
     * the request is rethrown with the game's id and URL attached.
     */
    private fun downloadFile(
        url: String,
        userAgent: String,
        contentDisposition: String,
        mimetype: String,
    ) {
        try {
            // Builds the file name from the URL, the Content-Disposition header and the MIME type.
            // The same name is logged to analytics and used as the destination.
            val fileName = URLUtil.guessFileName(url, contentDisposition, mimetype)
            analyticsLogHandler?.logDownloadFileInteraction(fileName)

            val request = DownloadManager.Request(Uri.parse(url))
            // Sends the WebView's cookies for this URL so the download server sees the same
            // session as the game page.
            val cookie: String? = CookieManager.getInstance().getCookie(url)

            request.addRequestHeader("Cookie", cookie)
            request.addRequestHeader("User-Agent", userAgent)
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            if (isAdded && activity != null) {
                val dm = requireActivity().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                request.setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS,
                    fileName
                )
                // The returned id is the only link between the polling thread and this download.
                val id: Long = dm.enqueue(request)
                // Polls the download status off the UI thread until the download has ended or
                // the fragment is detached
                Thread {
                    try {
                        // Despite its name, true means keep polling. Each terminal case sets it to
                        // false.
                        var done = true
                        var status = DownloadManager.STATUS_PENDING
                        while (done && isAdded) {
                            val query = DownloadManager.Query()
                            query.setFilterById(id)
                            val cursor = dm.query(query)
                            try {
                                cursor.moveToFirst()
                                val columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                                // getColumnIndex returns -1 when the column is absent. In that
                                // case the previous status, which starts as PENDING, is kept.
                                if (columnIndex >= 0) {
                                    status = cursor.getInt(columnIndex)
                                }
                                when (status) {
                                    DownloadManager.STATUS_SUCCESSFUL,
                                    DownloadManager.ERROR_FILE_ALREADY_EXISTS -> {
                                        // startActivity is posted to the UI thread, and attachment
                                        // is checked again there because the fragment can detach
                                        // between poll and post.
                                        activity?.runOnUiThread {
                                            if (isAdded && activity != null) {
                                                startActivity(Intent(DownloadManager.ACTION_VIEW_DOWNLOADS))
                                            } else {
                                                Log.e(logTag, "downloadFile error ERROR_FILE_ALREADY_EXISTS -> Not attached to Activity")
                                            }
                                        }
                                        done = false
                                    }
                                    DownloadManager.STATUS_FAILED,
                                    DownloadManager.ERROR_UNKNOWN,
                                    DownloadManager.ERROR_FILE_ERROR,
                                    DownloadManager.ERROR_UNHANDLED_HTTP_CODE,
                                    DownloadManager.ERROR_HTTP_DATA_ERROR,
                                    DownloadManager.ERROR_TOO_MANY_REDIRECTS,
                                    DownloadManager.ERROR_INSUFFICIENT_SPACE,
                                    DownloadManager.ERROR_DEVICE_NOT_FOUND,
                                    DownloadManager.ERROR_CANNOT_RESUME -> {
                                        done = false
                                    }
                                }
                            } finally {
                                cursor.close()
                            }
                            if (done) {
                                Thread.sleep(500)
                            }
                        }
                    } catch (ex: Exception) {
                        Log.e(logTag, ex)
                    }
                }.start()
            }
        } catch (ex: IllegalArgumentException) {
            gameItem?.gamesUrl
            gameItem?.contentId
            throw IllegalArgumentException("Game ID[${gameItem?.contentId}], URL[${gameItem?.gamesUrl}]", ex)
        }
    }

    /**
     * Creates the monitor from the activity's ActivityManager and binds both memory readouts.
     * Nothing starts when the fragment is detached.
     */
    private fun startMemoryMonitoring() {
        if (!isAdded || activity == null) return
        val manager = requireActivity().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        performanceMonitor = PerformanceMonitor(manager)
        performanceMonitor.startMonitoringMainMemory(object : MainMemoryInfoCallback {
            override fun onMainMemoryInfoChanged(memoryInfo: String) {
                // Callbacks after onDestroy reach a null binding and change nothing.
                binding?.mainMemoryTv?.text = resources.getString(R.string.main_memory_x_gb, memoryInfo)
            }
        })

        performanceMonitor.startMonitoringOverallMemory(object : OverallMemoryInfoCallback {
            override fun onOverallMemoryInfoChanged(memoryInfo: String) {
                binding?.overallMemoryTv?.text = resources.getString(R.string.overall_memory_x_gb, memoryInfo)
            }
        })
    }

    /**
     * Only the top margin of the message text changes in portrait. The same scale division as in
     * onGameLoginErrorAction applies.
     */
    private fun applyPortraitGeoBlockingMargins(layoutParams: LayoutParams, scale: Float) {
        layoutParams.topMargin =
            (resources.getDimensionPixelSize(R.dimen.games_geo_blocking_error_margin_top_portrait) / scale).toInt()
        binding?.gamesGeoBlockingErrorMessageText?.layoutParams = layoutParams
    }

    private fun setRequestedOrientation(orientation: Int) {
        activity?.requestedOrientation = orientation
    }

    /**
     * Lays the error out side by side. Title, description and message text first share one
     * LayoutParams instance, so the start margin set on it afterwards applies to all of them. The
     * description then gets its own params with an added top margin.
     */
    private fun applyLandscapeGeoBlockingLayout(layoutParams: LayoutParams, scale: Float) {
        binding?.gamesGeoBlockingErrorMessageLinearLayout?.orientation = LinearLayout.HORIZONTAL
        binding?.gamesGeoBlockingErrorMessageText?.gravity = Gravity.START
        geoBlockingTitle?.layoutParams = layoutParams
        geoBlockingDescription?.layoutParams = layoutParams
        val startMargin =
            (resources.getDimensionPixelSize(R.dimen.games_geo_blocking_error_margin_start_landscape) / scale).toInt()
        layoutParams.marginStart = startMargin
        binding?.gamesGeoBlockingErrorMessageText?.layoutParams = layoutParams
        val descriptionParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        descriptionParams.topMargin =
            (resources.getDimensionPixelSize(R.dimen.games_geo_blocking_error_description_margin_top_landscape) / scale).toInt()
        descriptionParams.marginStart = startMargin
        binding?.gamesGeoBlockingErrorMessageDescription?.layoutParams = descriptionParams
    }

    private fun setContainerBackgroundColor(color: Int) {
        binding?.container?.setBackgroundColor(color)
    }

    private fun applyTextColor(textView: TextView?, textColor: Int) {
        textView?.setTextColor(textColor)
    }

    /**
     * Copies the id, tracking uid and character data of the game into the analytics handler before
     * loading starts. Each value is set only when present. The favourite flag comes from the
     * profile manager.
     */
    private fun applyGameAnalytics(item: GameItem) {
        item.contentId?.run {
            analyticsLogHandler?.setLastAssetId(this)
        }
        item.trackingUId?.run {
            analyticsLogHandler?.setLastTrackingGameUID(this)
        }
        item.characterId?.run {
            val isFavorite = Components[BrileroProfileManager::class.java].isFavorite(this)
            analyticsLogHandler?.setLastCharacterId(this)
            analyticsLogHandler?.setIsLastCharacterFavorited(isFavorite)
        }
        analyticsLogHandler?.setLastGameContentWorldItem(item)
    }

    /**
     * Used below Android 11. It downloads at once when write permission is held. Otherwise it
     * stores the arguments in pendingDownload and asks for permission, and onPermissionsResult
     * resumes the download.
     */
    private fun startDownload(
        uri: String,
        userAgent: String,
        contentDisposition: String,
        mimeType: String,
    ) {
        try {
            if (isAdded && activity != null) {
                if (requireActivity().checkSelfPermission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    downloadFileSafely(
                        uri,
                        userAgent,
                        contentDisposition,
                        mimeType
                    )
                } else {
                    pendingDownload = arrayOf(uri, userAgent, contentDisposition, mimeType)
                    permissionLauncher.launch(
                        arrayOf(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    )
                }
            }
        } catch (ex: Exception) {
            Log.e(logTag,ex)
        }
    }

    /**
     * Logs a GAME "end" media interaction with the last favourite state, stops the heartbeat,
     * resets asset position and sampling, and queues the closed event. Both the close path and the
     * first redirect host call it.
     */
    private fun trackGameEnd() {
        analyticsLogHandler?.logMediaInteraction(
            "GAME",
            null,
            null,
            null,
            analyticsLogHandler?.isLastCharacterFavorited,
            "end",
            null,
            ContentType.GAME,
            null,
            null
        )
        heartbeatManager?.cancelHeartbeatTimer()
        // -1 is the position value written when no asset is selected.
        analyticsLogHandler?.setAssetPosition(-1)
        heartbeatManager?.resetRandomNumberForSampling()
        sendOblanorGameClosed()
    }

    /**
     * Calls the page's global dispatchGameEvent on the UI thread, because evaluateJavascript has
     * to run there. For example, ADS_DISABLED with true sends dispatchGameEvent('ads_disabled',
     * 'true'), and a null flag arrives as the string 'null'.
     */
    fun dispatchGameEvent(eventType: String, isPayingUser: Boolean? = null) {
        activity?.runOnUiThread {
            binding?.webview?.evaluateJavascript("dispatchGameEvent('$eventType', '$isPayingUser');", null)
        }
    }

    /**
     * The queued GAME_CLOSED event carries the current content fragment's oblanor, or null when
     * that fragment is this game or its ad player. It also carries the game item.
     */
    private fun sendOblanorGameClosed() {
        val oblanor: Oblanor? =
                if ((Components[Navigator::class.java]?.getContentFragment() is GameWebViewFragment)
                    || (Components[Navigator::class.java]?.getContentFragment() is GameAdPlayerFragment)
                ) {
                    null
                } else {
                    Components[Navigator::class.java]?.getContentFragment()?.oblanor
                }
        Components[OblanorHandler::class.java]?.addCloseEventToQueueOrSend(
                OblanorQueueEvent.GAME_CLOSED
                        .setOblanor(oblanor)
                        .setContentItem(gameItem)
        )
    }

    companion object {
        val TAG = GameWebViewFragment::class.java.canonicalName

        /**
         * Records the page-view fields before the fragment exists, then packs the arguments under
         * the same keys that onCreate reads back.
         */
        fun newInstance(
                gameItem: GameItem,
                fromRecommendationStripe: Boolean,
                moduleTitleId: String?,
                isAdSkipped: Boolean,
                adType: AdType?,
                fromVerticalDetailPage: Boolean,
        ): GameWebViewFragment {
            Log.i("GAME_AD_TESTING", "GameWebViewFragment newInstance()")
            Components[AnalyticsLogHandler::class.java]
                ?.addGamePageViewFieldsToTracker(gameItem, fromVerticalDetailPage)

            return GameWebViewFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("EXTRA_CONTENT_ITEM", gameItem)
                    putParcelable("AD_TYPE", adType)
                    putBoolean("FROM_RECOMMENDATION_STRIPE", fromRecommendationStripe)
                    putString("CTIM_MODULE_TITLE_ID", moduleTitleId)
                    putBoolean("IS_AD_SKIPPED", isAdSkipped)
                }
            }
        }

        /**
         * The value strings are the event names passed to the page's dispatchGameEvent. Within
         * this class only ADS_DISABLED is sent.
         */
        enum class GameWebViewEvent(val value: String) {
            AD_STARTED("ad_started"),
            AD_FINISHED("ad_finished"),
            AD_INTERRUPTED("ad_interrupted"),
            NO_AD("no_ad"),
            ADS_DISABLED("ads_disabled")
        }
    }
}
