/*
 * Shows a full-screen transparent dialog whose menu container slides in from the right, then fills
 * a nested NavHostFragment with tabs chosen for the current session. When the view is created, the
 * dialog measures the menu width, starts the slide-in and subscribes to the checked session. Once
 * the session arrives, it builds the tab list, reads the requested tab once from the arguments and
 * hands both to ProfileNavigationUtils. A back key release runs the slide-out, and the end of that
 * animation dismisses the dialog. On dismissal the home fragment is told the menu is hidden and
 * the activity's ViewModelStore is cleared. The back-press flag, both AnimatorSets and the
 * inherited disposables are shared across these paths.
 */
package de.brilero.vod.ui.sidebar

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

import de.brilero.de.data3ready.room.BrileroProfileManager
import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.account.model.Session
import de.brilero.vod.api.account.model.getUserType
import de.brilero.vod.api.account.model.isSVODUser
import de.brilero.vod.api.analytics.TimeMeasurementManager
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.component.LazyComponentDelegate
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.logger.oblanor.OblanorHandler
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.SideBarDialogBinding
import de.brilero.vod.ui.fragment.welcome.WelcomeScreenFragment
import de.brilero.vod.ui.generic.BaseNavigationFragment
import de.brilero.vod.ui.generic.dialog.BaseDialogFragment
import de.brilero.vod.ui.home.HomeFragment
import de.brilero.vod.ui.tabs.PageNavigationContext
import de.brilero.vod.ui.tabs.ProfileNavigationUtils
import de.brilero.vod.ui.tabs.ProfilePageDestinationMapper
import de.brilero.vod.ui.tabs.viewModel.BrileroSelectConfigTabViewModel

