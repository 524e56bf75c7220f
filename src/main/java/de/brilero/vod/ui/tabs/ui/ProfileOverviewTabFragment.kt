/*
 * Shows the user's profiles in a RecyclerView and turns a tapped profile into a navigation step.
 * In onCreate it gets a view model scoped to this fragment and, when an activity is attached, one
 * scoped to the activity. onCreateView inflates the binding, builds the list and feeds every
 * emission of profileItems into the adapter. onViewCreated creates the destination mapper, shows
 * the one-time login dialog, observes navigation events, logs a page view for the user type and
 * reads the afterParentalGate argument. A click goes to onProfileItemClicked, and the resulting
 * Event<PageNavigationContext> is unwrapped and dispatched in handleNavigation.
 */
package de.brilero.vod.ui.tabs.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import de.brilero.vod.api.account.model.isSVODUser
import de.brilero.vod.api.account.model.UserType
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.logger.oblanor.OblanorHandler
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.FragmentProfileOverviewTabBinding
import de.brilero.vod.ui.fragment.welcome.WelcomeScreenFragment
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.decorator.ProfileItemOffsetDecoration
import de.brilero.vod.ui.generic.decorator.VerticalOffsetDecoration
import de.brilero.vod.ui.profile.ui.navigation.Event
import de.brilero.vod.ui.profile.ui.navigation.observeNonNull
import de.brilero.vod.ui.sidebar.SideBarDialog
import de.brilero.vod.ui.tabs.PageNavigationContext
import de.brilero.vod.ui.tabs.ProfileDataDisplayModel
import de.brilero.vod.ui.tabs.ProfilePageDestinationMapper
import de.brilero.vod.ui.tabs.viewModel.ProfileOverviewViewModel
import de.brilero.vod.ui.tabs.viewModel.BrileroSelectConfigTabViewModel
import de.brilero.vod.ui.utils.removeItemDecorations

class ProfileOverviewTabFragment : OblanorProfileFragment() {
    /**
     * Acts only when the navigator's current dialog is a SideBarDialog, where it calls
     * blockBackPress; a null navigator, no dialog or any other dialog type leaves everything
     * unchanged.
     */
    private fun closeSideBarDialog() {
        val dialog = navigator?.getCurrentDialog()
        if (dialog is SideBarDialog) {
            dialog.blockBackPress()
        }
    }

    // UI
    private lateinit var binding: FragmentProfileOverviewTabBinding

    // ViewModels
    private lateinit var profileOverviewViewModel: ProfileOverviewViewModel
    /**
     * Nullable because it is created only when onCreate finds an attached activity. Being
     * activity-scoped, it is the same instance that other fragments of that activity get from
     * ViewModelProvider(activity).
     */
    private var brileroSelectConfigTabViewModel: BrileroSelectConfigTabViewModel? = null

    /**
     * Components.get can return null here, so every use of these components goes through a safe
     * call.
     */
    private val navigator: Navigator? =
        Components.get(Navigator::class.java)
    private val analyticsLogHandler: AnalyticsLogHandler? =
        Components.get(AnalyticsLogHandler::class.java)

    // Recycler View
    private lateinit var profileOverviewRecyclerViewAdapter: ProfileOverviewRecyclerViewAdapter<ProfileDataDisplayModel>

    // Page navigation mapper
    private lateinit var profilePageDestinationMapper: ProfilePageDestinationMapper

    // Shared Preferences Handler for login success dialog
    private val sharedPreferencesHandler: SharedPreferencesHandler? =
        Components.get(SharedPreferencesHandler::class.java)
    /**
     * Each callback from getUserType logs one tab page view. Both onViewCreated and
     * applyNavigation call this, so each of those paths can log its own view.
     */
    private fun observeUserType() {
        navigator?.getUserType { userType: UserType ->
            trackTabScreenView(
                this,
                userType
            )
        }
    }

    private fun setTabBackground() {
        binding.clProfileTab.setBackgroundResource(R.drawable.brilero_tab_brilero_background)
    }

