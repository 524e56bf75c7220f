/*
 * Shows the current profile's tab: it inflates the view binding, gives its views fixed fonts,
 * colours and icons, sets accessibility texts, and keeps the name and avatar in step with
 * ProfileTabViewModel's LiveData. Edit, switch and delete taps go through
 * ParentalGateNavigationHelper, which gets two callbacks: one for after the gate and one for going
 * on directly. Those callbacks lead either to Navigator screens or to ProfilePageDestinationMapper
 * destinations. The view model must exist before onCreateView, and the mapper only exists from
 * onViewCreated on. Page-view analytics is logged when the view is created and again in
 * applyNavigation.
 */
package de.brilero.vod.ui.tabs.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.generic.model.profile.ProfileData
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.translation.Translator
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.FragmentProfileTabBinding
import de.brilero.vod.ui.extension.hide
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.profile.ui.CreateProfileStartFlow
import de.brilero.vod.ui.settings.dialog.ParentalGateNavigationHelper
import de.brilero.vod.ui.sidebar.SideBarDialog
import de.brilero.vod.ui.tabs.PageNavigationContext
import de.brilero.vod.ui.tabs.ProfilePageDestinationMapper
import de.brilero.vod.ui.tabs.viewModel.ProfileTabViewModel

class ProfileTabFragment : OblanorProfileFragment() {

