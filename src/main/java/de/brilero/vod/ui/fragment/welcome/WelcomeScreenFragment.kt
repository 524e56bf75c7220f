/*
 * Shows the welcome screen, which hosts a nested NavHostFragment whose tab stack is built from the
 * current session and the fragment arguments. onCreate reads the arguments and the account
 * handler. onViewCreated then fetches an activity-scoped view model that is shared with other
 * screens, builds the tab stack, and starts observing two LiveData streams. One stream swaps the
 * background between two drawables. The other delivers step events, and a finished step clears the
 * activity's view models, then reports to the startup StepCallback or stops startup through the
 * navigator.
 */
package de.brilero.vod.ui.fragment.welcome

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.account.model.Session
import de.brilero.vod.api.account.model.getUserType
import de.brilero.vod.api.account.model.isSVODUser
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.helper.RxUtils
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.FragmentWelcomeScreenBinding
import de.brilero.vod.ui.generic.BaseFragment
import de.brilero.vod.ui.generic.BaseNavigationFragment
import de.brilero.vod.ui.startup.StepCallback
import de.brilero.vod.ui.tabs.PageNavigationContext
import de.brilero.vod.ui.tabs.ProfileNavigationUtils
import de.brilero.vod.ui.tabs.ProfilePageDestinationMapper
import de.brilero.vod.ui.tabs.viewModel.BrileroSelectConfigTabViewModel
import de.brilero.vod.ui.utils.FragmentViewBindingDelegate

import io.reactivex.disposables.Disposable

class WelcomeScreenFragment : BaseFragment(R.layout.fragment_welcome_screen) {

    private val binding by FragmentViewBindingDelegate(FragmentWelcomeScreenBinding::class.java, this)
    private val analyticsLogHandler = Components.get(AnalyticsLogHandler::class.java)
    private lateinit var profileNavigationUtils: ProfileNavigationUtils
    /**
     * This is assigned directly by newInstance rather than stored in the arguments. When it is
     * null, a finished step falls back to navigator.stopStartupProcess and a failed step reports
     * nothing.
     */
    private var stepCallback: StepCallback? = null
    private var isFirstTimeSetup = false
    private var userAccountHandler: UserAccountHandler? = null
    private var viewModel: BrileroSelectConfigTabViewModel? = null
    private var brileroBackground: Drawable? = null
    private var toggolinoBackground: Drawable? = null
    private var disposable: Disposable? = null

    /**
     * These getters return fixed constants. profileOverviewContext and
     * profileOverviewFallbackContext both yield PROFILE_OVERVIEW_TAB, so the two authenticated
     * branches of createPageList differ only in the crown tab.
     */
    private val crownTabWithLoginContext: PageNavigationContext
        get() = PageNavigationContext.CROWN_TAB_WITH_LOGIN
    private val profileOverviewContext: PageNavigationContext
        get() = PageNavigationContext.PROFILE_OVERVIEW_TAB
    private val deeplinkProfileSelectorContext: PageNavigationContext
        get() = PageNavigationContext.DEEPLINK_PROFILE_SELECTOR_TAB
    private val profileOverviewFallbackContext: PageNavigationContext
        get() = PageNavigationContext.PROFILE_OVERVIEW_TAB
    private val brileroConfigTabContext: PageNavigationContext
        get() = PageNavigationContext.BRILERO_CONFIG_TAB
    private val profileTabWithLoginContext: PageNavigationContext
        get() = PageNavigationContext.PROFILE_TAB_WITH_LOGIN

    /**
     * This is true only when arguments exist and newInstance stored the flag.
     * newProfileSelectorInstance never writes it, so it reads as false there.
     */
    val hasDeeplinkIntent: Boolean
        get() {
            val arguments = arguments
            return arguments != null && arguments.getBoolean("HAS_DEEPLINK_INTENT")
        }

