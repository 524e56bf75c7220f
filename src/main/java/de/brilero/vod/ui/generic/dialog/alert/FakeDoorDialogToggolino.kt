/*
 * Shows an alert dialog, styled with R.style.TransparentOverlayDialog, with one image per device
 * class and one set of tablet margins that do not depend on dialogModel.fakeDoorType; the type
 * only selects the button presenter and button-row width. onCreateView inflates the binding into
 * the base class's binding property, then onViewCreated runs bindDialogContent. That method styles
 * the text, sets the image, applies the per-type buttons, adjusts tablet margins, binds the
 * description, tints the card and hides an empty button row. Model, layout config, binding,
 * presenter setter and description binding come from the FakeDoorDialog base class.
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

class FakeDoorDialogToggolino : FakeDoorDialog() {

    companion object {
        private val TAG = FakeDoorDialogToggolino::class.java.canonicalName
    }

    /**
     * Null when the fragment is not attached to an activity, since the activity is the Dialog's
     * context.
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
        // Assigned to the base-class binding; every helper reads it, so none may run before this.
        binding = FakeDoorDialogFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Content is bound before the base class's onViewCreated runs, not after it.
        bindDialogContent(binding)
        super.onViewCreated(view, savedInstanceState)
    }

    private fun bindDialogContent(binding: FakeDoorDialogFragmentBinding) = with(binding) {
        applyTextStyles()

        // Set before the type switch, so every type, including unknown ones, gets the same
        // drawable.
        setDialogImage()

        // Type 0 gets the basic presenter and a full-width button row. Type 1 gets the
        // optional-link presenter and a wrap-content row. Any other value or a null model only
        // makes the image visible and wraps the row, with no presenter set here.
        when (dialogModel?.fakeDoorType) {
            0 -> {
                context?.let { context ->
                    setPresenter(FakeDoorButtonPresenter(context))
                }
                val params = binding.alertButtonContainer.layoutParams
                params?.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                // Assigning layoutParams back makes the view request a new layout; changing the
                // width field alone would not.
                binding.alertButtonContainer.layoutParams = params
            }
            1 -> {
                context?.let { context ->
                    setPresenter(FakeDoorOptionalLinkButtonPresenter(context))
                }
                val params = binding.alertButtonContainer.layoutParams
                params.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
                binding.alertButtonContainer.layoutParams = params

            }
            else -> {
                fakeDoorImage.visibility = View.VISIBLE
                val params = binding.alertButtonContainer.layoutParams
                params.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
                binding.alertButtonContainer.layoutParams = params
            }
        }

        // Runs for every type, after the button width is set; it touches margins only, never
        // widths.
        applyTabletMargins()

        bindDescription(binding)

        layoutConfig?.let {
            // Zero counts as no colour, leaving the card's layout background in place.
            if (it.notificationBackgroundColor != 0) {
                alertDialogCard.backgroundTintList =
                    ColorStateList.valueOf(it.notificationBackgroundColor)
            }
        }

        // Also true when dialogModel is null. The row is only ever hidden here, never shown again.
        if (dialogModel?.buttonModels == null || dialogModel?.buttonModels?.isEmpty() == true) {
            alertButtonContainer.visibility = View.GONE
        }
    }

    /**
     * titleColor is passed to getColor as a resource id. Both device classes use the same two
     * fonts and a 31sp title. Tablets also get extra line spacing and a tablet-specific
     * description colour. Without a context, only the title text and colour are set.
     */
    private fun applyTextStyles() = with (binding) {
        alertTitle.text = dialogModel?.title
        dialogModel?.let {
            val textColor = resources.getColor(it.titleColor, null)
            alertTitle.setTextColor(textColor)
        }

        context?.also { ctx ->
            val mohrRoundedAltBlack = ResourcesCompat.getFont(ctx, R.font.mohr_rounded_alt_regular)
            val gibsonBold = ResourcesCompat.getFont(ctx, R.font.mohr_rounded_alt_heavy)
            val isTablet = DeviceUtils.isTablet(ctx)

            if (isTablet) {
                alertDescription.setTypeface(mohrRoundedAltBlack, Typeface.BOLD)
                alertTitle.setTypeface(gibsonBold, Typeface.BOLD)
                // The 2F is extra spacing in pixels added to every line; the multiplier of 1F
                // keeps the font's own line height.
                alertDescription.setLineSpacing(2F, 1F)
                alertDescription.setTextColor(ResourcesCompat.getColor(resources, R.color.fake_door_description_toggolino_tablet_color, null))
                alertTitle.textSize = 31F
            } else {
                alertDescription.setTypeface(mohrRoundedAltBlack, Typeface.BOLD)
                alertTitle.setTypeface(gibsonBold, Typeface.BOLD)
                alertTitle.textSize = 31F
            }
        }
    }

    private fun setDialogImage() {
        // Falls back to the phone drawable when the fragment has no context.
        val isTablet = context?.let { DeviceUtils.isTablet(it) } ?: false
        val drawable = if (isTablet)
            ResourcesCompat.getDrawable(resources, R.drawable.fake_door_dialog_toggolino_image_tablet, null)
        else
            ResourcesCompat.getDrawable(resources, R.drawable.fake_door_dialog_toggolino_image, null)
        UiUtils.setImageDrawable(drawable, binding.fakeDoorImage)
    }

    /**
     * Acts only on tablets whose DeviceUtils.getScreenHeight is 800 or less. The four dimensions
     * are read before that height check, so they are loaded on every tablet, even when unused.
     */
    private fun applyTabletMargins() {
        context?.let { ctx ->
            if (DeviceUtils.isTablet(ctx)) {
                val fakeDoorDialogTitleMarginTopSmallToggolinoTablet = resources.getDimensionPixelSize(R.dimen.fake_door_dialog_title_margin_top_small_toggolino_tablet)
                val fakeDoorDialogDescriptionMarginTopSmallToggolinoTablet = resources.getDimensionPixelSize(R.dimen.fake_door_dialog_description_margin_top_small_toggolino_tablet)
                val fakeDoorDialogDescriptionMarginBottomSmallToggolinoTablet = resources.getDimensionPixelSize(R.dimen.fake_door_dialog_description_margin_bottom_small_toggolino_tablet)
                val fakeDoorDialogButtonsMarginBottomSmallToggolinoTablet = resources.getDimensionPixelSize(R.dimen.fake_door_dialog_buttons_margin_bottom_small_toggolino_tablet)

                // compact margins for small tablet screens
                if (DeviceUtils.getScreenHeight(ctx) <= 800) {
                    // A failed cast to ConstraintLayout.LayoutParams is logged. Margins set on
                    // views handled before the failure remain in effect.
                    try {
                        binding.alertTitle.layoutParams =
                            (binding.alertTitle.layoutParams as ConstraintLayout.LayoutParams).apply {
                                setMargins(leftMargin, fakeDoorDialogTitleMarginTopSmallToggolinoTablet, rightMargin, bottomMargin)
                            }
                        val descriptionParams =
                            binding.alertDescription.layoutParams as ConstraintLayout.LayoutParams
                        // also returns the same params object after setting the margins, so the
                        // description keeps its left and right margins and gets new top and bottom
                        // values.
                        binding.alertDescription.layoutParams =
                            descriptionParams.also { params ->
                                params.setMargins(params.leftMargin, fakeDoorDialogDescriptionMarginTopSmallToggolinoTablet, params.rightMargin, fakeDoorDialogDescriptionMarginBottomSmallToggolinoTablet)
                            }

                        // the button container takes the description's right margin
                        binding.alertButtonContainer.layoutParams =
                            (binding.alertButtonContainer.layoutParams as ConstraintLayout.LayoutParams).also { params ->
                                params.setMargins(params.leftMargin, params.topMargin, descriptionParams.rightMargin, fakeDoorDialogButtonsMarginBottomSmallToggolinoTablet)
                            }

                    } catch (e: Exception) {
                        Log.e(TAG, "initUI error: ${e.message}")
                    }
                }
            }
        }
    }

}
