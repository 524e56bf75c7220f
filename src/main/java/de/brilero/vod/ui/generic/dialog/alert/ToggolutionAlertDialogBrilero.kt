/*
 * Shows a full-screen alert dialog whose content comes from a DialogModel passed in the fragment
 * arguments under "model". onCreate reads the model and onCreateView inflates the binding.
 * onViewCreated fills the views through bindViews before calling the base class, and onStart
 * stretches the window to the whole screen. bindViews installs the button presenter, picks light
 * or dark colours from brileroProfile, wires the dismiss areas and fills the image, title,
 * description and the optional text under the buttons. Because dialogModel and binding are
 * lateinit, bindViews, applyTheme and updateActionImage rely on onCreate and onCreateView having
 * run first.
 */
package de.brilero.vod.ui.generic.dialog.alert

import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.AlertDialogToggolutionFragmentBinding
import de.brilero.vod.ui.extension.hide
import de.brilero.vod.ui.extension.makeInvisible
import de.brilero.vod.ui.extension.show
import de.brilero.vod.ui.generic.button.ToggolutionDefaultButtonPresenter
import de.brilero.vod.ui.generic.dialog.BaseAlertDialog

class ToggolutionAlertDialogBrilero : BaseAlertDialog() {

    /**
     * Selects the drawable for the action image; DEFAULT means no image is shown.
     */
    enum class ActionImageType {
        OMG, AWWWW, DEFAULT
    }