import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class SideBarDialog : BaseDialogFragment() {

    /**
     * Implemented only by the private sideBarListener below, which showSideBar and onDismiss call.
     */
    interface SideBarListener {
        fun onShow()
        fun onHide()
    }

    /**
     * Each handler is looked up in the Components registry on first access and may be null, so
     * every use goes through a safe call and silently does nothing when the component is missing.
     */
    private val analyticsLogHandler: AnalyticsLogHandler? by LazyComponentDelegate(this::createAnalyticsLogHandler)
    private val oblanorHandler: OblanorHandler? by LazyComponentDelegate(this::createOblanorHandler)
    private val timeMeasurementManager: TimeMeasurementManager? by LazyComponentDelegate(this::createTimeMeasurementManager)
    private val userAccountHandler: UserAccountHandler? by LazyComponentDelegate(this::createUserAccountHandler)

    /**
     * While true, the key listener swallows the back key release without hiding; blockBackPress
     * sets it and each showSideBar clears it again.
     */
    private var backPressBlocked: Boolean = false
    private lateinit var binding: SideBarDialogBinding

    private lateinit var profileNavigationUtils: ProfileNavigationUtils

    /**
     * Taken from the activity's ViewModelStore, so onDismiss and the ON_FINISHED step, which clear
     * that store, also clear this shared instance.
     */
    private var configTabViewModel: BrileroSelectConfigTabViewModel? = null

    /**
     * Set once in showSideBar and used as the off-screen X offset for both slides; it stays 0
     * until then, so a slide before that moves the menu nowhere.
     */
    private var menuWidth: Float = 0f

    private fun createTimeMeasurementManager() : TimeMeasurementManager? = Components.get(TimeMeasurementManager::class.java)
    private fun createUserAccountHandler() : UserAccountHandler? = Components.get(UserAccountHandler::class.java)
    private fun createAnalyticsLogHandler() : AnalyticsLogHandler? = Components.get(AnalyticsLogHandler::class.java)
    private fun createOblanorHandler() : OblanorHandler? = Components.get(OblanorHandler::class.java)

    /**
     * Stops the HomeFragment animation while the menu is shown and restarts its welcome animation
     * when the menu is hidden; any other content fragment is left alone.
     */
    private val sideBarListener: SideBarListener = object : SideBarListener {
        override fun onShow() {
            updateHomeFragment(isVisible = true)
        }

        override fun onHide() {
            updateHomeFragment(isVisible = false)
        }

        private fun updateHomeFragment(isVisible: Boolean) {
            val currentFragment = navigator?.getContentFragment()
            if (currentFragment is HomeFragment) {
                if (isVisible) {
                    currentFragment.stopAnimation()
                } else {
                    currentFragment.startWelcomeAnimation()
                }
            }
        }
    }

    /**
     * Both sets live as long as the dialog so that slideIn and slideOut can check isRunning and
     * reject a slide that would overlap a running one.
     */
    private val slideInAnimatorSet = AnimatorSet()
    private val slideOutAnimatorSet = AnimatorSet()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SideBarDialogBinding.inflate(inflater, container, false)
        oblanorHandler?.preparePageOpened(null)
        // With cancelling off, the dialog is closed only through slideOut or an explicit dismiss.
        this.isCancelable = false

        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        // onHide runs even when the fragment is detached; only the store clearing needs the
        // activity, because requireActivity would throw without it.
        super.onDismiss(dialog)
        sideBarListener.onHide()
        if (!isAdded || activity == null) {
            Log.w(TAG, "onDismiss() called. SideBarDialog is not attached to Activity!")
        } else {
            requireActivity().viewModelStore.clear()
        }
    }

    override fun onStart() {
        super.onStart()
        // Applied on every start so the window covers the whole screen, which lets the menu
        // translate fully out of sight.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onStop() {
        super.onStop()
        // Disposing here drops a session lookup that is still pending; onStart does not subscribe
        // again, and only refresh() or a new view does.
        disposables.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.also {
            configTabViewModel = ViewModelProvider(it)[BrileroSelectConfigTabViewModel::class.java]
        }

        // The slide-in starts before the session lookup, so the menu appears even if the session
        // never arrives.
        showSideBar()

        // Only the release of the back key is consumed; key-down events and other keys return
        // false and are not handled here.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                if (backPressBlocked) {
                    true
                } else {
                    // Starts the "BACK_PRESSED" measurement before the slide-out and the content
                    // fragment's navigation run.
                    timeMeasurementManager?.startMeasuring("BACK_PRESSED")
                    hideSideBar()
                    navigator?.getContentFragment()?.applyNavigation()
                    true
                }
            } else {
                false
            }
        }

        // The hard cast throws if the layout has no NavHostFragment under this id.
        val navHostFragment = childFragmentManager.findFragmentById(R.id.tab_nav_host_fragment) as NavHostFragment
        // Must run before subscribeSession, because onSuccess uses the lateinit
        // profileNavigationUtils.
        initProfileNavigation(navHostFragment.navController)

        subscribeSession(navHostFragment)

        configTabViewModel?.also { viewModel ->
            viewModel.getToggolinoConfigLiveData()?.observe(viewLifecycleOwner) {
                // The !! throws if either LiveData emits null.
                applyBackground(it!!)
            }
            viewModel.getStepCallbackLiveData()?.observe(viewLifecycleOwner) {
                handleStepEvent(it!!)
            }
        }
    }

    /**
     * Returns null when the fragment has no activity; otherwise it builds a plain Dialog with the
     * transparent overlay style.
     */
    override fun createDialog(savedInstanceState: Bundle?): Dialog? {
        return activity?.run {
            Dialog(this, R.style.TransparentOverlayDialog)
        }
    }

    private fun handleStepEvent(event: WelcomeScreenFragment.StepCallbackEvent) {
        when (event) {
            // Order matters: the store is cleared while the fragment is still attached, then the
            // dialog is dismissed, the bottom menu hidden and startup stopped.
            WelcomeScreenFragment.StepCallbackEvent.ON_FINISHED -> {
                // Reset viewModelStore after finish welcomeScreen:
                if (isAdded && activity != null) {
                    requireActivity().viewModelStore.clear()
                }

                navigator?.dismissSideBarDialog()

                navigator?.activity?.getBottomMenuView()?.visibility = View.GONE

                navigator?.stopStartupProcess()
            }
            // ON_FAILED and PENDING have no effect here.
            WelcomeScreenFragment.StepCallbackEvent.ON_FAILED -> {
            }
            WelcomeScreenFragment.StepCallbackEvent.PENDING -> {
            }
        }
    }

    private fun initProfileNavigation(navController: NavController) {
        profileNavigationUtils = ProfileNavigationUtils(ProfilePageDestinationMapper(navController))
    }

    private fun subscribeSession(navHostFragment: NavHostFragment) {
        // If the handler or its checkedSession is null, nothing subscribes and no tabs are built.
        // The result is observed on the main thread because onSuccess touches views, and every
        // call, including each refresh(), adds another subscription.
        userAccountHandler?.checkedSession?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object : SingleObserver<Session> {
            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override fun onSuccess(session: Session) {
                // Because consumeSelectedTab removes the argument, only the first successful
                // result honours the requested tab; later results start at BRILERO_TAB.
                val selectTabContext = consumeSelectedTab()

                val tabs = buildTabs(session)

                profileNavigationUtils.selectTab(navHostFragment, tabs, selectTabContext)

                // A missing Config counts as not toggolino; whichever arrives last, this value or
                // the LiveData value, decides the background.
                val isToggolino = Components.get(Config::class.java)?.apiConfig?.isToggolinoConfig == true
                applyBackground(isToggolino)
            }

            override fun onError(e: Throwable) {
                Log.d(getLogTag(), "Failed to get checked session")
            }
        })
    }

    /**
     * Guests get Brilero, profile-with-login and crown. SVOD users get only the profile tab. Other
     * users get a profile entry plus crown.
     */
    private fun buildTabs(session: Session): List<PageNavigationContext> {
        // For example, a logged-in non-SVOD user whose profile manager has no current real profile
        // gets [PROFILE_OVERVIEW_TAB, CROWN_TAB_WITH_LOGIN].
        val tabs = mutableListOf<PageNavigationContext>()

        // A user counts as a guest only by an exact match of this user name.
        if (session.userName == "guest") {
            // user is not logged in.
            tabs += getBrileroTabContext()
            tabs += getProfileTabWithLoginContext()
            tabs += getCrownTabContext()
        } else {
            if (session.getUserType().subscriptionPackages.isSVODUser()) {
                tabs += getProfileTabContext()
            } else {
                tabs += getProfileTabForUser()
                tabs += getCrownTabContext()
            }
        }

        return tabs
    }

    private fun applyBackground(isToggolino: Boolean) {
        if (isToggolino) {
            applyToggolinoBackground()
        } else {
            applyBrileroBackground()
        }
    }

    private fun getProfileTabForUser(): PageNavigationContext {
        val profileManager = Components.get(BrileroProfileManager::class.java)

        // A missing profile manager is treated like a missing profile and also yields the overview
        // tab.
        return if (profileManager?.currentRealProfile == null) {
            getProfileOverviewContext()
        } else {
            getProfileTabContext()
        }
    }

    /**
     * Reads the requested tab once and then removes it from the arguments, so a later call, or a
     * recreated dialog, falls back to BRILERO_TAB. An unreadable parcel also yields BRILERO_TAB.
     */
    private fun consumeSelectedTab(): PageNavigationContext {
        var ctx = PageNavigationContext.BRILERO_TAB
        if (arguments != null) {
            val args = arguments
            ctx = if (args != null) {
                // API 33 and later use the typed lookup, and older versions use the untyped one;
                // any exception while reading becomes null and so falls back to BRILERO_TAB.
                val parcelable: Parcelable? = try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        args.getParcelable(EXTRAS_SELECT_TAB, PageNavigationContext::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        args.getParcelable(EXTRAS_SELECT_TAB)
                    }
                } catch (ex: Exception) {
                    null
                }
                parcelable as PageNavigationContext? ?: PageNavigationContext.BRILERO_TAB
            } else {
                PageNavigationContext.BRILERO_TAB
            }

            // The key is removed even when reading it failed, so a bad value is not read twice.
            arguments?.remove(EXTRAS_SELECT_TAB)
        }

        return ctx
    }

    private fun getBrileroTabContext(): PageNavigationContext {
        return PageNavigationContext.BRILERO_TAB
    }

    private fun getCrownTabContext(): PageNavigationContext {
        return PageNavigationContext.CROWN_TAB_WITH_LOGIN
    }

    private fun getProfileTabContext(): PageNavigationContext {
        return PageNavigationContext.PROFILE_TAB
    }

    private fun getProfileOverviewContext(): PageNavigationContext {
        return PageNavigationContext.PROFILE_OVERVIEW_TAB
    }

    private fun getProfileTabWithLoginContext(): PageNavigationContext {
        return PageNavigationContext.PROFILE_TAB_WITH_LOGIN
    }

    private fun applyBrileroBackground() {
        binding.sideBarMenuContainer.background = ResourcesCompat.getDrawable(
            resources,
            R.drawable.profile_create_profile_brilero_background,
            null
        )
    }

    private fun applyToggolinoBackground() {
        binding.sideBarMenuContainer.background = ResourcesCompat.getDrawable(
            resources,
            R.drawable.profile_create_profile_toggolino_background,
            null
        )
    }

    private fun computeMenuWidth(): Float {
        // Null when there is no navigator, which moves the computation to the display metrics.
        val navigatorScreenWidth = navigator?.getScreenWidth()?.toFloat()

        // If device is tablet menu width depends on the screen height:
        var width = if (navigatorScreenWidth != null && isAdded && context != null && !DeviceUtils.isTablet(requireContext())) {
            navigatorScreenWidth
        } else if (navigatorScreenWidth != null) {
            val navigatorScreenHeight = navigator?.getScreenHeight()?.toFloat()
            if (navigatorScreenHeight != null) {
                maxOf(navigatorScreenWidth, navigatorScreenHeight)
            } else {
                navigatorScreenWidth
            }
        } else {
            // This fallback returns 0 when no activity or display fills the metrics.
            val displayMetrics = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
            if(displayMetrics.widthPixels > 0) {
                displayMetrics.widthPixels.toFloat()
            } else {
                0.0f
            }
        }
        return width
    }

    private fun slideIn() {
        // A request arriving while either slide runs is dropped, not queued.
        if (slideInAnimatorSet.isRunning || slideOutAnimatorSet.isRunning) {
            return
        }

        val menu = binding.sideBarMenuContainer

        // The menu is first shifted right by its width and then animated back to 0, starting after
        // 200 ms and taking 500 ms.
        menu.translationX = menuWidth

        val translationXAnimatorIn = ObjectAnimator.ofFloat(
            menu,
            View.TRANSLATION_X,
            binding.sideBarMenuContainer.translationX, 0f
        )

        slideInAnimatorSet.apply {
            startDelay = 200
            play(translationXAnimatorIn)
            duration = 500
            start()
        }
    }

    /** Builds the tabs again for the current session, e.g. after a login or a profile change. */
    fun refresh() {
        (childFragmentManager.findFragmentById(R.id.tab_nav_host_fragment) as? NavHostFragment)?.let {
            subscribeSession(it)
        }
    }

    /** Back to the first tab: the requested tab is dropped before the tabs are built again. */
    fun reset() {
        arguments?.remove(EXTRAS_SELECT_TAB)
        refresh()
    }

    /**
     * Posting defers the instant slide-out until the menu view processes its queued messages; it
     * then dismisses at once through the end listener.
     */
    fun scheduleHide() {
        binding.sideBarMenuContainer.post {
            slideOut(0)
        }
    }

    fun hideSideBar() {
        // Like any slide-out, this is ignored during the slide-in window of about 700 ms.
        slideOut(500)
    }

    /**
     * The menu moves from 0 to menuWidth, and the dialog is dismissed only when the animation
     * ends, not when it is cancelled.
     */
    private fun slideOut(animationDuration: Long) {
        if (slideInAnimatorSet.isRunning || slideOutAnimatorSet.isRunning) {
            return
        }

        val translationXAnimatorOut = ObjectAnimator.ofFloat(
            binding.sideBarMenuContainer, View.TRANSLATION_X,
            0f,
            menuWidth
        ).setDuration(animationDuration)

        slideOutAnimatorSet.apply {
            play(translationXAnimatorOut)
            this.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // Do nothing
                }

                override fun onAnimationEnd(animation: Animator) {
                    // The state-loss variant keeps a dismissal after onSaveInstanceState from
                    // throwing.
                    this@SideBarDialog.dismissAllowingStateLoss()
                }

                override fun onAnimationCancel(animation: Animator) {
                    // Do nothing
                }

                override fun onAnimationRepeat(animation: Animator) {
                    // Do nothing
                }

            })
            start()
        }
    }

    private fun showSideBar() {
        // Any exception is only logged, which leaves the dialog open without a slide-in.
        try {
            unblockBackPress()

            // Must come before slideIn, which reads menuWidth as its starting offset.
            menuWidth = computeMenuWidth()

            sideBarListener.onShow()

            slideIn()
        } catch (e: Exception) {
            Log.e(TAG, e)
        }
    }

    /**
     * Stays in effect until the next showSideBar, which only runs when the view is created.
     */
    fun blockBackPress() {
        backPressBlocked = true
    }

    private fun unblockBackPress() {
        backPressBlocked = false
    }

    override fun onBackPressed(): Boolean {
        super.onBackPressed()

        // The page-finding method is overwritten with "Back Button" unless it already holds one of
        // the two button values.
        if (analyticsLogHandler?.pageFindingMethod != "Button: Zurück" &&
            analyticsLogHandler?.pageFindingMethod != "Button: Fertig") {

            analyticsLogHandler?.pageFindingMethod = "Back Button"
        }

        val fragment = childFragmentManager.findFragmentById(R.id.tab_nav_host_fragment)
        if (fragment is NavHostFragment) {
            // Only the first fragment inside the nav host is asked to navigate, and only if it is
            // a BaseNavigationFragment; the method always reports the press as handled.
            fragment.childFragmentManager.fragments.firstOrNull()?.let {
                if (it is BaseNavigationFragment) {
                    it.applyNavigation()
                }
            }
        }

        return true
    }

    companion object {
        private val TAG: String = "javaClass"

        const val EXTRAS_SELECT_TAB = "EXTRAS_SELECT_TAB"

        fun getLogTag() = TAG
        /**
         * Builds the dialog with a fresh argument Bundle, which always exists so that
         * consumeSelectedTab and reset can remove the key from it.
         */
        fun create(selectTabContext: PageNavigationContext?): SideBarDialog {
            val dialog = SideBarDialog()
            val args = Bundle()

            // A null context leaves the key absent, which makes consumeSelectedTab() return
            // BRILERO_TAB.
            if (selectTabContext != null) {
                args.putParcelable(EXTRAS_SELECT_TAB, selectTabContext)
            }

            dialog.arguments = args

            return dialog
        }
    }
}