    /**
     * Services are fetched from Components once, when the fragment is constructed, and are always
     * used with safe calls, so an absent service turns its action into a no-op.
     */
    private val navigator = Components.get(Navigator::class.java)
    private val translator = Components.get(Translator::class.java)
    /**
     * Assigned in onCreate and read in onCreateView, so onCreate has to run first.
     */
    private lateinit var profileTabViewModel: ProfileTabViewModel
    private lateinit var binding: FragmentProfileTabBinding
    private val config = Components.get(Config::class.java)
    /**
     * Needs findNavController(), so it is only built in onViewCreated and is unusable before then.
     */
    private lateinit var profilePageDestinationMapper: ProfilePageDestinationMapper
    /**
     * Null until the first profile emission; passed as-is to openCreateProfileForEdit by both edit
     * paths and the avatar path.
     */
    private var profileData: ProfileData? = null
    private val analyticsLogHandler = Components.get(AnalyticsLogHandler::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the fragment rather than its view, so the same view model outlives a view
        // being recreated.
        profileTabViewModel = ViewModelProvider(this)[ProfileTabViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentProfileTabBinding.inflate(inflater, container, false)
        setupFavoriteTitle()
        setupAccessibilityTexts()
        // Comparing with true turns a missing config or apiConfig into false.
        val isToggolinoConfig = config?.apiConfig?.isToggolinoConfig ==true
        applyStyles(isToggolinoConfig)

        // Bound to viewLifecycleOwner, so the observer goes away with the view. Each emission
        // rebinds the name and re-runs applyAvatarEditStyle, which also reinstalls the avatar and
        // edit click listeners.
        profileTabViewModel.getCurrentProfile().observe(viewLifecycleOwner) {
            profileData ->
            run {
                bindProfileData(profileData)
                applyAvatarEditStyle(isToggolinoConfig)
            }
        }

        // The avatar URL is a separate stream from the profile, so the image can change without
        // the name being rebound.
        profileTabViewModel.getAvatarUrl().observe(viewLifecycleOwner) {
            loadAvatarImage(it)
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Created before super.onViewCreated, so the mapper is ready if the base class reacts
        // there.
        profilePageDestinationMapper = ProfilePageDestinationMapper(findNavController())
        super.onViewCreated(view, savedInstanceState)

        // The same path string and welcome flag are logged again in applyNavigation; a missing
        // navigator logs false.
        analyticsLogHandler?.logTabScreenPageView(
            "welcome/my-profile/index",
            navigator?.isWelcomeScreenShown() == true
        )
    }

    private fun setupFavoriteTitle() {
        // Uses the same translation key as the favorites accessibility text set in
        // setupAccessibilityTexts.
        binding.itemFavoriteTitle.text = translator?.get("PARENTAL_GATE_FAVORITES_BUTTON")
    }

    /**
     * Every step both styles its views and attaches their click listeners, so calling this also
     * wires up switch, close, favorites and delete.
     */
    private fun applyStyles(isToggolinoConfig: Boolean) {
        applyTabBackground(isToggolinoConfig)
        applySwitchProfileStyle(isToggolinoConfig)
        applyCloseButtonStyle()
        applyFavoriteItemStyle(isToggolinoConfig)
        applyDeleteButtonStyle(isToggolinoConfig)
    }

    private fun applyTabBackground(isToggolinoConfig: Boolean) {
        binding.clProfileTab.setBackgroundResource(R.drawable.brilero_tab_brilero_background)
    }

    private fun applySwitchProfileStyle(isToggolinoConfig: Boolean) {
        // The font is set only while a context is attached; the colours below call resources
        // directly.
        context?.let {
            binding.tvProfileName.typeface = ResourcesCompat.getFont(it, R.font.gibson_semibold)
        }
        binding.switchProfileIv.setImageResource(R.drawable.switch_profile_icon)
        binding.switchProfileIv.setBackgroundColor(
            ResourcesCompat.getColor(
                resources,
                R.color.light_theme_background_color,
                null
            )
        )
        binding.tvProfileName.setTextColor(ResourcesCompat.getColor(resources, R.color.white, null))

        // Switching profiles goes through the parental gate; see onSwitchProfileClicked.
        binding.switchProfileIv.setOnClickListener {
            onSwitchProfileClicked()
        }
    }

    private fun applyCloseButtonStyle() {
        binding.closeButton.setImageResource(R.drawable.profile_page_close_icon)
        binding.closeButton.setBackgroundColor(
            ResourcesCompat.getColor(
                resources,
                R.color.light_theme_background_color,
                null
            )
        )
        // The close button reuses the burger-menu handler, including its analytics tag.
        binding.closeButton.setOnClickListener { onBurgerMenuClicked() }
    }

    private fun applyFavoriteItemStyle(isToggolinoConfig: Boolean) {
        context?.let {
            // Styling is skipped without a context, but the listener after this block is attached
            // either way.
            binding.itemFavoriteTitle.typeface = ResourcesCompat.getFont(it, R.font.gibson_semibold)
            binding.itemFavoriteBackground.setBackgroundColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.dark_card_text_background,
                    null
                )
            )
            binding.itemFavoriteIcon.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.ico_favorites_profile_page_school,
                null
            )
            binding.itemFavoriteTitle.setTextColor(ResourcesCompat.getColor(resources, R.color.white, null))
        }
        binding.itemFavoriteBackground.setOnClickListener { onFavoriteItemClicked() }
    }

    private fun applyDeleteButtonStyle(isToggolinoConfig: Boolean) {
        context?.let {
            UiUtils.setDrawable(
                ResourcesCompat.getDrawable(resources, R.drawable.profile_delete_school_icon, null),
                binding.ivDeleteProfile
            )
            binding.ivDeleteProfile.setBackgroundColor(
                ContextCompat.getColor(
                    it,
                    R.color.dark_card_text_background
                )
            )
        }
        // The listener is attached even when the context block above is skipped.
        binding.ivDeleteProfile.setOnClickListener {
            onDeleteProfileClicked()
        }
    }

    /**
     * Runs on every profile emission, after bindProfileData. The flag only reaches
     * onEditAvatarClicked, where it becomes isLightTheme.
     */
    private fun applyAvatarEditStyle(isToggolinoConfig: Boolean) {
        context?.let {
            UiUtils.setDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ico_avatar_modify_school,
                    null
                ), binding.ivModifyIcon
            )
            binding.cvAvatarInfo.setBackgroundColor(
                ContextCompat.getColor(
                    it,
                    R.color.dark_card_text_background
                )
            )

            UiUtils.setDrawable(
                ResourcesCompat.getDrawable(resources, R.drawable.edit_profile_icon_school, null),
                binding.ivEditIcon
            )
            binding.ivEditIcon.setBackgroundColor(
                ContextCompat.getColor(
                    it,
                    R.color.dark_card_text_background
                )
            )
        }

        binding.ivEditIcon.setOnClickListener {
            onEditIconClicked()
        }

        binding.cvAvatarInfo.setOnClickListener {
            onEditAvatarClicked(isToggolinoConfig)
        }
    }

    private fun setupAccessibilityTexts() {
        // Holds the AccessibilityTextProvider object itself, so each call below goes to that same
        // object.
        val accessibilityTextProvider = AccessibilityTextProvider
        accessibilityTextProvider.applyAccessibilityText(
            binding.ivEditIcon,
            config?.accessibilityConfig?.editProfileButton
        )

        accessibilityTextProvider.applyAccessibilityText(
            binding.cvAvatarInfo,
            config?.accessibilityConfig?.editAvatarButton
        )

        accessibilityTextProvider.applyAccessibilityText(
            binding.switchProfileIv,
            config?.accessibilityConfig?.selectProfile
        )

        // The favorites text comes from the translator, while the others come from
        // config.accessibilityConfig; a null config or translator passes null.
        accessibilityTextProvider.applyAccessibilityText(
            binding.itemFavoriteBackground,
            translator?.get("PARENTAL_GATE_FAVORITES_BUTTON")
        )

        accessibilityTextProvider.applyAccessibilityText(
            binding.closeButton,
            config?.accessibilityConfig?.closeButtonSideMenu
        )
        accessibilityTextProvider.applyAccessibilityText(
            binding.ivDeleteProfile,
            config?.accessibilityConfig?.deleteProfileButton
        )
    }

    private fun onEditIconClicked() {
        // The helper decides which callback runs. The only difference between the two is
        // afterParentalGate, which is true after the gate and false for the direct path.
        ParentalGateNavigationHelper.checkParentalGateAndNavigate(
            navigateAfterParentalGate = ::navigateToEditProfile,
            navigate = ::navigateToEditProfileDirect
        )
    }

    /**
     * Acts only when the navigator's current dialog is a SideBarDialog; any other dialog, or none,
     * is left alone.
     */
    private fun closeSideBarIfOpen() {
        (Components.get(Navigator::class.java)?.getCurrentDialog() as? SideBarDialog)?.hideSideBar()
    }

    private fun navigateToEditProfile() {
        navigator?.openCreateProfileForEdit(
            profileData,
            CreateProfileStartFlow.EDIT_PROFILE_FLOW,
            afterParentalGate = true,
            isLightTheme = false
        )
    }

    private fun navigateToEditProfileDirect() {
        navigator?.openCreateProfileForEdit(
            profileData,
            CreateProfileStartFlow.EDIT_PROFILE_FLOW,
            afterParentalGate = false,
            isLightTheme = false
        )
    }

    /**
     * The gated path goes to PROFILE_OVERVIEW_TAB_AFTER_PARENTAL_GATE, the direct one to
     * PROFILE_OVERVIEW_TAB.
     */
    private fun onSwitchProfileClicked() {
        ParentalGateNavigationHelper.checkParentalGateAndNavigate(
            navigateAfterParentalGate = ::navigateToOverviewAfterGate,
            navigate = ::navigateToOverview
        )
    }

    private fun navigateToOverview() {
        profilePageDestinationMapper.navigateTo(PageNavigationContext.PROFILE_OVERVIEW_TAB)
    }

    private fun navigateToOverviewAfterGate() {
        profilePageDestinationMapper.navigateTo(PageNavigationContext.PROFILE_OVERVIEW_TAB_AFTER_PARENTAL_GATE)
    }

    private fun loadAvatarImage(activeAvatarImageUrl: String?) {
        UiUtils.loadImage(activeAvatarImageUrl, binding.ivAvatar)
    }

    /**
     * Unlike the edit icon, the avatar path opens the edit flow without the parental gate helper
     * and passes the config flag as isLightTheme.
     */
    private fun onEditAvatarClicked(isToggolinoConfig: Boolean) {
        navigator?.openCreateProfileForEdit(
            profileData,
            CreateProfileStartFlow.EDIT_AVATAR_FLOW,
            afterParentalGate = false,
            isLightTheme = isToggolinoConfig
        )
    }

    private fun onBurgerMenuClicked() {
        // Tags the finding method before the content fragment's navigation runs; the side bar is
        // hidden last.
        analyticsLogHandler?.setPageFindingMethod("Burger Menu")
        navigator?.getContentFragment()?.applyNavigation()
        closeSideBarIfOpen()
    }

    private fun onFavoriteItemClicked() {
        // Hides the side bar before opening favorites.
        closeSideBarIfOpen()
        navigator?.showFavoritesPage()
    }

    private fun onDeleteProfileClicked() {
        // Both branches show the same deletion dialog and differ only in where they navigate
        // afterwards. The gated branch ends on PROFILE_OVERVIEW_TAB_AFTER_PARENTAL_GATE, the
        // direct branch on PROFILE_OVERVIEW_TAB.
        ParentalGateNavigationHelper.checkParentalGateAndNavigate(
            navigateAfterParentalGate = ::confirmDeleteProfile,
            navigate = ::confirmDeleteThenNavigate
        )
    }

    private fun navigateToOverviewAfterDelete() {
        profilePageDestinationMapper.navigateTo(PageNavigationContext.PROFILE_OVERVIEW_TAB_AFTER_PARENTAL_GATE)
    }

    private fun confirmDeleteThenNavigate() {
        navigateWithParentalGate(::navigateToOverviewFromDialog)
    }

    private fun confirmDeleteProfile() {
        navigateWithParentalGate(::navigateToOverviewAfterDelete)
    }

    private fun navigateToOverviewFromDialog() {
        profilePageDestinationMapper.navigateTo(PageNavigationContext.PROFILE_OVERVIEW_TAB)
    }

    // Shows the deletion dialog; once the profile is deleted, an open side bar is locked before nextSteps runs.
    private fun navigateWithParentalGate(nextSteps: () -> Unit) {
        // isBrileroPlatform is passed through to the dialog. The yes listener ignores its
        // argument, and nothing happens on other choices.
        Components.get(Navigator::class.java)?.showProfileDeletionDialog(profileTabViewModel.isBrileroPlatform(),
            yesClickListener = { _ ->
                profileTabViewModel.deleteProfile {
                    // Runs in the callback given to deleteProfile, so the lock and nextSteps only
                    // happen once that callback fires. Hiding the close button and blocking back
                    // press are both conditional on a SideBarDialog being current.
                    val dialog = Components.get(Navigator::class.java)?.getCurrentDialog() as? SideBarDialog
                    if (dialog != null) {
                        binding.closeButton.hide()
                        dialog.blockBackPress()
                    }
                    nextSteps()
                }
            }
        )
    }

    private fun bindProfileData(profileData: ProfileData) {
        // Cached so the edit and avatar paths can pass the latest profile to the navigator.
        this.profileData = profileData
        binding.tvProfileName.text = profileData.name
        // No primary text is given, so the profile name is used as the fallback accessibility
        // text.
        AccessibilityTextProvider.applyAccessibilityTextWithFallback(
            binding.tvProfileName,
            null,
            fallbackText = profileData.name
        )
    }

    override fun applyNavigation() {
        // Runs the base navigation first, then flags back navigation before logging the same page
        // view as onViewCreated.
        super.applyNavigation()
        analyticsLogHandler?.setBackNavigationTrack(backNavigationTrack = true)
        analyticsLogHandler?.logTabScreenPageView(
            "welcome/my-profile/index",
            navigator?.isWelcomeScreenShown() == true
        )
    }
}