    /**
     * Adds spaceHeight below every button row except the last, so the gap appears only between
     * rows.
     */
    class VerticalSpaceItemDecoration(private val spaceHeight: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            // With three items, lastItemPosition is 2, so positions 0 and 1 get the bottom offset;
            // with no adapter it is -1.
            val lastItemPosition = (parent.adapter?.itemCount ?: 0) - 1

            // Apply spacing to all items except the last one
            if (position != lastItemPosition) {
                outRect.bottom = spaceHeight
            }
        }
    }

    /**
     * Set only when arguments exist; if they are missing, the first read in bindViews throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dialogModel: BaseAlertDialog.DialogModel
    private lateinit var binding: AlertDialogToggolutionFragmentBinding
    private var buttonListView: RecyclerView? = null

    /**
     * Valid only after onCreateView has assigned binding.
     */
    override fun getButtonContainer(): RecyclerView {
        return binding.alertButtonContainer
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createDialog(savedInstanceState)
        arguments?.let {
            // The !! and the cast throw if the arguments lack a "model" entry or it holds another
            // Parcelable type.
            dialogModel = it.getParcelable<Parcelable>("model")!! as BaseAlertDialog.DialogModel
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = AlertDialogToggolutionFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the window is stretched to match its parent each time the dialog
        // becomes visible.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // bindViews runs before super.onViewCreated, so the presenter and model-driven view state
        // are set before the base class handles the view.
        bindViews(binding)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun createDialog(saveInstanceState: Bundle?): Dialog {
        return Dialog(requireActivity(), R.style.TransparentOverlayDialog)
    }

    /**
     * Notifies the listener, when there is one, before dismissing, so it sees the dialog while it
     * is still attached.
     */
    private fun onDismissClick(view: View?) {
        getDialogListener()?.onDismiss(this)
        dismiss()
    }

    private fun bindViews(alertDialogFragmentBinding: AlertDialogToggolutionFragmentBinding) {
        setPresenter(ToggolutionDefaultButtonPresenter(requireActivity()))

        // Sets the theme colours first; the title colour is then replaced from
        // dialogModel.titleColor below.
        applyTheme(dialogModel.brileroProfile)

        // Tapping the outer area dismisses only cancelable dialogs; otherwise it gets no click
        // listener.
        if (isCancelable) {
            alertDialogFragmentBinding.vCancelableClickingArea.setOnClickListener { onDismissClick(it) }
        }

        if (isCancelable && isCloseButtonVisible()) {
            alertDialogFragmentBinding.closeButton.setOnClickListener { onDismissClick(it) }
            alertDialogFragmentBinding.closeButton.show()
        } else {
            alertDialogFragmentBinding.closeButton.hide()
        }
        updateActionImage()

        alertDialogFragmentBinding.alertButtonContainer.addItemDecoration(VerticalSpaceItemDecoration(resources.getDimensionPixelSize(R.dimen.toggolution_dialog_button_item_vertical_spacing)))

        val title = alertDialogFragmentBinding.alertTitle
        title.text = dialogModel.title
        // An empty or null title on a tablet uses makeInvisible, while other devices use hide.
        if (TextUtils.isEmpty(dialogModel.title)) {
            if (DeviceUtils.isTablet(alertDialogFragmentBinding.alertTitle.context)) {
                title.makeInvisible()
            } else {
                title.hide()
            }
        }
        title.setTextColor(resources.getColor(dialogModel.titleColor, null))

        alertDialogFragmentBinding.alertDescription.text = dialogModel.description

        // A null or empty button list hides the button container entirely.
        if (dialogModel.buttonModels.isNullOrEmpty()) {
            alertDialogFragmentBinding.alertButtonContainer.hide()
        }
        if (dialogModel.additionalUnderButtonText.isNullOrEmpty() && dialogModel.additionalUnderButtonClickableText.isNullOrEmpty()) {
            alertDialogFragmentBinding.alertUnderButton.hide()
        } else {
            alertDialogFragmentBinding.alertUnderButton.show()
            // Builds the under-button text as the plain text, a single space, then the clickable
            // text, omitting either part when it is empty. For example, "Read the" and "terms"
            // give "Read the terms".
            var under: String = dialogModel.additionalUnderButtonText.takeUnless { it.isNullOrEmpty() } ?: ""
            if (!dialogModel.additionalUnderButtonClickableText.isNullOrEmpty()) {
                if (under.isNotEmpty()) under += " "
                under += dialogModel.additionalUnderButtonClickableText
            }
            // The link span is added only when there is clickable text and a listener; otherwise
            // the combined text is shown as plain text.
            if (!dialogModel.additionalUnderButtonClickableText.isNullOrEmpty() && dialogModel.additionalUnderButtonClickListener != null) {
                val writeExtraFineText = SpannableString(under)
                val termClickable = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        dialogModel.additionalUnderButtonClickListener?.onClick(this@ToggolutionAlertDialogBrilero)
                    }

                    // Underlines the link and colours it to match the profile theme, overriding
                    // the default link colour.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = true
                        if (dialogModel.brileroProfile) {
                            ds.color = ContextCompat.getColor(this@ToggolutionAlertDialogBrilero.requireContext(), R.color.toggolution_notification_preschool_text_color_color)
                        } else {
                            ds.color = ContextCompat.getColor(this@ToggolutionAlertDialogBrilero.requireContext(), R.color.white)
                        }
                    }
                }
                // The link covers only the link text, after the leading text and its separating space
                val termsStartIdx = if (dialogModel.additionalUnderButtonText.isNullOrEmpty()) {
                    0
                } else {
                    (dialogModel.additionalUnderButtonText?.length ?: 0) + 1
                }
                // With "Read the" (length 8), the span runs from 9 to 14, covering exactly
                // "terms"; with no leading text it starts at 0.
                writeExtraFineText.setSpan(termClickable, termsStartIdx, under.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                alertDialogFragmentBinding.alertUnderButton.text = writeExtraFineText
                // LinkMovementMethod is needed for the ClickableSpan to receive taps, and the
                // transparent highlight stops a coloured flash on press.
                alertDialogFragmentBinding.alertUnderButton.movementMethod = LinkMovementMethod.getInstance()
                alertDialogFragmentBinding.alertUnderButton.highlightColor = Color.TRANSPARENT
            } else {
                alertDialogFragmentBinding.alertUnderButton.text = under
            }
        }
    }

    /**
     * Tints the card and sets the title, description and under-button text colours, light for a
     * brileroProfile and dark with white text otherwise.
     */
    private fun applyTheme(brileroProfile: Boolean) {
        if (brileroProfile) {
            binding.alertDialogCard.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.toggolution_notification_card_light_background_color))
            binding.alertTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.toggolution_notification_preschool_text_color_color))
            binding.alertDescription.setTextColor(ContextCompat.getColor(requireContext(), R.color.toggolution_notification_preschool_text_color_color))
            binding.alertUnderButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.toggolution_notification_preschool_text_color_color))
        } else {
            binding.alertDialogCard.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.toggolution_notification_card_dark_background_color))
            binding.alertTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            binding.alertDescription.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            binding.alertUnderButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        }
    }

    /**
     * Hides the image for DEFAULT; otherwise it loads the drawable matching the type.
     */
    private fun updateActionImage() {
        if (dialogModel.actionImageType == ActionImageType.DEFAULT) {
            binding.actionImage.hide()
            return
        }
        // DEFAULT has no drawable, so it hides the image as well.
        val resId = when (dialogModel.actionImageType) {
            ActionImageType.OMG -> de.brilero.vod.ui.R.drawable.notification_omg
            ActionImageType.AWWWW -> de.brilero.vod.ui.R.drawable.notification_awww
            ActionImageType.DEFAULT -> null
        }
        if (resId != null) {
            binding.actionImage.setImageResource(resId)
        } else {
            binding.actionImage.hide()
        }
    }
}
