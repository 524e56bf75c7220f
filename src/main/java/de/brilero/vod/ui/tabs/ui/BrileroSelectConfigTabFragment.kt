/*
 * Shows a welcome-screen tab where the user picks one of two configurations, Brilero or Toggolino,
 * and can turn on a switch to remember that choice. The starting selection and the remembered flag
 * come from an activity-scoped view model, so other fragments of the same activity share that
 * state. A tap on a profile button restyles the next button, fades in the other background and
 * retints the switch track, then writes the choice back to the view model. The next button
 * disables itself and asks the view model to save; the view model's step-callback LiveData turns
 * the button back on only on failure.
 */
package de.brilero.vod.ui.tabs.ui

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.oblanor.OblanorHandler
import de.brilero.vod.api.translation.Translator
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.FragmentBrileroConfigSelectionTabBinding
import de.brilero.vod.ui.fragment.welcome.WelcomeScreenFragment
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.tabs.viewModel.BrileroSelectConfigTabViewModel
import de.brilero.vod.ui.utils.AnimationUtils

/**
 * Lets the user choose between the Brilero and the Toggolino configuration.
 */
class BrileroSelectConfigTabFragment : OblanorProfileFragment() {

    /**
     * Assigned in onCreateView and used until onDestroyView; reading it before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentBrileroConfigSelectionTabBinding
    /**
     * Stays null if the fragment has no activity in onCreate; every use goes through a safe call,
     * so the screen then shows only its defaults.
     */
    private var viewModel: BrileroSelectConfigTabViewModel? = null

    // State variables for theme colors/backgrounds
    private var toggolinoTextColor: Int = 0
    private var brileroTextColor: Int = 0
    private var toggolinoBackground: Drawable? = null
    private var brileroBackground: Drawable? = null
    private var gibsonBoldFont: Typeface? = null
    private var mohrHeavyFont: Typeface? = null
    /**
     * The two end colors of the switch track: titleOnColor is the checked tint and trackOffColor
     * is the unchecked tint, and animateSwitch fades between them. initializeView sets them first,
     * and each updateTrackTint call replaces them while a context is attached.
     */
    private var titleOnColor: Int = 0
    private var trackOffColor: Int = 0


    // Components
    private val navigator: Navigator? = Components.get(Navigator::class.java)
    /**
     * Components.get can return null here, in which case the button and label texts are set to
     * null.
     */
    private val translator: Translator? = Components.get(Translator::class.java)
    private val analyticsLogHandler: AnalyticsLogHandler? = Components.get(AnalyticsLogHandler::class.java)

    //region Lifecycle Methods

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            // Scoping the provider to the activity keeps one view model instance across view
            // recreation and shares it with the activity's other fragments.
            viewModel = ViewModelProvider(it).get(BrileroSelectConfigTabViewModel::class.java)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentBrileroConfigSelectionTabBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // When the welcome screen is not shown, leaving the view resets the view model's selection
        // to the stored Config value, defaulting to Brilero, so an unsaved pick is dropped.
        if (navigator != null && !navigator.isWelcomeScreenShown()) {
            viewModel?.setToggolinoConfig(
                Components.get(Config::class.java)?.apiConfig?.isToggolinoConfig ?: false
            )
        }
        // Clears the switcher's children and animations on teardown; a new view gets fresh
        // ImageViews from the factory set in onViewCreated.
        binding.backgroundImage.removeAllViews()
        binding.backgroundImage.inAnimation = null
        binding.backgroundImage.outAnimation = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // --- Model Initialization ---
        viewModel?.loadCheckedSession()

        // The checked state is set before setupSwitchListener runs, so restoring it neither
        // animates the track nor calls setConfigRemembered again.
        binding.configSwitcherSw.isChecked = viewModel?.isConfigRemembered() ?: false

        // --- View Initialization ---
        initializeView()

        // The factory must be set before any image is shown in the switcher
        binding.backgroundImage.setFactory { createImageView() }

        // --- Listener Setup ---
        setupSwitchListener()

        // Falls back to Brilero (false) when the view model is missing or its LiveData has no value
        // yet.
        val isToggolinoSelected = viewModel?.getToggolinoConfigLiveData()?.value ?: false

        // --- Update State & UI ---
        updateProfileSelection(isToggolinoSelected)

