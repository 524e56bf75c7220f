/*
 * Shows a welcome screen to guest users and, once they pick an option, applies an age-range
 * configuration to the session and saves it as one step of the startup flow. After the view is
 * created, the checked session (or the fallback session on error) decides which welcome view
 * variant is built, and a GuestWelcomeActions object receives its button events. Most actions
 * start a chain of asynchronous saves and a config update, each observed on the main thread and
 * held in one CompositeDisposable. The last success reports completion; any failure unblocks the
 * actions and reports failure.
 */
package de.brilero.vod.ui.fragment.welcome

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.account.model.Session
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.page.ContentType
import de.brilero.vod.api.generic.helper.RxUtils
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.ConfigChanged
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.logger.firebase.FirebaseLogHandler
import de.brilero.vod.api.logger.firebase.event.FirstConfigLoadedFirebaseEvent
import de.brilero.vod.api.logger.firebase.traces.FirebaseTraceHandler
import de.brilero.vod.ui.R
import de.brilero.vod.ui.fragment.welcome.abTestingView.GuestWelcomeActions
import de.brilero.vod.ui.fragment.welcome.abTestingView.GuestWelcomeView
import de.brilero.vod.ui.fragment.welcome.abTestingView.GuestWelcomeViewProvider
import de.brilero.vod.ui.generic.BaseFragment
import de.brilero.vod.ui.generic.DeeplinkHandler
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.startup.StepCallback
import de.brilero.vod.ui.utils.ConfigUpdateHelper
import de.brilero.vod.ui.utils.ConfigUpdateListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Guest Welcome Screen for login, registration and pay info.
 */
class GuestWelcomeScreenFragment : BaseFragment(R.layout.fragment_guest_welcome_screen) {

  /**
   * Set in showWelcomeView or showWelcomeViewWithFallback, whichever branch the checked-session
   * subscription takes.
   */
  private lateinit var guestWelcomeView: GuestWelcomeView
  /**
   * Assigned in onViewCreated and read by the view provider and by onStepCallbackEvent, which
   * resets its block flag after a failure.
   */
  private lateinit var guestWelcomeActions: GuestWelcomeActions
  /**
   * Session whose age fields applySessionAgeRange overwrites before the config update; it stays
   * null until the checked session or the fallback session arrives.
   */
  private var session: Session? = null
  /**
   * Kept as a plain field set by newInstance, not in the arguments bundle; when it is null, a
   * finished flow stops the startup process instead.
   */
  private var stepCallback: StepCallback? = null
  /**
   * When true, a first-time-setup flag is saved, and a first-config event is logged, before the
   * config-remembered save.
   */
  private var isFirstTimeSetup = false
  /**
   * Picks the in-app page over the link path in openPayInfo and is passed, inverted, to the
   * page-view and config-changed analytics calls.
   */
  private var openedFromSideBar: Boolean = false

