/*
 * Shows the home page of the modular navigation and adds home-specific tracking, a character
 * welcome animation and an optional fake-door button. createInstance packs the page config and
 * flags into the arguments bundle, and onCreateView reads them back on a fresh inflate to start a
 * Firebase trace and apply the page. The trace is stopped by canTrackPageListener when the page
 * reports it is ready. The companion holds state shared by every instance: the deeplink and
 * startup flags, one animation helper and one scroll listener. The last onCreateView to run sets
 * the flags, and onViewCreated and the listener read them. Lifecycle methods attach and detach
 * listeners and the animation delegate in pairs.
 */
package de.brilero.vod.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.brilero.de.data3ready.config.model.page.FakeDoorTestingItemImpl
import de.brilero.de.data3ready.generic.resolver.resolvePublishing
import de.brilero.de.data3ready.room.BrileroProfileManager
import de.brilero.vod.api.account.model.UserType
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.AppConfig
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.FakeDoorLocationType
import de.brilero.vod.api.config.model.FakeDoorTestingItem
import de.brilero.vod.api.config.model.bottom_menu.BottomMenuItem
import de.brilero.vod.api.config.model.page.ContentType
import de.brilero.vod.api.config.model.page.PageConfig
import de.brilero.vod.api.config.model.page.TopNavigationItem
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.logger.firebase.traces.FirebaseTraceHandler
import de.brilero.vod.api.logger.oblanor.OblanorHandler
import de.brilero.vod.api.utils.ContentTypeTracker
import de.brilero.vod.ui.animated.AnimatedExoWrapper
import de.brilero.vod.ui.animatedCharcacter.AnimationHelper
import de.brilero.vod.ui.animatedCharcacter.AnimationHelperDelegate
import de.brilero.vod.ui.animatedCharcacter.AnimationHelperImp
import de.brilero.vod.ui.animatedCharcacter.AnimationPresenter
import de.brilero.vod.ui.animatedCharcacter.AnimationRelatedAction
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.dialog.BaseDialogFragment
import de.brilero.vod.ui.modular.fragment.ModularNavigationFragment
import de.brilero.vod.ui.modular.view.ModularPageView
import de.brilero.vod.ui.settings.dialog.ParentalGateDialog

open class HomeFragment : ModularNavigationFragment() {

    /**
     * Stops whichever trace onCreateView started, chosen by the same shared flag, so the trace
     * names here must match those there. It then reports home tracking with false, while onDestroy
     * passes true for a page that never finished loading.
     */
    private var canTrackPageListener: ModularPageView.CanTrackPageListener? = object : ModularPageView.CanTrackPageListener {
        override fun onPageReadyToTrack() {
            val firebaseTraceHandler = Components.get(FirebaseTraceHandler::class.java)
            if (firebaseTraceHandler != null) {
                if (initialLoadingFromStartupFlow) {
                    firebaseTraceHandler.stopFirebaseTrace("custom_homescreen_initial_loading_trace")
                } else {
                    firebaseTraceHandler.stopFirebaseTrace("custom_homescreen_loading_trace")
                }
            }
            if (analyticsLogHandler != null) analyticsLogHandler.handleHomePageTracking(false)
        }
    }

