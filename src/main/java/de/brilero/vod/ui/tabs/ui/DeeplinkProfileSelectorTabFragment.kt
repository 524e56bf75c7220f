/*
 * Lets the user choose a profile for a pending deeplink and returns the choice through
 * DeeplinkProfileSelectorBridge. The view model supplies the profile list once, the adapter shows
 * it, and a click either hands the profile to the bridge's callback or, when its platform differs
 * from the bridge's target, opens a change-config dialog. The bridge is cleared after a selection,
 * after the dialog is confirmed and again in onDestroy, so pending deeplink state does not outlive
 * this screen. A page view is tracked once the user type arrives, and a finished parental gate is
 * reported to the Oblanor handler.
 */
package de.brilero.vod.ui.tabs.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import de.brilero.vod.api.account.model.UserType
import de.brilero.vod.api.account.model.isSVODUser
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.component.LazyComponentDelegate
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.FragmentProfileOverviewTabBinding
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.decorator.ProfileItemOffsetDecoration
import de.brilero.vod.ui.generic.decorator.VerticalOffsetDecoration
import de.brilero.vod.ui.generic.dialog.AlertDialogPreDefined
import de.brilero.vod.ui.generic.dialog.BaseButtonDialog
import de.brilero.vod.ui.tabs.ProfileDataDisplayModel
import de.brilero.vod.ui.tabs.ProfileDataDisplayModelImpl
import de.brilero.vod.ui.tabs.viewModel.DeeplinkProfileSelectorBridge
import de.brilero.vod.ui.tabs.viewModel.DeeplinkSelectProfileViewModel
import de.brilero.vod.ui.utils.removeItemDecorations

class DeeplinkProfileSelectorTabFragment : OblanorProfileFragment() {
    /**
     * Created in onCreate and scoped to this fragment, so onCreateView can read profileItems from
     * it.
     */
    private lateinit var viewModel: DeeplinkSelectProfileViewModel
    private lateinit var binding: FragmentProfileOverviewTabBinding
    /**
     * Created in setupRecyclerView, which runs before the observer can call updateProfiles.
     */
    private lateinit var profileOverviewAdapter: ProfileOverviewRecyclerViewAdapter<ProfileDataDisplayModel>

    /**
     * Resolved on first access and may be null; every call on it is a safe call.
     */
    private val navigator by LazyComponentDelegate { Components.get(Navigator::class.java) }

