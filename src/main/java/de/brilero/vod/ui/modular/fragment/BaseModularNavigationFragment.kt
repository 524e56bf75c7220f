/*
 * Base fragment for modular pages that sets up the activity's top navigation, bottom menu, content
 * padding, page background and a trailing legal-line module. onCreate reads the page config, the
 * force-reload flag and the user type from the arguments, then refreshes the page and fills and
 * updates the top navigation in that order. Padding helpers look at which module types open and
 * close the page so content lines up with the navigation bars. The bottom menu's view pager
 * adapter is built in a callback after the Navigator reports the user type.
 */
package de.brilero.vod.ui.modular.fragment

import android.os.Build
import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.AppBarLayout
import de.brilero.vod.api.account.model.UserType
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.ContentConfig
import de.brilero.vod.api.config.model.page.ModuleType
import de.brilero.vod.api.config.model.page.PageConfig
import de.brilero.vod.api.config.model.page.TopNavigationItem
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.R
import de.brilero.vod.ui.animated.AnimatedExoWrapper
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.generic.view.menu.callback.BottomMenuClickCallback
import de.brilero.vod.ui.generic.view.menu.view.BottomMenuView
import de.brilero.vod.ui.generic.view.menu.view.TopNavigationView
import de.brilero.vod.ui.generic.view.menu.view.configurable.BottomMenuViewPagerAdapter
import de.brilero.vod.ui.modular.presenter.module.stripe.brandworld.model.LegalLinePresenterModuleConfigImpl
import de.brilero.vod.ui.utils.BackgroundUtils

/**
 * Subclasses must supply contentView, which receives the layout background from
 * applyLayoutBackground.
 */
abstract class BaseModularNavigationFragment : ModularPageFragment() {
    /**
     * Content configuration taken from the app config.
     */
    val contentConfig: ContentConfig?

    /**
     * Configuration of this page.
     */
    var pageConfig: PageConfig? = null
        /**
         * Set in onCreate from the arguments and readable by other code, but only this class and
         * its subclasses can replace it.
         */
        protected set

    /**
     * true to force rebuilding the navigation menus
     */
    private var forceReload = false

    /**
     * App bar layout of the main activity.
     */
    protected var appBarLayout: AppBarLayout? = null

    /**
     * Top navigation menu view of the main activity.
     */
    protected var topNavigationView: TopNavigationView? = null

    /**
     * App bottom menu view with the custom view pager inside.
     */
    protected var bottomMenuView: BottomMenuView? = null

    /**
     * Top navigation item to mark as selected in the bottom menu.
     */
    protected var selectedTopNavigationItem: TopNavigationItem? = null
    /**
     * Target view for the page-layout background; UiUtils.setViewBackground is called with
     * whatever this returns.
     */
    protected abstract val contentView: View?
    /**
     * Current user type.
     */
    var userType: UserType = UserType.GUEST