    /**
     * These fields are shared across all HomeFragment instances rather than held per fragment.
     */
    companion object {
        private var openedFromDeeplink = false
        private var initialLoadingFromStartupFlow = false
        val tag = HomeFragment::class.java.canonicalName
        private var animationHelper: AnimationHelper? = null

        /**
         * This runs once when the companion is first loaded. If the config is not flagged then,
         * the helper stays null until getToggolinoAnimationHelper creates it.
         */
        init {
            val config = Components.get(
                Config::class.java
            )
            if (config?.apiConfig?.isToggolinoConfig == true) {
                animationHelper = AnimationHelperImp()
            }
        }

        /**
         * The handler is resolved once, at companion initialisation, and never re-read.
         */
        private val analyticsLogHandler: AnalyticsLogHandler? = Components.get(AnalyticsLogHandler::class.java)

        /**
         * Every scroll computation counts as page interaction for the animation helper. The method
         * returns Int.MAX_VALUE whatever dy is.
         */
        private var scrollListener: ModularPageView.ScrollListener? = object : ModularPageView.ScrollListener {
            override fun computeScrollAmount(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
                val animationHelper = getToggolinoAnimationHelper()
                animationHelper?.notifyAbout(AnimationRelatedAction.PAGE_INTERACTION)
                return Int.MAX_VALUE
            }
        }

        /**
         * The helper is returned only when the current profile's platform is "toggolino", and it
         * is created lazily on first need. After a profile switch it is kept but returns null, so
         * callers' safe calls do nothing.
         */
        fun getToggolinoAnimationHelper(): AnimationHelper? {
            val profile = Components.get(
                BrileroProfileManager::class.java
            ).currentProfile

            val toggolinoAccount = profile?.platform == "toggolino"

            if (toggolinoAccount && animationHelper == null) {
                animationHelper = AnimationHelperImp()
            }

            return if (toggolinoAccount) animationHelper else null
        }

        /**
         * When pageConf is null the HOME page from the content config is used. FORCE_RELOAD is
         * stored only in that fallback case, so forceReloadMenu has no effect when a page is
         * passed in.
         */
        fun createInstance(
            pageConf: PageConfig?,
            showAnimation: Boolean = false,
            openedFromDeeplink: Boolean = false,
            forceReloadMenu: Boolean = false,
            initialLoadingFromStartupFlow: Boolean = false,
            userType: UserType,
            bottomMenuItem: BottomMenuItem?,
        ): HomeFragment {
            val fragment = HomeFragment()
            val bundle = Bundle()
            // This shadows the parameter so that the fallback can be assigned.
            var pageConf = pageConf
            if (pageConf == null) {
                pageConf = Components.get(Config::class.java)?.contentConfig?.getPageById("HOME")

                if (forceReloadMenu) {
                    bundle.putBoolean("FORCE_RELOAD", true)
                }
            }

            Log.d(tag, "page loading with id = " + (pageConf?.id ?: "null"))
            bundle.putParcelable("PAGE_CONFIG", pageConf)
            bundle.putParcelable("bottom_menu_item", bottomMenuItem)
            bundle.putString("USER_TYPE", userType.name)
            bundle.putBoolean("SHOW_ANIMATION", showAnimation)
            bundle.putBoolean("OPENED_FROM_DEEPLINK", openedFromDeeplink)
            bundle.putBoolean(
                "INITIAL_LOADING_FROM_STARTUP_FLOW",
                initialLoadingFromStartupFlow
            )
            fragment.arguments = bundle
            return fragment
        }

        /**
         * The publish rule is evaluated with the background-playback state, which is false when no
         * navigator is registered, and with the user type. If the binding is already gone when
         * this runs, nothing is shown.
         */
        private fun showFakeDoorButton(
            item: FakeDoorTestingItem,
            homeFragment: HomeFragment,
            userType: UserType,
        ) {
            var isBackgroundPlayback = false
            val navigator = Components.get(Navigator::class.java)
            if (navigator != null) {
                isBackgroundPlayback = navigator.isBackgroundPlayback()
            }
            val canPublish = resolvePublishing(item.publishRule, isBackgroundPlayback, userType)
            if (canPublish) {
                homeFragment.binding?.fakeDoorTestingButton?.let {
                    it.show()
                    it.setButtonImage(item.icon)
                    it.setOnClickListener { onFakeDoorClicked(item, homeFragment, it) }
                }
            }
        }

        /**
         * With no newAction set, a tap on the button does nothing.
         */
        private fun onFakeDoorClicked(
            item: FakeDoorTestingItem,
            homeFragment: HomeFragment,
            view: View,
        ) {
            val targetAction = item.newAction
            if (targetAction != null) {
                homeFragment.navigator?.showFakeDoorAction(
                    targetAction,
                    FakeDoorLocationType.HOME_SCREEN_PILL
                )
            }
        }
    }

    /**
     * The presenter receives the activity's animated character view and the page view, and either
     * may be null.
     */
    private fun createAnimationDelegate(): AnimationHelperDelegate {
        return AnimationPresenter(
            navigator?.activity?.animatedCharacterView,
            modularPageView
        )
    }

    /**
     * The button is hidden and its listener cleared first, so it stays hidden unless a
     * HOME_SCREEN_PILL item exists and its rule passes. The user type arrives through a callback,
     * so the button may appear after this method returns. This runs from both onViewCreated and
     * showPageForMenuItem.
     */
    private fun setupFakeDoorTestingButton() {
        binding?.fakeDoorTestingButton?.hide()
        binding?.fakeDoorTestingButton?.setOnClickListener(null)
        val appConfig: AppConfig? = Components.get(Config::class.java)?.appConfig
        appConfig?.fakeDoorTestings?.also { fakeDoorTestings ->
            if (fakeDoorTestings.isNotEmpty()) {
                FakeDoorTestingItemImpl.findFakeDoorTestingItemByName(
                    fakeDoorTestings,
                    FakeDoorLocationType.HOME_SCREEN_PILL
                )?.let {
                    navigator?.getUserType { userType ->
                        showFakeDoorButton(
                            it,
                            this,
                            userType
                        )
                    }
                }
            }
        }
    }

