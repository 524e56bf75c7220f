/*
 * A top navigation bar built on ConstraintLayout: it inflates its own layout, wires a logo, a
 * profile avatar and a legal-links button, and can host a radio widget. Each constructor runs
 * initView, which binds the layout, registers a TopMenuStateHandler and picks the background from
 * the current profile's platform. Clicks only do something after setMenuItems has received an item
 * whose menuId is "HOME", because that is where the listeners are attached and homeItem is stored.
 * Collaborators come from Components and are nullable, so calls on them use safe calls.
 * updateRadioWidget creates, shows, hides or removes the widget depending on feature publication
 * and the toggolino config flag.
 */
package de.brilero.vod.ui.generic.view.menu.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import de.brilero.de.data3ready.room.AvatarHelper
import de.brilero.de.data3ready.room.BrileroProfileManager
import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.account.model.getIsUserLoggedInFromSession
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.component.LazyComponentDelegate
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.FeatureControl
import de.brilero.vod.api.config.model.FeatureType
import de.brilero.vod.api.config.model.page.PageConfig
import de.brilero.vod.api.config.model.page.TopNavigationItem
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.utils.ContentTypeTracker
import de.brilero.vod.api.utils.PublishDetailUtils
import de.brilero.vod.ui.R
import de.brilero.vod.ui.collection.CollectionFragment
import de.brilero.vod.ui.databinding.TopNavigationViewBinding
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.home.HomeFragment
import de.brilero.vod.ui.settings.dialog.ParentalGateNavigationHelper
import de.brilero.vod.ui.utils.ClickEventTimeUtils
import de.brilero.vod.ui.utils.KeyBoardUtils
import de.brilero.vod.ui.utils.TopMenuStateHandler
import de.brilero.vod.ui.view.radio.RadioWidget
import de.brilero.vod.ui.tabs.PageNavigationContext

class TopNavigationView : ConstraintLayout {

    /**
     * Assigned in initView, which every constructor calls, so it is set before any other member
     * reads it.
     */
    private lateinit var binding: TopNavigationViewBinding
    /**
     * Stays null until updateRadioWidget creates it, and is set back to null when the widget is
     * removed.
     */
    private var radioWidget: RadioWidget? = null
    /**
     * Stays null if no "HOME" item has arrived, and then navigateHome does nothing outside a
     * CollectionFragment.
     */
    private var homeItem: TopNavigationItem? = null

    /**
     * Looked up again on every read rather than cached, so it returns whatever Config is
     * registered at that moment.
     */
    private val config: Config?
        get() = Components.get(Config::class.java)

    private val navigatorDelegate = LazyComponentDelegate { Components.get(Navigator::class.java) }
    private val analyticsLogHandlerDelegate = LazyComponentDelegate { Components.get(AnalyticsLogHandler::class.java) }
    private val contentTypeTrackerDelegate = LazyComponentDelegate { Components.get(ContentTypeTracker::class.java) }
    private val avatarHelperDelegate = LazyComponentDelegate { Components.get(AvatarHelper::class.java) }
    private val featureControlDelegate = LazyComponentDelegate { Components.get(FeatureControl::class.java) }