    /**
     * handleStepEvent ignores PENDING.
     */
    enum class StepCallbackEvent {
        PENDING, ON_FAILED, ON_FINISHED
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fallback to false covers missing arguments. newProfileSelectorInstance sets no
        // arguments apart from its selector flag.
        isFirstTimeSetup = arguments?.getBoolean("IS_FIRST_TIME_SETUP") ?: false
        userAccountHandler = Components.get(UserAccountHandler::class.java)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The switcher's child views, both fade animations and the subscription are released
        // together with the view, so nothing tied to the old view survives until the next
        // onViewCreated.
        binding.backgroundImage.removeAllViews()
        binding.backgroundImage.inAnimation = null
        binding.backgroundImage.outAnimation = null
        RxUtils.disposeSilently(disposable)
        analyticsLogHandler?.setLegalServicePageOpenedFromSidebarButton(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoping to the activity shares one model instance with other fragments of the same
        // activity. Without an attached activity, viewModel stays null and every later viewModel
        // call is skipped.
        activity?.let {
            viewModel = ViewModelProvider(it).get(BrileroSelectConfigTabViewModel::class.java)
        }
        viewModel?.setFirstTimeSetup(isFirstTimeSetup)
        // The cast is hard, so the layout must contain a NavHostFragment under this id or a
        // ClassCastException is thrown.
        val navHostFragment =
            childFragmentManager.findFragmentById(R.id.tab_nav_host_fragment) as NavHostFragment

        // This call must come before setupNavigationStack, which reads the lateinit
        // profileNavigationUtils and would otherwise throw.
        setupProfileNavigation(navHostFragment.navController)
        setupNavigationStack(navHostFragment)

        hideMainActivityView()

        // The factory and the drawables have to exist before the background observer below
        // delivers its first value, because setImageDrawable draws on the views the factory
        // creates.
        setupBackgroundImages()

        viewModel?.getToggolinoConfigLiveData()?.observe(viewLifecycleOwner) { isEnabled ->
            updateBackground(isEnabled)
        }

        viewModel?.getStepCallbackLiveData()?.observe(viewLifecycleOwner) {
            handleStepEvent(it)
        }
    }

    private fun hideMainActivityView() {
        navigator?.activity?.bottomMenuView?.animation = null
        navigator?.activity?.bottomMenuView?.visibility = View.GONE
    }

    private fun setupBackgroundImages() {
        context?.let {
            toggolinoBackground =
                ContextCompat.getDrawable(it, R.drawable.profile_create_profile_toggolino_background)
            brileroBackground =
                ContextCompat.getDrawable(it, R.drawable.profile_create_profile_brilero_background)
            // The switcher asks this factory for the image views it alternates between. Each
            // setImageDrawable fills the hidden view and fades it in while the visible one fades
            // out.
            binding.backgroundImage.setFactory {
                ImageView(it).apply {
                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT)
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }
            }
            binding.backgroundImage.setInAnimation(it, R.anim.fade_in)
            binding.backgroundImage.setOutAnimation(it, R.anim.fade_out)
        }
    }

    private fun showBrileroBackground() {
        binding.backgroundImage.setImageDrawable(brileroBackground)
    }

    private fun showToggolinoBackground() {
        binding.backgroundImage.setImageDrawable(toggolinoBackground)
    }

    /**
     * For example, true shows the Toggolino drawable and false shows the Brilero drawable.
     */
    private fun updateBackground(isToggolinoConfig: Boolean) {
        if (isToggolinoConfig) {
            showToggolinoBackground()
        } else {
            showBrileroBackground()
        }
    }

    private fun setupProfileNavigation(navController: NavController) {
        profileNavigationUtils = ProfileNavigationUtils(ProfilePageDestinationMapper(navController))
    }

    /**
     * The live session is preferred and fallbackSession is used when it is absent. If both are
     * null, no tab is selected and the nav host keeps its default start destination.
     */
    private fun setupNavigationStack(navHostFragment: NavHostFragment) {
        (userAccountHandler?.session ?: userAccountHandler?.fallbackSession)
            ?.let { session: Session ->
                profileNavigationUtils.selectTab(navHostFragment, createPageList(session))
            }
    }

