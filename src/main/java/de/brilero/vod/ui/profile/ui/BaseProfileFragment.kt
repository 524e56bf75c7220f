/*
 * Shared base for the profile-creation screens, which all take the same CreateProfileViewModel
 * scoped to their host activity, so screens in one activity share pending name, avatar id and
 * navigation events. When a view is created it looks up the activity's NavController, subscribes
 * to navigation commands from the view model, logs an analytics page view and then calls the
 * setupLayout hook. Subclasses supply the page route and finding method used in that log.
 */
package de.brilero.vod.ui.profile.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.oblanor.webview_sdk.Oblanor
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.component.LazyComponentDelegate
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.logger.oblanor.OblanorHandler
import de.brilero.vod.api.translation.Translator
import de.brilero.vod.ui.R
import de.brilero.vod.ui.generic.BaseNavigationFragment
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.profile.CreateProfileActivity
import de.brilero.vod.ui.profile.ui.avatarCreator.ProfileAvatar3DPreviewFragment
import de.brilero.vod.ui.profile.ui.navigation.NavigationCommand
import de.brilero.vod.ui.profile.ui.navigation.observeNonNull
import de.brilero.vod.ui.profile.ui.viewModel.CreateProfileViewModel

abstract class BaseProfileFragment : BaseNavigationFragment() {

    /**
     * Stays null if the fragment had no activity in onCreate; every use goes through a safe call,
     * so such a fragment skips all view-model work.
     */
    var viewModel: CreateProfileViewModel? = null
        private set

    val translator by LazyComponentDelegate {
        Components.get(Translator::class.java)
    }

    val navigator by LazyComponentDelegate {
        Components.get(Navigator::class.java)
    }

    val analyticsLogHandler by LazyComponentDelegate {
        Components.get(AnalyticsLogHandler::class.java)
    }

    /**
     * Built on demand by getOblanor, reused until onDestroy clears it.
     */
    private var oblanor: Oblanor? = null

    var navController: NavController? = null
        private set

    companion object {
        private const val TAG = "BaseProfileFragment"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let { fragmentActivity ->
            viewModel = ViewModelProvider(fragmentActivity).get(CreateProfileViewModel::class.java)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drop the cached instance so a later getOblanor builds a new one against the current
        // activity.
        oblanor = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (isAdded && activity != null) {
            // Set before observeNavigation because handleNavigation reads it; if the fragment is
            // not attached it stays null and navigation commands do nothing.
            navController = requireActivity().findNavController(R.id.nav_host_fragment)
        }

        super.onViewCreated(view, savedInstanceState)

        observeNavigation()
        logPageView()
        setupLayout()
    }

    open fun setupLayout() {}

    fun finishProfileActivity() {
        (activity as? CreateProfileActivity)?.handleBack()
        activity?.finish()
    }

    fun getOblanor(): Oblanor? {
        return try {
            if (isAdded && activity != null) {
                // Returns the cached instance when present; otherwise asks OblanorHandler to build
                // one for this activity and caches it only when non-null, so a null result is
                // tried again on the next call.
                oblanor ?: kotlin.run {
                    val oblanorInstance = Components.get(OblanorHandler::class.java)?.createOblanorInstance(requireActivity())
                    oblanorInstance?.also { oblanor = it }
                }
            } else {
                null
            }
        } catch (exception: Exception) {
            Log.e(TAG, "Google Play Services Not Available", exception)
            null
        }
    }

    open fun logPageView() {
        // Skipped while the pending avatar id equals the 3D preview's log tag, or on the preview
        // itself; then the pending name and avatar id are also left unchanged.
        if (viewModel?.getPendingAvatarId() != ProfileAvatar3DPreviewFragment.getLogTag() && this !is ProfileAvatar3DPreviewFragment ) {
            analyticsLogHandler?.logCreateProfilePageView(
                analyticsPageName = getPageRoute(),
                isWelcomeScreen = navigator?.isWelcomeScreenShown() ?: false
            )
            // A null finding method is logged as "none".
            analyticsLogHandler?.setPageFindingMethod(getPageFindingMethod() ?: "none")
            // Cleared after logging, so the skip check on later screens compares against null.
            viewModel?.setPendingName(null)
            viewModel?.setPendingAvatarId(null)
        }
    }

    abstract fun getPageRoute(): String

    abstract fun getPageFindingMethod(): String?

    private fun handleNavigation(navCommand: NavigationCommand) {
        try {
            when (navCommand) {
                is NavigationCommand.ToDirection -> {
                    navController?.apply {
                        // Navigating to the current destination again is skipped with a warning,
                        // for example when the same direction is emitted twice.
                        if (currentDestination?.id == navCommand.destination) {
                            Log.w(TAG, "Destination unchanged. Already at the intended location.")
                        } else {
                            navController?.navigate(navCommand.directions)
                        }
                    }
                }
                is NavigationCommand.Back -> {
                    // Set before the pop, so the value is in place before any screen shown by the
                    // pop logs its page view.
                    analyticsLogHandler
                        ?.setPageFindingMethod("Button: Zur\u00fcck")
                    navController?.popBackStack()
                }
                is NavigationCommand.FinishActivity -> {
                    finishProfileActivity()
                }
            }
        } catch (exception: Exception) {
            // Errors from any command are logged and swallowed rather than thrown out of the
            // observer.
            Log.e(TAG, "handleNavigation Exception caught", exception)
        }
    }

    private fun observeNavigation() {
        // Bound to the view lifecycle, so the observer ends with the view; only content that
        // getContentIfNotHandled still returns is passed to handleNavigation.
        viewModel?.navigationEvents?.observeNonNull(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let(::handleNavigation)
        }
    }

}
