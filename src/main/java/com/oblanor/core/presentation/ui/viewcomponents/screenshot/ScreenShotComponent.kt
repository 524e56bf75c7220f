/*
 * Renders a screenshot field of a form: a thumbnail, an action button that switches between a pick
 * label and an undo label, a send checkbox and a required-error label. Handlers exist only once
 * setAttributes has run. Picks and resets are announced through the state flow, and a chosen
 * bitmap comes back in through setSelectedScreenShot. Holding the thumbnail shows
 * MaximizedScreenshotDialog until release, or until the form is cancelled, closed or sent. getData
 * validates first, then reports the selected or default bitmap together with the checkbox flag.
 */
package com.oblanor.core.presentation.ui.viewcomponents.screenshot

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.Fragment

import com.oblanor.core.presentation.ui.R
import com.oblanor.core.presentation.ui.databinding.ScreenshotComponentBinding
import com.oblanor.core.presentation.ui.ex.setTextWithLineBreaker
import com.oblanor.core.presentation.ui.ex.vibrate
import com.oblanor.core.presentation.ui.ex.slideInLeft
import com.oblanor.core.presentation.ui.ex.setTooltip
import com.oblanor.core.presentation.ui.ex.checkViewComponentVisibility
import com.oblanor.core.presentation.ui.viewcomponents.ViewComponent
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ScreenShotData
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import com.oblanor.domain.coroutines.Scopes
import com.oblanor.domain.formstates.FormState
import com.oblanor.domain.models.layout.LayoutProperties
import com.oblanor.domain.models.layout.Theme
import com.oblanor.domain.models.submodels.Errors
import com.oblanor.presentation.utils.FormMetaDataBridge
import com.oblanor.presentation.utils.dialog.DialogFragmentLauncher
import com.oblanor.presentation.utils.ex.colorStateListOf
import com.oblanor.presentation.utils.ex.showDialogFragment
import com.oblanor.presentation.utils.ex.percentOf
import com.oblanor.presentation.utils.ex.asHexColor
import com.oblanor.presentation.utils.ex.gone
import com.oblanor.presentation.utils.ex.visible
import com.oblanor.presentation.utils.ex.invisible
import com.oblanor.presentation.utils.states.VisibilityState

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest

