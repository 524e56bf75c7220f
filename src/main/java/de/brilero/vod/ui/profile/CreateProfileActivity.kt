/*
 * Hosts the profile-creation and avatar-editing screens in one activity, choosing the navigation
 * graph from the "START_FLOW" extra. onCreate sets the orientation, inflates the layout, marks the
 * shared Navigator as onboarding, installs the graph, starts Oblanor and registers a back-press
 * callback. The onboarding flag is set in onCreate and onStart and cleared in onStop and
 * onDestroy, so it follows whether the activity is visible. Services come from the Components
 * registry, either through the lazy delegates backed by the companion lookups or through direct
 * Components.get calls. Callers open the activity through start or startForResult.
 */
package de.brilero.vod.ui.profile

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.oblanor.webview_sdk.Oblanor
import de.brilero.vod.api.analytics.TimeMeasurementManager
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.component.LazyComponentDelegate
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.oblanor.OblanorHandler
import de.brilero.vod.ui.R
import de.brilero.vod.ui.fragment.welcome.WelcomeScreenFragment
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.profile.ui.CreateProfileStartFlow
import de.brilero.vod.ui.sidebar.SideBarDialog

class CreateProfileActivity : AppCompatActivity() {

    /**
     * Each delegate is built around a companion lookup function and read through the matching
     * getter property below. Every getter can yield null when Components has nothing registered
     * for that type.
     */
    private val oblanorHandlerDelegate = LazyComponentDelegate { lookupOblanorHandler() }
    private val navigatorDelegate = LazyComponentDelegate { lookupNavigator() }
    private val analyticsLogHandlerDelegate =
        LazyComponentDelegate { lookupAnalyticsLogHandler() }
    private val timeMeasurementManagerDelegate =
        LazyComponentDelegate { lookupTimeMeasurementManager() }

    /**
     * Enabled from creation, so once registered it receives every back press. After handleBack
     * runs, the activity is finished unless it is already finishing, whether or not a dialog or
     * fragment consumed the press.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            analyticsLogHandler?.setPageFindingMethod("Button: Zur\u00fcck")
            handleBack()
            if (!isFinishing) {
                finish()
            }
        }
    }

    private val oblanorHandler: OblanorHandler?
        get() = oblanorHandlerDelegate.getValue(this, ::oblanorHandler)

    private val navigator: Navigator?
        get() = navigatorDelegate.getValue(this, ::navigator)

    private val analyticsLogHandler: AnalyticsLogHandler?
        get() = analyticsLogHandlerDelegate.getValue(this, ::analyticsLogHandler)

    private val timeMeasurementManager: TimeMeasurementManager?
        get() = timeMeasurementManagerDelegate.getValue(this, ::timeMeasurementManager)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val targetFlow = intent?.extras?.getString("START_FLOW")
        // When extras exist but lack the key, getInt returns the default 0, which is
        // SCREEN_ORIENTATION_LANDSCAPE. When there are no extras at all the value is null, and the
        // landscape starting value stays.
        val extraOrientation = intent?.extras?.getInt("EXTRA_ORIENTATION", 0)

        // Game flows take the passed orientation, other flows are portrait on phones and landscape on tablets
        var orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        if (targetFlow == CreateProfileStartFlow.GAME_SELECT_AVATAR_FLOW.value ||
            targetFlow == CreateProfileStartFlow.GAME_EDIT_AVATAR_FLOW.value
        ) {
            if (extraOrientation != null) {
                orientation = extraOrientation
            }
        } else if (!DeviceUtils.isTablet(this)) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        requestedOrientation = orientation

        setContentView(R.layout.activity_create_profile)

        navigator?.setOnboarding(true)

        setupNavigation(targetFlow)

        initOblanor()

        // Passing this activity as lifecycle owner ties the callback to its lifecycle, so it is
        // active only while the activity is at least started and is removed on destroy.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onDestroy() {
        super.onDestroy()
        navigator?.setOnboarding(false)
    }

    override fun onStart() {
        super.onStart()
        Components.get(Navigator::class.java)?.setOnboarding(true)
    }

    override fun onStop() {
        super.onStop()
        navigator?.setOnboarding(false)
    }

    private fun setupNavigation(targetFlow: String?) {
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController

        // Only the default branch installs a graph without arguments. Every other flow forwards
        // the intent extras as start-destination arguments and records "Burger Menu" as the
        // page-finding method. EDIT_AVATAR_FLOW and GAME_SELECT_AVATAR_FLOW share one graph, and
        // an unknown or missing flow falls to the default.
        when (targetFlow) {
            CreateProfileStartFlow.EDIT_PROFILE_FLOW.value ->
                setCreateProfileGraph(navController)

            CreateProfileStartFlow.EDIT_AVATAR_FLOW.value,
            CreateProfileStartFlow.GAME_SELECT_AVATAR_FLOW.value,
            -> setSelectOrEditAvatarGraph(navController)

            CreateProfileStartFlow.GAME_EDIT_AVATAR_FLOW.value ->
                setEditAvatarGraph(navController)

            else -> setDefaultGraph(navController)
        }
    }

    private fun setDefaultGraph(navController: NavController) {
        navController.setGraph(
            R.navigation.create_profile_graph,
        )
    }

    private fun setCreateProfileGraph(navController: NavController) {
        analyticsLogHandler?.setPageFindingMethod("Burger Menu")
        navController.setGraph(
            R.navigation.create_profile_graph,
            intent?.extras,
        )
    }

    private fun setSelectOrEditAvatarGraph(navController: NavController) {
        analyticsLogHandler?.setPageFindingMethod("Burger Menu")
        navController.setGraph(
            R.navigation.select_or_edit_avatar_graph,
            intent?.extras,
        )
    }

    private fun setEditAvatarGraph(navController: NavController) {
        analyticsLogHandler?.setPageFindingMethod("Burger Menu")
        navController.setGraph(
            R.navigation.edit_avatar_graph,
            intent?.extras,
        )
    }

    /**
     * With a null navigator the count comparison is false, so execution continues, but the later
     * lookups also yield null and nothing happens. An open SideBarDialog takes priority; only when
     * there is none is the content fragment tried, and only if it is a WelcomeScreenFragment. The
     * BACK_PRESSED measurement starts only when one of them actually receives the press.
     */
    fun handleBack() {
        // Nothing to handle when the navigator's back stack is empty
        if (navigator?.getBackStackEntryCount() == 0) {
            return
        }
        val currentDialog = navigator?.getCurrentDialog()
        (currentDialog as? SideBarDialog)?.let { dialog ->
            timeMeasurementManager?.startMeasuring("BACK_PRESSED")
            dialog.onBackPressed()
        } ?: run {
            val contentFragment = navigator?.getContentFragment() as? WelcomeScreenFragment
            contentFragment?.let { fragment ->
                timeMeasurementManager?.startMeasuring("BACK_PRESSED")
                fragment.onBackPressed()
            }
        }
    }

