/*
 * Builds one guest welcome screen variant inside a given container: it inflates a layout, then
 * sets up a horizontally snapping teaser carousel, two config choice images (school and
 * preschool), an optional close button, tablet side margins and accessibility labels. show must
 * run first, because every other method reads the lateinit binding it assigns. When the screen is
 * opened from the side bar, it shows checkboxes and highlights the config chosen at construction.
 * A tap on a config reports onDismiss, onClose or onRetry through GuestWelcomeActions, after which
 * both config images stop taking clicks.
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
import de.brilero.vod.ui.databinding.GuestWelcomeViewB1Binding
import de.brilero.vod.ui.extension.hide
import de.brilero.vod.ui.extension.show
import de.brilero.vod.ui.fragment.welcome.abTestingView.GuestWelcomeTeaserCardAdapter.GuestWelcomeTeaserCard
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider

/**
 * openedFromSideBar controls whether the close button and checkboxes appear and whether the config
 * artwork is switched; isPreschoolConfigSelected is never changed here, so both click handlers
 * compare against the starting value.
 */
class GuestWelcomeViewB1(
    private val actions: GuestWelcomeActions,
    private val openedFromSideBar: Boolean,
    private val isPreschoolConfigSelected: Boolean,
) : GuestWelcomeView {

    /**
     * Assigned only in show; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: GuestWelcomeViewB1Binding
    /**
     * Resolved on first access and may be null; it is handed to WelcomeScreenTranslator for the
     * teaser texts.
     */
    private val translator: Translator? by LazyComponentDelegate { Components.get(Translator::class.java) }
    /**
     * Fetched at construction and may be null, so every accessibility text read from it goes
     * through a null-safe chain.
     */
    private val config = Components.get(Config::class.java)

    override fun show(root: ViewGroup) {
        val inflater = LayoutInflater.from(root.context)
        // Inflated with attachToRoot false and then added explicitly, so the view is attached
        // exactly once before binding.
        val view = inflater.inflate(R.layout.guest_welcome_view_b1, root, false)
        root.addView(view)
        binding = GuestWelcomeViewB1Binding.bind(view)
        // These steps all read binding, so they must stay after bind; configureCloseButton also
        // applies the initial checkbox and artwork state.
        setupTeasersRecyclerView()
        setupClickListeners()
        configureCloseButton()
        applyTabletMargins()
        bindAccessibilityTexts()
    }

    private fun configureCloseButton() {
        if (openedFromSideBar) {
            binding.imageButtonGuestWelcomeClose.show()
            binding.ivSchoolConfigCheckbox.show()
            binding.ivPreschoolConfigCheckbox.show()
            binding.imageButtonGuestWelcomeClose.setOnClickListener(::onCloseClick)
            // Highlights the config that was active when the screen opened.
            updateConfigSelection(isPreschoolConfigSelected)
        } else {
            binding.imageButtonGuestWelcomeClose.hide()
            binding.ivSchoolConfigCheckbox.hide()
            binding.ivPreschoolConfigCheckbox.hide()
        }
    }

    private fun setupClickListeners() {
        binding.ivSchoolConfig.setOnClickListener(::onSchoolConfigClick)
        binding.ivPreschoolConfig.setOnClickListener(::onPreschoolConfigClick)
    }

    private fun applyTabletMargins() {
        val context = binding.root.context
        if (DeviceUtils.isTablet(context)) {
            val screenWidth = context.resources.displayMetrics.widthPixels
            // The content keeps 52% of the width, centred: for 1000 px, 1000 minus 520 is 480, so
            // each side gets 240 px.
            val margin = (screenWidth - (screenWidth * 0.52f).toInt()) / 2

            // The container may be absent from the inflated layout, so it is read through a
            // nullable cast and the margins are skipped when it is null.
            val layoutParams = binding.clConfigContainer?.layoutParams as ConstraintLayout.LayoutParams?
            layoutParams?.marginStart = margin
            layoutParams?.marginEnd = margin
            binding.clConfigContainer?.layoutParams = layoutParams

            // Padding insets the carousel cards by the same side margin as the config container.
            binding.welcomeTeasersRecyclerView.setPadding(margin, 0, margin, 0)
        }
    }

    private fun setupTeasersRecyclerView() {
        val recyclerView = binding.welcomeTeasersRecyclerView
        // The adapter gets the two mini teaser cards, scrollToTeaser as a callback so a card can
        // request scrolling, a translator scoped by the given key prefix, and the actions.
        recyclerView.adapter = GuestWelcomeTeaserCardAdapter(
            listOf(
                GuestWelcomeTeaserCard.PROFILE_TEASER_MINI,
                GuestWelcomeTeaserCard.PAY_INFO_TEASER_MINI,
            ),
            ::scrollToTeaser,
            WelcomeScreenTranslator("mbox_welcome_B1", translator),
            actions,
        )
        recyclerView.layoutManager = LinearLayoutManager(
            binding.root.context,
            LinearLayoutManager.HORIZONTAL,
            false
        )

        // Makes a fling settle with one card snapped into place.
        val snapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(binding.welcomeTeasersRecyclerView)
    }

    private fun bindAccessibilityTexts() {
        AccessibilityTextProvider.applyAccessibilityText(binding.ivPreschoolConfig, config?.accessibilityConfig?.configSwitchFurDieKleinenButton)
        AccessibilityTextProvider.applyAccessibilityText(binding.ivSchoolConfig, config?.accessibilityConfig?.configSwitchAllesButton)
        AccessibilityTextProvider.applyAccessibilityText(binding.imageButtonGuestWelcomeClose, config?.accessibilityConfig?.closeButtonOnWelcomeScreen)
    }

    private fun onSchoolConfigClick(view: View) {
        updateConfigSelection(preschoolSelected = false)

        // From the side bar with school already active, the tap changes nothing and just
        // dismisses; in every other case, including the first launch, it reports onClose.
        if (openedFromSideBar && !isPreschoolConfigSelected) {
            actions.onDismiss()
        } else {
            actions.onClose()
        }

        // Prevent repeated clicks on the config buttons
        binding.ivSchoolConfig.isClickable = false
        binding.ivPreschoolConfig.isClickable = false
    }

    private fun onPreschoolConfigClick(view: View) {
        updateConfigSelection(preschoolSelected = true)

        // Mirrors the school handler: re-choosing the active preschool config dismisses, and any
        // other case reports onRetry.
        if (openedFromSideBar && isPreschoolConfigSelected) {
            actions.onDismiss()
        } else {
            actions.onRetry()
        }

        // Prevent repeated clicks on the config buttons
        binding.ivSchoolConfig.isClickable = false
        binding.ivPreschoolConfig.isClickable = false
    }

    private fun onCloseClick(view: View) {
        actions.onDismiss()
    }

    /**
     * itemIndex comes from the adapter through the callback passed in setupTeasersRecyclerView.
     */
    private fun scrollToTeaser(itemIndex: Int) {
        binding.welcomeTeasersRecyclerView.smoothScrollToPosition(itemIndex)
    }

    private fun updateConfigSelection(preschoolSelected: Boolean) {
        // Outside the side bar the checkboxes are hidden, so no artwork is switched.
        if (openedFromSideBar) {
            if (preschoolSelected) {
                binding.ivSchoolConfigCheckbox.setImageResource(R.drawable.ico_checkbox)
                binding.ivPreschoolConfigCheckbox.setImageResource(R.drawable.ico_checkbox_checked)
                // Tablets use the "higher" artwork set and phones use the "b" set.
                if (DeviceUtils.isTablet(binding.root.context)) {
                    binding.ivSchoolConfig.setImageResource(R.drawable.welcome_school_config_higher_inactive)
                    binding.ivPreschoolConfig.setImageResource(R.drawable.welcome_preschool_config_higher_active)
                } else {
                    binding.ivSchoolConfig.setImageResource(R.drawable.welcome_school_config_b_inactive)
                    binding.ivPreschoolConfig.setImageResource(R.drawable.welcome_preschool_config_b_active)
                }
            } else {
                binding.ivSchoolConfigCheckbox.setImageResource(R.drawable.ico_checkbox_checked)
                binding.ivPreschoolConfigCheckbox.setImageResource(R.drawable.ico_checkbox)
                if (DeviceUtils.isTablet(binding.root.context)) {
                    binding.ivSchoolConfig.setImageResource(R.drawable.welcome_school_config_higher_active)
                    binding.ivPreschoolConfig.setImageResource(R.drawable.welcome_preschool_config_higher_inactive)
                } else {
                    binding.ivSchoolConfig.setImageResource(R.drawable.welcome_school_config_b_active)
                    binding.ivPreschoolConfig.setImageResource(R.drawable.welcome_preschool_config_b_inactive)
                }
            }
        }
    }
}
