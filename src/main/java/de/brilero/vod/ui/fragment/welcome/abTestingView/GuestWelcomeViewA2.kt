/*
 * Builds one variant of the guest welcome screen: it inflates a layout into a given root, fills a
 * horizontal, snapping carousel with two teaser cards, and lets the user pick a school or a
 * preschool configuration. show must run first, because it creates the binding that every other
 * method reads. It then wires the clicks, close button, tablet margins and accessibility texts.
 * The openedFromSideBar flag decides whether the checkboxes and close button appear and whether
 * tapping the already active configuration only dismisses. Each choice is reported back through
 * the actions callbacks.
 */
package de.brilero.vod.ui.fragment.welcome.abTestingView

import android.view.LayoutInflater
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
import de.brilero.vod.ui.databinding.GuestWelcomeViewA2Binding
import de.brilero.vod.ui.extension.hide
import de.brilero.vod.ui.extension.show
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider

class GuestWelcomeViewA2(
    private val actions: GuestWelcomeActions,
    private val openedFromSideBar: Boolean,
    private val isPreschoolConfigSelected: Boolean
) : GuestWelcomeView {

    /**
     * Set only in show, so calling any other method before show throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: GuestWelcomeViewA2Binding
    private val translator: Translator? by LazyComponentDelegate<Translator> { Components.get(Translator::class.java) }
    /**
     * Fetched when the view is constructed and may be null, in which case every accessibility text
     * passed on below is null.
     */
    private val config: Config? = Components.get(Config::class.java)

    override fun show(root: ViewGroup) {
        val view = LayoutInflater.from(root.context)
            .inflate(R.layout.guest_welcome_view_a2, root, false)
        root.addView(view)
        // Binding is made after addView, and inflate with attachToRoot false returns the layout's
        // own root, which is what bind expects.
        binding = GuestWelcomeViewA2Binding.bind(view)
        setupTeaserRecycler()
        setupClickListeners()
        updateCloseButtonVisibility()
        applyTabletMargins()
        applyAccessibilityTexts()
    }

    private fun setupClickListeners() {
        // Inside these listeners isPreschoolConfigSelected is the constructor value, the
        // configuration already active, not the tapped one. From the side bar, tapping the active
        // school option only dismisses; any other case calls onClose.
        binding.ivSchoolConfig.setOnClickListener {
            updateSelection(isPreschoolConfigSelected = false)
            if (openedFromSideBar && !isPreschoolConfigSelected) {
                actions.onDismiss()
            } else {
                actions.onClose()
            }
            // Both options stop taking clicks after the first tap, so one show can fire at most
            // one selection callback.
            binding.ivSchoolConfig.isClickable = false
            binding.ivPreschoolConfig.isClickable = false
        }
        // From the side bar, tapping the active preschool option only dismisses; otherwise the
        // choice goes out through onRetry.
        binding.ivPreschoolConfig.setOnClickListener {
            updateSelection(isPreschoolConfigSelected = true)
            if (openedFromSideBar && isPreschoolConfigSelected) {
                actions.onDismiss()
            } else {
                actions.onRetry()
            }
            binding.ivSchoolConfig.isClickable = false
            binding.ivPreschoolConfig.isClickable = false
        }
    }

    /**
     * Besides visibility, this installs the close listener only in side bar mode and preselects
     * the current configuration there.
     */
    private fun updateCloseButtonVisibility() {
        if (openedFromSideBar) {
            binding.imageButtonGuestWelcomeClose.show()
            binding.ivSchoolConfigCheckbox.show()
            binding.ivPreschoolConfigCheckbox.show()
            binding.imageButtonGuestWelcomeClose.setOnClickListener {
                actions.onDismiss()
            }
            updateSelection(isPreschoolConfigSelected)
        } else {
            binding.imageButtonGuestWelcomeClose.hide()
            binding.ivSchoolConfigCheckbox.hide()
            binding.ivPreschoolConfigCheckbox.hide()
        }
    }

    // On tablets the config container and teasers are narrowed to 52% of the screen width and centered.
    private fun applyTabletMargins() {
        val context = binding.root.context
        if (DeviceUtils.isTablet(context)) {
            val widthPixels = context.resources.displayMetrics.widthPixels
            val scaleFactor = 0.52f
            val scaledWidth = (widthPixels * scaleFactor).toInt()
            // Worked example: widthPixels 1000 gives scaledWidth 520 and a margin of (1000 - 520)
            // / 2 = 240 on each side.
            val calculatedWidth = (widthPixels - scaledWidth) / 2
            // The container is nullable in the binding, so every step uses safe calls and nothing
            // changes when it is absent.
            val layoutParams =
                binding.clConfigContainer?.layoutParams as ConstraintLayout.LayoutParams?
            layoutParams?.marginStart = calculatedWidth
            layoutParams?.marginEnd = calculatedWidth
            binding.clConfigContainer?.layoutParams = layoutParams
            // The carousel gets the same value as horizontal padding, so the cards line up with
            // the narrowed container.
            binding.welcomeTeasersRecyclerView.setPadding(calculatedWidth, 0, calculatedWidth, 0)
        }
    }

    private fun setupTeaserRecycler() {
        // The two cards are shown in this fixed order. The adapter gets scrollToTeaser so a card
        // can move the carousel, and a WelcomeScreenTranslator built from the given string and the
        // possibly null translator.
        binding.welcomeTeasersRecyclerView.adapter = GuestWelcomeTeaserCardAdapter(
            listOf(
                GuestWelcomeTeaserCardAdapter.GuestWelcomeTeaserCard.PAY_INFO_TEASER,
                GuestWelcomeTeaserCardAdapter.GuestWelcomeTeaserCard.PROFILE_TEASER
            ),
            this::scrollToTeaser,
            WelcomeScreenTranslator("mbox_welcome_A2", translator),
            actions
        )
        binding.welcomeTeasersRecyclerView.layoutManager =
            LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)

        // After a scroll or fling, the snap helper settles the item closest to the centre into the
        // middle.
        val snapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(binding.welcomeTeasersRecyclerView)
    }

    /**
     * Reached only through the adapter callback passed in setupTeaserRecycler.
     */
    private fun scrollToTeaser(position: Int) {
        binding.welcomeTeasersRecyclerView.smoothScrollToPosition(position)
    }

    private fun applyAccessibilityTexts() {
        AccessibilityTextProvider.applyAccessibilityText(
            binding.ivPreschoolConfig,
            config?.accessibilityConfig?.configSwitchFurDieKleinenButton
        )
        AccessibilityTextProvider.applyAccessibilityText(
            binding.ivSchoolConfig,
            config?.accessibilityConfig?.configSwitchAllesButton
        )
        AccessibilityTextProvider.applyAccessibilityText(
            binding.imageButtonGuestWelcomeClose,
            config?.accessibilityConfig?.closeButtonOnWelcomeScreen
        )
    }

    /**
     * The parameter shadows the property of the same name. The method does nothing unless the view
     * was opened from the side bar. The chosen option gets the checked box and active image, the
     * other the plain box and inactive image, and tablets use the wider drawables.
     */
    private fun updateSelection(isPreschoolConfigSelected: Boolean) {
        if (openedFromSideBar) {
            if (isPreschoolConfigSelected) {
                binding.ivSchoolConfigCheckbox.setImageResource(R.drawable.ico_checkbox)
                binding.ivPreschoolConfigCheckbox.setImageResource(R.drawable.ico_checkbox_checked)
                val context = binding.root.context
                if (DeviceUtils.isTablet(context)) {
                    binding.ivSchoolConfig.setImageResource(R.drawable.welcome_school_config_wider_inactive)
                    binding.ivPreschoolConfig.setImageResource(R.drawable.welcome_preschool_config_wider_active)
                } else {
                    binding.ivSchoolConfig.setImageResource(R.drawable.welcome_school_config_a_inactive)
                    binding.ivPreschoolConfig.setImageResource(R.drawable.welcome_preschool_config_a_active)
                }
            } else {
                binding.ivSchoolConfigCheckbox.setImageResource(R.drawable.ico_checkbox_checked)
                binding.ivPreschoolConfigCheckbox.setImageResource(R.drawable.ico_checkbox)
                val context = binding.root.context
                if (DeviceUtils.isTablet(context)) {
                    binding.ivSchoolConfig.setImageResource(R.drawable.welcome_school_config_wider_active)
                    binding.ivPreschoolConfig.setImageResource(R.drawable.welcome_preschool_config_wider_inactive)
                } else {
                    binding.ivSchoolConfig.setImageResource(R.drawable.welcome_school_config_a_active)
                    binding.ivPreschoolConfig.setImageResource(R.drawable.welcome_preschool_config_a_inactive)
                }
            }
        }
    }
}