    /**
     * Runs at construction, before any arguments are read, so contentConfig holds the Config
     * registered in Components at that moment and cannot change for the life of the fragment; it
     * is null if Components returns no Config.
     */
    init {
        val config = Components.get(Config::class.java)
        contentConfig = config?.contentConfig
        // GUEST is only the starting value; onCreate replaces it when the arguments carry
        // USER_TYPE.
        userType = UserType.GUEST
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            var pageConfig: PageConfig? = null
            try {
                pageConfig = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // On API 33 and later the type-checked getParcelable overload is used; older
                    // versions fall back to the untyped call.
                    arguments.getParcelable("PAGE_CONFIG", PageConfig::class.java)
                } else {
                    arguments.getParcelable("PAGE_CONFIG")
                }
            } catch (e: Exception) {
            }
            // Assigned whenever arguments exist, so a failed or missing parcel leaves pageConfig
            // null rather than keeping an earlier value.
            this.pageConfig = pageConfig
            // getBoolean yields false when FORCE_RELOAD is absent.
            forceReload = arguments.getBoolean("FORCE_RELOAD")
            if (arguments.containsKey("USER_TYPE")) {
                val userTypeValue = arguments.getString("USER_TYPE")
                // A null string falls back to GUEST, while a string that names no UserType
                // constant makes valueOf throw IllegalArgumentException.
                userType = userTypeValue?.let { UserType.valueOf(it) } ?: UserType.GUEST
            }
        }
        // onPageRefresh runs before the top navigation is set up, and the radio widget is updated
        // last so it sees the pageConfig just read from the arguments.
        onPageRefresh()
        setupTopNavigation()
        updateTopNavigationRadio()
    }

    /**
     * With forceReload the menu is always repopulated; without it, it is repopulated only while
     * selectedTopNavigationItem is null. For example, forceReload=false and no selected item logs
     * "already built" and then populates anyway.
     */
    private fun setupTopNavigation() {
        // Both references stay null when there is no navigator or activity, and then no menu work
        // is done.
        appBarLayout = navigator?.activity?.appBar
        topNavigationView = navigator?.activity?.topNavigationView
        if (topNavigationView != null) {
            if (forceReload) {
                populateTopNavigation()
            } else {
                Log.d(logTag, "Top menu was already built.")
            }
            if (selectedTopNavigationItem == null && !forceReload) {
                populateTopNavigation()
            }
        }
    }

    /**
     * Default module bottom padding plus the bottom menu pager height, so the last module can
     * scroll clear of the bottom menu.
     */
    private val bottomPadding: Int
        get() = resources.getDimensionPixelSize(R.dimen.module_padding_bottom_default) + resources.getDimensionPixelSize(
            R.dimen.bottom_menu_view_pager_size
        )

    /**
     * If there is no content config or it has no top items, the menu keeps whatever items it
     * already shows.
     */
    private fun populateTopNavigation() {
        if (contentConfig != null) {
            val items = contentConfig.topNavigationItems
            if (items != null) {
                topNavigationView?.setMenuItems(items)
            }
        }
    }

    /**
     * Replaces only the top padding; left, right and bottom keep the view's current values.
     */
    private fun applyTopPadding(dimenId: Int) {
        // Reading resources from a fragment that is not attached throws IllegalStateException, so
        // nothing happens while detached.
        if (isAdded && context != null) {
            modularPageView?.setPadding(
                modularPageView?.paddingLeft ?: resources.getDimensionPixelSize(R.dimen.module_padding_start),
                resources.getDimensionPixelSize(dimenId),
                modularPageView?.paddingRight ?: resources.getDimensionPixelSize(R.dimen.module_padding_end),
                modularPageView?.paddingBottom ?: bottomPadding
            )
        }
    }

    /**
     * The three top checks are independent, so if several are true the later call wins: character
     * stripe over fullscreen banner over enhanced gallery.
     */
    protected fun updateContentPadding() {
        if (isAdded && context != null) {
            if (modularPageView?.isEnhancedGalleryFirst() == true) {
                applyTopPadding(R.dimen.module_padding_top_enhanced_gallery_to_top_nav)
            }
            if (modularPageView?.isFullScreenBannerFirst() == true) {
                applyTopPadding(R.dimen.module_padding_top_fullscreen_banner_to_top_nav)
            }
            if (modularPageView?.isCharacterStripeFirst() == true) {
                applyTopPadding(R.dimen.module_padding_character_stripe_to_top_nav)
            }
            // A fullscreen banner at the end gets only the pager height, without the default
            // module bottom padding that every other page gets through bottomPadding.
            if (modularPageView?.isFullScreenBannerLast() == true) {
                applyBottomPadding(resources.getDimensionPixelSize(R.dimen.bottom_menu_view_pager_size))
            } else {
                applyBottomPadding(bottomPadding)
            }
        }
    }

    /**
     * Clears Glide's memory cache and drops the app bar and view references before the superclass
     * tears down.
     */
    override fun onDestroy() {
        val context = context
        if (context != null) {
            Glide.get(context).clearMemory()
        }
        appBarLayout = null
        setView(null)
        super.onDestroy()
    }

    /**
     * bottomMenuView is assigned only in setupBottomMenu, so the saved selection is restored only
     * if that ran before the view was created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val selectedItem = selectedTopNavigationItem
        if (selectedItem != null) {
            bottomMenuView?.selectedItem = selectedItem
        }
    }

    /**
     * Replaces only the bottom padding, keeping the current left, top and right values.
     */
    private fun applyBottomPadding(bottomPadding: Int) {
        if (isAdded && context != null) {
            modularPageView
                ?.setPadding(
                    modularPageView?.paddingLeft
                        ?: resources.getDimensionPixelSize(R.dimen.module_padding_start),
                            modularPageView?.paddingTop
                        ?: resources.getDimensionPixelSize(R.dimen.module_padding_top),
                    modularPageView?.paddingRight
                        ?: resources.getDimensionPixelSize(R.dimen.module_padding_end),
                    bottomPadding
                )
        }
    }

    /**
     * Update the page background from the page config.
     *
     * @param pageConfig
     * @param backgroundView the view holding the page background
     * @param frescoView the background image for the stage area
     * @param animatedExoWrapper the animated background wrapper
     */
    protected open fun setPageBackground(pageConfig: PageConfig?,
                                    backgroundView: ScrollablePatternWithStageAreaView?,
                                    frescoView: SimpleDraweeView?,
                                    characterAndLogoFrescoView: CharactersAndLogoWebpView?,
                                    animatedExoWrapper: AnimatedExoWrapper?,
                                    isCharacterPage: Boolean = false) {
        // Passes no explicit background, logo or cut-out images and isMobileImage=false, so
        // BackgroundUtils works from the page config and the given views.
        applyPageBackground(
            pageConfig,
            backgroundView,
            null,
            null,
            null,
            null,
            null,
            isCharacterPage,
            false,
            frescoView,
            characterAndLogoFrescoView,
            animatedExoWrapper
        )
    }

    /**
     * Apply background from the page config and the given images.
     *
     * @param pageConfig
     * @param backgroundView the view holding the page background
     */
    protected fun applyPageBackground(pageConfig: PageConfig?,
                                      backgroundView: ScrollablePatternWithStageAreaView?,
                                      fullScreenBackground: String?,
                                      repeatingBackground: String?,
                                      logo: String?,
                                      cutOutLeft: String?,
                                      cutOutRight: String?,
                                      isCharacterPage: Boolean,
                                      isMobileImage: Boolean,
                                      frescoView: SimpleDraweeView?,
                                      charactersAndLogoWebpView: CharactersAndLogoWebpView?,
                                      animatedExoWrapper: AnimatedExoWrapper?) {
        // The fragment's context is passed along and may be null if the fragment is detached.
        BackgroundUtils.setPageBackground(
            pageConfig,
            fullScreenBackground,
            repeatingBackground,
            logo,
            cutOutLeft,
            cutOutRight,
            context,
            backgroundView,
            isCharacterPage,
            isMobileImage,
            frescoView,
            charactersAndLogoWebpView,
            animatedExoWrapper
        )
    }

    /**
     * Apply the background image and color from the page layout config.
     */
    protected open fun applyLayoutBackground() {
        // Without a layout config the content view's background is left untouched.
        val layoutConfig = pageConfig?.layoutConfig
        if (layoutConfig != null) {
            UiUtils.setViewBackground(
                    contentView,
                layoutConfig.backgroundImage,
                layoutConfig.pageBackgroundColor
            )
        }
    }

    /**
     * Appends a legal line module to the end of the page or replaces the existing one.
     *
     * @param legalLinkText the legal line text to display
     */
    protected fun updateLegalLine(legalLinkText: String?) {
        // A null text leaves the modules unchanged; a present legal line is neither replaced nor
        // removed.
        if (legalLinkText != null) {
            // lastOrNull makes an empty list count as having no legal line, so the module is added
            // at index 0.
            if (pageConfig?.modules != null && pageConfig?.modules?.lastOrNull()?.type != ModuleType.LegalLinePresenter) {
                         // The insert index equals the current size, so the module is appended;
                         // with 4 modules it lands at index 4.
                         pageConfig
                      ?.addToIndex(
                    pageConfig?.modules?.size ?: return,
                    LegalLinePresenterModuleConfigImpl(legalLinkText)
                )
            } else if (pageConfig?.modules?.last()?.type == ModuleType.LegalLinePresenter) {
                // the size is taken before removal, so the new line goes to the same last position
                val size = pageConfig?.modules?.size ?: return
                // For example, with 5 modules and the legal line at index 4: it is removed,
                // leaving 4, and the new line is added back at index 4.
                pageConfig
                        ?.removeFromIndex(
                                size - 1
                    )
                pageConfig
                        ?.addToIndex(
                                size - 1,
                        LegalLinePresenterModuleConfigImpl(legalLinkText)
                    )
            }
        }
    }

    /**
     * Remove legal line module if it is present.
     */
    protected fun removeLegalLineModule() {
        // The isEmpty check keeps last() from throwing NoSuchElementException on an empty module
        // list.
        if (pageConfig?.modules != null && pageConfig?.modules?.isEmpty() != true && pageConfig?.modules?.last()?.type == ModuleType.LegalLinePresenter) {
            pageConfig
                    ?.removeFromIndex(pageConfig?.modules?.size?.minus(1) ?: return)
        }
    }

    /**
     * Update the top navigation with the current page config.
     */
    fun updateTopNavigationRadio() {
        // Does nothing until setupTopNavigation has found the top navigation view.
        topNavigationView?.updateRadioWidget(pageConfig)
    }

    /**
     * Shows the bottom menu and builds its adapter if needed.
     */
    fun setupBottomMenu() {
        // The Navigator is looked up through Components here, while the other navigation methods
        // use the fragment's navigator.
        bottomMenuView = Components.get(Navigator::class.java)?.activity?.bottomMenuView
        if (bottomMenuView != null) {
            // The menu is made visible even when the rebuild is skipped.
            bottomMenuView?.visibility = View.VISIBLE
            // Only build bottom menu if it was not yet built(or if forceReload is requested).
            if (bottomMenuView?.getAdapterSelectionState() == true && !forceReload) {
                Log.w(logTag, "Bottom menu - Already built.")
            } else {
                Log.i(logTag, "Bottom menu - Building")
                bottomMenuView?.updateColors()
                // The adapter is built in the callback, using the user type the Navigator supplies
                // there rather than the userType field.
                Components.get(Navigator::class.java)?.getUserType { userType: UserType ->
                        updateBottomMenuAdapter(
                        this,
                        userType
                    )
                }
            }
        }
    }



    companion object {
        private fun updateBottomMenuAdapter(fragment: BaseModularNavigationFragment, userType: UserType) {
            // With no navigator or activity the callback is null, so no adapter is created.
            val adapterCallback: BottomMenuClickCallback? = if (fragment.navigator != null && fragment.navigator?.activity != null) {
                fragment.navigator?.activity?.bottomMenuClickCallback
            } else {
                null
            }
            // check if the adapter callback is not null to build the bottom menu
            val adapter: BottomMenuViewPagerAdapter? = adapterCallback?.let {
                BottomMenuViewPagerAdapter(
                    fragment.navigator?.activity,
                    Components.get(Config::class.java)?.contentConfig?.bottomMenuItems,
                    userType,
                    it
                )
            }
            val viewPager = fragment.bottomMenuView?.getBottomMenuViewPager()
            if (viewPager != null) {
                // Swiping is disabled, so the pager changes pages only through code.
                viewPager.isUserInputEnabled = false
                // A null adapter here clears any adapter the pager already had.
                viewPager.adapter = adapter
                viewPager.visibility = View.VISIBLE
            }
            // Skipped when no adapter was built.
            adapter?.notifyDataSetChanged()
        }
    }
}
