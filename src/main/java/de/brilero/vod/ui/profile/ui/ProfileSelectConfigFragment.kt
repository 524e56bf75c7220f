/*
 * Lets the user choose between a school card and a preschool card for a profile, stores the choice
 * as toggolinoConfig in the view model, and then moves on to the profile name step. In onCreate,
 * readArguments fills the view model from the fragment arguments when a profile is being changed,
 * or marks the flow as profile creation when there are none. onViewCreated restores the selected
 * card from toggolinoConfig and wires up the buttons. It also observes toggolinoConfig, so the
 * next button is enabled only once a choice exists.
 */
package de.brilero.vod.ui.profile.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.FragmentProfileSelectConfigBinding
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider

/**
 * A fragment to change config
 */
class ProfileSelectConfigFragment : BaseProfileFragment() {
    private lateinit var binding: FragmentProfileSelectConfigBinding
    /**
     * Route string returned by getPageRoute for this page.
     */
    private val pagePath = "profile/profile-config-selection/index"
    private val config = Components.get(Config::class.java)

    override fun getPageRoute(): String {
        return pagePath
    }

    override fun getPageFindingMethod(): String? {
        // Returns null when the translator or the key is missing; otherwise fills the template
        // with the label, so "Next" becomes "Button: Next".
        return translator?.get("PROFILE_NAME_BUTTON_NEXT")?.let {
            "Button: <CONTENT_FINDING_METHOD_BUTTON_TEMPLATE_REPLACEABLE>".replace(
                "<CONTENT_FINDING_METHOD_BUTTON_TEMPLATE_REPLACEABLE>",
                it
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onViewCreated, so toggolinoConfig already holds the argument value when the
        // cards are restored.
        readArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The binding is inflated only once and then reused when the view is created again, so the
        // same view objects come back.
        if (!::binding.isInitialized) {
            binding = FragmentProfileSelectConfigBinding.inflate(inflater, container, false)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A non-null value, true or false, picks a card and enables next; null leaves both cards
        // unselected and next disabled.
        viewModel?.toggolinoConfig?.value?.let { isToggolinoChecked ->
            binding.nextPageButton.isEnabled = true
            selectCard(isToggolinoChecked)
        } ?: let { binding.nextPageButton.isEnabled = false }

        // Keeps the next button in step with any later change to toggolinoConfig, not just the
        // value read above.
        observeNextButtonState()

        val binding = this.binding
        binding.nextPageButton.text = translator?.get("PROFILE_NAME_BUTTON_NEXT")
        binding.profileSchoolCard.setOnClickListener {
            // A tap on the card that is already selected does nothing, so the view model and
            // images are not set again.
            if (!it.isSelected) {
                selectCard(false)
            }
        }
        binding.profilePreschoolCard.setOnClickListener {
            if (!it.isSelected) {
                selectCard(true)
            }
        }
        binding.nextPageButton.setOnClickListener {
            // Saves the preschool card's state, so true means preschool and false means school.
            viewModel?.setToggolinoConfig(binding.profilePreschoolCard.isSelected)
            navController?.navigate(R.id.action_createProfileFragment_to_profileNameFragment)
        }
        binding.createProfileConfigCancel.setOnClickListener {
            finishProfileActivity()
        }
        // Registered with enabled set to false, so the dispatcher passes over it until it is
        // enabled; it is bound to the view lifecycle.
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            false
        ) {
            finishProfileActivity()
        }
        this.binding.apply {
            // config may be null, in which case null text is passed for both cards.
            AccessibilityTextProvider.applyAccessibilityText(
                profileSchoolCard,
                config?.accessibilityConfig?.configSwitchAllesButton
            )
            AccessibilityTextProvider.applyAccessibilityText(
                profilePreschoolCard,
                config?.accessibilityConfig?.configSwitchFurDieKleinenButton
            )
        }
    }

    override fun setupLayout() {
        binding.root.setBackgroundResource(R.color.black)
    }

    private fun observeNextButtonState() {
        // next button state
        viewModel?.toggolinoConfig?.observe(viewLifecycleOwner) {
            // Any non-null choice enables next; only null disables it.
            binding.nextPageButton.isEnabled = it != null
        }
    }

    private fun readArguments() {
        // apply returns the bundle, so the creation branch runs only when arguments is null; an
        // empty bundle sets nothing at all.
        arguments?.apply {
            if (!isEmpty) {
                val isToggolino = getBoolean("IS_TOGGOLINO", false)
                val profileName = getString("PROFILE_NAME", "")
                val profileId = getString("PROFILE_ID", "")
                val startFlow =
                    getString("START_FLOW", "")
                // Yields 0 when the key is absent.
                val orientation = getInt("EXTRA_ORIENTATION")
                viewModel?.apply {
                    this.setToggolinoConfig(isToggolino)
                    setProfileName(profileName!!)
                    setProfileId(profileId!!)
                    this.startFlow = startFlow!!
                    avatarOrientation = orientation
                }
            }
        } ?: let {
            // I do not have arguments, it means that I do not change profile, I create a new one
            viewModel?.setProfileCreation(true)
        }
    }

    /**
     * true selects preschool and false selects school. The view model is updated first, then the
     * selected flags and the checkbox images, then the card images, which come from the tablet set
     * or the mobile set depending on the device.
     */
    private fun selectCard(isToggolinoSelected: Boolean) {
        viewModel?.setToggolinoConfig(isToggolinoSelected)
        val binding = this.binding
        if (isToggolinoSelected) {
            binding.profilePreschoolCardCheckbox.setImageResource(R.drawable.ico_checkbox_checked)
            binding.profileSchoolCardCheckbox.setImageResource(R.drawable.ico_checkbox)

            binding.profilePreschoolCard.isSelected = true
            binding.profileSchoolCard.isSelected = false
            if (DeviceUtils.isTablet(binding.root.context)) {
                binding.profileSchoolCard.setImageResource(R.drawable.profile_school_image_tablet_inactive)
                binding.profilePreschoolCard.setImageResource(R.drawable.profile_preschool_image_tablet_active)
            } else {
                binding.profileSchoolCard.setImageResource(R.drawable.profile_school_image_mobile_inactive)
                binding.profilePreschoolCard.setImageResource(R.drawable.profile_preschool_image_mobile_active)
            }
        } else {
            binding.profilePreschoolCardCheckbox.setImageResource(R.drawable.ico_checkbox)
            binding.profileSchoolCardCheckbox.setImageResource(R.drawable.ico_checkbox_checked)

            binding.profileSchoolCard.isSelected = true
            binding.profilePreschoolCard.isSelected = false
            if (DeviceUtils.isTablet(binding.root.context)) {
                binding.profileSchoolCard.setImageResource(R.drawable.profile_school_image_tablet_active)
                binding.profilePreschoolCard.setImageResource(R.drawable.profile_preschool_image_tablet_inactive)
            } else {
                binding.profileSchoolCard.setImageResource(R.drawable.profile_school_image_mobile_active)
                binding.profilePreschoolCard.setImageResource(R.drawable.profile_preschool_image_mobile_inactive)
            }
        }
    }
}
