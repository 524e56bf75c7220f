/*
 * Builds one A/B variant of the guest welcome screen and wires it into a given root view. show
 * inflates the layout, then sets up a horizontal, snapping teaser carousel, the school and
 * preschool config buttons, the close button, tablet margins and accessibility texts. Every helper
 * reads the lateinit binding, so show must run before any of them or any click handler. A config
 * click updates the checkbox and button images, then calls one GuestWelcomeActions callback. Which
 * callback depends on whether the screen was opened from the side bar and which config was already
 * active. After a config click, both config buttons stop being clickable.
 */
package de.brilero.vod.ui.fragment.welcome.abTestingView

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.component.LazyComponentDelegate
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.translation.Translator
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.GuestWelcomeViewA1Binding
import de.brilero.vod.ui.extension.hide
import de.brilero.vod.ui.extension.show
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider

/**
 * openedFromSideBar decides whether the close button and checkboxes appear at all.
 * isPreschoolConfigSelected is the config active when the screen opened, and it is never changed
 * by clicks.
 */
internal class GuestWelcomeViewA1(
    private val actions: GuestWelcomeActions,
    private val openedFromSideBar: Boolean,
    private val isPreschoolConfigSelected: Boolean,
) : GuestWelcomeView {

    /**
     * Assigned only in show; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: GuestWelcomeViewA1Binding
    private val translatorDelegate = LazyComponentDelegate { Components.get(Translator::class.java) }
    /**
     * Resolved through the delegate when first read and may be null; it is read once, in
     * setupTeasers.
     */
    private val translator: Translator? by translatorDelegate
    /**
     * Looked up once at construction; when null, every accessibility text below receives null.
     */
    private val config: Config? = Components.get(Config::class.java)

    override fun show(root: ViewGroup) {
        // Inflated with attachToRoot false and added explicitly, so the inflated view itself, not
        // root, is what gets bound.
        val view = LayoutInflater.from(root.context).inflate(R.layout.guest_welcome_view_a1, root, false)
        root.addView(view)
        binding = GuestWelcomeViewA1Binding.bind(view)

        // setupTeasers must come after the binding is assigned; updateCloseVisibility also sets
        // the initial checkbox state.
        setupTeasers()
        bindClickListeners()
        updateCloseVisibility()
        adjustTabletLayout()
        updateAccessibilityTexts()
    }

    private fun setupTeasers() {
        val binding = this.binding
        // The carousel always holds the profile card, then the pay info card. A card's position
        // callback smooth-scrolls the carousel to that card.
        binding.welcomeTeasersRecyclerView.adapter = GuestWelcomeTeaserCardAdapter(
            listOf(
                GuestWelcomeTeaserCardAdapter.GuestWelcomeTeaserCard.PROFILE_TEASER,
                GuestWelcomeTeaserCardAdapter.GuestWelcomeTeaserCard.PAY_INFO_TEASER
            ),
            { position -> scrollToTeaser(binding, position) },
            WelcomeScreenTranslator("mbox_welcome_A1", translator),
            actions
        )
        binding.welcomeTeasersRecyclerView.layoutManager = LinearLayoutManager(binding.root.context, RecyclerView.HORIZONTAL, false)
        // Makes a fling settle on a single card.
        LinearSnapHelper().attachToRecyclerView(binding.welcomeTeasersRecyclerView)
    }

    private fun bindClickListeners() {
        val binding = this.binding
        binding.ivSchoolConfig.setOnClickListener { onSchoolConfigClicked(binding, it) }
        binding.ivPreschoolConfig.setOnClickListener { onPreschoolConfigClicked(binding, it) }
    }

    private fun adjustTabletLayout() {
        val binding = this.binding
        val context = binding.root.context
        if (DeviceUtils.isTablet(context)) {
            // Content takes 52% of the screen width; the rest is split evenly into side margins.
            val screenWidth = context.resources.displayMetrics.widthPixels
            // Example: a width of 1200 px gives a target of 624 px, and (1200 - 624) / 2 = 288 px
            // of margin on each side.
            val targetSize = screenWidth * 0.52f
            val screenPaddingFactor = ((screenWidth - targetSize.toInt()) / 2)

            // The container is nullable in the binding; when it is absent, only the carousel
            // padding below is changed.
            val lp = binding.clConfigContainer?.layoutParams as ConstraintLayout.LayoutParams?
            lp?.marginStart = screenPaddingFactor
            lp?.marginEnd = screenPaddingFactor
            binding.clConfigContainer?.layoutParams = lp
            // The carousel gets the same side inset as padding, so its cards line up with the
            // config container.
            binding.welcomeTeasersRecyclerView.setPadding(screenPaddingFactor, 0, screenPaddingFactor, 0)
        }
    }

    private fun updateCloseVisibility() {
        val binding = this.binding
        if (openedFromSideBar) {
            binding.imageButtonGuestWelcomeClose.show()
            binding.ivSchoolConfigCheckbox.show()
            binding.ivPreschoolConfigCheckbox.show()
            binding.imageButtonGuestWelcomeClose.setOnClickListener { onCloseClicked(it) }
            // Marks the config that was active when the screen opened.
            updateConfigCheckboxes(isPreschoolConfigSelected)
        } else {
            binding.imageButtonGuestWelcomeClose.hide()
            binding.ivSchoolConfigCheckbox.hide()
            binding.ivPreschoolConfigCheckbox.hide()
        }
    }

    private fun updateAccessibilityTexts() {
        val binding = this.binding
        AccessibilityTextProvider.applyAccessibilityText(binding.ivPreschoolConfig, config?.accessibilityConfig?.configSwitchFurDieKleinenButton)
        AccessibilityTextProvider.applyAccessibilityText(binding.ivSchoolConfig, config?.accessibilityConfig?.configSwitchAllesButton)
        AccessibilityTextProvider.applyAccessibilityText(binding.imageButtonGuestWelcomeClose, config?.accessibilityConfig?.closeButtonOnWelcomeScreen)
    }

    private fun scrollToTeaser(binding: GuestWelcomeViewA1Binding, posit: Int) {
        binding.welcomeTeasersRecyclerView.smoothScrollToPosition(posit)
    }

    private fun onSchoolConfigClicked(binding: GuestWelcomeViewA1Binding, view: View) {
        updateConfigCheckboxes(false)
        // Choosing the school config when it is already active from the side bar just dismisses;
        // every other case goes to onClose.
        if (openedFromSideBar && !isPreschoolConfigSelected) {
            actions.onDismiss()
        } else {
            actions.onClose()
        }
        // Blocks a second tap from firing another action; nothing here makes the buttons clickable
        // again.
        binding.ivSchoolConfig.apply { isClickable = false }
        binding.ivPreschoolConfig.apply { isClickable = false }
    }

    private fun onPreschoolConfigClicked(binding: GuestWelcomeViewA1Binding, view: View) {
        updateConfigCheckboxes(true)
        // Reselecting the already active preschool config from the side bar dismisses; otherwise
        // onRetry is called.
        if (openedFromSideBar && isPreschoolConfigSelected) {
            actions.onDismiss()
        } else {
            actions.onRetry()
        }
        binding.ivSchoolConfig.apply { isClickable = false }
        binding.ivPreschoolConfig.apply { isClickable = false }
    }

    private fun onCloseClicked(view: View) {
        actions.onDismiss()
    }

    /**
     * The parameter shadows the constructor property and carries the clicked choice. When not
     * opened from the side bar, nothing changes. Tablets get the wider drawables, and phones get
     * the a variants.
     */
    private fun updateConfigCheckboxes(isPreschoolConfigSelected: Boolean) {
        val binding = this.binding
        if (openedFromSideBar) {
            if (isPreschoolConfigSelected) {
                binding.ivSchoolConfigCheckbox.setImageResource(R.drawable.ico_checkbox)
                binding.ivPreschoolConfigCheckbox.setImageResource(R.drawable.ico_checkbox_checked)

                if (DeviceUtils.isTablet(binding.root.context)) {
                    binding.ivSchoolConfig.setImageResource(R.drawable.welcome_school_config_wider_inactive)
                    binding.ivPreschoolConfig.setImageResource(R.drawable.welcome_preschool_config_wider_active)
                } else {
                    binding.ivSchoolConfig.setImageResource(R.drawable.welcome_school_config_a_inactive)
                    binding.ivPreschoolConfig.setImageResource(R.drawable.welcome_preschool_config_a_active)
                }
            } else {
                binding.ivSchoolConfigCheckbox.setImageResource(R.drawable.ico_checkbox_checked)
                binding.ivPreschoolConfigCheckbox.setImageResource(R.drawable.ico_checkbox)

                if (DeviceUtils.isTablet(binding.root.context)) {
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
