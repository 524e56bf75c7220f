/*
 * Shows a web form in a full-height bottom sheet dialog and relays its events back to the caller.
 * create stores the caller's arguments in companion fields. onViewCreated hands them to
 * WebViewViewModel and collects its URL, theme, title and close/cancel flows. The page reports
 * back by firing DOM events that injected JavaScript forwards to the OblanorSDK interface, which
 * becomes view-model form states. Closing, cancelling or a data error runs one of the stored
 * Action listeners and dismisses the sheet.
 */
package com.oblanor.lite.ui

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization
import com.oblanor.domain.models.layout.Theme
import com.oblanor.domain.models.metrics.Metrics
import com.oblanor.domain.models.post.Feedback
import com.oblanor.lite.R
import com.oblanor.lite.databinding.WebviewFragmentBinding
import com.oblanor.lite.jsinterface.JSInterface
import com.oblanor.presentation.utils.ex.asHexColor
import com.oblanor.presentation.utils.ex.collectLatestSafe
import com.oblanor.presentation.utils.ex.convertToBase64
import com.oblanor.presentation.utils.ex.getColorResource
import com.oblanor.presentation.utils.ex.getDeviceScreenHeightSize
import com.oblanor.presentation.utils.ex.gone
import com.oblanor.presentation.utils.ex.percentOf
import com.oblanor.presentation.utils.ex.setOnWindowInsetsListener
import com.oblanor.presentation.utils.ex.visible
import com.oblanor.presentation.utils.ex.ViewTypeMeasuringEvent
import com.oblanor.sword.ViewModelFactory

/**
 * It has no constructor arguments, so everything create receives is kept in the companion rather
 * than in fragment arguments.
 */
class WebViewFragment : BottomSheetDialogFragment() {

    /**
     * In every call shown here, the Feedback and Metrics arguments are null. Only the error path
     * fills the Exception argument.
     */
    data class Action(
        var listener: (WebViewFragment, Feedback?, Metrics?, Exception?) -> Unit
    ) {
        companion object {
            /**
             * A no-op listener, used as the default for both close and cancel callbacks.
             */
            val empty = Action { _, _, _, _ -> }
        }
    }

    private var _binding: WebviewFragmentBinding? = null
    /**
     * Throws if it is read before onCreateView has set _binding.
     */
    private val binding get() = _binding!!
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    // member to verify dismissing behavior
    private var fragmentWebViewScrollY = 0
    /**
     * onStart can run several times for one fragment, so this flag stops a second sheet callback
     * from being registered.
     */
    private var isSheetCallbackAdded = false

    private val viewModel: WebViewViewModel by viewModels { ViewModelFactory() }

    /**
     * These fields are static, so all instances share them. Each create call overwrites the values
     * from the previous call.
     */
    companion object {
        private var screenShotBitmap: Bitmap? = null
        private var formKey: String = ""
        private var cancelAction: Action = Action.empty
        private var closedAction: Action = Action.empty
        private var eventName: String = ""
        private var formParams: FormNomenclatureStandardization.FormParameters? = null
        private var formData: List<FormNomenclatureStandardization.FormDataStructure>? = null

        fun create(
            formKey: String,
            screenShotBitmap: Bitmap?,
            eventName: String,
            closedAction: Action = Action.empty,
            cancelAction: Action = Action.empty,
            formParameters: FormNomenclatureStandardization.FormParameters,
            formData: List<FormNomenclatureStandardization.FormDataStructure>
        ): WebViewFragment {
            // The arguments are written to the shared fields, not to the returned instance. The
            // fragment reads them later, in onViewCreated and its listeners.
            val fragment = WebViewFragment()
            this.formKey = formKey
            this.cancelAction = cancelAction
            this.closedAction = closedAction
            this.screenShotBitmap = screenShotBitmap
            this.eventName = eventName
            this.formParams = formParameters
            this.formData = formData
            return fragment
        }
    }

    /**
     * The dialog window and the sheet parent only exist once the dialog is shown, so sheet setup
     * happens here and not in onCreateView.
     */
    override fun onStart() {
        super.onStart()
        setWindowAndDialogBehaviours()
        setUpWebView()
    }

