/*
 * Builds the profile tab shown in the sidebar, with a config-switch row, a favorites row and an
 * optional fake-door row, all styled from one Toggolino-or-Brilero flag. onCreateView inflates the
 * binding and runs setTranslatedTitles and then updateConfigUi, which styles each row and attaches
 * its click listener. The click handlers in the companion close the SideBarDialog first and then
 * navigate through the Navigator or through profilePageDestinationMapper. That mapper is only
 * assigned in onViewCreated. onViewCreated and applyNavigation both log the same page view to
 * analytics.
 */
package de.brilero.vod.ui.tabs.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.navigation.fragment.findNavController
import de.brilero.de.data3ready.config.model.page.FakeDoorTestingItemImpl
import de.brilero.de.data3ready.generic.resolver.resolvePublishing
import de.brilero.vod.api.account.model.UserType
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.AppConfig
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.FakeDoorLocationType
import de.brilero.vod.api.config.model.FakeDoorTestingItem
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.translation.Translator
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.FragmentBrileroTabBinding
import de.brilero.vod.ui.extension.show
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.helper.CoilUtils
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.settings.dialog.ParentalGateNavigationHelper
import de.brilero.vod.ui.sidebar.SideBarDialog
import de.brilero.vod.ui.tabs.PageNavigationContext
import de.brilero.vod.ui.tabs.ProfilePageDestinationMapper

class BrileroTabFragment : OblanorProfileFragment() {
    /**
     * Each service is looked up once when the fragment instance is constructed, and any of them
     * may be null, so the code reaches them through safe calls.
     */
    private val appConfig = Components.get(AppConfig::class.java)
    private val navigator = Components.get(Navigator::class.java)
    /**
     * Read once at construction from isBackgroundPlayback and passed to resolvePublishing. If no
     * Navigator is registered, it is false.
     */
    private val isPublishingEnabled = navigator?.isBackgroundPlayback() ?: false
    private val translator = Components.get(Translator::class.java)
    private val analyticsLogHandler = Components.get(AnalyticsLogHandler::class.java)

    /**
     * Assigned in onViewCreated. Both config-switch navigation paths read it, and before that
     * assignment the read throws UninitializedPropertyAccessException.
     */
    private lateinit var profilePageDestinationMapper: ProfilePageDestinationMapper
    /**
     * Assigned in onCreateView before any apply* method runs, because every style and listener
     * step writes through it.
     */
    private lateinit var binding: FragmentBrileroTabBinding

    companion object {
        private val logTag = BrileroTabFragment::class.java.canonicalName
        private fun onFavoriteClicked(fragment: BrileroTabFragment, view: View) {
            fragment.closeSideBarDialog()
            fragment.navigator?.showFavoritesPage()
        }

        /**
         * Only the row's visibility and icon depend on resolvePublishing. When it returns false,
         * the row keeps its layout visibility, yet the title text and click listener are still
         * set.
         */
        private fun bindFakeDoor(
            fakeDoorItem: FakeDoorTestingItem,
            fragment: BrileroTabFragment,
            userType: UserType
        ) {
            val shouldPublish = resolvePublishing(fakeDoorItem.publishRule, fragment.isPublishingEnabled, userType)
            if (shouldPublish) {
                fragment.binding.itemFakeDoor.show()
                UiUtils.loadImage(fakeDoorItem.icon, fragment.binding.itemFakeDoorIcon)
            }

            fragment.binding.itemFakeDoorTitle.text = fragment.translator?.get(fakeDoorItem.title)

            fragment.binding.itemFakeDoor.setOnClickListener { view ->
                onFakeDoorClicked(fragment, fakeDoorItem, view)
            }
        }

        /**
         * The action is forwarded with the SIDEBAR location, which is the same location used to
         * look the item up in applyFakeDoorTitleStyle.
         */
        private fun onFakeDoorClicked(fragment: BrileroTabFragment, item: FakeDoorTestingItem, view: View) {
            fragment.closeSideBarDialog()
            item.newAction.let { action ->
                fragment.navigator!!.showFakeDoorAction(action, FakeDoorLocationType.SIDEBAR)
            }
        }

        /**
         * Both navigation targets are handed to ParentalGateNavigationHelper, and that helper
         * decides which one runs. The first uses the after-parental-gate context and the second
         * opens the config tab directly.
         */
        private fun onConfigSwitchClicked(fragment: BrileroTabFragment, view: View) {
            ParentalGateNavigationHelper.checkParentalGateAndNavigate(
                { navigateAfterParentalGate(fragment) },
                { navigateToConfigTab(fragment) }
            )
        }

        private fun navigateAfterParentalGate(fragment: BrileroTabFragment) {
            fragment.profilePageDestinationMapper.navigateTo(PageNavigationContext.BRILERO_CONFIG_TAB_AFTER_PARENTAL_GATE)
        }

        private fun navigateToConfigTab(fragment: BrileroTabFragment) {
            fragment.profilePageDestinationMapper.navigateTo(PageNavigationContext.BRILERO_CONFIG_TAB)
        }

    }

