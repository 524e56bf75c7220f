/*
 * Shows a form web page in a full-screen bottom sheet dialog and reports its outcome through two
 * callbacks. create stores the form key, screenshot, event name and callbacks in companion fields.
 * onViewCreated hands them to WebViewViewModel and collects the URL, screenshot token, theme,
 * title and close or cancel signals it emits. Listeners injected into the page call a JavaScript
 * bridge whose methods forward page events to the view model, which answers with the close and
 * cancel signals that fire the callbacks and dismiss. Keyboard insets and the form's slider
 * settings decide the sheet height.
 */
package com.oblanor.android_sdk_web.ui.dialog.fragments

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color.TRANSPARENT
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.oblanor.android_sdk_web.R
import com.oblanor.android_sdk_web.core.ex.collectLatestSafe
import com.oblanor.android_sdk_web.core.ex.getColorResource
import com.oblanor.android_sdk_web.core.ex.getDeviceScreenHeightSize
import com.oblanor.android_sdk_web.core.ex.gone
import com.oblanor.android_sdk_web.core.ex.percentOf
import com.oblanor.android_sdk_web.core.ex.setOnWindowInsetsListener
import com.oblanor.android_sdk_web.core.ex.ViewTypeMeasuringEvent
import com.oblanor.android_sdk_web.core.ex.visible
import com.oblanor.android_sdk_web.data.models.FeedbackPostModel
import com.oblanor.android_sdk_web.data.models.MetricsModel
import com.oblanor.android_sdk_web.databinding.WebviewFragmentBinding
import com.oblanor.android_sdk_web.domain.model.Theme
import com.oblanor.android_sdk_web.ui.dialog.fragments.jsinterface.JSInterface
import com.oblanor.android_sdk_web.ui.webview.ScrollableWebView

@SuppressLint("ClickableViewAccessibility")
internal class WebViewFragment : BottomSheetDialogFragment() {

    /**
     * Callback receiving the fragment plus optional feedback, metrics and exception. Every call in
     * this fragment passes null for feedback and metrics, and passes an exception only when form
     * data failed to load.
     */
    data class Action(
        var listener: (
            fragment: WebViewFragment,
            feedbackPostModel: FeedbackPostModel?,
            metricsModel: MetricsModel?,
            exception: Exception?
        ) -> Unit
    ) {
        companion object {
            /**
             * No-op default, so listeners can be invoked without null checks.
             */
            val Empty = Action { _, _, _, _ -> }
        }
    }

    companion object {
        /**
         * Companion fields are shared by every instance. Each create call overwrites them, and a
         * fragment recreated by the system reads whatever the latest create left here.
         */
        private var screenShotBitmap: Bitmap? = null

        private var formKey: String = ""
        private var cancelAction: Action = Action.Empty
        private var closedAction: Action = Action.Empty
        private var eventName = ""

        /**
         * Inside also, this is the companion, not the new fragment, so the arguments go into the
         * shared fields above rather than into fragment arguments.
         */
        fun create(
            formKey: String,
            screenShotBitmap: Bitmap?,
            eventName: String,
            closedAction: Action = Action.Empty,
            cancelAction: Action = Action.Empty
        ): WebViewFragment = WebViewFragment().also {
            this.formKey = formKey
            this.cancelAction = cancelAction
            this.closedAction = closedAction
            this.screenShotBitmap = screenShotBitmap
            this.eventName = eventName
        }
    }

    private var _binding: WebviewFragmentBinding? = null
    private val binding get() = _binding!!
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    /**
     * Latest vertical scroll of the page, written by the scroll callback; any value above zero
     * blocks sheet drags in onStateChanged.
     */
    private var fragmentWebViewScrollY = 0
    /**
     * Content height passed in by setDialogMaxHeight while isFirstViewPortMeasure is true; the
     * sheet size does not depend on it.
     */
    private var viewPort = 0

    private val viewModel by viewModels<WebViewViewModel>()
    private var isFirstTimeKeyboardIsClosed = true
    private var isFirstViewPortMeasure = true

    /**
     * Runs on each start, after onViewCreated, because window setup reads the fragment's view and
     * its parent.
     */
    override fun onStart() {
        super.onStart()
        setWindowAndDialogBehaviours()

        setUpWebView()
    }