        // Setup view-specific configurations
        binding.backgroundImage.setInAnimation(context, R.anim.fade_in)
        // The animations are attached only after updateProfileSelection has shown the first
        // background, so that image appears without a fade, and later selection changes
        // cross-fade.
        binding.backgroundImage.setOutAnimation(context, R.anim.fade_out)

        // Initialize components and click listeners
        binding.nextPageButton.setText(translator?.get("ONBOARDING_FINISHED_PAGE_BUTTON"))

        binding.rememberMeText.setText(translator?.get("PROFILES_WELCOME_SCREEN_REMEMBER_ME"))

        // Accessibility text for the Brilero profile button
        AccessibilityTextProvider.applyAccessibilityText(binding.brileroProfileButton, "Hier gibt es alles")

        // Accessibility text for the Toggolino profile button
        AccessibilityTextProvider.applyAccessibilityText(binding.toggolinoProfileButton, "F\u00fcr die kleine")

        // Each handler receives the clicked button, whose isSelected flag decides whether anything
        // changes.
        binding.brileroProfileButton.setOnClickListener { this.onBrileroProfileClicked(it) }
        binding.toggolinoProfileButton.setOnClickListener { this.onToggolinoProfileClicked(it) }
        binding.nextPageButton.setOnClickListener { this.onNextPageClicked(it) }

        // --- Logging & Arguments ---
        analyticsLogHandler?.logTabScreenPageView(
            "welcome/welcome-guest/index",
            navigator != null && navigator.isWelcomeScreenShown()
        )
        // The bundle is read through the generated navigation args class, and reportParentalGate
        // sends an event only when afterParentalGate is true.
        arguments?.let {
            val args = BrileroSelectConfigTabFragmentArgs.fromBundle(it)
            reportParentalGate(args.afterParentalGate)
        }

