/*
 * Decides where the app goes at startup once any Firebase Dynamic Link has been resolved. run
 * first lets checkDynamicLink store the link for analytics and pass it to the activity, then
 * handleStartup records deep link tracking data and branches on login state and first-time setup.
 * A logged in user goes through checkProfiles, onProfilesLoaded, applyProfile, loadAgeRange and
 * applySessionConfig, which ends in a config update and saveSession. Other users see a welcome
 * screen or, with the remembered flag set, reuse the local profile. Errors in the logged in path
 * fall back to openMainScreen, and the Rx subscriptions share one CompositeDisposable that cancel
 * disposes.
 */
package de.brilero.vod.ui.startup.step

import android.content.Intent
import android.net.Uri

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks

import de.brilero.de.data3ready.room.BrileroProfileManager
import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.account.UserSessionAdobeTargetProvider
import de.brilero.vod.api.account.model.getIsUserLoggedInFromSession
import de.brilero.vod.api.analytics.TimeMeasurementManager
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.generic.model.profile.ProfileData
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.ConfigChanged
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.logger.firebase.FirebaseLogHandler
import de.brilero.vod.api.logger.firebase.event.FirstConfigLoadedFirebaseEvent
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.startup.Step
import de.brilero.vod.ui.startup.StepCallback
import de.brilero.vod.ui.utils.ConfigUpdateHelper
import de.brilero.vod.ui.utils.ConfigUpdateListener
import de.brilero.vod.ui.utils.WebUtils

import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Startup step that resolves a pending dynamic link and then either restores
 * the logged in user's profile or shows the welcome screen.
 */
class ShowWelcomeScreenStep : Step, DeepLinkIntentHolder {

    /**
     * Deep link intent set through setDeepLinkIntent; it stays null until then and is handed both
     * to the dynamic link lookup and to the welcome screens.
     */
    private var intent: Intent? = null
    /**
     * Collects the Rx subscriptions of this step so cancel can stop them together; once disposed,
     * a CompositeDisposable disposes anything added later right away.
     */
    private val disposables = CompositeDisposable()

    private val profileManager = Components.get(BrileroProfileManager::class.java)

    private val userAccountHandler = Components.get(UserAccountHandler::class.java)

    private val configUpdateHelper = Components.get(ConfigUpdateHelper::class.java)
    private val analyticsLogHandler = Components.get(AnalyticsLogHandler::class.java)
    private val navigator = Components.get(Navigator::class.java)

    private val sharedPreferencesHandler = Components.get(SharedPreferencesHandler::class.java)

