/*
 * Shows an alert dialog, styled with R.style.TransparentOverlayDialog, whose image, button
 * presenter, button-row width and tablet margins are chosen from dialogModel.fakeDoorType, with
 * separate phone and tablet variants. onCreateView inflates the binding into the base class's
 * binding property. onViewCreated then runs bindDialogContent, which styles the text, applies the
 * per-type layout, binds the description, tints the card and hides the button row when there are
 * no button models. The model, layout config, binding, presenter setter and description binding
 * all come from the FakeDoorDialog base class.
 */
package de.brilero.vod.ui.generic.dialog.alert

import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.FakeDoorDialogFragmentBinding
import de.brilero.vod.ui.generic.button.FakeDoorButtonPresenter
import de.brilero.vod.ui.generic.button.FakeDoorOptionalLinkButtonPresenter
import de.brilero.vod.ui.generic.helper.UiUtils

class FakeDoorDialogBrilero : FakeDoorDialog() {

    companion object {
        private val TAG = FakeDoorDialogBrilero::class.java.canonicalName
    }

    /**
     * Returns null when the fragment is not attached to an activity, because the Dialog is built
     * on the activity as its context.
     */
    override fun createDialog(savedInstanceState: Bundle?): Dialog? {
        return activity?.let {
            Dialog(it, R.style.TransparentOverlayDialog)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Stored in the base-class binding before returning; every helper below reads binding, so
        // none of them may run before onCreateView.
        binding = FakeDoorDialogFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Content, presenter and layout are applied before the base class's onViewCreated runs,
        // not after it.
        bindDialogContent(binding)
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * The parameter shadows the binding property but is the same object when called from
     * onViewCreated. Type 0 gets the plain image, FakeDoorButtonPresenter, a full-width button row
     * and the plain tablet margins. Type 1 gets the link image, the optional-link presenter, a
     * wrap-content row and the link margins. Any other value, including a null model, only shows
     * the image and wraps the row, with no presenter set here.
     */
    private fun bindDialogContent(binding: FakeDoorDialogFragmentBinding) = with(binding) {
        applyTextStyles()

        when (dialogModel?.fakeDoorType) {
            0 -> {
                setDialogImage(false)

                context?.let { context ->
                    setPresenter(FakeDoorButtonPresenter(context))
                }
                // layoutParams is assigned back after the width change because changing the width
                // field alone does not make the view request a new layout.
                val params = binding.alertButtonContainer.layoutParams
                params?.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                binding.alertButtonContainer.layoutParams = params
                applyTabletMargins(false)
            }
            1 -> {
                // Example: type 1 on a tablet picks fake_door_dialog_image_link_tablet, and on a
                // phone fake_door_dialog_image_link.
                setDialogImage(true)

                context?.let { context ->
                    setPresenter(FakeDoorOptionalLinkButtonPresenter(context))
                }
                val params = binding.alertButtonContainer.layoutParams
                params?.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
                binding.alertButtonContainer.layoutParams = params
                applyTabletMargins(true)
            }
            else -> {
                // No drawable is set in this branch, so the image shows whatever the inflated
                // layout already holds.
                fakeDoorImage.visibility = View.VISIBLE
                val params = binding.alertButtonContainer.layoutParams
                params?.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
                binding.alertButtonContainer.layoutParams = params
            }
        }

        bindDescription(binding)

        layoutConfig?.let {
            // Zero is read as no colour and the card keeps its layout background, so a fully
            // transparent tint cannot be set through this path.
            if (it.notificationBackgroundColor != 0) {
                alertDialogCard.backgroundTintList =
                    ColorStateList.valueOf(it.notificationBackgroundColor)
            }
        }

        // Also true when dialogModel itself is null. The container is only hidden here and never
        // made visible again, so otherwise it keeps the layout's own visibility.
        if (dialogModel?.buttonModels == null || dialogModel?.buttonModels?.isEmpty() == true) {
            alertButtonContainer.visibility = View.GONE
        }
    }

    /**
     * Sets the title text and colour, then picks fonts by device class: tablets get a semibold
     * description and a bold title at 31sp, phones a regular description and a semibold title at
     * 40sp, so the phone title is the larger one. Without a context, fonts and size keep their
     * layout values.
     */
    private fun applyTextStyles() = with (binding) {
        // it.titleColor is a colour resource id, not a colour value. getColor throws if it does not
        // resolve. With no model, the title is cleared and its colour is left unchanged.
        alertTitle.text = dialogModel?.title

        dialogModel?.let {
            val textColor = resources.getColor(it.titleColor, null)
            alertTitle.setTextColor(textColor)
        }

        context?.also { ctx ->
            val gibsonBold = ResourcesCompat.getFont(ctx, R.font.gibson_bold)
            val gibsonSemibold = ResourcesCompat.getFont(ctx, R.font.gibson_semibold)
            val gibsonRegular = ResourcesCompat.getFont(ctx, R.font.gibson)

            if (DeviceUtils.isTablet(ctx)) {
                alertDescription.setTypeface(gibsonSemibold, Typeface.NORMAL)
                alertTitle.setTypeface(gibsonBold, Typeface.BOLD)
                alertTitle.textSize = 31F
            } else {
                alertDescription.setTypeface(gibsonRegular, Typeface.NORMAL)
                alertTitle.setTypeface(gibsonSemibold, Typeface.BOLD)
                alertTitle.textSize = 40F
            }
        }
    }

    private fun setDialogImage(isWithOptionalLink: Boolean) {
        // Falls back to the phone drawables when the fragment has no context.
        val isTablet = context?.let { DeviceUtils.isTablet(it) } ?: false
        val drawable = if (isWithOptionalLink)
            (if (isTablet)
                ResourcesCompat.getDrawable(resources, R.drawable.fake_door_dialog_image_link_tablet, null)
            else
                ResourcesCompat.getDrawable(resources, R.drawable.fake_door_dialog_image_link, null))
        else
            (if (isTablet)
                ResourcesCompat.getDrawable(resources, R.drawable.fake_door_dialog_image_tablet, null)
            else
                ResourcesCompat.getDrawable(resources, R.drawable.fake_door_dialog_image, null))

        UiUtils.setImageDrawable(drawable, binding.fakeDoorImage)
    }

    /**
     * Acts only on tablets whose DeviceUtils.getScreenHeight is 800 or less; otherwise the
     * inflated margins stay. The four values are destructured by position, so each list must keep
     * the order title top, description top, description bottom, button bottom.
     */
    private fun applyTabletMargins(isWithOptionalLink: Boolean) {
        context?.let { ctx ->
            if (DeviceUtils.isTablet(ctx)) {
                val (titleTopMargin, descriptionTopMargin, descriptionBottomMargin,
                    buttonContainerBottomMargin) =
                    if (isWithOptionalLink) {
                    listOf(
                        resources.getDimensionPixelSize(R.dimen.fake_door_dialog_title_with_optional_margin_top_small_tablet),
                        resources.getDimensionPixelSize(R.dimen.fake_door_dialog_description_with_optional_margin_top_small_tablet),
                        resources.getDimensionPixelSize(R.dimen.fake_door_dialog_description_with_optional_margin_bottom_small_tablet),
                        resources.getDimensionPixelSize(R.dimen.fake_door_dialog_buttons_with_optional_margin_bottom_small_tablet)
                    )
                } else {
                    listOf(
                        resources.getDimensionPixelSize(R.dimen.fake_door_dialog_title_margin_top_small_tablet),
                        resources.getDimensionPixelSize(R.dimen.fake_door_dialog_description_margin_top_small_tablet),
                        resources.getDimensionPixelSize(R.dimen.fake_door_dialog_description_margin_bottom_small_tablet),
                        resources.getDimensionPixelSize(R.dimen.fake_door_dialog_buttons_margin_bottom_small_tablet)
                    )
                }

                // compact margins for small tablet screens
                if (DeviceUtils.getScreenHeight(ctx) <= 800) {
                    // If any view's params are not ConstraintLayout.LayoutParams the cast throws;
                    // the error is logged, and margins already set on earlier views stay applied.
                    try {
                        binding.alertTitle.layoutParams =
                            (binding.alertTitle.layoutParams as ConstraintLayout.LayoutParams).apply {
                                // Only the top margin changes; left, right and bottom are read
                                // back from the current params.
                                setMargins(leftMargin, titleTopMargin, rightMargin, bottomMargin)
                            }
                        val descriptionParams =
                            binding.alertDescription.layoutParams as ConstraintLayout.LayoutParams
                        binding.alertDescription.layoutParams =
                            descriptionParams
                                .apply {
                                    setMargins(
                                        leftMargin,
                                        descriptionTopMargin,
                                        rightMargin,
                                        descriptionBottomMargin
                                    )
                                }

                        // the button container takes the description's right margin
                        binding.alertButtonContainer.layoutParams =
                            (binding.alertButtonContainer.layoutParams as ConstraintLayout.LayoutParams)
                                .apply {
                                    // Left and top margins are kept as they are; the bottom takes
                                    // the per-variant button value.
                                    setMargins(
                                        leftMargin,
                                        topMargin,
                                        descriptionParams.rightMargin,
                                        buttonContainerBottomMargin
                                    )
                                }

                    } catch (e: Exception) {
                        Log.e(TAG, "initUI error: ${e.message}")
                    }
                }
            }
        }
    }

}