        // --- LiveData Observation ---
        viewModel?.getStepCallbackLiveData()?.observe(viewLifecycleOwner, this::onStepCallback)
    }
    //endregion

    //region Initialization & UI Update
    private fun initializeView() {
        // loadResources runs before the context check because it reads resources, which throws
        // when the fragment is not attached.
        loadResources()
        val context = context ?: return
        titleOnColor = ContextCompat.getColor(context, R.color.welcome_screen_title_on_color_brilero)
        trackOffColor = ContextCompat.getColor(context, R.color.welcome_screen_track_off_color)
    }

    /**
     * Updates the profile buttons, switch track, background and button style for the selection.
     * @param isToggolinoSelected The new state of the selection (true for Toggolino, false for Brilero).
     */
    private fun updateProfileSelection(isToggolinoSelected: Boolean) {
        // 1. Update the selection state of the profile buttons
        binding.toggolinoProfileButton.isSelected = isToggolinoSelected
        // Exactly one button is selected at a time, and the click handlers rely on this to ignore
        // taps on the current choice.
        binding.brileroProfileButton.isSelected = !isToggolinoSelected

        // 2. Update the switch track colors
        updateTrackTint(isToggolinoSelected)

        // 3. Update UI
        if (isToggolinoSelected) {
            // Each choice gets its own text color, background and font; if loadResources found no
            // context, the drawable and font are null here.
            binding.nextPageButton.setTextColor(toggolinoTextColor)
            binding.backgroundImage.setImageDrawable(toggolinoBackground)
            binding.nextPageButton.typeface = mohrHeavyFont
        } else {
            binding.nextPageButton.setTextColor(brileroTextColor)
            binding.backgroundImage.setImageDrawable(brileroBackground)
            binding.nextPageButton.typeface = gibsonBoldFont
        }
    }
    //endregion

    //region Event Handlers
    /**
     * Handles a click on the Brilero profile button.
     */
    private fun onBrileroProfileClicked(v: View) {
        // Example: with Brilero selected, tapping Brilero again does nothing; tapping Toggolino
        // calls updateProfileSelection(true) and setToggolinoConfig(true).
        if (!v.isSelected) {
            updateProfileSelection(false)
            viewModel?.setToggolinoConfig(false)
        }
    }

    /**
     * Handles a click on the Toggolino profile button.
     */
    private fun onToggolinoProfileClicked(v: View) {
        if (!v.isSelected) {
            updateProfileSelection(true)
            viewModel?.setToggolinoConfig(true)
        }
    }


    private fun onNextPageClicked(v: View) {
        // Disabling blocks repeated save requests while one is running; only an ON_FAILED step
        // callback turns the button back on.
        binding.nextPageButton.isEnabled = false
        viewModel?.saveToggolinoFallbackConfig()
    }

    private fun onStepCallback(event: WelcomeScreenFragment.StepCallbackEvent) {
        when (event) {
            // PENDING and ON_FINISHED leave the button disabled.
            WelcomeScreenFragment.StepCallbackEvent.PENDING, WelcomeScreenFragment.StepCallbackEvent.ON_FINISHED -> {
            }
            WelcomeScreenFragment.StepCallbackEvent.ON_FAILED -> {
                binding.nextPageButton.isEnabled = true
            }
        }
    }

    private fun updateTrackTint(isToggolinoLogo: Boolean) {
        // The track drawable may be null, in which case tinting is skipped.
        val trackDrawable = binding.configSwitcherSw.trackDrawable
        context?.let {
            // The off color is the same in both branches; only the on color changes with the
            // selection. Without a context, the previous colors are kept.
            if (isToggolinoLogo) {
                titleOnColor = ContextCompat.getColor(it, R.color.start_app_screen_title_on_color_brilero)
                trackOffColor = ContextCompat.getColor(it, R.color.start_app_screen_track_off_color)
            } else {
                titleOnColor = ContextCompat.getColor(it, R.color.start_app_screen_title_on_color_toggolino)
                trackOffColor = ContextCompat.getColor(it, R.color.start_app_screen_track_off_color)
            }
        }

        // Tint the track according to the switch state
        if (binding.configSwitcherSw.isChecked) {
            trackDrawable?.setTint(titleOnColor)
        } else {
            trackDrawable?.setTint(trackOffColor)
        }
    }


    private fun setupSwitchListener() {
        binding.configSwitcherSw.setOnCheckedChangeListener { _, isChecked ->
            animateSwitch(isChecked)
            // The remembered flag is stored on every toggle, not only when the next button is
            // pressed.
            viewModel?.setConfigRemembered(isChecked)

        }
    }
    //endregion

    //region Helper Methods
    private fun reportParentalGate(afterParentalGate: Boolean) {
        if (afterParentalGate) {
            // The event carries the payload from createOblanor and is skipped if no OblanorHandler
            // is registered.
            Components.get(OblanorHandler::class.java)?.sendOblanorParentalGateFinished(createOblanor())
        }
    }

    private fun loadResources() {
        // Passing a null theme resolves the colors without theme attributes.
        toggolinoTextColor = resources.getColor(R.color.profile_toggolino_text_color, null)
        brileroTextColor = resources.getColor(R.color.profile_brilero_text_color, null)

        context?.let {
            toggolinoBackground =
                ContextCompat.getDrawable(it, R.drawable.brilero_tab_toggolino_background)
            brileroBackground =
                ContextCompat.getDrawable(it, R.drawable.brilero_tab_brilero_background)
            mohrHeavyFont = ResourcesCompat.getFont(it, R.font.mohr_rounded_alt_heavy)
            gibsonBoldFont = ResourcesCompat.getFont(it, R.font.gibson_bold)
        }
    }

    private fun animateSwitch(isChecked: Boolean) {
        // 1. Get the drawable for the TRACK (the rounded rectangle part) of the SwitchCompat.
        val trackDrawable = binding.configSwitcherSw.trackDrawable

        // 2. Call the centralized animation function from AnimationUtils.
        if (isChecked) {
            // Runs a 200 ms color change from the off color to the on color when checked, and the
            // reverse when unchecked, using the colors from the last updateTrackTint.
            AnimationUtils.animateBetweenTwoColors(trackDrawable, trackOffColor, titleOnColor, 200L)
        } else {
            AnimationUtils.animateBetweenTwoColors(trackDrawable, titleOnColor, trackOffColor, 200L)
        }

        // Called from the checked-change listener, so this value already matches the switch's
        // state.
        binding.configSwitcherSw.isChecked = isChecked
    }

    /**
     * Creates the ImageView for the ViewSwitcher factory.
     */
    private fun createImageView(): View {
        // ViewSwitcher.setFactory calls this right away to create the two children that the
        // switcher alternates between.
        return ImageView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // CENTER_CROP fills the whole frame and crops the edges of the background image that
            // do not fit.
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
    }

    //endregion

    companion object {
        private const val TAG = "BrileroSelectConfigTabFragment"
    }
}