    /**
     * The deeplink selector flag wins over any session. A guest gets [BRILERO_CONFIG_TAB,
     * PROFILE_TAB_WITH_LOGIN, CROWN_TAB_WITH_LOGIN]. An authenticated user with an SVOD package
     * gets [PROFILE_OVERVIEW_TAB], and one without gets [PROFILE_OVERVIEW_TAB,
     * CROWN_TAB_WITH_LOGIN].
     */
    private fun createPageList(session: Session): List<PageNavigationContext> {
        val pageList = mutableListOf<PageNavigationContext>()

        if (arguments?.getBoolean("DEEPLINK_PROFILE_SELECTOR_PAGE") == true) {
            pageList.add(deeplinkProfileSelectorContext)
        }
        else if ("guest" == session.userName) {
            // anonymous user
            pageList.add(brileroConfigTabContext)
            pageList.add(profileTabWithLoginContext)
            pageList.add(crownTabWithLoginContext)
        } else {
            // authenticated user
            if (isSVODUser(getUserType(session).subscriptionPackages)) {
                // has svod package
                pageList.add(profileOverviewContext)
            } else {
                // no svod package
                pageList.add(profileOverviewFallbackContext)
                pageList.add(crownTabWithLoginContext)
            }
        }
        return pageList
    }

    /**
     * Back on the welcome screen steps back inside the tab host; the tab shown then re-applies
     * its navigation.
     */
    fun onBackPressed() {
        (childFragmentManager.findFragmentById(R.id.tab_nav_host_fragment) as? NavHostFragment)
            ?.navController?.popBackStack()
        applyNavigation()
    }

    /**
     * Navigation is forwarded only to the first fragment in the nav host's child manager, and only
     * when that fragment is a BaseNavigationFragment. An empty host or any other fragment type
     * gets nothing beyond the base behaviour.
     */
    override fun applyNavigation() {
        super.applyNavigation()
        childFragmentManager.findFragmentById(R.id.tab_nav_host_fragment)
            ?.let { navHostFragment ->
                if (navHostFragment is NavHostFragment) {
                    navHostFragment.childFragmentManager.fragments.firstOrNull()
                        ?.let { tabFragment ->
                            if (tabFragment is BaseNavigationFragment) {
                                tabFragment.applyNavigation()
                            }
                        }
                }
            }
    }

    /**
     * Returning false disables tracking for this screen.
     */
    override fun isTrackingEnabled(): Boolean = false

    fun handleStepEvent(stepCallbackEvent: StepCallbackEvent) {
        when (stepCallbackEvent) {
            StepCallbackEvent.ON_FINISHED -> {
                if (isAdded && activity != null) {
                    // Clearing the activity's store drops the shared BrileroSelectConfigTabViewModel
                    // and every other activity-scoped model. The guard is needed because
                    // requireActivity throws once the fragment is detached.
                    requireActivity().viewModelStore.clear()
                }
                // When no stepCallback was supplied, the startup process is stopped through the
                // navigator instead.
                stepCallback?.onCompleted() ?: run {
                    navigator?.stopStartupProcess()
                };
            }
            StepCallbackEvent.ON_FAILED -> {
                // Failure is reported only when a stepCallback exists and is otherwise dropped
                // silently.
                stepCallback?.onFailed()
            }
            StepCallbackEvent.PENDING -> {}
        }
    }

    /**
     * Returning false keeps this screen from being dismissed.
     */
    override fun isDismissEnabled(): Boolean = false

    companion object {
        private val tag = WelcomeScreenFragment::class.java.simpleName
        fun newInstance(
            stepCallback: StepCallback?, isFirstTimeSetup: Boolean, intent: Intent?
        ): WelcomeScreenFragment {
            val args = Bundle()
            val fragment = WelcomeScreenFragment()
            fragment.stepCallback = stepCallback
            args.putBoolean("IS_FIRST_TIME_SETUP", isFirstTimeSetup)
            // For example, a VIEW intent carrying a URI gives true, while a MAIN intent with data,
            // an intent without data, or a null intent gives false.
            args.putBoolean(
                "HAS_DEEPLINK_INTENT",
                intent?.action != Intent.ACTION_MAIN && intent?.data != null
            )
            fragment.arguments = args
            return fragment
        }

        /**
         * Only the selector flag is set, so createPageList puts DEEPLINK_PROFILE_SELECTOR_TAB
         * first. The first-setup and deeplink-intent flags read as false, and no stepCallback is
         * attached.
         */
        fun newProfileSelectorInstance(): WelcomeScreenFragment {
            val fragment = WelcomeScreenFragment()
            val args = Bundle()
            args.putBoolean("DEEPLINK_PROFILE_SELECTOR_PAGE", true)
            fragment.arguments = args
            return fragment
        }
    }
}