    private fun setupRecyclerView() {
        profileOverviewRecyclerViewAdapter = ProfileOverviewRecyclerViewAdapter<ProfileDataDisplayModel> { profile ->
            onProfileSelected(this, profile)
        }

        binding.rvProfileOverview.adapter = profileOverviewRecyclerViewAdapter
        // Clears existing decorations, so the branch below leaves exactly one offset decoration on
        // the list.
        binding.rvProfileOverview.removeItemDecorations()

        val context = binding.getRoot().context
        // Tablets get a horizontal row of profiles with item offsets. Other devices get a vertical
        // list whose decoration takes both a vertical offset and the item offset dimension.
        if (DeviceUtils.isTablet(context)) {
            binding.rvProfileOverview.layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            binding.rvProfileOverview.addItemDecoration(
                ProfileItemOffsetDecoration(
                    context,
                    R.dimen.profile_item_decoration_offset
                )
            )
        } else {
            binding.rvProfileOverview.layoutManager = LinearLayoutManager(context)

            binding.rvProfileOverview.addItemDecoration(
                VerticalOffsetDecoration(
                    context,
                    R.dimen.profile_item_vertical_offset,
                    R.dimen.profile_item_decoration_offset
                )
            )
        }
    }

    private fun setupViews() {
        setTabBackground()
    }

    /**
     * Shows the login success dialog if the flag is set, then clears the flag
     */
    private fun showSuccessfulLoginDialog() {
        // The == true check treats a missing preferences handler and an unset flag the same way,
        // so the dialog is skipped in both cases.
        if (sharedPreferencesHandler?.shouldShowSuccessfulLogin == true) {
            Log.d(
                TAG,
                "[showSuccessfulLoginDialogAfterLogin] Showing login success dialog"
            )
            // The dialog is not built here; the navigator chooses and shows it after checking the
            // user type.
            navigator?.checkUserTypeForLoginSuccess()

            // The flag is cleared only after the dialog is requested. If the save returns false,
            // the failure is only logged, so the flag stays set and the dialog can appear again
            // the next time the view is created.
            val cleared = sharedPreferencesHandler.saveShouldShowSuccessfulLogin(false)
            if (cleared) {
                Log.d(
                    TAG,
                    "[showSuccessfulLoginDialogAfterLogin] Successfully cleared login success flag"
                )
            } else {
                Log.e(
                    TAG,
                    "[showSuccessfulLoginDialogAfterLogin] Failed to clear login success flag"
                )
            }
        } else {
            Log.d(
                TAG,
                "[showSuccessfulLoginDialogAfterLogin] Skipping dialog - flag not set or preferences unavailable"
            )
        }
    }

    // Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A ViewModelProvider keyed on this fragment keeps the same view model across
        // configuration changes, so the profile list is not rebuilt each time.
        profileOverviewViewModel = ViewModelProvider(this).get(
            ProfileOverviewViewModel::class.java
        )
        activity?.let {
            brileroSelectConfigTabViewModel = ViewModelProvider(it).get(
                BrileroSelectConfigTabViewModel::class.java
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Initialize view binding
        binding = FragmentProfileOverviewTabBinding.inflate(inflater, parent, false)
        // binding is assigned on the line above, which has to happen first: setupRecyclerView and
        // setupViews read the lateinit binding and would throw if it were unset.
        closeSideBarDialog()

        setupRecyclerView()
        setupViews()
        // The observer is bound to viewLifecycleOwner, so it stops when the view is destroyed.
        // Each new list replaces the adapter's content through submitProfiles.
        profileOverviewViewModel.profileItems.observe(viewLifecycleOwner)
        { profileDataList: List<ProfileDataDisplayModel> ->
            updateProfiles(profileDataList)
        }


        return binding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The mapper is assigned before navigation events are observed, because the PROFILE_TAB
        // branch of handleNavigation reads this lateinit property.
        profilePageDestinationMapper =
            ProfilePageDestinationMapper(findNavController())
        super.onViewCreated(view, savedInstanceState)
        showSuccessfulLoginDialog()

        profileOverviewViewModel.navigationEvent
            .observeNonNull(viewLifecycleOwner) { event: Event<PageNavigationContext> ->
                handleNavigationEvent(
                    this,
                    event
                )
            }
        observeUserType()

        // Handle onParentalGateFinished action from navigation arguments
        getArguments()?.let { args ->
            val fragmentArgs =
                BrileroSelectConfigTabFragmentArgs.fromBundle(args)
            // The flag is read only when the fragment has an arguments bundle; without one, no
            // parental-gate handling takes place.
            onParentalGateFinished(fragmentArgs.afterParentalGate)
        }
    }

    // UI Event Handling

    private fun handleNavigationEvent(fragment: ProfileOverviewTabFragment, event: Event<PageNavigationContext>) {
        // Only non-null content is dispatched; a null result from getContentIfNotHandled leads to
        // no navigation.
        val data = event.getContentIfNotHandled() as PageNavigationContext?
        if (data != null) {
            fragment.handleNavigation(data)
        }
    }

    private fun onProfileSelected(fragment: ProfileOverviewTabFragment, profile: ProfileDataDisplayModel) {
        // A click that arrives after the fragment is detached, or while it has no activity, is
        // ignored and never reaches the view model.
        if (fragment.isAdded() && fragment.getActivity() != null) {
            profileOverviewViewModel.onProfileItemClicked(profile)
        }
    }

    private fun updateProfiles(profileDataList: List<ProfileDataDisplayModel>) {
        profileOverviewRecyclerViewAdapter.submitProfiles(profileDataList)
    }

    private fun handleNavigation(navCommand: PageNavigationContext) {
        Log.d(
            TAG,
            "handleNavigation navCommand = " + navCommand.name
        )
        // The three profile-selected cases share one rule: if the welcome screen is showing, they
        // only send ON_FINISHED to the activity-scoped view model so the welcome flow can
        // continue. Otherwise the first resets the sidebar and loads the default landing page, the
        // second dismisses the sidebar, hides the bottom menu and stops startup, and the third
        // only resets the sidebar. Values without a branch do nothing.
        when (navCommand) {
            PageNavigationContext.NAVIGATOR_GO_TO_HOME_SCREEN_AND_RESET_AFTER_PROFILE_SELECTED -> if (navigator?.isWelcomeScreenShown() == true) {
                brileroSelectConfigTabViewModel?.setStepCallbackEvent(WelcomeScreenFragment.StepCallbackEvent.ON_FINISHED)
            } else {
                navigator?.resetSideBar()
                navigator?.loadDefaultLandingPage()
            }

            PageNavigationContext.NAVIGATOR_APP_WITH_NEW_CONFIG_AFTER_PROFILE_SELECTED -> if (navigator?.isWelcomeScreenShown() == true) {
                brileroSelectConfigTabViewModel?.setStepCallbackEvent(WelcomeScreenFragment.StepCallbackEvent.ON_FINISHED)
            } else {
                navigator?.dismissSideBarDialog()
                // The safe-call chain skips the assignment when the navigator, its activity or the
                // bottom menu is null.
                navigator?.activity?.bottomMenuView?.visibility =
                    View.GONE
                navigator?.stopStartupProcess()
            }

            PageNavigationContext.NAVIGATOR_GO_TO_HOME_SCREEN_NO_RESET_AFTER_PROFILE_SELECTED -> if (navigator?.isWelcomeScreenShown() == true) {
                brileroSelectConfigTabViewModel?.setStepCallbackEvent(WelcomeScreenFragment.StepCallbackEvent.ON_FINISHED)
            } else {
                navigator?.resetSideBar()
            }

            PageNavigationContext.PROFILE_TAB -> profilePageDestinationMapper.navigateTo(
                PageNavigationContext.PROFILE_TAB
            )

            else -> {}
        }
    }

    private fun trackTabScreenView(fragment: ProfileOverviewTabFragment, userType: UserType) {
        // For example, a user whose subscription packages pass isSVODUser is logged under the pay
        // selection page, and every other user under the free one.
        val pageName: String =
            if (isSVODUser(userType.subscriptionPackages)) "welcome/welcome-selection-pay/index" else "welcome/welcome-selection-free/index"
        fragment.analyticsLogHandler?.logTabScreenPageView(
            pageName,
            fragment.navigator!!.isWelcomeScreenShown()
        )
    }

    /**
     * Enables back navigation tracking and tracks the user type
     */
    override fun applyNavigation() {
        super.applyNavigation()
        // Turns on back-navigation tracking before the user-type page view is logged.
        analyticsLogHandler?.backNavigationTrack = true
        observeUserType()
    }

    /**
     * Handle onParentalGateFinished action from navigation arguments
     */
    private fun onParentalGateFinished(afterParentalGate: Boolean) {
        // With afterParentalGate false, nothing is sent.
        if (afterParentalGate) {
            val oblanorHandler = Components.get(
                OblanorHandler::class.java
            )
            // Without a registered OblanorHandler, the parental-gate feedback is not sent.
            if (oblanorHandler != null) {
                oblanorHandler.sendOblanorParentalGateFinished(createOblanor())
            }
        }
    }

    companion object {
        /**
         * The fully qualified class name is used as the log tag for every Log call in this
         * fragment.
         */
        private val TAG: String = ProfileOverviewTabFragment::class.java.canonicalName
    }
}