    /**
     * Persists the session to the database on the io scheduler and reacts on the main thread.
     * Success completes the step through proceed, while an error is logged and the main screen is
     * opened instead, so the step still moves on.
     */
    private fun saveSession(callback: StepCallback) {
        this.userAccountHandler
            ?.saveSessionToDb()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ proceed(callback) }) { error ->
                Log.e(
                    TAG,
                    "SaveSessionToDb - onError: $error"
                )
                openMainScreen(
                    callback
                )
            }?.also(this.disposables::add)
    }

    /**
     * Used for a user who is not logged in but has finished first-time setup. With the remembered
     * flag set, the local profile load is started without waiting for it, the target request
     * config is sent and the step completes whether that update succeeds or fails. Without the
     * flag, welcome screen timing starts and the guest welcome screen is shown with
     * isFirstTimeSetup false.
     */
    private fun showWelcomeScreenIfRememberFlagIsOff(callback: StepCallback) {
        this.sharedPreferencesHandler?.singleIsConfigRemembered()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : SingleObserver<Boolean> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onError(e: Throwable) {
                    Log.e(
                        TAG,
                        "IsConfigRemembered - onError: $e"
                    )
                    // Unlike the other branches, a failure to read the flag fails the whole step
                    // instead of falling back to a screen.
                    callback.onFailed()
                }

                override fun onSuccess(isRemembered: Boolean) {
                    if (isRemembered) {
                        profileManager
                            ?.loadProfileFromLocal()
                            ?.subscribe({}) { error ->
                                Log.e(TAG, "LoadProfileFromLocal - onError: $error")
                            }?.also(disposables::add)
                        Log.d(
                            TAG,
                            "TargetRequest - Final Adobe Target (Remember flag on): " + UserSessionAdobeTargetProvider.getAdobeTarget(
                                "defaultContent"
                            )
                        )

                        val configUpdateHelper: ConfigUpdateHelper? =
                            Components.get(ConfigUpdateHelper::class.java)
                        val config: Config? = Components.get(Config::class.java)
                        // Without a registered config or helper there is nothing to send, so the
                        // step completes at once.
                        if (config != null && configUpdateHelper != null) {
                            configUpdateHelper.sendTargetRequestsConfig(config, object :
                                ConfigUpdateListener {
                                override fun updated() {
                                    callback.onCompleted()
                                }

                                override fun failed() {
                                    callback.onCompleted()
                                }
                            })
                        } else {
                            callback.onCompleted()
                        }
                    } else {
                        Components.get(TimeMeasurementManager::class.java)
                            ?.startMeasuring("WELCOME_SCREEN")

                        navigateToWelcome(
                            callback,
                            false
                        )
                    }
                }
            })
    }

    override fun cancel() {
        super.cancel()
        this.disposables.dispose()
    }

    /**
     * Clears the selected profile so the guest welcome screen starts without one; completing the
     * step is left to the navigator, which receives the callback.
     */
    private fun navigateToWelcome(
        callback: StepCallback,
        isFirstTimeSetup: Boolean,
    ) {
        profileManager?.resetSelectedProfile()

        this.navigator
            ?.showGuestWelcomeScreen(
                callback,
                isFirstTimeSetup,
                false,
                intent
            )
    }

    /**
     * Reads the login state and the one-shot profile overview flag, clears that flag, handles deep
     * link analytics and then chooses the next screen.
     */
    private fun handleStartup(callback: StepCallback) {
        val isUserLoggedInFromSession =
            this.userAccountHandler?.session.getIsUserLoggedInFromSession()
        val openProfileOverviewAfterSuccessfulLogin =
            this.sharedPreferencesHandler?.openProfileOverviewAfterSuccessfulLogin ?: false
        // The flag is consumed here, before any branch runs, so it influences only this startup
        // even if a later call fails.
        this.sharedPreferencesHandler?.saveOpenProfileOverviewAfterSuccessfulLogin(
            false
        )

        // The first-config analytics event is sent only for a deep link or push start while
        // first-time setup is not done; a missing preferences handler gives null, which is not
        // false, so nothing is sent.
        if (WebUtils.isOpenedFromDeepLink() || WebUtils.isOpenedFromAmazonDeepLink() ||
            WebUtils.isAppOpenedFromPushNotification()
        ) {
            // Track Deeplink Analytics Event
            if (this.sharedPreferencesHandler?.isFirstTimeSetupDone == false) {
                val config: Config? = Components.get(Config::class.java)
                // Counts as fallback only when the config says so; a missing config or apiConfig
                // gives false.
                val isFallback = config?.apiConfig?.isToggolinoConfig ?: false
                Components.get(FirebaseLogHandler::class.java)?.run {
                    // dynamicLink was set by checkDynamicLink, which finishes before handleStartup
                    // is called.
                    log(FirstConfigLoadedFirebaseEvent(isFallback, dynamicLink))
                }
            }
        }

        var uri: Uri? = null
        // The tracking id is read from the activity's current intent, after checkDynamicLink has
        // handed any resolved link to the activity through updateIntentUri.
        if (WebUtils.isOpenedFromDeepLink() || WebUtils.isOpenedFromAmazonDeepLink()) {
            val activity = navigator?.activity
            val deeplinkIntent = activity?.intent
            if (deeplinkIntent != null) {
                uri = deeplinkIntent.data
            }
            if (uri != null) {
                if (uri.path == null) {
                    Log.e(
                        TAG,
                        "DEBUG setDeeplinkTID uri == null"
                    )
                } else {
                    Log.i(
                        TAG,
                        "handleDeeplinkIntentInternal deeplink url = $uri"
                    )
                    // For a URI with the query tid=abc, deeplinkTID becomes abc; without a tid
                    // parameter the previous value is kept.
                    val tidQueryParam = uri.getQueryParameter("tid")
                    if (tidQueryParam != null) {
                        Components.get(
                            AnalyticsLogHandler::class.java
                        ).deeplinkTID = tidQueryParam
                        Log.w(
                            TAG,
                            "DEBUG setDeeplinkTID tidQueryParam = $tidQueryParam"
                        )
                    }
                }
            } else {
                Log.e(
                    TAG,
                    "DEBUG setDeeplinkTID uri == null"
                )
            }
        }

        // Logged in users go to profile selection; others see the welcome screen, either as
        // first-time setup or through the remembered flag check.
        if (isUserLoggedInFromSession) {
            checkProfiles(callback, openProfileOverviewAfterSuccessfulLogin)
        } else {
            // A null preferences handler counts as setup not done, so the first-time welcome
            // screen is shown.
            if (sharedPreferencesHandler?.isFirstTimeSetupDone == true) {
                showWelcomeScreenIfRememberFlagIsOff(callback)
            } else {
                Components.get(TimeMeasurementManager::class.java)
                    ?.startMeasuring("WELCOME_SCREEN")

                navigateToWelcome(
                    callback,
                    true
                )
            }
        }
    }

    /**
     * Fallback used when no profile can be applied or a call in the profile path fails: it clears
     * the selected profile and lets the navigator show the welcome screen and complete the step.
     */
    private fun openMainScreen(callback: StepCallback) {
        profileManager?.resetSelectedProfile()

        navigator
            ?.showWelcomeScreenForStep(callback, false, intent)
    }

    /**
     * The dynamic link is resolved first so the analytics link and the activity intent are in
     * place before handleStartup reads them.
     */
    override fun run(callback: StepCallback) {
        checkDynamicLink {
            handleStartup(callback)
        }
    }

    override fun setDeepLinkIntent(intent: Intent) {
        this.intent = intent
    }

    /**
     * Checks whether the app was opened through a Firebase Dynamic Link.
     * If so, the link is stored for analytics and handed to the activity.
     * [nextAction] runs in every case once the check is done.
     */
    private fun checkDynamicLink(nextAction: () -> Unit) {
        // The Firebase listeners are bound to the activity, so without one the lookup is skipped
        // and startup goes on directly.
        if (this.navigator?.activity == null) {
            nextAction()
            return
        }

        Log.e(
            FirebaseLogHandler.TAG,
            "checkDynamicLink:" + this.intent?.dataString
        )
        // Listeners registered with the activity are removed when that activity stops.
        FirebaseDynamicLinks.getInstance()
            .getDynamicLink(intent)
            .addOnSuccessListener(this.navigator.activity!!) { pendingDynamicLinkData ->
                Log.e(
                    FirebaseLogHandler.TAG,
                    "checkDynamicLink::" + pendingDynamicLinkData?.link
                )
                if (pendingDynamicLinkData != null) {
                    val deepLink = pendingDynamicLinkData.link
                    if (deepLink != null) {
                        //if the intent has data, then use that. If not, then use the one in pendingDynamicLinkData
                        Components.get(
                            FirebaseLogHandler::class.java
                        )
                            .dynamicLink = this.intent?.dataString ?: deepLink.toString()
                        // The resolved link is handed to the activity through updateIntentUri
                        // before handleStartup looks at the activity intent.
                        this.navigator.activity?.updateIntentUri(deepLink)
                    }
                }
                // Startup continues whether or not a link was found, and the failure listener
                // below does the same.
                nextAction()
            }.addOnFailureListener(this.navigator.activity!!) { e ->
                Log.e(
                    TAG,
                    e
                )
                //continue execution
                nextAction()
            }
    }

    /**
     * A profile whose platform is exactly toggolino sets the fallback config flag; once the flag
     * is saved the age range is loaded, and a save error opens the main screen.
     */
    private fun applyProfile(
        profileData: ProfileData,
        callback: StepCallback
    ) {
        val isToggolinoFallbackConfig: Boolean = profileData.platform == "toggolino"
        this.sharedPreferencesHandler?.saveIsToggolinoFallbackConfig(isToggolinoFallbackConfig)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                loadAgeRange(
                    isToggolinoFallbackConfig,
                    callback
                )
            }) { error -> onProfileSelectError(callback, error) }?.also(
                this.disposables::add
            )

    }

    private fun checkProfiles(
        callback: StepCallback,
        openProfileOverviewAfterSuccessfulLogin: Boolean
    ) {
        // andThen waits for the selected profile to load from the local store before all local
        // profiles are read, so onProfilesLoaded runs with both in place; any error ends in
        // openMainScreen.
        this.profileManager
            ?.loadProfileFromLocal()
            ?.andThen(profileManager.getAllProfilesFromLocal())
            ?.subscribe(
                { profiles ->
                    onProfilesLoaded(
                        isAfterFirstTimeSetup = openProfileOverviewAfterSuccessfulLogin,
                        callback = callback,
                        profiles = profiles
                    )
                }
            ) { error ->
                onCheckProfilesError(callback, error)
            }?.also(
                this.disposables::add
            )
    }

    /**
     * Writes age data into the session, reports the change, then asks for a config update. Only a
     * successful update leads to the session being stored and the step completing; a failed one
     * opens the main screen.
     */
    private fun applySessionConfig(
        callback: StepCallback,
        ageRange: String,
        age: Int
    ) {
        // Apply received maturity level and age
        val session = this.userAccountHandler?.session
        // Falls back to preschool,school when there is no account handler or it returns null for
        // this age range.
        session?.targetAgeRange =
            this.userAccountHandler?.getTargetAgeRange(
                ageRange
            )
                ?: "preschool,school"
        session?.xAgeRange = ageRange
        session?.xAge = age
        session?.isRemembered = false

        // Report to analytics whether the config or the profile changed
        this.analyticsLogHandler
            ?.configChanged(
                if (session?.userName == "guest")
                    ConfigChanged.CONFIG_CHANGED
                else
                    ConfigChanged.PROFILE_CHANGED.setIsToggolino(
                        ageRange == "toggolino"
                    ),
                true
            )

        // Config update and session save need a session; with none, neither runs.
        if (session != null) {
            this.configUpdateHelper
                ?.updateConfig(
                    object :
                        ConfigUpdateListener {
                        override fun updated() {
                            // The session is updated in memory before saveSession persists it to
                            // the database.
                            userAccountHandler
                                ?.updateSessionOnlyInMemory(session)
                            saveSession(
                                callback = callback
                            )
                        }

                        override fun failed() {
                            Log.e(TAG, "UpdateConfig failed: ")
                            openMainScreen(
                                callback = callback
                            )
                        }
                    }
                )
        }
    }

    private fun proceed(callback: StepCallback) {
        callback.onCompleted()
    }

    private fun onProfileSelectError(
        callback: StepCallback,
        error: Throwable?
    ) {
        Log.e(TAG, "setProfileAsSelectedAndLoadConfig - onError: $error")
        openMainScreen(callback)
    }

    /**
     * Both values come from the account handler for the toggolino flag that applyProfile saved.
     */
    private fun loadAgeRange(
        isToggolinoFallbackConfig: Boolean,
        callback: StepCallback
    ) {
        // Defaults of "brilero" and age 6 apply only when no account handler is available.
        applySessionConfig(
            callback,
            this.userAccountHandler
                ?.getXAgeRange(isToggolinoFallbackConfig)
                ?: "brilero",
            this.userAccountHandler
                ?.getAge(isToggolinoFallbackConfig)
                ?: 6
        )
    }

    private fun onCheckProfilesError(
        callback: StepCallback,
        error: Throwable?
    ) {
        Log.e(TAG, "checkProfiles - onError: $error")
        openMainScreen(callback)
    }

    private fun onProfilesLoaded(
        isAfterFirstTimeSetup: Boolean,
        callback: StepCallback,
        profiles: List<ProfileData>
    ) { //If there is only one profile then no need to show profile select screen and ignore need to show profile.

        // Exactly one profile is applied directly unless the overview flag from a fresh login is
        // set. Several profiles reuse the currently selected one only when is30minutesRuleValid is
        // true or the config changed after profile synchronization, otherwise the main screen
        // opens; zero profiles also open it. Example: one profile with isAfterFirstTimeSetup true
        // gives openMainScreen.
        if (profiles.size == 1 && !isAfterFirstTimeSetup) {
            profileManager.updateAvatarAnalytics(profiles.first())
            applyProfile(profiles.first(), callback)
        }//check if there are multiple profiles
        else if (profiles.size > 1 && (profileManager.is30minutesRuleValid() ||
                    profileManager.configWasChangedAfterProfileSynchronization)
        ) {
            //check if profile is also selected in local db
            profileManager.currentRealProfile
                ?.let { applyProfile(it, callback) }
                ?: openMainScreen(callback)
        } else {
            openMainScreen(callback)
        }
    }

    companion object {
        private const val TAG = "ShowWelcomeScreenStep"
    }
}
