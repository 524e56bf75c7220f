/*
 * Builds the B2 welcome screen inside a given parent and wires its controls. show inflates the
 * layout and binds it, and only then runs the setup helpers, because binding is lateinit and every
 * helper reads it. The setup fills a horizontal snapping list with two teaser cards and hooks up
 * the config image clicks. It also shows or hides the close button and checkboxes depending on
 * openedFromSideBar, centres content on tablets and attaches accessibility tooltips. A config
 * click paints the new selection, calls one of the actions callbacks, then makes both config
 * images unclickable.
 */
package de.brilero.vod.ui.fragment.welcome.abTestingView

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.component.LazyComponentDelegate
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.translation.Translator
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.GuestWelcomeViewB2Binding
import de.brilero.vod.ui.extension.hide
import de.brilero.vod.ui.extension.show
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider

class GuestWelcomeViewB2(
    private val actions: GuestWelcomeActions,
    private val openedFromSideBar: Boolean,
    private val preschoolConfigSelected: Boolean
) : GuestWelcomeView {

    private lateinit var binding: GuestWelcomeViewB2Binding
    /**
     * translator is resolved only on first use, while config is fetched at construction and read
     * with safe calls, so a null config passes null to each tooltip binder.
     */
    private val translator by LazyComponentDelegate { Components.get(Translator::class.java) }
    private val config = Components.get(Config::class.java)

    /**
     * The view is inflated without attaching and then added explicitly, so the binding is built
     * from the child view rather than from root.
     */
    override fun show(root: ViewGroup) {
        val view = LayoutInflater.from(root.context).inflate(R.layout.guest_welcome_view_b2, root, false)
        root.addView(view)
        binding = GuestWelcomeViewB2Binding.bind(view)

        setupTeaserList()
        setupClickListeners()
        updateCloseButtonVisibility()
        applyTabletMargins()
        bindAccessibilityTexts()
    }

    private fun bindAccessibilityTexts() {
        with(AccessibilityTextProvider) {
            binding.ivPreschoolConfig.bindAccessibilityTooltipIfNeeded(
                config?.accessibilityConfig?.configSwitchFurDieKleinenButton
            )

            binding.ivSchoolConfig.bindAccessibilityTooltipIfNeeded(
                config?.accessibilityConfig?.configSwitchAllesButton
            )

            binding.imageButtonGuestWelcomeClose.bindAccessibilityTooltipIfNeeded(
                config?.accessibilityConfig?.closeButtonOnWelcomeScreen
            )
        }
    }

    /**
     * Tablets only: content is centred in the middle 52% of the screen width. For example, a width
     * of 2000 px gives a dialogWidth of 1040 and 480 px on each side.
     */
    private fun applyTabletMargins() {
        val context = binding.root.context
        if (DeviceUtils.isTablet(context)) {
            val totalWidth = context.resources.displayMetrics.widthPixels
            val dialogWidth = (totalWidth * 0.52f).toInt()
            val horizontalMargin = (totalWidth - dialogWidth) / 2

            // Set margins and padding
            binding.clConfigContainer?.layoutParams = (binding.clConfigContainer?.layoutParams as ConstraintLayout.LayoutParams?)?.apply {
                marginStart = horizontalMargin
                marginEnd = horizontalMargin
            }

            // The list gets the same value as padding rather than margin, so its cards line up
            // with the config container above it.
            binding.welcomeTeasersRecyclerView.setPadding(horizontalMargin, 0, horizontalMargin, 0)
        }
    }

    /**
     * The adapter receives two fixed mini cards, a scroll callback and a translator keyed by this
     * variant's id, "mbox_welcome_B2".
     */
    private fun setupTeaserList() {
        val teasersList = binding.welcomeTeasersRecyclerView
        teasersList.adapter = GuestWelcomeTeaserCardAdapter(
            listOf(
                GuestWelcomeTeaserCardAdapter.GuestWelcomeTeaserCard.PAY_INFO_TEASER_MINI,
                GuestWelcomeTeaserCardAdapter.GuestWelcomeTeaserCard.PROFILE_TEASER_MINI
            ),
            ::scrollToTeaser,
            WelcomeScreenTranslator("mbox_welcome_B2", translator),
            actions
        )
        teasersList.layoutManager = LinearLayoutManager(
            binding.root.context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        // Enable snapping to center items
        val snapHelper = LinearSnapHelper()
        // After a fling, the snap helper settles the list on the card nearest the centre.
        snapHelper.attachToRecyclerView(binding.welcomeTeasersRecyclerView)
    }

    /**
     * Passed to the adapter so that a card can bring a given position into view with an animation.
     */
    private fun scrollToTeaser(position: Int) {
        binding.welcomeTeasersRecyclerView.smoothScrollToPosition(position)
    }

    private fun setupClickListeners() {
        binding.ivSchoolConfig.setOnClickListener { onSchoolConfigClick(binding,it) }
        binding.ivPreschoolConfig.setOnClickListener { onPreschoolConfigClick(binding,it) }
    }

    /**
     * The view parameter is never read; it exists so that ::onCloseClick matches the click
     * listener signature.
     */
    private fun onCloseClick(view: View) {
        actions.onDismiss()
    }

    /**
     * Only the sidebar path shows the close button and checkboxes, attaches the close listener and
     * paints the current selection. On first launch all three stay hidden and the close button has
     * no listener.
     */
    private fun updateCloseButtonVisibility() {
        if (openedFromSideBar) {
            binding.imageButtonGuestWelcomeClose.show()
            binding.ivSchoolConfigCheckbox.show()
            binding.ivPreschoolConfigCheckbox.show()
            binding.imageButtonGuestWelcomeClose.setOnClickListener(::onCloseClick)
            updateCheckboxes(preschoolConfigSelected)
        } else {
            binding.imageButtonGuestWelcomeClose.hide()
            binding.ivSchoolConfigCheckbox.hide()
            binding.ivPreschoolConfigCheckbox.hide()
        }
    }
    /**
     * Does nothing unless openedFromSideBar, so on first launch the images stay as the layout
     * defines them. The selected side gets the checked checkbox and the active image; tablets use
     * the "higher" drawables and phones the "b" ones. For example, true on a tablet gives school
     * higher_inactive and preschool higher_active.
     */
    private fun updateCheckboxes(isPreschoolConfigSelected: Boolean) {
        if (openedFromSideBar) {
            if (isPreschoolConfigSelected) {
                binding.ivSchoolConfigCheckbox.setImageResource(R.drawable.ico_checkbox)
                binding.ivPreschoolConfigCheckbox.setImageResource(R.drawable.ico_checkbox_checked)
                // Set the active/inactive drawables based on tablet or phone and selection
                val context = binding.root.context
                if (DeviceUtils.isTablet(context)) {
                    binding.ivSchoolConfig.setImageResource(R.drawable.welcome_school_config_higher_inactive)
                    binding.ivPreschoolConfig.setImageResource(R.drawable.welcome_preschool_config_higher_active)
                } else {
                    binding.ivSchoolConfig.setImageResource(R.drawable.welcome_school_config_b_inactive)
                    binding.ivPreschoolConfig.setImageResource(R.drawable.welcome_preschool_config_b_active)
                }
            } else {
                binding.ivSchoolConfigCheckbox.setImageResource(R.drawable.ico_checkbox_checked)
                binding.ivPreschoolConfigCheckbox.setImageResource(R.drawable.ico_checkbox)
                // Set the active/inactive drawables based on tablet or phone and selection
                val context = binding.root.context
                if (DeviceUtils.isTablet(context)) {
                    binding.ivSchoolConfig.setImageResource(R.drawable.welcome_school_config_higher_active)
                    binding.ivPreschoolConfig.setImageResource(R.drawable.welcome_preschool_config_higher_inactive)
                } else {
                    binding.ivSchoolConfig.setImageResource(R.drawable.welcome_school_config_b_active)
                    binding.ivPreschoolConfig.setImageResource(R.drawable.welcome_preschool_config_b_inactive)
                }
            }
        }
    }

    /**
     * Outcomes: from the sidebar with preschool currently selected, this calls onClose; from the
     * sidebar with school already selected, it calls onDismiss; outside the sidebar it always
     * calls onClose. The binding parameter is the same object as the field.
     */
    private fun onSchoolConfigClick(binding: GuestWelcomeViewB2Binding,view: View) {
        updateCheckboxes(false)
        if (openedFromSideBar) {
            if (preschoolConfigSelected){
                actions.onClose()
            }else{
                actions.onDismiss()
            }
        } else {
            actions.onClose()
        }
        // Both images are disabled after any pick, so further taps on either one do nothing.
        binding.ivSchoolConfig.isClickable = false
        binding.ivPreschoolConfig.isClickable = false
    }
    /**
     * Mirrors the school handler: from the sidebar with preschool already selected it calls
     * onDismiss, otherwise it calls onRetry, and outside the sidebar it always calls onRetry.
     */
    private fun onPreschoolConfigClick(binding: GuestWelcomeViewB2Binding,view: View) {
        updateCheckboxes(true)
        if (openedFromSideBar) {
            if (preschoolConfigSelected) {
                actions.onDismiss()
            } else {
                actions.onRetry()
            }
        } else {
            actions.onRetry()
        }
        binding.ivSchoolConfig.isClickable = false
        binding.ivPreschoolConfig.isClickable = false
    }
}