    private fun setWindowAndDialogBehaviours() {
        dialog?.window?.let { window ->
            dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            // The window fills the screen with a transparent background; the sheet's visible
            // height is set on the root view by setDialogMaxHeight.
            window.setLayout(MATCH_PARENT, MATCH_PARENT)
            window.setBackgroundDrawable(ColorDrawable(TRANSPARENT))
            // The sheet container is the parent of this fragment's root view.
            // BottomSheetBehavior.from throws IllegalArgumentException if that view's layout
            // params carry no BottomSheetBehavior.
            val bottomSheet = requireView().parent as View

            // Opens fully expanded with the collapsed state skipped. Dragging stays off until the
            // touch listener turns it on after a finger lifts.
            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet).apply {
                skipCollapsed = true
                state = BottomSheetBehavior.STATE_EXPANDED
                isDraggable = false
            }

            setToolbarOnlyDraggable()

            bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Example: with the page scrolled to 300, a drag that starts is snapped back
                    // to expanded; at 0 the drag proceeds and can hide the sheet.
                    if (newState == BottomSheetBehavior.STATE_DRAGGING && fragmentWebViewScrollY > 0) {
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                    } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        // Hiding by drag dismisses directly, and dismiss does not go through
                        // onCancel, so the cancel callback is not fired on this path.
                        this@WebViewFragment.dismiss()
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }
            })
        }
    }

    private fun setToolbarOnlyDraggable() {
        // While a finger is on the WebView the sheet cannot be dragged, so page scrolling is not
        // taken as a sheet drag; lifting the finger or a cancelled touch re-enables dragging. Both
        // branches return false so the WebView still receives every event.
        binding.webView.setOnTouchListener { _, event ->
            when (event!!.action) {
                MotionEvent.ACTION_DOWN -> {
                    bottomSheetBehavior.apply {
                        isDraggable = false
                    }
                    return@setOnTouchListener false
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    bottomSheetBehavior.apply {
                        isDraggable = true
                    }
                }
            }

            return@setOnTouchListener false
        }
    }

    private fun setUpWebView() {
        binding.webView.setOnScrollChangedCallBack(object : ScrollableWebView.OnScrollChangeListener {
            override fun onScrollChanged(currentHorizontalScroll: Int, currentVerticalScroll: Int, oldCurrentHorizontalScroll: Int, oldCurrentVerticalScroll: Int) {
                fragmentWebViewScrollY = currentVerticalScroll
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which is why it is applied in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    /**
     * Back press or outside touch reports Cancel to the view model and invokes the cancel callback
     * with no data before the dialog closes.
     */
    override fun onCancel(dialog: DialogInterface) {
        viewModel.setWebViewFormStates(WebViewViewModel.FormEvents.Cancel)
        cancelAction.listener.invoke(this, null, null, null)
        super.onCancel(dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = WebviewFragmentBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initProgressBar()
        initCollectorsAndViewModelActions()
        initListeners()
        initWebViewConfiguration()
        initWebViewClient()
        initWebViewJSInterface()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves WebView history and state into the fragment's bundle. It is restored below only
        // when a bundle exists, after onViewCreated has configured the WebView.
        binding.webView.saveState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) binding.webView.restoreState(savedInstanceState)
    }

    /**
     * Runs the variable assignment script from generateMetadataJson; a null result means nothing
     * is sent.
     */
    private fun setMetaDataToWebView() {
        viewModel.generateMetadataJson()?.let { metadataJson ->
            binding.webView.evaluateJavascript(metadataJson) { _ -> }
        }
    }

    /**
     * On a new view model the theme is still null here, because the form key is set later in
     * initCollectorsAndViewModelActions, so the fallback colour is used. The spinner stays visible
     * until the page reports loaded.
     */
    private fun initProgressBar() {
        binding.progressBar.indeterminateDrawable.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                viewModel.theme.value?.selectedControlColor ?: requireContext().getColorResource(R.color.progress_bar_blue),
                BlendModeCompat.SRC_ATOP
            )

        binding.progressBar.visible()
    }

    private fun initListeners() {
        // Closing goes through the view model's Cancel, which sends on cancelForm; its collector
        // fires the cancel callback and dismisses.
        binding.ivClose.setOnClickListener {
            viewModel.setWebViewFormStates(WebViewViewModel.FormEvents.Cancel)
        }
        // The lambda receives keyboard visibility, bottom inset and content height. For example, a
        // later callback with the keyboard shown sets the root to the keyboard-open share of the
        // display, and one with it hidden restores the slide height.
        dialog?.window?.decorView.setOnWindowInsetsListener(ViewTypeMeasuringEvent.Root) { keyboardIsVisible, bottomInsetValue, contentViewHeight ->

            // The first inset callback is skipped; later ones resize the dialog
            if (!isFirstTimeKeyboardIsClosed) {
                if (keyboardIsVisible) {
                    setDialogMaxHeight(contentViewHeight)
                } else {
                    setDialogMaxHeight()
                }
            }

            isFirstTimeKeyboardIsClosed = false
        }
    }

    /**
     * With a viewPort, the root height is computed with percentOf from
     * KEYBOARD_OPEN_HEIGHT_PERCENTAGE and the display height; otherwise it uses the form's slide
     * percentage. The passed content height only fills the viewPort field, and the display height
     * is also handed to the view model.
     */
    private fun setDialogMaxHeight(viewPort: Int? = null) {
        val percentage = viewModel.provideSlideHeightPercentage()
        val displayHeight = requireActivity().getDeviceScreenHeightSize()

        viewModel.setDisplayHeight(displayHeight)
        val slideHeight = percentage.percentOf(displayHeight)

        viewPort?.let {
            if (isFirstViewPortMeasure) {
                this.viewPort = it
            }
            val halfScreenHeight = KEYBOARD_OPEN_HEIGHT_PERCENTAGE.percentOf(displayHeight)
            binding.root.layoutParams.height = halfScreenHeight
            // Reassigning layoutParams makes the view request a layout; changing the height field
            // alone would not be applied.
            binding.root.layoutParams = binding.root.layoutParams
        } ?: run {
            binding.root.layoutParams.height = slideHeight
            binding.root.layoutParams = binding.root.layoutParams
        }
    }

    /**
     * The view model inputs go first: setting formKey starts the form load, and
     * postScreenshotOrNot and getWebViewFragmentParameters both read formKey. url, token,
     * closeForm and cancelForm are channel flows that deliver each value once, while theme, title
     * and gettingDataException replay their latest value to a new collector.
     */
    private fun initCollectorsAndViewModelActions() {
        viewModel.apply {
            setEventName(eventName)
            setFormKey(formKey)
            postScreenshotOrNot(screenShotBitmap)
            getWebViewFragmentParameters()

            collectLatestSafe(this@WebViewFragment, url) {
                loadWebViewUrl(it)
            }

            collectLatestSafe(this@WebViewFragment, token) {
                sendScreenshotThroughJS(it)
            }

            collectLatestSafe(this@WebViewFragment, theme) {
                setFragmentToolbarTheme(it)
            }

            collectLatestSafe(this@WebViewFragment, title) {
                setFormTitle(it)
            }

            collectLatestSafe(this@WebViewFragment, closeForm) {
                closeForm(it)
            }

            collectLatestSafe(this@WebViewFragment, cancelForm) {
                if (it) {
                    cancelAction.listener.invoke(this@WebViewFragment, null, null, null)
                    dismiss()
                }
            }

            // The initial null is ignored; a load error fires the cancel callback carrying the
            // exception and dismisses.
            collectLatestSafe(this@WebViewFragment, gettingDataException) { exception ->
                exception?.let {
                    cancelAction.listener.invoke(this@WebViewFragment, null, null, exception)
                    dismiss()
                }
            }
        }
    }

    /**
     * The closed callback fires for every value, but the sheet is dismissed only when true; the
     * view model sends only true, on Hidden.
     */
    private fun closeForm(feedbackSent: Boolean) {
        closedAction.listener.invoke(this@WebViewFragment, null, null, null)
        if (feedbackSent) {
            dismiss()
        }
    }

    /**
     * Defines a page global with the upload token after a prefix; skipped unless the screenshot
     * upload succeeded.
     */
    private fun sendScreenshotThroughJS(stringToken: String) {
        if (viewModel.doSendScreenShot) {
            val javaScript = "var screenToken = 'token:$stringToken';"
            binding.webView.apply {
                evaluateJavascript(javaScript) {}
            }
        }
    }

    private fun setFormTitle(title: String?) {
        // Null before the form data loads; the current title is kept.
        title ?: return
        binding.tvWebViewFormTitle.text = title
    }

    private fun setFragmentToolbarTheme(theme: Theme?) {
        // A null theme changes nothing. The toolbar background is mutated so the new colour does
        // not spread to other views sharing that drawable, and the cast throws if it is not a
        // GradientDrawable.
        theme ?: return

        (binding.webViewToolbar.background.mutate() as GradientDrawable).setColor(theme.headerBgColor)

        binding.ivClose.setColorFilter(theme.headerTextColor)
        binding.tvWebViewFormTitle.setTextColor(theme.headerTextColor)
    }

    private fun initWebViewConfiguration() {
        binding.webView.settings.apply {
            // JavaScript must be on for evaluateJavascript and the OblanorSDK bridge to work.
            javaScriptEnabled = true
            useWideViewPort = true
            domStorageEnabled = true
        }
    }

    /**
     * Bridge methods run on a WebView background thread, not the main thread, which is why the
     * progress bar is hidden through post.
     */
    private fun initWebViewJSInterface() {
        val JSInterface = object : JSInterface() {

            @JavascriptInterface
            override fun formLoadedListener(jsonData: String) {
                binding.progressBar.let { progressBar -> progressBar.post { progressBar.gone() } }
                // Opened is published and isWebViewLoaded is set, so a later
                // getWebViewFragmentParameters call does not reload the URL.
                viewModel.setWebViewFormStates(WebViewViewModel.FormEvents.Opened)
                viewModel.setWebLoaded(true)
            }

            @JavascriptInterface
            override fun formSentListener(jsonData: String) {
                // The raw JSON is parsed by the view model into FormState.FormSent; the form stays
                // open until the page fires its hidden event.
                viewModel.setWebViewFormStates(WebViewViewModel.FormEvents.Sent(jsonData))
            }

            @JavascriptInterface
            override fun formHiddenListener(jsonData: String) {
                // Hidden leads to closeForm(true), which fires the closed callback and dismisses.
                viewModel.setWebViewFormStates(WebViewViewModel.FormEvents.Hidden)
            }
        }

        // The name must stay "OblanorSDK", because the generated event listeners call
        // OblanorSDK.<callback> directly.
        binding.webView.addJavascriptInterface(JSInterface, "OblanorSDK")
    }

    private fun initWebViewClient() {
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)

                // The loaded listener is added at page start so it exists before the page can fire
                // oblanor_loaded; the other listeners and the metadata wait for page finish.
                evaluateJS("oblanor_loaded", "formLoadedListener")
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                evaluateJS("oblanor_feedback_sent", "formSentListener")
                evaluateJS("oblanor_hidden", "formHiddenListener")

                setMetaDataToWebView()
            }
        }
    }

    /**
     * Builds the listener script and runs it in the current page, ignoring the result.
     */
    private fun evaluateJS(jsEvent: String, jsListener: String) {
        val javaScript = generateJavaScriptCodeForEventListener(jsEvent, jsListener)
        binding.webView.evaluateJavascript(javaScript) { _ -> }
    }

    private fun loadWebViewUrl(url: String) {
        binding.webView.loadUrl(url)
    }

    /**
     * Builds a document listener that serializes event.detail, renames the first "key" field to
     * "formKey" (a string pattern in JavaScript replace matches only once) and passes the text to
     * the named bridge method. For example ('oblanor_hidden', 'formHiddenListener') ends in
     * OblanorSDK.formHiddenListener(str).
     */
    private fun generateJavaScriptCodeForEventListener(jsEventName: String, callbackFunctionName: String) =
        "document.addEventListener('$jsEventName', function(data){ " +
                "var str = JSON.stringify(data.detail); " +
                "str = str.replace('\"key\":','\"formKey\":'); " +
                "OblanorSDK.$callbackFunctionName(str); " +
                "});"
}

private const val TAG: String = "WebViewFragment.kt"
/**
 * Share of the display height the root gets while the keyboard is visible.
 */
private const val KEYBOARD_OPEN_HEIGHT_PERCENTAGE = 50