    private fun initOblanor() {
        // Oblanor is initialised only when the config supplies a site id.
        Components.get(Config::class.java)?.appConfig?.thirdPartyIntegrations?.oblanorId?.let { siteId ->
            Components.get(OblanorHandler::class.java)
                ?.initialiseOblanor(application, siteId)
        }

        // Runs even when no site id is configured. getBoolean defaults to false, so a missing
        // "afterParentalGate" extra sends nothing.
        val passedOnArgs = intent.extras
        passedOnArgs?.let { args ->
            sendParentalGateResult(args.getBoolean("afterParentalGate"))
        }
    }

    private fun sendParentalGateResult(afterParentalGate: Boolean) {
        if (afterParentalGate) {
            // An Oblanor instance for this activity is requested from the handler and passed to
            // the report. With no handler registered, neither call happens.
            oblanorHandler?.sendOblanorParentalGateFinished(createOblanor())
        }
    }

    private fun createOblanor(): Oblanor? =
        oblanorHandler?.createOblanorInstance(this)

    companion object {

        private val className = CreateProfileActivity::class.java.name
        // Launches without a result and adds FLAG_ACTIVITY_NEW_TASK. Any supplied bundle becomes
        // the intent extras, which is where START_FLOW, EXTRA_ORIENTATION and afterParentalGate
        // are read from.
        fun start(activity: Activity, args: Bundle?) {
            val i = Intent(activity, CreateProfileActivity::class.java)
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            args?.let {
                i.putExtras(it)
            }
            activity.startActivity(i)
        }

        // Used when the caller needs the outcome, which goes to the launcher's registered
        // callback. The launch uses a scene transition animation from the calling activity.
        fun startForResult(
            activity: Activity,
            args: Bundle?,
            flowLauncher: ActivityResultLauncher<Intent>,
        ) {
            val i = Intent(activity, CreateProfileActivity::class.java)
            args?.let {
                i.putExtras(it)
            }
            flowLauncher.launch(
                i,
                ActivityOptionsCompat.makeSceneTransitionAnimation(activity),
            )
        }

        private fun lookupOblanorHandler(): OblanorHandler? {
            return Components.get(OblanorHandler::class.java)
        }

        private fun lookupNavigator(): Navigator? {
            return Components.get(Navigator::class.java)
        }

        private fun lookupAnalyticsLogHandler(): AnalyticsLogHandler? {
            return Components.get(AnalyticsLogHandler::class.java)
        }

        private fun lookupTimeMeasurementManager(): TimeMeasurementManager? {
            return Components.get(TimeMeasurementManager::class.java)
        }
    }
}