    private val analyticsLogHandler by LazyComponentDelegate { Components.get(AnalyticsLogHandler::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(DeeplinkSelectProfileViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentProfileOverviewTabBinding.inflate(inflater, container, false)
        setupRecyclerView()
        // Comparing with true makes a missing config, apiConfig or flag count as false, which
        // selects the default background.
        val isToggolinoConfig = Components.get(Config::class.java)?.apiConfig?.isToggolinoConfig == true
        updateTabBackground(isToggolinoConfig)
        // The observer removes itself after its first list, so only the first list is submitted
        // and later changes to profileItems are ignored.
        viewModel.profileItems.observe(
            viewLifecycleOwner,
            object : Observer<List<ProfileDataDisplayModel>> {
                override fun onChanged(profileDataList: List<ProfileDataDisplayModel>) {
                    updateProfiles(profileDataList)
                    viewModel.profileItems.removeObserver(this)
                }
            }
        )
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // The bridge's current callback, if it has one, is told the selection was cleared before
        // the bridge is reset.
        DeeplinkProfileSelectorBridge.getProfileSelectorCallback()?.onSelectionCleared()
        DeeplinkProfileSelectorBridge.reset()
    }

    private fun setupRecyclerView() {
        profileOverviewAdapter = ProfileOverviewRecyclerViewAdapter<ProfileDataDisplayModel> { profileDisplayModel ->
            onProfileClicked(profileDisplayModel)
        }
        binding.rvProfileOverview.adapter = profileOverviewAdapter
        // The RecyclerView is left with exactly one decoration, of the kind matching the layout
        // orientation chosen below.
        binding.rvProfileOverview.removeItemDecorations()
        val context = binding.root.context

        // Determine if it's a tablet or phone
        if (DeviceUtils.isTablet(context)) {
            // Set up a linear layout with horizontal orientation for tablet devices
            binding.rvProfileOverview.layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            binding.rvProfileOverview.addItemDecoration(ProfileItemOffsetDecoration(context, R.dimen.profile_item_decoration_offset))
        } else {
            // Set up a linear layout with vertical orientation for phone devices
            binding.rvProfileOverview.layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.VERTICAL,
                false
            )
            binding.rvProfileOverview.addItemDecoration(VerticalOffsetDecoration(context ,R.dimen.profile_item_vertical_offset, R.dimen.profile_item_decoration_offset))
        }
    }

    private fun updateProfiles(profileDataList: List<ProfileDataDisplayModel>) {
        profileOverviewAdapter.submitProfiles(profileDataList)
    }

    private fun onProfileClicked(profileDataDisplayModel: ProfileDataDisplayModel) {
        // Only ProfileDataDisplayModelImpl carries profileData, so taps on any other model type
        // are ignored.
        if (profileDataDisplayModel is ProfileDataDisplayModelImpl) {
            // Validate if the profile is for the actual Project.
            // If not, trigger switch dialog.
            val targetPlatform = DeeplinkProfileSelectorBridge.getTargetPlatform()
            // A null or empty target allows any profile; for example, with target "A", a profile
            // on platform "B" opens the dialog, and one on "A" is selected.
            val isNotArgosTarget =
                !targetPlatform.isNullOrEmpty() &&
                    profileDataDisplayModel.profileData.platform != DeeplinkProfileSelectorBridge.getTargetPlatform()


            if (isNotArgosTarget) {
                // The dialog is created with a null argument, and its confirm action is routed to
                // onAlertDialogConfirmed.
                navigator?.showDialog(AlertDialogPreDefined.getChangeConfigAlertDialog(null) { onAlertDialogConfirmed(it) })
            } else {
                // The bridge is reset right after delivering the profile, so the later clear in
                // onDestroy goes to whatever callback the bridge returns after the reset.
                DeeplinkProfileSelectorBridge.getProfileSelectorCallback()?.onProfileSelected(profileDataDisplayModel.profileData)
                DeeplinkProfileSelectorBridge.reset()
            }
        }
    }

    /**
     * Triggered when the alert dialog is confirmed.
     * Navigates back and clears the pending profile selection.
     * @param baseButtonDialog The alert dialog which has been confirmed by the user.
     */
    private fun onAlertDialogConfirmed(baseButtonDialog: BaseButtonDialog?) {
        // The screen is left before the pending selection is cleared, so the deeplink is dropped
        // and not retried with another profile.
        navigator?.popBackStack()
        DeeplinkProfileSelectorBridge.getProfileSelectorCallback()?.onSelectionCleared()
        DeeplinkProfileSelectorBridge.reset()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The user type arrives through a callback, so the page view is logged only when it is
        // delivered.
        navigator?.getUserType { onUserTypeReceived(it) }

        // The parental-gate flag is read only when arguments were passed; otherwise nothing is
        // sent.
        arguments?.let {
            val args = BrileroSelectConfigTabFragmentArgs.fromBundle(it)
            onParentalGateResult(args.afterParentalGate)
        }
    }

    private fun onParentalGateResult(afterParentalGateResult: Boolean) {
        if (afterParentalGateResult) {
            // createOblanor returns null when the fragment is not attached.
            oblanorHandler?.sendOblanorParentalGateFinished(this.createOblanor())
        }
    }

    private fun onUserTypeReceived(user: UserType) {
        // Users with an SVOD subscription package are tracked under the pay path, and all others
        // under the free path.
        val screenTrackingUrl = if (user.subscriptionPackages.isSVODUser()) {
            "welcome/welcome-selection-pay/index"
        } else {
            "welcome/welcome-selection-free/index"
        }
        analyticsLogHandler?.logTabScreenPageView(screenTrackingUrl, navigator?.isWelcomeScreenShown() ?: false)
    }

    private fun updateTabBackground(isToggolinoConfig: Boolean) {
        applyTabBackground(isToggolinoConfig)
    }

    private fun applyTabBackground(isToggolinoConfig: Boolean) {
        binding.clProfileTab.apply {
            // The flag computed in onCreateView chooses between the two background drawables.
            if (isToggolinoConfig) {
                setBackgroundResource(R.drawable.brilero_tab_toggolino_background)
            } else {
                setBackgroundResource(R.drawable.brilero_tab_brilero_background)
            }
        }
    }
}