internal class ScreenShotComponent(
    context: Context,
    viewGroup: ViewGroup,
    private val fragment: Fragment,
    override val layoutID: String,
    private val componentStateList: List<VisibilityState>,
    private val displayHeight: Int,
    private val isHiddenOnInit: Boolean,
    override val type: String,
) : ViewComponent(context) {
    override var isComponentVisible = false
    val binding = ScreenshotComponentBinding.inflate(LayoutInflater.from(context), viewGroup, true)
    private var selectedScreenshot: Bitmap? = null
    private var errors: Errors? = null
    /**
     * True when the field is required, visible and has no selected screenshot. Each validation
     * recomputes it, and getData turns it into the value "0".
     */
    private var isScreenShotNull: Boolean = false
    private var isScreenShotRequired = false
    override var canComponentShowErrors = false
    override var isComponentAttachedToPage = false
    private var defaultScreenshot: Bitmap? = null
    /**
     * Loaded once. setTheme calls mutate() on it, so tinting it leaves other users of the same
     * drawable resource unchanged.
     */
    private val buttonBackground =
        AppCompatResources.getDrawable(context, R.drawable.generic_background_round_corners_4)

    /**
     * Cached by setScreenShotAndLabels for the reset and setSelectedScreenShot paths, which run
     * after setAttributes has returned.
     */
    private var pickLabel: String? = null
    private var undoLabel: String? = null

    private val dialogLauncher: DialogFragmentLauncher = DialogFragmentLauncher()
    /**
     * Kept so that the release touch and the form-state observer can dismiss the dialog. Each
     * press replaces it.
     */
    private var maximizedScreenshotDialog: MaximizedScreenshotDialog? = null

    private var doSendScreenShot: Boolean = false
    private var screenShotData: ViewComponentModel? = null

    /**
     * Must stay below binding, because initialisers run in declaration order and the visibility
     * check reads binding.root.
     */
    init {
        isComponentVisible = checkComponentVisibility()
    }

    /**
     * Written only by the action button paths, each time with a fresh ScreenShotViewState. Outside
     * code sees it read-only through state.
     */
    private val _state = MutableStateFlow(ScreenShotViewState())
    val state = _state.asStateFlow()

    override fun resetView() {
    }

    /**
     * Delegates to the shared helper, whose callback updates isComponentVisible. The method
     * returns whatever the field holds once the helper returns.
     */
    override fun checkComponentVisibility(): Boolean {
        checkViewComponentVisibility(
            this@ScreenShotComponent,
            componentStateList,
            layoutID,
            binding.root,
            isHiddenOnInit
        ) {
            isComponentVisible = it
        }
        return isComponentVisible
    }

    override fun setTheme(theme: Theme?) {
        // Runs before the null check, so the action button gets its icon font even when no theme
        // is given.
        setButtonTypeface()

        val theme = theme ?: return

        (buttonBackground?.mutate() as GradientDrawable).setColor(theme.selectedControlColor.asHexColor())

        with(binding) {
            btnAction.background = buttonBackground
            cbSendScreenshot.setTextColor(theme.bodyTextColor.asHexColor())
            // The checked state and the empty, match-anything state use the same colour, so the
            // box tint does not change when it is checked.
            cbSendScreenshot.buttonTintList = colorStateListOf(
                intArrayOf(android.R.attr.state_checked) to theme.selectedControlColor.asHexColor(),
                intArrayOf() to theme.selectedControlColor.asHexColor()
            )
            tvError.setTextColor(theme.requiredMarkColor.asHexColor())
            tvTitle.setTextColor(theme.bodyTextColor.asHexColor())
        }
    }

    private fun setButtonTypeface() {
        with(binding.btnAction) {
            typeface = ResourcesCompat.getFont(context, R.font.font_awesome)
        }
    }

    /**
     * A required field gets " *" appended to its title. An empty title hides the label in either
     * case.
     */
    fun setTitle(title: String, isRequired: Boolean?) {
        if (isRequired == true) {
            if (title.isNotEmpty()) {
                binding.tvTitle.setTextWithLineBreaker("$title *")
            } else {
                gone(binding.tvTitle)
            }
        } else {
            if (title.isNotEmpty()) {
                binding.tvTitle.setTextWithLineBreaker(title)
            } else {
                gone(binding.tvTitle)
            }
        }
    }

    fun initTooltipLogic(tooltipText: String?) {
        binding.ivTooltip.setTooltip(tooltipText)
        // A plain tap is forwarded to performLongClick, so whatever setTooltip bound to the long
        // press also fires on a tap.
        binding.ivTooltip.setOnClickListener {
            binding.ivTooltip.performLongClick()
        }
    }

    /**
     * Stores both bitmaps. Only when layoutProperties is non-null does it apply the labels, the
     * checkbox, the required flag and the upload button. errors replaces the stored value only
     * when non-null. The listeners and the observer are installed on every call, so each call
     * launches another collector.
     */
    fun setAttributes(
        defaultScreenShot: Bitmap?,
        selectedScreenshot: Bitmap?,
        layoutProperties: LayoutProperties?,
        errors: Errors?,
        checkBoxLabel: String?
    ) =
        with(binding) {

            defaultScreenshot = defaultScreenShot
            this@ScreenShotComponent.selectedScreenshot = selectedScreenshot

            errors?.let {
                this@ScreenShotComponent.errors = it
            }

            layoutProperties?.let { properties ->
                setScreenShotAndLabels(properties.pickLabel, properties.undoLabel)
                setCheckBox(checkBoxLabel)
                isScreenShotRequired = properties.required ?: false

                if (properties.allowUpload == true) {
                    visible(btnAction)
                    btnAction.setOnClickListener {
                        // Example with pickLabel "Pick" and undoLabel "Undo": the text "Pick", or
                        // an empty text, asks for storage. "Undo" clears the selection, then
                        // brings back the default image and "Pick". Any other text also resets the
                        // view but keeps selectedScreenshot.
                        when (buttonIsOnPickState(btnAction.text.toString(), properties.pickLabel)) {
                            true -> {
                                initOpenStorageProcess()
                            }

                            else -> {
                                if (buttonIsOnUndoState(
                                        btnAction.text.toString(),
                                        properties.undoLabel
                                    )
                                ) {
                                    this@ScreenShotComponent.selectedScreenshot = null
                                }
                                // Uses the defaultScreenShot captured when setAttributes ran, not
                                // the current field.
                                setDefaultScreenshotOrFallbackImage(
                                    this@ScreenShotComponent.pickLabel,
                                    defaultScreenShot
                                )
                            }
                        }
                    }
                }
            }

            initListeners()
            initObservers()
        }

    /**
     * Returns the button to the pick label and shows the default bitmap or the error_symbol
     * drawable. It then announces the reset by replacing the state value.
     */
    private fun setDefaultScreenshotOrFallbackImage(
        pickLabel: String?,
        defaultScreenShot: Bitmap?
    ) {

        val fallbackImage = AppCompatResources.getDrawable(
            binding.root.context,
            R.drawable.error_symbol
        )

        binding.btnAction.text = pickLabel
        if (defaultScreenShot != null)
            binding.ivScreenShot.setThumbnail(defaultScreenShot)
        else
            binding.ivScreenShot.setImageDrawable(fallbackImage)

        _state.value = ScreenShotViewState(shouldResetScreenshot = true)
    }

    /**
     * An empty button text counts as the pick state, so a button whose label never arrived still
     * opens storage.
     */
    private fun buttonIsOnPickState(btnActionText: String, pickLabel: String?) =
        btnActionText == pickLabel || btnActionText == ""

    private fun buttonIsOnUndoState(btnActionText: String, undoLabel: String?) =
        btnActionText == undoLabel || btnActionText == ""

    /**
     * Passes every state from the shared form-state flow on to the dismiss check.
     */
    private fun initObservers() {
        Scopes.launch {
            FormMetaDataBridge.formStateSharedFlow.collectLatest {
                checkIfShouldDismissDialog(it)
            }
        }
    }

    /**
     * Closes any open maximized dialog once the form is cancelled, closed or sent, so it does not
     * stay over a finished form.
     */
    private fun checkIfShouldDismissDialog(formState: FormState) {
        when (formState) {
            is FormState.FormCanceled,
            is FormState.FormClosed,
            is FormState.FormSent -> {
                maximizedScreenshotDialog?.dismiss()
            }

            else -> {

            }
        }
    }

    /**
     * Press-and-hold preview: ACTION_DOWN opens the dialog, and ACTION_UP or ACTION_CANCEL
     * vibrates and closes it. Returning true consumes every event, so the view keeps receiving the
     * rest of the gesture.
     */
    private fun initListeners() {
        binding.ivScreenShot.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    maximizeScreenshot()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    context.vibrate(VIBRATION_DURATION)
                    maximizedScreenshotDialog?.dismiss()
                }
            }
            true
        }
    }

    /**
     * Picks the bitmap in this order: selected, then default, then error_symbol converted to a
     * bitmap. If all three are null, it returns before vibrating or showing anything.
     */
    private fun maximizeScreenshot() {
        val fallbackImage = AppCompatResources.getDrawable(
            binding.root.context,
            R.drawable.error_symbol
        )?.toBitmap()

        val bitmap = selectedScreenshot ?: defaultScreenshot ?: fallbackImage ?: return

        context.vibrate(VIBRATION_DURATION)
        maximizedScreenshotDialog = MaximizedScreenshotDialog.create(bitmap, displayHeight)

        maximizedScreenshotDialog?.showDialogFragment(
            dialogLauncher,
            fragment.requireActivity()
        )
    }

    private fun setCheckBox(checkBoxLabel: String?) =
        with(binding.cbSendScreenshot) {
            text = checkBoxLabel
            setOnCheckedChangeListener { _, isChecked ->
                doSendScreenShot = isChecked
            }
        }

    /**
     * The labels are stored first because later handlers read them. A selected bitmap wins and
     * shows the undo label. Otherwise the pick label is used with the default bitmap, or with
     * error_symbol, whose branch does not resize the image view.
     */
    private fun setScreenShotAndLabels(pickLabel: String?, undoLabel: String?) {
        this.undoLabel = undoLabel
        this.pickLabel = pickLabel

        when {
            this.selectedScreenshot != null -> {
                binding.ivScreenShot.setThumbnail(selectedScreenshot!!)
                binding.btnAction.text = undoLabel
            }
            defaultScreenshot != null -> {
                binding.ivScreenShot.setThumbnail(defaultScreenshot!!)
                binding.btnAction.text = pickLabel
            }
            else -> {
                AppCompatResources.getDrawable(
                    binding.root.context,
                    R.drawable.error_symbol
                ).let {
                    binding.ivScreenShot.setImageDrawable(it)
                }
                binding.btnAction.text = pickLabel
            }
        }
    }

    /**
     * Entry point for a bitmap chosen outside this class. A null argument does not clear
     * selectedScreenshot; only the view and the label fall back to the default or error_symbol
     * with the pick label.
     */
    fun setSelectedScreenShot(selected: Bitmap?) {
        when {
            selected != null -> {
                this@ScreenShotComponent.selectedScreenshot = selected
                binding.ivScreenShot.setThumbnail(selected)
                binding.btnAction.text = undoLabel
            }
            defaultScreenshot != null -> {
                binding.ivScreenShot.setThumbnail(defaultScreenshot!!)
                binding.btnAction.text = pickLabel
            }
            else -> {
                AppCompatResources.getDrawable(
                    binding.root.context,
                    R.drawable.error_symbol
                ).let {
                    binding.ivScreenShot.setImageDrawable(it)
                }
                binding.btnAction.text = pickLabel
            }
        }
    }

    private fun initOpenStorageProcess() {
        _state.value = ScreenShotViewState(
            shouldOpenStorageProcess = true
        )
    }

    /**
     * Validates first, so isScreenShotNull is current. Example: a required, visible field with
     * only a default bitmap gives isNull true, value "0" and the default bitmap. With a selection
     * it gives "1" and the selected bitmap.
     */
    override fun getData(data: (ViewComponentModel) -> Unit) {
        with(binding) {
            checkNoRequiredValueIsEmptyOrNull()

            if (selectedScreenshot != null) {
                screenShotData = ViewComponentModel(
                    layoutID = layoutID,
                    value = if (isScreenShotNull) "0" else "1",
                    isNull = isScreenShotNull,
                    shouldHideFromExcel = true,
                    isHtml = false,
                    screenShotData = ScreenShotData(
                        bitmap = selectedScreenshot,
                        doSendScreenshot = doSendScreenShot
                    )
                )
                screenShotData?.let {
                    data.invoke(screenShotData!!)
                }
            } else {
                screenShotData = ViewComponentModel(
                    layoutID = layoutID,
                    value = if (isScreenShotNull) "0" else "1",
                    isNull = isScreenShotNull,
                    shouldHideFromExcel = true,
                    isHtml = false,
                    screenShotData = ScreenShotData(
                        bitmap = defaultScreenshot,
                        doSendScreenshot = doSendScreenShot
                    )
                )
                screenShotData?.let {
                    data.invoke(screenShotData!!)
                }
            }

        }
    }

    /**
     * Only a required, visible field is checked; otherwise isScreenShotNull is cleared. Visibility
     * is evaluated again here through checkComponentVisibility.
     */
    private fun checkNoRequiredValueIsEmptyOrNull() {
        if (isScreenShotRequired && checkComponentVisibility()) {
            (selectedScreenshot == null).let {
                if (it) {
                    errors?.let {
                        // The message shows only when errors.required has text and
                        // canComponentShowErrors is set. isScreenShotNull is set either way.
                        if (!it.required.isNullOrEmpty() && canComponentShowErrors) {
                            binding.tvError.text = errors!!.required
                            binding.tvError.run {
                                // The slide-in plays only when the label turns visible, so
                                // repeated validation does not replay it. Clearing uses invisible,
                                // which keeps the label's space.
                                if (visibility != View.VISIBLE) {
                                    visible(this)
                                    slideInLeft(this)
                                }
                            }
                        }
                    }
                    isScreenShotNull = true
                } else {
                    binding.tvError.run {
                        if (visibility == View.VISIBLE) {
                            invisible(this)
                        }
                    }
                    isScreenShotNull = false
                }
            }
        } else {
            isScreenShotNull = false
        }
    }

    /**
     * Height comes from 25.percentOf(displayHeight) and width is half of it, so a height of 400
     * gives a width of 200. The changed layoutParams are assigned back so the new size takes
     * effect.
     */
    private fun ImageView.setThumbnail(bitmap: Bitmap) {
        val height = 25.percentOf(displayHeight)
        val width = height / 2
        layoutParams = layoutParams.apply {
            this.height = height
            this.width = width
        }
        setImageBitmap(bitmap)
    }

}

/**
 * Passed to vibrate on both press and release of the thumbnail.
 */
private const val VIBRATION_DURATION = 50L