    private fun setupAppBarLayout() {
        showAppBarLayout()
    }

    private fun showAppBarLayout() {
        appBarLayout?.visibility = View.VISIBLE
        appBarLayout?.elevation = 10f
    }

    /**
     * Each call with a page config creates a new AnimatedExoWrapper for the stage view before the
     * background is set. After that come the welcome notification and a refresh of the fake-door
     * button.
     */
    override fun showPageForMenuItem(menuItem: TopNavigationItem?) {
        super.showPageForMenuItem(menuItem)
        if (pageConfig != null) {
            exoWrapper = AnimatedExoWrapper()
            exoWrapper?.setPlayerView(binding?.stageExoview)
            setPageBackground(
                pageConfig,
                scrollableBackground,
                frescoBackground,
                logoCharactersView,
                exoWrapper
            )
            updateContentPadding()
        }

        getToggolinoAnimationHelper()?.notifyAbout(
            AnimationRelatedAction.WELCOME.setBottomMenuItem(bottomMenuItem)
        )

        setupFakeDoorTestingButton()
    }

    /**
     * The animation is skipped when a vertical detail fragment exists or when the dialog check is
     * not false. With no navigator the first test is null, which counts as false, and the second
     * is null != false, which is true, so the animation is skipped.
     */
    fun startWelcomeAnimation() {
        if (navigator?.getVerticalDetailFragment() != null
            || navigator?.isDialogOfClassShown(
                BaseDialogFragment::class.java,
                ParentalGateDialog::class.java
            ) != false) {
            Log.d(
                HomeFragment.tag,
                "startWelcomeAnimation - VDP visible -> skip starting animation"
            )
            return
        }

        Log.d(HomeFragment.tag, "startWelcomeAnimation -> animationHelper?.notifyAbout(AnimationRelatedAction.WELCOME")
        // The character is visible only when isTrackingEnabled() returns true.
        navigator?.activity?.setAnimatedCharacterVisible(isTrackingEnabled())
        getToggolinoAnimationHelper()?.notifyAbout(
            AnimationRelatedAction.WELCOME.setBottomMenuItem(bottomMenuItem)
        )
    }

    fun stopAnimation() {
        Log.d(HomeFragment.tag, "stopAnimation")
        getToggolinoAnimationHelper()?.stop()
    }

    /////////////////////////////////////////// lifecycle //////////////////////////////////////////

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(HomeFragment.tag, "Lifecycle - onCreate")

        // The bottom menu and app bar are set up here, before any view exists.
        setupBottomMenu()
        setupAppBarLayout()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        Log.d(HomeFragment.tag, "Lifecycle - onCreateView")

        // When a binding exists and the reload flag was clear, the old view is reused and only the
        // welcome animation restarts. getAndSet(false) also clears a set flag, so one reload
        // request causes exactly one full re-inflate.
        if (binding != null && !reloadFlag.getAndSet(false)) {
            startWelcomeAnimation()
        } else {
            inflateViews(inflater, container)

            // delegating animationHelper calls to Presenter
            getToggolinoAnimationHelper()?.setDelegate(createAnimationDelegate())

            if (arguments != null) {
                // This is written into the companion flag so that canTrackPageListener stops the
                // matching trace.
                initialLoadingFromStartupFlow = requireArguments().getBoolean(
                    "INITIAL_LOADING_FROM_STARTUP_FLOW",
                    false
                )
                analyticsLogHandler?.setCurrentPage(AnalyticsLogHandler.CurrentPage.HOME_FRAGMENT_PAGE)
                val firebaseTraceHandler = Components.get(
                    FirebaseTraceHandler::class.java
                )
                if (firebaseTraceHandler != null) {
                    if (initialLoadingFromStartupFlow) {
                        firebaseTraceHandler.startFirebaseTrace(
                            "custom_homescreen_initial_loading_trace"
                        )
                    } else {
                        firebaseTraceHandler.startFirebaseTrace(
                            "custom_homescreen_loading_trace"
                        )
                    }
                }
                // The page config is applied before the background and the animations that depend
                // on it.
                applyPageConfig(pageConfig)
                applyLayoutBackground()
                startWelcomeAnimation()
                if (requireArguments()
                        .getBoolean("SHOW_ANIMATION")
                ) {
                    startShowAnimation()
                }
                if (requireArguments()
                        .getBoolean("OPENED_FROM_DEEPLINK")
                ) {
                    // Set from this instance's arguments and shared by all instances. onViewCreated
                    // then restores the active content filter.
                    openedFromDeeplink = true
                } else {
                    openedFromDeeplink = false
                }
            }
        }