  private val analyticsLogHandler: AnalyticsLogHandler? =
    Components.get(AnalyticsLogHandler::class.java)
  private var userAccountHandler: UserAccountHandler? =
    Components.get(UserAccountHandler::class.java)
  private val sharedPreferencesHandler: SharedPreferencesHandler? =
    Components.get(SharedPreferencesHandler::class.java)
  private val configUpdateHelper: ConfigUpdateHelper? =
    Components.get(ConfigUpdateHelper::class.java)
  /**
   * Holds every subscription started here so that onDestroyView can cancel all pending saves at
   * once.
   */
  private val disposables = CompositeDisposable()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Missing arguments or a missing key both give false.
    isFirstTimeSetup = arguments?.getBoolean(IS_FIRST_TIME_SETUP) ?: false
    openedFromSideBar = arguments?.getBoolean(OPENED_FROM_SIDE_BAR) ?: false
  }

  override fun isTrackingEnabled(): Boolean {
    return false
  }

  override fun isDismissEnabled(): Boolean {
    return false
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // clear() disposes the pending subscriptions but leaves the container usable, so the chain can
    // start again if the view is recreated.
    disposables.clear()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Delivery on the main thread is posted, so guestWelcomeActions below is assigned before
    // showWelcomeView passes it to the view provider.
    loadCheckedSession(view)

    guestWelcomeActions = object : GuestWelcomeActions {
      // Shared by all guarded actions: the first tap sets it, which ignores further taps until a
      // failure clears it through onSkipClick(false).
      private var isBlocked = false

      override fun isActionBlocked(): Boolean {
        return isBlocked
      }

      override fun onSkipClick(value: Boolean) {
        this.isBlocked = value
      }

      // Returns true when an action is already running; otherwise it claims the block and returns
      // false, so the caller goes on.
      private fun guardAction(): Boolean {
        if (isBlocked) return true
        onSkipClick(true)
        return false
      }

      override fun openPayInfo(shouldPayPageBeOpened: Boolean) {
        if (guardAction()) return
        // The boolean selects one of two page identifiers and titles; both feed either the in-app
        // page or the link built below.
        val remoteConfigActionName = if (shouldPayPageBeOpened) "MWD86" else "MWD87"
        val pageTitle = if (shouldPayPageBeOpened) "KidsTV Pay" else "KidsTV Registration"
        sharedPreferencesHandler?.setConfigSelectedAtLeastOnce()
        if (openedFromSideBar) {
          // Leaves this screen before opening the details page, so the page opens on top of the
          // previous screen.
          onDismiss()
          analyticsLogHandler?.setPageFindingMethod("Button: Info")
          navigator?.showMarketingWorldDetailsFragmentById(
            remoteConfigActionName,
            pageTitle,
            ContentType.DEFAULT,
          )
        } else {
          analyticsLogHandler?.setPageFindingMethod("Button: Info")
          // Outside the side bar, the same identifier is appended to a fixed path and handed to
          // the activity as a URI, and then the default config chain runs.
          val uriString = "https://www.kidstv.example/aktion/" + remoteConfigActionName
          try {
            val uri = Uri.parse(uriString)
            if (uri != null) {
              navigator?.activity?.handleUri(uri)
            } else {
              Log.e(logTag, "Invalid URI: $uriString")
            }
          } catch (e: Exception) {
            Log.e(logTag, "Error while parsing URI: $uriString", e)
          }
          // Runs even when URI parsing failed, so the guest still gets a configuration.
          applyFallbackConfig()
        }
      }

      override fun onLoginClick() {
        if (activity != null) {
          // Not guarded by the block flag; the flag tells the popup whether it was reached from
          // the side bar.
          navigator?.showLoginPopupFromSideBar(openedFromSideBar)
        }
      }

      // Passes true, so the preschool age range is applied. The trace starts only when the current
      // session range is "brilero".
      override fun onRetry() {
        if (guardAction()) return
        sharedPreferencesHandler?.setConfigSelectedAtLeastOnce()
        val traceHandler = Components.get(FirebaseTraceHandler::class.java)
        if (traceHandler != null) {
          val xAgeRange = userAccountHandler?.session?.xAgeRange
          if (xAgeRange == "brilero") {
            traceHandler.startFirebaseTrace("custom_load_secondary_config_trace")
          }
        }
        applyFallbackConfig(true)
      }

      override fun onClose() {
        // Same shape as onRetry, but the trace starts for a different session age range and the
        // config chain runs with the default false flag.
        if (guardAction()) return
        sharedPreferencesHandler?.setConfigSelectedAtLeastOnce()
        val traceHandler = Components.get(FirebaseTraceHandler::class.java)
        if (traceHandler != null) {
          val xAgeRange = userAccountHandler?.session?.xAgeRange
          if (xAgeRange == "toggolino") {
            traceHandler.startFirebaseTrace("custom_load_secondary_config_trace")
          }
        }
        applyFallbackConfig()
      }

      override fun onDismiss() {
        // Looks up the navigator through Components; if none is registered, nothing happens.
        val navigator = Components.get(Navigator::class.java) ?: return
        navigator.activity?.apply {
          // After going back, any intent held by the startup flow is given to the deeplink
          // handler, so a link that arrived during startup is still opened.
          onBackPressed()
          val intent = startupFlow?.getPendingIntent()
          if (intent != null) {
            Components.get(DeeplinkHandler::class.java)?.handleDeeplinkIntent(intent)
          }
        }
      }
    }

    // Logged once per view creation; the flag is true only when this screen was not opened from
    // the side bar.
    analyticsLogHandler?.logGuestWelcomeScreenPageView(!openedFromSideBar)
  }

  fun hasDeeplinkIntent(): Boolean {
    // True only when newInstance stored true, i.e. the intent had data and an action other than
    // ACTION_MAIN.
    return arguments != null && arguments?.getBoolean(HAS_DEEPLINK_INTENT) == true
  }

  private fun loadCheckedSession(view: View) {
    // A stored preference value picks the welcome view variant; without one, the fixed default
    // name is used.
    val adobeTarget = sharedPreferencesHandler?.guestWelcomeScreenAdobeTarget
      ?: "mbox_welcome_B1"
    userAccountHandler?.checkedSession?.observeOn(AndroidSchedulers.mainThread())?.let {
      disposables.add(it.subscribe({ session ->
        showWelcomeView(adobeTarget, view, session)
      }, { error ->
        showWelcomeViewWithFallback(adobeTarget, view, error)
      }))
    }
  }

  private fun showWelcomeView(adobeTarget: String, view: View, session: Session?) {
    this.session = session
    // True when the session age range is "preschool" or "toggolino"; a null session gives false.
    val shouldOmITPayButton =
      this.session?.xAgeRange == "preschool" || this.session?.xAgeRange == "toggolino"
    val guestWelcomeView = GuestWelcomeViewProvider.createView(
      adobeTarget,
      guestWelcomeActions,
      openedFromSideBar,
      shouldOmITPayButton,
    )
    this.guestWelcomeView = guestWelcomeView
    // show needs a container, so a non-group root view builds the view without displaying it.
    if (view is ViewGroup) {
      guestWelcomeView.show(view)
    }
  }

  private fun showWelcomeViewWithFallback(
    adobeTarget: String,
    view: View,
    error: Throwable,
  ) {
    logTag.let { Log.d(it, "Failed to get checked session") }
    // On error, the account handler's fallback session replaces the checked one, and the same
    // variant choice applies to it.
    session = userAccountHandler?.fallbackSession
    val shouldOmITPayButton =
      session?.xAgeRange == "preschool" || session?.xAgeRange == "toggolino"
    val guestWelcomeView = GuestWelcomeViewProvider.createView(
      adobeTarget,
      guestWelcomeActions,
      openedFromSideBar,
      shouldOmITPayButton,
    )
    this.guestWelcomeView = guestWelcomeView
    if (view is ViewGroup) {
      guestWelcomeView.show(view)
    }
  }

  private fun applyFallbackConfig(isEnteringPreschool: Boolean = false) {
    // A false value marks the coming selection as the first profile selection; a null handler
    // skips this.
    if (sharedPreferencesHandler?.isFirstTimeSetupDone == false) {
      sharedPreferencesHandler?.saveIsFirstTimeProfileSelection(true)
    }
    // The flag is saved on the IO thread, and the next step runs on the main thread only after the
    // save completes.
    sharedPreferencesHandler?.saveIsToggolinoFallbackConfig(isEnteringPreschool)
      ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.let {
        disposables.add(it.subscribe({
          loadAgeRangeConfig(isEnteringPreschool)
        }, { error ->
          Log.e(
            logTag,
            "SaveIsToggolinoFallbackConfig - onError: $error",
          )
          onStepCallbackEvent(WelcomeScreenFragment.StepCallbackEvent.ON_FAILED)
        }))
      }
  }

  private fun loadAgeRangeConfig(isPreschool: Boolean) {
    // Falls back to "brilero" and age 6 when no account handler is available.
    val ageRange = userAccountHandler?.getXAgeRange(isPreschool) ?: "brilero"
    applySessionAgeRange(ageRange, userAccountHandler?.getAge(isPreschool) ?: 6)
  }

  private fun applySessionAgeRange(ageRange: String, age: Int) {
    // A target range the handler does not know, or a missing handler, gives "preschool,school".
    session?.targetAgeRange =
      userAccountHandler?.getTargetAgeRange(ageRange) ?: "preschool,school"
    session?.xAgeRange = ageRange
    session?.xAge = age
    session?.isRemembered = true
    // Logged before the config update, so it is sent even if the update fails.
    analyticsLogHandler?.configChanged(
      ConfigChanged.CONFIG_CHANGED.setIsToggolino(ageRange == "toggolino"),
      !openedFromSideBar
    )
    session?.let { it ->
      configUpdateHelper?.updateConfig(object : ConfigUpdateListener {
        // The new session is applied in memory first and then written to the database by the next
        // step.
        override fun updated() {
          userAccountHandler?.updateSessionOnlyInMemory(it)
          saveSessionToDbStep()
        }

        override fun failed() {
          Log.e(logTag, "UpdateConfig failed: ")
          onStepCallbackEvent(WelcomeScreenFragment.StepCallbackEvent.ON_FAILED)
        }
      })
    }
  }

  private fun saveSessionToDbStep() {
    userAccountHandler?.let {
      // The database write runs on the IO thread, and its result comes back on the main thread.
      it.saveSessionToDb().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        ?.let { completable ->
          disposables.add(completable.subscribe({
            onSessionSaved()
          }, { error ->
            Log.e(logTag, "SaveSessionToDb - onError: $error")
            onStepCallbackEvent(WelcomeScreenFragment.StepCallbackEvent.ON_FAILED)
          }))
        }
    }
  }

  private fun onSessionSaved() {
    // Only the first-time path saves the setup flag first; both paths end in saveConfigRemembered.
    if (isFirstTimeSetup) {
      saveFirstTimeSetup()
    } else {
      saveConfigRemembered()
    }
  }

  private fun saveFirstTimeSetup() {
    sharedPreferencesHandler?.saveFirstTimeSetupDone(true)?.subscribeOn(Schedulers.io())
      ?.observeOn(AndroidSchedulers.mainThread())?.let {
        disposables.add(it.subscribe({
          onFirstTimeSetupSaved()
        }, { error ->
          Log.e(logTag, "SaveFirstTimeSetupDone - onError: $error")
          onStepCallbackEvent(WelcomeScreenFragment.StepCallbackEvent.ON_FAILED)
        }))
      }
  }

  private fun onFirstTimeSetupSaved() {
    // The config-remembered save is started before the first-config event is logged, and it does
    // not wait for that log.
    saveConfigRemembered()
    val config = Components.get(Config::class.java)
    // A missing config or API config is logged as false.
    val isToggolinoConfig = config?.apiConfig?.isToggolinoConfig ?: false

    // Log that the first config was loaded
    Components.get(FirebaseLogHandler::class.java)?.apply {
      log(FirstConfigLoadedFirebaseEvent(isToggolinoConfig, dynamicLink))
    }
  }

  private fun saveConfigRemembered() {
    // The last save in the chain; its success finishes the step.
    sharedPreferencesHandler?.saveIsConfigRemembered(true)?.subscribeOn(Schedulers.io())
      ?.observeOn(AndroidSchedulers.mainThread())?.let {
        disposables.add(it.subscribe({
          onConfigRememberedSaved()
        }, { error ->
          Log.e(logTag, "saveIsConfigRemembered - onError: $error")
          onStepCallbackEvent(WelcomeScreenFragment.StepCallbackEvent.ON_FAILED)
        }))
      }
  }

  private fun onConfigRememberedSaved() {
    onStepCallbackEvent(WelcomeScreenFragment.StepCallbackEvent.ON_FINISHED)
  }

  private fun onStepCallbackEvent(stepCallbackEvent: WelcomeScreenFragment.StepCallbackEvent) {
    when (stepCallbackEvent) {
      WelcomeScreenFragment.StepCallbackEvent.ON_FINISHED -> {
        // Clear the viewModelStore when this fragment is finished
        if (isAdded && activity != null) {
          requireActivity().viewModelStore.clear()
        }
        // Without a step callback, the navigator ends the startup process instead.
        stepCallback?.onCompleted() ?: run {
          navigator?.stopStartupProcess()
        }
      }

      WelcomeScreenFragment.StepCallbackEvent.ON_FAILED -> {
        // Releases the block flag so the guest can choose an option again after a failure.
        guestWelcomeActions.onSkipClick(false)
        stepCallback?.onFailed()
      }

      WelcomeScreenFragment.StepCallbackEvent.PENDING -> {}
    }
  }

  companion object {
    private val TAG: String = GuestWelcomeScreenFragment::class.java.simpleName
    const val IS_FIRST_TIME_SETUP = "IS_FIRST_TIME_SETUP"
    const val OPENED_FROM_SIDE_BAR = "OPENED_FROM_SIDE_BAR"
    const val HAS_DEEPLINK_INTENT = "HAS_DEEPLINK_INTENT"

    fun newInstance(
      stepCallback: StepCallback?,
      isFirstTimeSetup: Boolean,
      openedFromSideBar: Boolean,
      deeplinkIntent: Intent?,
    ): GuestWelcomeScreenFragment {
      val args = Bundle()
      return GuestWelcomeScreenFragment().apply {
        this.stepCallback = stepCallback
        args.putBoolean(IS_FIRST_TIME_SETUP, isFirstTimeSetup)
        args.putBoolean(OPENED_FROM_SIDE_BAR, openedFromSideBar)
        // Example: an intent with a non-main action and a data URI stores true; an ACTION_MAIN
        // intent, or a null intent (its data is null), stores false.
        args.putBoolean(
          HAS_DEEPLINK_INTENT,
          deeplinkIntent?.action != Intent.ACTION_MAIN && deeplinkIntent?.data != null,
        )
        arguments = args
      }
    }
  }
}