    private val navigator by navigatorDelegate
    private val analyticsLogHandler by analyticsLogHandlerDelegate
    private val contentTypeTracker by contentTypeTrackerDelegate
    private val avatarHelper by avatarHelperDelegate
    private val featureControl by featureControlDelegate


    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView()
    }

    private fun initView() {
        // Inflating with this view as the root attaches the layout's children here, which
        // bind(this) on the next line relies on.
        inflate(context, R.layout.top_navigation_view, this)
        binding = TopNavigationViewBinding.bind(this)
        // A new handler is registered on each construction of this view.
        Components.register(TopMenuStateHandler())
        applyBackgroundColor()
    }

    private fun navigateHome() {
        // On a CollectionFragment the logo loads the default landing page instead of homeItem,
        // clearing the home-page tracked flag first and collapsing the bottom filter view
        // afterwards.
        if (navigator?.getContentFragment() is CollectionFragment) {
            analyticsLogHandler?.setHomePageTracked(false)
            navigator?.loadDefaultLandingPage()
            navigator?.activity?.bottomMenuView?.collapseFilterView()
        } else {
            homeItem?.let { navigateToMenuItem(it) }
        }
    }

    private fun applyBackgroundColor() {
        val manager = Components.get(BrileroProfileManager::class.java)
        val profile = manager?.currentProfile
        val platform: String? = profile?.platform
        // A profile whose platform is "toggolino" gets a white bar. Any other platform, or a
        // missing manager or profile, gets black.
        val colorId = if (platform == "toggolino") R.color.white else R.color.black
        binding.container.setBackgroundColor(ContextCompat.getColor(context, colorId))
    }

    fun updateAccessibilityLabels() {
        // An empty avatar description is treated as "labels not applied yet". Once the text is
        // set, later calls, such as repeated setMenuItems, skip these lookups.
        if (binding.cvAvatar.contentDescription.isNullOrEmpty()) {
            val config: Config? = Components.get(Config::class.java)
            AccessibilityTextProvider.applyAccessibilityText(binding.menuLogo, config?.accessibilityConfig?.brileroAppLogo)
            AccessibilityTextProvider.applyAccessibilityText(binding.cvAvatar, config?.accessibilityConfig?.profileSettings)
            AccessibilityTextProvider.applyAccessibilityText(binding.profileAvatar, config?.accessibilityConfig?.profileSettings)
        }
    }

    fun refreshRadioWidget() {
        // Only re-registers playback on a widget that already exists. Nothing happens if
        // updateRadioWidget has not created one.
        val shouldCreateWidget =
            PublishDetailUtils.isFeaturePublished(featureControl, FeatureType.RADIO_WIDGET)
        if (shouldCreateWidget) {
            radioWidget?.registerPlaybackCallback()
        }
    }

    private fun onMenuLogoClick(
        view: View
    ) {
        KeyBoardUtils.hideSoftKeyboard(navigator?.activity)
        analyticsLogHandler?.logMenuLogoClickEvent()
        navigateHome()
    }

    private fun shouldNavigate(menuItem: TopNavigationItem?): Boolean {
        if (menuItem == null) return false
        // Returns false only when the tracked content type equals the item's and a HomeFragment is
        // showing. The same content type on a CollectionFragment still navigates.
        if (contentTypeTracker?.contentType == menuItem.contentType) {
            if (navigator?.getContentFragment() is HomeFragment) return false
        }
        return true
    }

    private fun navigateToMenuItem(filterItem: TopNavigationItem) {
        if (shouldNavigate(menuItem = filterItem)) {
            analyticsLogHandler?.setHomePageTracked(false)
            val menuId = filterItem.menuId
            // A menuId that resolves to a page opens that page and collapses the filter view. A
            // null menuId or unknown page falls back to showMenu with the item itself.
            val pageConfig = if (menuId != null) config?.contentConfig?.getPageById(menuId) else null
            if (pageConfig != null) {
                navigator?.showPage(pageConfig)
                navigator?.activity?.bottomMenuView?.collapseFilterView()
            } else {
                navigator?.showMenu(filterItem)
            }
        }
    }

    private fun openLegalPage() {
        navigator?.showLegalLinksDialog()
    }

    fun setMenuItems(menuItems: List<TopNavigationItem>) {
        applyBackgroundColor()
        updateAccessibilityLabels()
        binding.container.isVisible = true

        // Items other than "HOME" are ignored here. If several match, the last one becomes
        // homeItem and the listeners are set again.
        menuItems.forEach { filterItem ->
            if (filterItem.menuId == "HOME") {
                homeItem = filterItem
                binding.menuLogo.setOnClickListener { onMenuLogoClick(it) }

                avatarHelper?.bindImageView(binding.profileAvatar)

                binding.profileAvatar.setOnClickListener {
                    onProfileClick(it)
                }

                binding.ivLegalLinks.setOnClickListener {
                    // Only legal-link clicks go through
                    // ClickEventTimeUtils.handleGlobalClickEvent; logo and avatar clicks call
                    // their handlers directly.
                    ClickEventTimeUtils.handleGlobalClickEvent { openLegalPage() }
                }
            }
        }
    }

    /**
     * Passing true stops the home animation and false starts the welcome animation. It is a no-op
     * when the content fragment is not a HomeFragment.
     */
    private fun setHomeFragmentState(isAnimating: Boolean) {
        (navigator?.getContentFragment() as? HomeFragment)?.apply {
            if (isAnimating) stopAnimation() else startWelcomeAnimation()
        }
    }

    private fun onProfileClick(view: View) {
        // The logged-in branch opens the side bar with a null context and does not call
        // setHomeFragmentState again. The other branches open PROFILE_TAB and then start the
        // welcome animation.
        setHomeFragmentState(isAnimating = true)
        KeyBoardUtils.hideSoftKeyboard(navigator?.activity)
        val userAccountHandler = Components.get(UserAccountHandler::class.java)

        if (getIsUserLoggedInFromSession(userAccountHandler?.session)) {
            navigator?.showSideBar(null, true)
        } else {
            val isToggolinoConfig = config?.apiConfig?.isToggolinoConfig == true
            if (isToggolinoConfig) {
                // Toggolino passes the parental gate before the account screen opens
                ParentalGateNavigationHelper.checkParentalGateAndNavigate(
                    {
                        // Of the two callbacks, only this one opens the side bar. Both of them
                        // start the welcome animation again.
                        navigator?.showSideBar(PageNavigationContext.PROFILE_TAB, true)
                        setHomeFragmentState(isAnimating = false)
                    },
                    { setHomeFragmentState(isAnimating = false) }
                )
            } else {
                navigator?.showSideBar(PageNavigationContext.PROFILE_TAB, true)
                setHomeFragmentState(isAnimating = false)
            }
        }
    }

    fun updateRadioWidget(targetPage: PageConfig?) {
        // The widget is kept only when the radio feature is published and the config is not
        // toggolino. Otherwise any existing widget is stopped, detached and cleared, so a later
        // call can create it anew.
        val isToggolinoConfig = config?.apiConfig?.isToggolinoConfig == true
        val shouldCreateWidget =
            PublishDetailUtils.isFeaturePublished(featureControl, FeatureType.RADIO_WIDGET)
        if (shouldCreateWidget && !isToggolinoConfig) {
            if (radioWidget == null) {
                // bindControls runs in also, after the widget has been added and constrained. On
                // the creating call targetPage is not consulted, so the new widget keeps the
                // default View visibility.
                radioWidget = RadioWidget(context).apply {
                    id = View.generateViewId()
                    // Inserted at child index 1 of the container. It must be added before the
                    // ConstraintSet is cloned so that its generated id takes part in the
                    // constraints.
                    this@TopNavigationView.binding.container.addView(this, 1)

                    ConstraintSet().apply {
                        // Cloning copies the constraints of the existing children, so applyTo
                        // keeps them while adding the widget's own.
                        clone(this@TopNavigationView.binding.container)

                        connect(id, ConstraintSet.TOP, this@TopNavigationView.binding.container.id, ConstraintSet.TOP)
                        // The widget is centred vertically in the container and its end is pinned
                        // to the start of the legal-links icon, with an end margin from
                        // radio_widget_margin_end.
                        connect(id, ConstraintSet.END, this@TopNavigationView.binding.ivLegalLinks.id, ConstraintSet.START)
                        connect(id, ConstraintSet.BOTTOM, this@TopNavigationView.binding.container.id, ConstraintSet.BOTTOM)

                        setMargin(
                            id, ConstraintSet.END, resources.getDimensionPixelOffset(
                                R.dimen.radio_widget_margin_end
                            )
                        )

                        applyTo(this@TopNavigationView.binding.container)
                    }
                }.also { it.bindControls() }

            } else {
                // A null targetPage hides an existing widget, and any page shows it.
                val visibility = if (targetPage == null) GONE else VISIBLE
                radioWidget?.isVisible = visibility == VISIBLE
            }
        } else {
            radioWidget?.let {
                // Playback is stopped before the view is detached and the reference is dropped.
                it.stopPlayback()
                binding.container.removeView(it)
                radioWidget = null
            }
        }
    }
}