        // The listener is attached on both the reuse path and the fresh path, and onDestroyView
        // detaches it.
        modularPageView?.setCanTrackPageListener(canTrackPageListener)

        return rootView
    }


    private fun startShowAnimation() {
    }

    /**
     * If loading never finished, tracking is reported with true, unlike the false sent on normal
     * readiness.
     */
    override fun onDestroy() {
        super.onDestroy()

        Log.d(HomeFragment.tag, "Lifecycle - onDestroy")

        if (modularPageView?.pageLoadFinished == false) {
            if (analyticsLogHandler != null) analyticsLogHandler.handleHomePageTracking(true)
        }

        // The scroll listener is detached from the view; the shared reference is kept for later
        // instances.
        scrollListener?.let { modularPageView?.removeScrollListener(it) }

        // The shared helper drops this fragment's presenter, so it stops calling into views that
        // are going away.
        getToggolinoAnimationHelper()?.setDelegate(null)
    }

    override fun onDestroyView() {
        Log.d(HomeFragment.tag, "Lifecycle - onDestroyView")

        // The listener is detached before super tears down the view.
        modularPageView?.setCanTrackPageListener(null)

        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        Log.d(HomeFragment.tag, "Lifecycle - onPause")
        // The animation stops whenever the fragment leaves the foreground and is restarted by
        // startWelcomeAnimation.
        stopAnimation()
    }

    override fun onResume() {
        super.onResume()
        Log.d(HomeFragment.tag, "Lifecycle - onResume")

        navigator?.activity?.topNavigationView?.updateAccessibilityLabels()
        analyticsLogHandler?.setCurrentPage(AnalyticsLogHandler.CurrentPage.HOME_FRAGMENT_PAGE)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d(HomeFragment.tag, "Lifecycle - onViewCreated")

        setScrollableBackground(binding?.scrollableBackgroundView)
        setFrescoBackground(binding?.frescoBackgroundView)
        setLogoCharactersView(binding?.logoCharactersFrescoView)

        // The shared deeplink flag restores the content filter last recorded by ContentTypeTracker
        // on the bottom menu. When no content type is tracked, the filter is left alone.
        if (openedFromDeeplink) {
            val contentTypeTracker = Components.get(
                ContentTypeTracker::class.java
            )
            if (contentTypeTracker != null) {
                val contentType: ContentType? = contentTypeTracker.contentType
                if (contentType != null) {
                    navigator?.activity?.bottomMenuView?.setActiveFilter(contentType)
                }
            }
        }

        // OblaNor
        val oblanorHandler: OblanorHandler? = Components.get(
            OblanorHandler::class.java
        )

        // Start of app is sent only when the handler asks for it and the fragment is attached to
        // an activity. The created instance is kept in the inherited oblanor field.
        if (oblanorHandler != null && oblanorHandler.needSendStartOfApp() && isAdded && activity != null) {
            val oblanor = oblanorHandler.createOblanorInstance(requireActivity())
            oblanorHandler.sendStartOfApp(oblanor)
            this.oblanor = oblanor
        }

        // This is paired with the removal in onDestroy.
        scrollListener?.let { modularPageView?.addScrollListener(it) }

        setupFakeDoorTestingButton()
    }


    /////////////////////////////////////////// navigation //////////////////////////////////////////

    override fun applyNavigation() {
        super.applyNavigation()

        if (analyticsLogHandler != null) {
            analyticsLogHandler.setCurrentPage(AnalyticsLogHandler.CurrentPage.HOME_FRAGMENT_PAGE)
            analyticsLogHandler.resetCurrentPageNameOnHomePage()
            analyticsLogHandler.setBackNavigationTrack(true)
            if (analyticsLogHandler.getPageFindingMethod() != "Detail Page: Close" && analyticsLogHandler.getPageFindingMethod() != "Burger Menu") {
                analyticsLogHandler.setPageFindingMethod("Back Button")
            }
            analyticsLogHandler.handleHomePageTracking(false)
        }

        handlePageNavigation()
    }
}