    private fun setWindowAndDialogBehaviours() {
        dialog?.let { dialog ->
            val window = dialog.window
            if (window != null) {
                getDialog()?.window?.setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE)
                window.setLayout(MATCH_PARENT, MATCH_PARENT)
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                //bottom sheet view behaviors
                val bottomSheet = requireView().parent as View
                // The sheet container is the parent of this fragment's root view, so requireView
                // must already be attached.
                bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
                bottomSheetBehavior.apply {
                    skipCollapsed = true
                    state = BottomSheetBehavior.STATE_EXPANDED
                    isDraggable = false
                    setToolbarOnlyDraggable() // but only for toolbar
                    // The callback reads fragmentWebViewScrollY, which setUpWebView keeps current.
                    if (!isSheetCallbackAdded) addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            // keep the sheet expanded while the web content is scrolled down
                            if (newState == BottomSheetBehavior.STATE_DRAGGING && fragmentWebViewScrollY > 0) {
                                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                            } else {
                                // A hidden sheet never returns to view on its own, so the fragment
                                // is dismissed to run the normal teardown.
                                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                                    dismiss()
                                }
                            }
                        }
                        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                    })
                    isSheetCallbackAdded = true
                }
            }
        }
    }

    /**
     * A touch on the WebView disables sheet dragging until the finger lifts or the touch is
     * cancelled. Returning false lets the WebView still get the event and scroll.
     */
    private fun setToolbarOnlyDraggable() {
        // forbidding user from swiping on WebView
        binding.webView.setOnTouchListener { _, event ->
            when (event.action) {
                // isDraggable is set back to true on finger lift, even though
                // setWindowAndDialogBehaviours set it to false just before.
                MotionEvent.ACTION_DOWN -> bottomSheetBehavior.isDraggable = false
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> bottomSheetBehavior.isDraggable = true
            }
            false
        }
    }

    private fun setUpWebView() {
        // This only records the vertical scroll. The sheet callback uses it to decide whether a
        // drag should be undone.
        binding.webView.onScrollChangedCallBack = object : ScrollableWebView.OnScrollChangeListener {
            override fun onScrollChanged(
                currentHorizontalScroll: Int,
                currentVerticalScroll: Int,
                oldCurrentHorizontalScroll: Int,
                oldCurrentVerticalScroll: Int
            ) {
                fragmentWebViewScrollY = currentVerticalScroll
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme supplies the bottom sheet dialog styling. setStyle must be called before the
        // dialog is created, so it goes here.
        setStyle(STYLE_NORMAL, R.style.Oblanor_AppBottomSheetDialogTheme)
    }

    override fun onCancel(dialog: DialogInterface) {
        // The view model learns of the cancel first, then the caller's cancel listener runs with
        // no feedback, metrics or error.
        viewModel.setWebViewFormStates(WebViewViewModel.FormEvents.Cancel)
        cancelAction.listener(this, null, null, null)
        super.onCancel(dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // This uses the fragment's own layoutInflater rather than the inflater argument.
        _binding = WebviewFragmentBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The order matters. The view model gets the event name and form key in the collector
        // setup, before loadDataNormally runs last.
        initProgressBar()
        initCollectorsAndViewModelActions()
        initListeners()
        initWebViewConfiguration()
        initWebViewClient()
        initWebViewJSInterface()
        // The stored form parameters and data are passed as they stand. Either may be null if
        // create was never called.
        viewModel.loadDataNormally(formParams, formData)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The WebView's own history and state go into the fragment's bundle, and
        // onViewStateRestored reads them back.
        binding.webView.saveState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // On a first start there is no bundle, so nothing is restored.
        if (savedInstanceState != null) binding.webView.restoreState(savedInstanceState)
    }

    private fun setMetaDataToWebView() {
        // Nothing is injected when the view model produces no metadata script.
        viewModel.generateMetadataJson()?.let { metaData ->
            binding.webView.evaluateJavascript(metaData) {}
        }
    }

    /**
     * The theme flow may not have a value yet. In that case the tint falls back to the blue colour
     * resource. The bar stays visible until formLoadedListener hides it.
     */
    private fun initProgressBar() {
        //Progress bar setup
        binding.progressBar.indeterminateDrawable.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                viewModel.theme.value?.selectedControlColor?.asHexColor()
                    ?: getColorResource(
                        requireContext(), R.color.oblanor_progress_bar_blue
                    ),
                BlendModeCompat.SRC_ATOP
            )
        binding.progressBar.visible()
    }

    /**
     * The first inset callback is ignored, and every later one resizes the sheet.
     */
    private var isFirstTimeKeyboardIsClosed = true
    private fun initListeners() {
        binding.ivClose.setOnClickListener {
            viewModel.cancelManually()
            closeForm(true)
        }
        dialog?.window?.decorView.setOnWindowInsetsListener(
            binding.webView.id, ViewTypeMeasuringEvent.Root
        ) { isKeyboardOpened, _, contentViewHeight ->
            if (!isFirstTimeKeyboardIsClosed) {
                // With the keyboard open, the content height is passed so the taller fixed height
                // is used. With it closed, the height comes from the view model's slide
                // percentage.
                if (isKeyboardOpened)
                    setDialogMaxHeight(contentViewHeight)
                else
                    setDialogMaxHeight()
            }
            // This is cleared after the first callback whether or not the keyboard was open.
            isFirstTimeKeyboardIsClosed = false
        }
    }

    private var viewPort = 0
    private var isFirstViewPortMeasure = true
    /**
     * newViewPort only chooses between the two heights. The value itself is stored only when
     * isFirstViewPortMeasure is true.
     */
    private fun setDialogMaxHeight(newViewPort: Int? = null) {
        val percentage = viewModel.provideSlideHeightPercentage()
        val deviceScreenHeightSize = getDeviceScreenHeightSize(requireActivity())
        viewModel.setDisplayHeight(deviceScreenHeightSize)
        val actualHeight = percentage.percentOf(deviceScreenHeightSize)
        newViewPort?.let {
            if (isFirstViewPortMeasure) viewPort = newViewPort
            // Uses KEYBOARD_OPEN_HEIGHT_PERCENTAGE of the screen height instead of the view model
            // percentage.
            val maxHieghtToEscapeKeyboardFlicker = KEYBOARD_OPEN_HEIGHT_PERCENTAGE.percentOf(deviceScreenHeightSize)
            binding.root.layoutParams = binding.root.layoutParams.apply {
                height = maxHieghtToEscapeKeyboardFlicker
            }
        } ?: run {
            // With no viewport given, the root returns to the percentage height from the view
            // model.
            binding.root.layoutParams = binding.root.layoutParams.apply {
                height = actualHeight
            }
        }
    }

    private fun initCollectorsAndViewModelActions() {
        // The event name and form key go into the view model before it fetches parameters, since
        // the collected flows come from that state.
        viewModel.setEventName(eventName)
        viewModel.setFormKey(formKey)
        viewModel.getWebViewFragmentParameters()
        // Each new URL emitted by the view model is loaded straight into the WebView.
        collectLatestSafe(this, viewModel.url) { url -> loadWebViewUrl(url) }
        collectLatestSafe(this, viewModel.theme) { theme -> setFragmentToolbarTheme(theme) }
        collectLatestSafe(this, viewModel.title) { title -> setFormTitle(title) }
        collectLatestSafe(this, viewModel.closeForm) { close -> closeForm(close) }
        // A false value is ignored. Only true runs the cancel listener and closes the sheet.
        collectLatestSafe(this, viewModel.cancelForm) { cancelForm ->
            if (cancelForm) {
                cancelAction.listener(this, null, null, null)
                dismiss()
            }
        }
        //If exception, call parent cancel action callback and dismiss dialog
        collectLatestSafe(this, viewModel.gettingDataException) { exception ->
            exception?.let {
                // The error reaches the caller through the cancel listener, not the close
                // listener.
                cancelAction.listener(this, null, null, exception)
                dismiss()
            }
        }
    }

    private fun closeForm(close: Boolean) {
        // The closed listener runs even when close is false. Only dismissal depends on the flag.
        closedAction.listener(this, null, null, null)
        if (close) {
            dismiss()
        }
    }

    private fun sendScreenshotThroughJS() {
        // The base64 text is placed inside a single-quoted JavaScript string and assigned to the
        // page global screenToken.
        val screenBase64 = "var screenToken = '${screenShotBitmap.convertToBase64()}';"
        binding.webView.evaluateJavascript(screenBase64) {}
    }

    private fun setFormTitle(title: String?) {
        // A null title leaves the current title text as it is.
        title?.let { binding.tvWebViewFormTitle.text = title } ?: return
    }

    private fun setFragmentToolbarTheme(theme: Theme?) {
        if (theme == null) return
        // mutate gives the toolbar its own drawable state, so the colour change doesn't reach
        // other views sharing that drawable. The cast requires the toolbar background to be a
        // GradientDrawable.
        with(binding) {
            (webViewToolbar.background.mutate() as GradientDrawable).also { background ->
                background.setColor(theme.headerBgColor.asHexColor())
            }
            ivClose.setColorFilter(theme.headerTextColor.asHexColor())
            tvWebViewFormTitle.setTextColor(theme.headerTextColor.asHexColor())
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebViewConfiguration() {
        // The injected listener scripts and metadata need JavaScript, and domStorageEnabled gives
        // the page local and session storage.
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.useWideViewPort = true
        binding.webView.settings.domStorageEnabled = true
    }

    @Suppress("unused")
    @SuppressLint("JavascriptInterface")
    private fun initWebViewJSInterface() {
        // The name passed here must match the object the generated listener JS calls,
        // OblanorSDK.<callback>(...).
        binding.webView.addJavascriptInterface(object : JSInterface() {

            @JavascriptInterface
            override fun formLoadedListener(jsonData: String) {
                // Marks the form as opened and hides the progress bar once the page fires
                // oblanor_loaded.
                view?.post { _binding?.progressBar?.gone() }
                // formLoadedListener and the other interface methods run on the WebView's
                // JavaScript bridge thread rather than the main thread. That is why the progress
                // bar change is posted to the view, and _binding is checked in case the view has
                // gone.
                viewModel.setWebViewFormStates(WebViewViewModel.FormEvents.Opened)
                viewModel.setWebLoaded(true)
            }

            @JavascriptInterface
            override fun formSentListener(jsonData: String) {
                // The raw JSON goes to the view model, with the first "key": already renamed to
                // "formKey": by the injected script.
                viewModel.setWebViewFormStates(WebViewViewModel.FormEvents.Sent(jsonData))
            }

            @JavascriptInterface
            override fun formHiddenListener(jsonData: String) {
                viewModel.setWebViewFormStates(WebViewViewModel.FormEvents.Hidden)
            }

            @JavascriptInterface
            override fun formRedirectListener(jsonData: String) {
                viewModel.setWebViewFormStates(WebViewViewModel.FormEvents.Redirect(jsonData))
            }
        }, "OblanorSDK") // Our webview client's interface called OblanorSDK
    }

    private fun initWebViewClient() {
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // The load listener is registered at page start so it is in place before the page
                // can fire oblanor_loaded.
                evaluateJS("oblanor_loaded", "formLoadedListener")
            }

            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                // The remaining listeners are added once the page has finished loading. Events of
                // these types fired before then are not forwarded.
                evaluateJS("oblanor_feedback_sent", "formSentListener")
                evaluateJS("oblanor_hidden", "formHiddenListener")
                evaluateJS("oblanor_redirect", "formRedirectListener")
                // Metadata is sent before the screenshot, and both are sent on every finished page
                // load.
                setMetaDataToWebView()
                sendScreenshotThroughJS()
            }
        }
    }

    private fun evaluateJS(jsEvent: String, jsListener: String) {
        binding.webView.evaluateJavascript(
            generateJavaScriptCodeForEventListener(jsEvent, jsListener)
        ) {}
    }

    private fun loadWebViewUrl(url: String) {
        binding.webView.loadUrl(url)
    }

    // JS Listener Generator
    private fun generateJavaScriptCodeForEventListener(
        jsEventName: String,
        callbackFunctionName: String
    ): String {
        // Builds a script that listens for the named DOM event and turns its detail into JSON. It
        // renames only the first "key": to "formKey": and then calls the named OblanorSDK method.
        // For example, oblanor_hidden with formHiddenListener calls
        // OblanorSDK.formHiddenListener(str).
        return "document.addEventListener('$jsEventName', function(data){ var str = JSON.stringify(data.detail); str = str.replace('\"key\":','\"formKey\":'); OblanorSDK.$callbackFunctionName(str); });"
    }
}

/**
 * The sheet height, as a percentage of screen height, while the keyboard is open.
 */
private const val KEYBOARD_OPEN_HEIGHT_PERCENTAGE = 50