    /**
     * Does nothing when there is no Navigator or when the current dialog is not a SideBarDialog.
     */
    private fun closeSideBarDialog() {
        (navigator?.getCurrentDialog() as? SideBarDialog)?.hideSideBar()
    }

    /**
     * The keys are translation lookups. With no Translator the rows get null text.
     * applyAccessibility reuses these keys as a fallback.
     */
    private fun setTranslatedTitles() {
        binding.itemConfigChange.text = translator?.get("BURGER_CONFIG_SWITCH")
        binding.itemFavoriteTitle.text = translator?.get("PARENTAL_GATE_FAVORITES_BUTTON")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "Lifecycle - onCreate")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Log.d(logTag, "Lifecycle - onCreateView")
        // attachToRoot is false because the fragment returns binding.root and the container
        // attaches it.
        binding = FragmentBrileroTabBinding.inflate(inflater, container, false)
        setTranslatedTitles()
        // Config is looked up again each time the view is created, so a recreated view picks up
        // the current config.
        val config = Components.get(Config::class.java)
        updateConfigUi(config)
        return binding.root
    }

    private fun updateConfigUi(config: Config?) {
        // A missing Config or apiConfig counts as false, which selects the Brilero resources in
        // every apply* method.
        val isToggolinoConfig = config?.apiConfig?.isToggolinoConfig ?: false
        applyBrileroTabBackground(isToggolinoConfig)
        applyConfigStyle(isToggolinoConfig)
        applyFavoriteStyle(isToggolinoConfig)
        applyAccessibility(config)
        applyFakeDoorTitleStyle(isToggolinoConfig)
    }

    private fun applyBrileroTabBackground(isToggolinoConfig: Boolean) {
        if (isToggolinoConfig) {
            binding.clBrileroTab.setBackgroundResource(R.drawable.brilero_tab_toggolino_background)
            binding.ivBrileroTabLogo.setImageResource(R.drawable.brilero_tab_brilero_preschool_logo)
        } else {
            binding.clBrileroTab.setBackgroundResource(R.drawable.brilero_tab_brilero_background)
            binding.ivBrileroTabLogo.setImageResource(R.drawable.brilero_tab_brilero_logo)
        }
    }

    // Fake-Door-Titel stylen und den Sidebar-Eintrag je nach Benutzertyp einblenden
    private fun applyFakeDoorTitleStyle(isToggolinoConfig: Boolean) {
        // Fonts and colors are applied only while a context is attached. The fake-door lookup
        // below runs either way.
        context?.let { ctx ->
            if (isToggolinoConfig) {
                binding.itemFakeDoorTitle.typeface = ResourcesCompat.getFont(ctx, R.font.mohr_rounded_alt_heavy)
                binding.itemFakeDoorTitle.setTextColor(
                    ResourcesCompat.getColor(resources, R.color.side_bar_settings_title_color_toggolino, null)
                )
            } else {
                binding.itemFakeDoorTitle.typeface = ResourcesCompat.getFont(ctx, R.font.gibson_bold)
                binding.itemFakeDoorTitle.setTextColor(
                    ResourcesCompat.getColor(resources, R.color.side_bar_settings_title_color_brilero, null)
                )
            }
        }

        // With no fake-door list, or an empty one, the method returns here and leaves the row in
        // its layout state with no title or listener.
        val fakeDoorTestings = appConfig?.getFakeDoorTestings()
        if (fakeDoorTestings.isNullOrEmpty()) {
            return
        }

        // The row is bound inside the getUserType callback, so binding happens only once the
        // Navigator supplies a user type. With no Navigator or no matching item, nothing is bound.
        FakeDoorTestingItemImpl.findFakeDoorTestingItemByName(
            fakeDoorTestings,
            FakeDoorLocationType.SIDEBAR
        )?.let { fakeDoorItem ->
            navigator?.getUserType { userType ->
                bindFakeDoor(fakeDoorItem, this, userType)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(logTag, "Lifecycle - onDestroy")
    }

    override fun onPause() {
        super.onPause()
        Log.d(logTag, "Lifecycle - onPause")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.d(logTag, "Lifecycle - onViewCreated")
        // The mapper is created before super.onViewCreated so that it exists before any
        // navigation. findNavController throws IllegalStateException if this fragment is not
        // hosted by a NavHostFragment.
        profilePageDestinationMapper = ProfilePageDestinationMapper(findNavController())
        super.onViewCreated(view, savedInstanceState)

        // The second argument is true only when a Navigator exists and reports the welcome screen
        // as shown. A null Navigator gives false.
        analyticsLogHandler?.logTabScreenPageView(
            "welcome/my-profile/index",
            navigator?.isWelcomeScreenShown() == true
        )
    }

    private fun applyFavoriteStyle(isToggolinoConfig: Boolean) {
        context?.let { ctx ->
            if (isToggolinoConfig) {
                binding.itemFavoriteTitle.typeface = ResourcesCompat.getFont(ctx, R.font.mohr_rounded_alt_heavy)
                binding.itemFavoriteTitle.setTextColor(
                    ResourcesCompat.getColor(resources, R.color.side_bar_settings_title_color_toggolino, null)
                )
            } else {
                binding.itemFavoriteTitle.typeface = ResourcesCompat.getFont(ctx, R.font.gibson_bold)
                binding.itemFavoriteTitle.setTextColor(
                    ResourcesCompat.getColor(resources, R.color.side_bar_settings_title_color_brilero, null)
                )
            }
        }
        // Unlike the title, the icon background is the same drawable for both configs.
        binding.itemFavoriteIcon.background = ResourcesCompat.getDrawable(resources, R.drawable.item_favorite_icon, null)
        binding.itemFavorite.setOnClickListener { view ->
            onFavoriteClicked(this, view)
        }
    }

    private fun applyConfigStyle(isToggolinoConfig: Boolean) {
        if (isToggolinoConfig) {
            binding.itemConfigIcon.setImageResource(R.drawable.toggolino_item_profile_icon)
            // Only the font depends on an attached context. The icon and text color are set
            // unconditionally.
            context?.let { ctx ->
                binding.itemConfigChange.typeface = ResourcesCompat.getFont(ctx, R.font.mohr_rounded_alt_heavy)
            }
            binding.itemConfigChange.setTextColor(
                ResourcesCompat.getColor(resources, R.color.side_bar_settings_title_color_toggolino, null)
            )
        } else {
            binding.itemConfigIcon.setImageResource(R.drawable.brilero_item_profile_icon)
            context?.let { ctx ->
                binding.itemConfigChange.typeface = ResourcesCompat.getFont(ctx, R.font.gibson_bold)
            }
            binding.itemConfigChange.setTextColor(
                ResourcesCompat.getColor(resources, R.color.side_bar_settings_title_color_brilero, null)
            )
        }
        binding.itemConfigSwitch.setOnClickListener { view ->
            onConfigSwitchClicked(this, view)
        }
    }

    /**
     * With no accessibilityConfig, the content descriptions repeat the translated row titles.
     * Otherwise the provider applies the configured texts, targeting the whole switch row rather
     * than its text view.
     */
    private fun applyAccessibility(config: Config?) {
        val accessibilityConfig = config?.accessibilityConfig
        if (accessibilityConfig == null) {
            binding.itemConfigChange.contentDescription = translator?.get("BURGER_CONFIG_SWITCH")
            binding.itemFavoriteTitle.contentDescription = translator?.get("PARENTAL_GATE_FAVORITES_BUTTON")
            return
        }

        AccessibilityTextProvider.applyAccessibilityText(
            binding.itemConfigSwitch, accessibilityConfig.switchProfileButton
        )
        AccessibilityTextProvider.applyAccessibilityText(
            binding.itemFavoriteTitle, accessibilityConfig.showFavouritesButton
        )
    }

    /**
     * super.applyNavigation runs first. Back-navigation tracking is then enabled before the same
     * page-view event that onViewCreated sends is logged.
     */
    override fun applyNavigation() {
        super.applyNavigation()
        analyticsLogHandler?.setBackNavigationTrack(true)
        analyticsLogHandler?.logTabScreenPageView(
            "welcome/my-profile/index",
            navigator?.isWelcomeScreenShown() == true
        )
    }
}
