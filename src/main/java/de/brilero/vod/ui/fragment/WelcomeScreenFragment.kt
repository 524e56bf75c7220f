/*
 * Shows two selectable logos and, once one is picked, animates in a start button and a remember
 * switch styled for that logo. When the start button is pressed, it saves the choice and the
 * session through a chain of asynchronous steps. Each logo has a WelcomeLogoButtonStateListener
 * whose state changes drive the logo scaling, the switch state and the bottom animations. A press
 * of the start button runs saveSelectedConfig, updateConfig, saveSessionToDb,
 * launchWithSelectedConfig, saveFirstTimeSetupDone (first setup only) and saveIsConfigRemembered,
 * each starting the next from its completion callback on the main thread. Every onError or failed
 * branch in that chain re-enables the button and reports stepCallback?.onFailed(). All Rx
 * subscriptions share compositeDisposable, which is disposed in onDestroy.
 */
package de.brilero.vod.ui.fragment

import android.animation.Animator
import android.animation.AnimatorSet
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.account.model.Session
import de.brilero.vod.api.account.model.SessionNotValidCallback
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.logger.firebase.FirebaseLogHandler
import de.brilero.vod.api.logger.firebase.event.FirstConfigLoadedFirebaseEvent
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.FragmentWelcomeScreenBinding
import de.brilero.vod.ui.generic.BaseFragment
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.startup.StepCallback
import de.brilero.vod.ui.utils.AnimationUtils
import de.brilero.vod.ui.utils.ConfigUpdateHelper
import de.brilero.vod.ui.utils.ConfigUpdateListener
import de.brilero.vod.ui.utils.FragmentViewBindingDelegate
import io.reactivex.CompletableObserver
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class WelcomeScreenFragment : BaseFragment(R.layout.fragment_welcome_screen) {

  companion object {
    val TAG = WelcomeScreenFragment::class.java.simpleName
    /**
     * Literal start button labels. Unlike the title texts they are not looked up through
     * translator.
     */
    private const val BRILERO = "BRILERO"
    private const val TOGGOLINO = "Toggolino"
    /**
     * Bundle key under which newInstance stores isFirstTimeSetup for onCreate to read back.
     */
    private const val IS_FIRST_TIME_SETUP_ARG = "IS_FIRST_TIME_SETUP"

    /**
     * Durations are in milliseconds. This one is the track tint fade used by animateSwitch.
     */
    private const val SWITCH_ANIMATION_DURATION = 200L
    private const val SHOW_START_BUTTON_MOVE_DURATION = 350L
    private const val START_BUTTON_MOVE_DELAY_DURATION = 200L
    private const val SHOW_START_BUTTON_ALPHA_DURATION = 300L
    private const val SHOW_START_BUTTON_ALPHA_DELAY_DURATION = 250L
    /**
     * Fraction of screen height used as slide distance. On a 2000 px tall screen the start button
     * moves 0.1 * 2000 = 200 px and the config switcher 0.025 * 2000 = 50 px.
     */
    private const val START_BUTTON_ANIMATION_DISTANCE_SCREEN_HEIGHT_MULTIPLIER = 0.1f
    private const val CONFIG_SWITCHER_MOVE_DURATION = 400L
    private const val CONFIG_SWITCHER_MOVE_DELAY_DURATION = 200L
    private const val SHOW_CONFIG_SWITCHER_ALPHA_DURATION = 300L
    private const val SHOW_CONFIG_SWITCHER_ALPHA_DELAY_DURATION = 300L
    private const val CONFIG_SWITCHER_ANIMATION_DISTANCE_SCREEN_HEIGHT_MULTIPLIER = 0.025f
    /**
     * Scale values passed to AnimationUtils.scaleAnimator. The selected logo gets 1.4 and the
     * unselected one 0.8 on phones; tablets use the milder 1.18 and 0.82 below.
     */
    private const val LOGO_SCALE_UP_VALUE = 1.4f
    private const val LOGO_SCALE_DOWN_VALUE = 0.8f
    private const val ALPHA_ZERO = 0.0f
    private const val ALPHA_ONE = 1.0f
    private const val START_DISTANCE = 0.0f
    /**
     * translationY target for ageInfoText when the second logo is selected. The UNSELECTED branch
     * moves the text by area_recommended_age_text_height instead.
     */
    private const val TOGGOLINO_AGE_INFO_TEXT_TRANSLATION_Y_UP_VALUE = 0.0f
    private const val HIDE_START_BUTTON_ALPHA_DURATION = 200L
    private const val HIDE_CONFIG_SWITCHER_ALPHA_DURATION = 200L
    private const val LOGO_SCALE_DURATION = 300L
    private const val LOGO_TABLET_SCALE_UP_VALUE = 1.18f
    private const val LOGO_TABLET_SCALE_DOWN_VALUE = 0.82f

    /**
     * Used as start delay in the NoDelay reveal sets and in both hide sets.
     */
    private const val NO_DELAY = 0L

    /**
     * stepCallback is kept only as a field, not in the arguments Bundle. A fragment recreated by
     * the system therefore has it null, and saveIsConfigRemembered then falls back to
     * navigator?.startUpdateFlow().
     */
    fun newInstance(stepCallback: StepCallback, isFirstTimeSetup: Boolean): WelcomeScreenFragment {
      val fragment = WelcomeScreenFragment()
      fragment.stepCallback = stepCallback
      val args = Bundle()
      args.putBoolean(IS_FIRST_TIME_SETUP_ARG, isFirstTimeSetup)
      fragment.arguments = args
      return fragment
    }
  }

  private val binding by FragmentViewBindingDelegate(FragmentWelcomeScreenBinding::class.java, this)
  /**
   * Created in onCreate before the session request subscribes, because onSubscribe adds to it. It
   * is also handed to configUpdateHelper.updateConfig, so disposing it in onDestroy stops all
   * pending steps of the save chain.
   */
  private lateinit var compositeDisposable: CompositeDisposable
  private var analyticsLogHandler: AnalyticsLogHandler? = null
  private var userAccountHandler: UserAccountHandler? = null
  private var configUpdateHelper: ConfigUpdateHelper? = null
  /**
   * Filled asynchronously by the checked-session request in onCreate. It stays null until that
   * arrives, and for good if the request fails. updateConfig cannot proceed without it.
   */
  private var newSession: Session? = null
  private var stepCallback: StepCallback? = null

  private var sharedPreferencesHandler: SharedPreferencesHandler? = null

  /**
   * One state holder per logo. The click listeners keep them mutually exclusive: selecting one
   * sets the other to UNSELECTED first.
   */
  private lateinit var welcomeBrileroLogoButtonStateListener: WelcomeLogoButtonStateListener
  private lateinit var welcomeToggolinoLogoButtonStateListener: WelcomeLogoButtonStateListener
  /**
   * Built once in initializeBottomAnimations. The NoDelay variants serve a logo's first selection;
   * the delayed ones run after the hide sets finish.
   */
  private lateinit var showStartButtonAnimatorSet: AnimatorSet
  private lateinit var showStartButtonNoDelayAnimatorSet: AnimatorSet
  private lateinit var hideStartButtonAnimatorSet: AnimatorSet
  private lateinit var showConfigSwitcherAnimatorSet: AnimatorSet
  private lateinit var showConfigSwitcherNoDelayAnimatorSet: AnimatorSet
  private lateinit var hideConfigSwitcherAnimatorSet: AnimatorSet
  /**
   * Per-logo remember-switch value. It is saved when a logo becomes UNSELECTED and restored when
   * it becomes SELECTED, so each logo keeps its own choice. Both start false.
   */
  private var isSwitchCheckedForBrilero: Boolean = false
  private var isSwitchCheckedForToggolino: Boolean = false
  /**
   * Null when no arguments were supplied. Only true leads launchWithSelectedConfig into
   * saveFirstTimeSetupDone.
   */
  private var isFirstTimeSetup: Boolean? = null
  private lateinit var decelerateInterpolator: DecelerateInterpolator
  /**
   * Track tints read by animateSwitch. updateTrackColor replaces the on color whenever a logo's
   * bottom elements are restyled.
   */
  private var switchOnColor: Int = 0
  private var switchOffColor: Int = 0


  private var prevAgeRange: String = ""

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    isFirstTimeSetup = arguments?.getBoolean(IS_FIRST_TIME_SETUP_ARG)
    // Must exist before the subscribe below, whose onSubscribe adds the Disposable to it.
    compositeDisposable = CompositeDisposable()

    analyticsLogHandler = Components.get<AnalyticsLogHandler>(AnalyticsLogHandler::class.java)

    userAccountHandler = Components.get<UserAccountHandler>(UserAccountHandler::class.java)
    configUpdateHelper = Components.get<ConfigUpdateHelper>(ConfigUpdateHelper::class.java)

    // The request only starts here; its result arrives later on the main thread. A start press
    // before it lands reaches the null-session branch of updateConfig.
    userAccountHandler
      ?.getCheckedSession(
        SessionNotValidCallback {
          // Runs when the stored session is judged invalid; the navigator is told to log out with
          // false.
          Components.get<Navigator>(Navigator::class.java).forceLogout(false)
        }
      )
      ?.observeOn(AndroidSchedulers.mainThread())
      ?.subscribe(object : SingleObserver<Session> {
        override fun onSubscribe(d: Disposable) {
          compositeDisposable.add(d)
        }

        override fun onSuccess(session: Session) {
          newSession = session
        }

        // Only logged. newSession stays null, so a later start press fails in updateConfig.
        override fun onError(e: Throwable) {
          Log.d(TAG, "Failed to get checked session")
        }
      })

    sharedPreferencesHandler = Components.get<SharedPreferencesHandler>(
      SharedPreferencesHandler::class.java
    )

    decelerateInterpolator = DecelerateInterpolator()

    welcomeBrileroLogoButtonStateListener = WelcomeLogoButtonStateListener()
    welcomeToggolinoLogoButtonStateListener = WelcomeLogoButtonStateListener()

    // Initial on color for the first logo. Overwritten by updateTrackColor once a logo's bottom
    // elements are updated.
    switchOnColor = ContextCompat.getColor(
      requireActivity(),
      R.color.welcome_screen_title_on_color_brilero
    )

    switchOffColor = ContextCompat.getColor(
      requireActivity(),
      R.color.welcome_screen_track_off_color
    )

    // Without a session, the age range defaults to the value getTargetAgeRange gives for Brilero.
    val newTargetAgeRange =
      Components.get<UserAccountHandler?>(UserAccountHandler::class.java)?.getSession()
        ?.getTargetAgeRange() ?: "preschool,school"

    prevAgeRange = newTargetAgeRange
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Starts the track in the off tint before any logo is chosen.
    setTrackColor(
      ContextCompat.getColor(
        requireActivity(),
        R.color.welcome_screen_track_off_color
      )
    )
    setText()
    handleButtons()
    handleSwitch()
    binding.bottomElements.visibility = View.GONE
    hideBottomCharactersView()
    // Fills the lateinit AnimatorSet fields. Logo state callbacks start these sets, so this must
    // run before the user can select a logo.
    initializeBottomAnimations()
    setOnStartButtonClickedListener()
    analyticsLogHandler?.logWelcomeScreenPageView()
  }

  private fun hideBottomCharactersView() {
    // Detaches any running view animation before hiding, so the activity's bottomCharactersView is
    // not left animating while gone.
    navigator?.activity?.bottomCharactersView?.animation = null
    navigator?.activity?.bottomCharactersView?.visibility = View.GONE
  }

  override fun onDestroy() {
    super.onDestroy()
    // Cancels every subscription collected so far, so no save-chain callback touches the binding
    // after destruction.
    compositeDisposable.dispose()
  }

  private fun setOnStartButtonClickedListener() {
    binding.startBtn.setOnClickListener {
      // Blocks repeated taps while the asynchronous chain runs. Only failure branches re-enable
      // it; on success the button stays disabled.
      binding.startBtn.isEnabled = false
      saveSelectedConfig()
    }
  }

  private fun saveSelectedConfig() {
    // If neither logo is selected this is false and the Brilero values are used.
    val isToggolinoLogoSelected =
      (welcomeToggolinoLogoButtonStateListener.currentState ==
          WelcomeLogoButtonStates.SELECTED)

    // First step: the flag is written on the io scheduler and the chain continues on the main
    // thread. If sharedPreferencesHandler is null, nothing further happens and the button stays
    // disabled.
    sharedPreferencesHandler
      ?.saveIsToggolinoFallbackConfig(isToggolinoLogoSelected)
      ?.subscribeOn(Schedulers.io())
      ?.observeOn(AndroidSchedulers.mainThread())
      ?.subscribe(
        object : CompletableObserver {
          override fun onSubscribe(d: Disposable) {
            compositeDisposable.add(d)
          }

          override fun onComplete() {
            // Example: with the second logo selected this passes "toggolino", 2 and the switch
            // state read at completion time; otherwise "brilero" and 6.
            updateConfig(
              getXAgeRange(isToggolinoLogoSelected),
              getAge(isToggolinoLogoSelected),
              binding.configSwitcherSw.isChecked
            )
          }

          override fun onError(e: Throwable) {
            Log.e(TAG, "SaveIsToggolinoFallbackConfig - onError: $e")
            binding.startBtn.isEnabled = true
            stepCallback?.onFailed()
          }
        }
      )
  }

  private fun updateConfig(
    xAgeRange: String,
    age: Int,
    isRemembered: Boolean
  ) {
    // Derives the target range from xAgeRange, e.g. "toggolino" becomes "preschool" and "brilero"
    // becomes "preschool,school".
    newSession?.setTargetAgeRange(getTargetAgeRange(xAgeRange))
    newSession?.setXAgeRange(xAgeRange)
    newSession?.setXAge(age)
    newSession?.setRemembered(isRemembered)
    // Logged before the null check, so it is recorded even when the step then fails.
    analyticsLogHandler?.configChanged(true)
    // Without the checked session requested in onCreate (not yet arrived, or its fetch failed),
    // the step fails and the start button is enabled again. The setters above are skipped the
    // same way when it is null.
    if (newSession == null) {
      Log.e(TAG, "UpdateConfig - no checked session")
      binding.startBtn.isEnabled = true
      stepCallback?.onFailed()
      return
    }
    // Captures the non-null session for the updated callback below.
    newSession?.let { session ->
      configUpdateHelper
        ?.updateConfig(
          compositeDisposable,
          object : ConfigUpdateListener {
            override fun updated() {
              // Puts the modified session into the handler's memory before the database write
              // starts.
              userAccountHandler?.updateSessionOnlyInMemory(session)
              saveSessionToDb()
            }

            override fun failed() {
              Log.e(TAG, "UpdateConfig failed: ")
              binding.startBtn.isEnabled = true
              stepCallback?.onFailed()
            }
          }
        )
    }
  }

  /**
   * Persists the session on the io scheduler; on completion the flow moves to
   * launchWithSelectedConfig.
   */
  private fun saveSessionToDb() {
    userAccountHandler
      ?.saveSessionToDb()
      ?.subscribeOn(Schedulers.io())
      ?.observeOn(AndroidSchedulers.mainThread())
      ?.subscribe(
        object : CompletableObserver {
          override fun onSubscribe(d: Disposable) {
            compositeDisposable.add(d)
          }

          override fun onComplete() {
            launchWithSelectedConfig()
          }

          override fun onError(e: Throwable) {
            Log.e(TAG, "SaveSessionToDb - onError: $e")
            binding.startBtn.isEnabled = true
            stepCallback?.onFailed()
          }
        }
      )
  }

  /**
   * Expects the values from getXAgeRange: "brilero" gives "preschool,school", and anything else,
   * including "toggolino", gives "preschool".
   */
  private fun getTargetAgeRange(xAgeRange: String): String {
    return if (xAgeRange == "brilero") "preschool,school" else "preschool"
  }

  private fun launchWithSelectedConfig() {
    // Null and false both skip the first-setup flag and go straight to saving the remember choice.
    if (isFirstTimeSetup == true) {
      saveFirstTimeSetupDone()
    } else {
      saveIsConfigRemembered()
    }
  }

  private fun saveFirstTimeSetupDone() {
    sharedPreferencesHandler
      ?.saveFirstTimeSetupDone(true)
      ?.subscribeOn(Schedulers.io())
      ?.observeOn(AndroidSchedulers.mainThread())
      ?.subscribe(
        object : CompletableObserver {
          override fun onSubscribe(d: Disposable) {
            compositeDisposable.add(d)
          }

          override fun onComplete() {
            // Starts the final step first; the analytics event below is sent alongside it.
            saveIsConfigRemembered()
            // Reads the config after updateConfig has run and treats a missing Config or API
            // config as false.
            val isToggolino =
              Components.get<Config>(Config::class.java)?.getApiConfig()?.isToggolinoConfig()
                ?: false
            val firebaseLogHandler = Components.get<FirebaseLogHandler>(FirebaseLogHandler::class.java)
            // If no FirebaseLogHandler is registered, no first-config event is sent.
            firebaseLogHandler?.log(
              FirstConfigLoadedFirebaseEvent(isToggolino, firebaseLogHandler.getDynamicLink())
            )
          }

          override fun onError(e: Throwable) {
            Log.e(TAG, "SaveFirstTimeSetupDone - onError: $e")
            binding.startBtn.isEnabled = true
            stepCallback?.onFailed()
          }
        }
      )
  }

  /**
   * Last step. It stores the switch state as it is when this runs, not as it was when start was
   * tapped.
   */
  private fun saveIsConfigRemembered() {
    sharedPreferencesHandler
      ?.saveIsConfigRemembered(binding.configSwitcherSw.isChecked)
      ?.subscribeOn(Schedulers.io())
      ?.observeOn(AndroidSchedulers.mainThread())
      ?.subscribe(
        object : CompletableObserver {
          override fun onSubscribe(d: Disposable) {
            compositeDisposable.add(d)
          }

          override fun onComplete() {
            // With no callback, for example when the fragment was created without newInstance, the
            // navigator starts the update flow instead.
            if (stepCallback != null) {
              stepCallback?.onFinished()
            } else {
              navigator?.startUpdateFlow()
            }
          }

          override fun onError(e: Throwable) {
            Log.e(TAG, "saveIsConfigRemembered - onError: $e")
            binding.startBtn.isEnabled = true
            stepCallback?.onFailed()
          }
        }
      )
  }

  private fun handleSwitch() {
    // Android fires this on user toggles and on programmatic isChecked changes that alter the
    // value, so restoring a logo's saved state also animates the track.
    binding.configSwitcherSw.setOnCheckedChangeListener { _, isChecked ->
      animateSwitch(isChecked)
    }
  }

  private fun setTrackColor(trackOffColor: Int) {
    // Tints the whole track drawable with one color; the animated path is animateSwitch.
    binding.configSwitcherSw.trackDrawable?.setTint(trackOffColor)
  }

  /**
   * Picks the on color matching the selected logo (the off color is the same for both). It applies
   * the tint for the current checked state at once, without animation.
   */
  private fun updateTrackColor(isToggolinoLogo: Boolean) {
    val trackDrawable = binding.configSwitcherSw.trackDrawable
    if (isToggolinoLogo) {
      switchOnColor =
        ContextCompat.getColor(
          requireActivity(),
          R.color.welcome_screen_title_on_color_toggolino
        )
      switchOffColor =
        ContextCompat.getColor(
          requireActivity(),
          R.color.welcome_screen_track_off_color
        )
    } else {
      switchOnColor =
        ContextCompat.getColor(
          requireActivity(),
          R.color.welcome_screen_title_on_color_brilero
        )
      switchOffColor =
        ContextCompat.getColor(
          requireActivity(),
          R.color.welcome_screen_track_off_color
        )
    }
    if (binding.configSwitcherSw.isChecked) trackDrawable?.setTint(
      switchOnColor
    )
    else trackDrawable?.setTint(switchOffColor)
  }

  private fun updateStartButtonText(isToggolinoLogo: Boolean) {
    if (isToggolinoLogo) binding.startBtn.text = TOGGOLINO
    else binding.startBtn.text = BRILERO
  }

  /**
   * Swaps the whole background drawable rather than tinting it, so each logo has its own button
   * drawable resource.
   */
  private fun updateStartButtonBackground(isToggolinoLogo: Boolean) {
    if (isToggolinoLogo) binding.startBtn.background =
      ContextCompat.getDrawable(requireActivity(), R.drawable.welcome_screen_start_toggolino_button)
    else binding.startBtn.background =
      ContextCompat.getDrawable(requireActivity(), R.drawable.welcome_screen_start_brilero_button)
  }

  /**
   * Animates from the opposite color to the target one using the current switchOnColor and
   * switchOffColor.
   */
  private fun animateSwitch(isChecked: Boolean) {
    val trackDrawable = binding.configSwitcherSw.trackDrawable
    if (isChecked) {
      AnimationUtils.animateBetweenTwoColors(
        trackDrawable,
        switchOffColor,
        switchOnColor,
        SWITCH_ANIMATION_DURATION
      )
    } else {
      AnimationUtils.animateBetweenTwoColors(
        trackDrawable,
        switchOnColor,
        switchOffColor,
        SWITCH_ANIMATION_DURATION
      )
    }
    // Writing the same value again does not re-notify the change listener, because Android only
    // notifies on an actual change.
    binding.configSwitcherSw.isChecked = isChecked
  }

  private fun handleButtons() {
    setOnBrileroLogoButtonStateListener()
    setOnToggolinoLogoButtonStateListener()
    setOnBrileroLogoButtonClickListener()
    setOnToggolinoLogoButtonClickListener()
  }

  /**
   * The setter stores the new state before calling its listener, so this read already sees the
   * current selection. Example: on a first-logo tap the other listener was just set to UNSELECTED,
   * so gibson_bold is chosen.
   */
  private fun setFontFamily() {
    val typeface: Typeface?
    if (welcomeToggolinoLogoButtonStateListener.currentState ==
      WelcomeLogoButtonStates.SELECTED
    ) {
      typeface = ResourcesCompat.getFont(requireActivity(), R.font.mohr_rounded_alt_bold)
    } else {
      typeface = ResourcesCompat.getFont(requireActivity(), R.font.gibson_bold)
    }
    binding.startBtn.typeface = typeface
  }

  private fun setOnBrileroLogoButtonStateListener() {
    welcomeBrileroLogoButtonStateListener.setStateChangeListener { state ->
      when (state) {
        // No shown code assigns DEFAULT, and the setter skips unchanged values, so this branch
        // only returns.
        WelcomeLogoButtonStates.DEFAULT -> return@setStateChangeListener
        WelcomeLogoButtonStates.UNSELECTED -> {
          // The click handler sets this logo to UNSELECTED before selecting the other one. This
          // line therefore saves the switch value before the other logo's SELECTED branch
          // overwrites it.
          isSwitchCheckedForBrilero = binding.configSwitcherSw.isChecked
          val isTablet =
            DeviceUtils.isTablet(requireActivity()) || DeviceUtils.isBigTablet(requireActivity())
          if (isTablet) {
            AnimationUtils.scaleAnimator(
              binding.brileroLogoIb,
              LOGO_TABLET_SCALE_DOWN_VALUE,
              LOGO_TABLET_SCALE_DOWN_VALUE,
              LOGO_SCALE_DURATION,
              decelerateInterpolator
            ).start()
          } else {
            AnimationUtils.scaleAnimator(
              binding.brileroLogoIb,
              LOGO_SCALE_DOWN_VALUE,
              LOGO_SCALE_DOWN_VALUE,
              LOGO_SCALE_DURATION,
              decelerateInterpolator
            ).start()
          }
        }

        WelcomeLogoButtonStates.SELECTED -> {
          setFontFamily()

          // Restores this logo's saved choice. If the value differs, the switch listener animates
          // the track tint.
          binding.configSwitcherSw.isChecked = isSwitchCheckedForBrilero

          // Skips the switch's own thumb transition so the restored position appears at once.
          binding.configSwitcherSw.jumpDrawablesToCurrentState()

          // Both tablet checks count as tablet and use the smaller scale-up.
          val isTablet =
            DeviceUtils.isTablet(requireActivity()) || DeviceUtils.isBigTablet(requireActivity())
          if (isTablet) {
            AnimationUtils.scaleAnimator(
              binding.brileroLogoIb,
              LOGO_TABLET_SCALE_UP_VALUE,
              LOGO_TABLET_SCALE_UP_VALUE,
              LOGO_SCALE_DURATION,
              decelerateInterpolator
            ).start()
          } else {
            AnimationUtils.scaleAnimator(
              binding.brileroLogoIb,
              LOGO_SCALE_UP_VALUE,
              LOGO_SCALE_UP_VALUE,
              LOGO_SCALE_DURATION,
              decelerateInterpolator
            ).start()
          }

          // previousState DEFAULT means this logo is being selected for the first time. That also
          // holds when the user switches from the other logo to this one for the first time, and
          // then the bottom elements are restyled and revealed without the hide step.
          if (
            welcomeBrileroLogoButtonStateListener.previousState == WelcomeLogoButtonStates.DEFAULT
          ) {
            updateBottomElements()
            showBottomAnimation(false)
          } else {
            // Otherwise the bottom elements fade out first; the hide listener restyles and reveals
            // them when that set ends or is cancelled.
            hideAndShowBottomAnimation()
          }

          // Records the analytics label for this logo's selection.
          analyticsLogHandler?.setSelectedAgeRange("All")
        }
      }
    }
  }

  private fun setOnToggolinoLogoButtonStateListener() {
    welcomeToggolinoLogoButtonStateListener.setStateChangeListener { state ->
      when (state) {
        WelcomeLogoButtonStates.DEFAULT -> return@setStateChangeListener
        WelcomeLogoButtonStates.UNSELECTED -> {
          // Same bookkeeping as the Brilero branch. The AnimatorSet also moves ageInfoText by the
          // recommended-age text height while the Toggolino logo shrinks, and the SELECTED branch
          // moves it back to 0.
          isSwitchCheckedForToggolino = binding.configSwitcherSw.isChecked
          // Also taken on the very first first-logo tap, which moves this logo from DEFAULT to
          // UNSELECTED and shrinks it.
          val isTablet =
            DeviceUtils.isTablet(requireActivity()) || DeviceUtils.isBigTablet(requireActivity())
          // The scale and the ageInfoText move run together over the same 300 ms.
          val animators = AnimatorSet()
          if (isTablet) {
            animators.playTogether(
              AnimationUtils.scaleAnimator(
                binding.toggolinoLogoIb,
                LOGO_TABLET_SCALE_DOWN_VALUE,
                LOGO_TABLET_SCALE_DOWN_VALUE,
                LOGO_SCALE_DURATION,
                decelerateInterpolator
              ),
              AnimationUtils.translationYAnimator(
                binding.ageInfoText,
                resources.getDimension(R.dimen.area_recommended_age_text_height),
                LOGO_SCALE_DURATION,
                decelerateInterpolator
              )
            )

            animators.start()
          } else {
            animators.playTogether(
              AnimationUtils.scaleAnimator(
                binding.toggolinoLogoIb,
                LOGO_SCALE_DOWN_VALUE,
                LOGO_SCALE_DOWN_VALUE,
                LOGO_SCALE_DURATION,
                decelerateInterpolator
              ),
              AnimationUtils.translationYAnimator(
                binding.ageInfoText,
                resources.getDimension(R.dimen.area_recommended_age_text_height),
                LOGO_SCALE_DURATION,
                decelerateInterpolator
              )
            )

            animators.start()
          }
        }

        WelcomeLogoButtonStates.SELECTED -> {
          setFontFamily()

          // Restores the remember choice saved the last time this logo was unselected; false if it
          // never was.
          binding.configSwitcherSw.isChecked = isSwitchCheckedForToggolino

          binding.configSwitcherSw.jumpDrawablesToCurrentState()

          val isTablet =
            DeviceUtils.isTablet(requireActivity()) || DeviceUtils.isBigTablet(requireActivity())
          // Scales the logo up while ageInfoText returns to
          // TOGGOLINO_AGE_INFO_TEXT_TRANSLATION_Y_UP_VALUE.
          val animators = AnimatorSet()
          if (isTablet) {
            animators.playTogether(
              AnimationUtils.scaleAnimator(
                binding.toggolinoLogoIb,
                LOGO_TABLET_SCALE_UP_VALUE,
                LOGO_TABLET_SCALE_UP_VALUE,
                LOGO_SCALE_DURATION,
                decelerateInterpolator
              ),
              AnimationUtils.translationYAnimator(
                binding.ageInfoText,
                TOGGOLINO_AGE_INFO_TEXT_TRANSLATION_Y_UP_VALUE,
                LOGO_SCALE_DURATION,
                decelerateInterpolator
              )
            )

            animators.start()
          } else {
            animators.playTogether(
              AnimationUtils.scaleAnimator(
                binding.toggolinoLogoIb,
                LOGO_SCALE_UP_VALUE,
                LOGO_SCALE_UP_VALUE,
                LOGO_SCALE_DURATION,
                decelerateInterpolator
              ),
              AnimationUtils.translationYAnimator(
                binding.ageInfoText,
                TOGGOLINO_AGE_INFO_TEXT_TRANSLATION_Y_UP_VALUE,
                LOGO_SCALE_DURATION,
                decelerateInterpolator
              )
            )

            animators.start()
          }

          if (
            welcomeToggolinoLogoButtonStateListener.previousState == WelcomeLogoButtonStates.DEFAULT
          ) {
            // Same first-selection path as the first logo: restyle, then reveal without delay.
            updateBottomElements()
            showBottomAnimation(false)
          } else {
            hideAndShowBottomAnimation()
          }

          // Records the analytics label for this logo's selection.
          analyticsLogHandler?.setSelectedAgeRange("Pre-School Area")
        }
      }
    }
  }

  private fun initializeBottomAnimations() {
    // Distances scale with screen height, so the slides cover the same fraction of the screen on
    // any device.
    val height = DeviceUtils.getScreenHeight(requireActivity()).toFloat()
    val showStartButtonMoveDistance = START_BUTTON_ANIMATION_DISTANCE_SCREEN_HEIGHT_MULTIPLIER * height
    val showConfigSwitcherDistance = CONFIG_SWITCHER_ANIMATION_DISTANCE_SCREEN_HEIGHT_MULTIPLIER * height
    val logoHeight = resources.getDimension(R.dimen.welcome_screen_toggolino_logo_height)

    // The overlay covers the logo in its scaled-up size on phones
    val layoutParams =
      binding.toggolinoLogoIbOverlayView.layoutParams as ConstraintLayout.LayoutParams
    val isTablet =
      DeviceUtils.isTablet(requireActivity()) || DeviceUtils.isBigTablet(requireActivity())
    // On phones the overlay takes the scaled-up logo height, e.g. a 100 px logo gives a 140 px
    // overlay; on tablets it keeps 100 px.
    layoutParams.height = (logoHeight * (if (isTablet) 1.0f else LOGO_SCALE_UP_VALUE)).toInt()
    binding.toggolinoLogoIbOverlayView.layoutParams = layoutParams

    // Start button reveal: offset goes from the full slide distance to 0 over 350 ms after 200 ms,
    // and alpha goes from 0 to 1 over 300 ms after 250 ms.
    showStartButtonAnimatorSet =
      AnimationUtils.getAnimatorMoveWithFading(
        binding.startBtn,
        showStartButtonMoveDistance,
        START_DISTANCE,
        SHOW_START_BUTTON_MOVE_DURATION,
        START_BUTTON_MOVE_DELAY_DURATION,
        ALPHA_ZERO,
        ALPHA_ONE,
        SHOW_START_BUTTON_ALPHA_DURATION,
        SHOW_START_BUTTON_ALPHA_DELAY_DURATION,
        decelerateInterpolator
      )

    // Same reveal as above with both delays set to zero, used on a logo's first selection.
    showStartButtonNoDelayAnimatorSet =
      AnimationUtils.getAnimatorMoveWithFading(
        binding.startBtn,
        showStartButtonMoveDistance,
        START_DISTANCE,
        SHOW_START_BUTTON_MOVE_DURATION,
        NO_DELAY,
        ALPHA_ZERO,
        ALPHA_ONE,
        SHOW_START_BUTTON_ALPHA_DURATION,
        NO_DELAY,
        decelerateInterpolator
      )

    // Reverse of the reveal: offset goes from 0 to the slide distance over 200 ms, and alpha goes
    // from 1 to 0 over 200 ms, with no delay.
    hideStartButtonAnimatorSet =
      AnimationUtils.getAnimatorMoveWithFading(
        binding.startBtn,
        START_DISTANCE,
        showStartButtonMoveDistance,
        START_BUTTON_MOVE_DELAY_DURATION,
        NO_DELAY,
        ALPHA_ONE,
        ALPHA_ZERO,
        HIDE_START_BUTTON_ALPHA_DURATION,
        NO_DELAY,
        decelerateInterpolator
      )

    // Switcher reveal: 400 ms move after 200 ms and 300 ms fade-in after 300 ms, so it lands
    // slightly after the start button.
    showConfigSwitcherAnimatorSet =
      AnimationUtils.getAnimatorMoveWithFading(
        binding.configSwitcherLl,
        showConfigSwitcherDistance,
        START_DISTANCE,
        CONFIG_SWITCHER_MOVE_DURATION,
        CONFIG_SWITCHER_MOVE_DELAY_DURATION,
        ALPHA_ZERO,
        ALPHA_ONE,
        SHOW_CONFIG_SWITCHER_ALPHA_DURATION,
        SHOW_CONFIG_SWITCHER_ALPHA_DELAY_DURATION,
        decelerateInterpolator
      )

    showConfigSwitcherNoDelayAnimatorSet =
      AnimationUtils.getAnimatorMoveWithFading(
        binding.configSwitcherLl,
        showConfigSwitcherDistance,
        START_DISTANCE,
        CONFIG_SWITCHER_MOVE_DURATION,
        NO_DELAY,
        ALPHA_ZERO,
        ALPHA_ONE,
        SHOW_CONFIG_SWITCHER_ALPHA_DURATION,
        NO_DELAY,
        decelerateInterpolator
      )

    // Switcher hide, sharing the 400 ms move with its reveal but fading out in 200 ms.
    hideConfigSwitcherAnimatorSet =
      AnimationUtils.getAnimatorMoveWithFading(
        binding.configSwitcherLl,
        START_DISTANCE,
        showConfigSwitcherDistance,
        CONFIG_SWITCHER_MOVE_DURATION,
        NO_DELAY,
        ALPHA_ONE,
        ALPHA_ZERO,
        HIDE_CONFIG_SWITCHER_ALPHA_DURATION,
        NO_DELAY,
        decelerateInterpolator
      )

    // Listeners can only be attached after all six sets exist.
    setBottomAnimationListeners()
  }

  private fun setBottomAnimationListeners() {
    showStartButtonAnimatorSet.addListener(object : Animator.AnimatorListener {
      override fun onAnimationStart(animator: Animator) {
        // The view is made visible when the reveal starts, so it can fade in from alpha 0.
        binding.startBtn.visibility = View.VISIBLE
      }

      override fun onAnimationEnd(animator: Animator) {}

      override fun onAnimationCancel(animator: Animator) {
        // A cancelled reveal still leaves the view visible, even if its alpha is partway.
        binding.startBtn.visibility = View.VISIBLE
      }

      override fun onAnimationRepeat(animator: Animator) {}
    })

    showConfigSwitcherAnimatorSet.addListener(object : Animator.AnimatorListener {
      override fun onAnimationStart(animator: Animator) {
        binding.configSwitcherLl.visibility = View.VISIBLE
      }

      override fun onAnimationEnd(animator: Animator) {}

      override fun onAnimationCancel(animator: Animator) {
        binding.configSwitcherLl.visibility = View.VISIBLE
      }

      override fun onAnimationRepeat(animator: Animator) {}
    })

    showStartButtonNoDelayAnimatorSet.addListener(object : Animator.AnimatorListener {
      override fun onAnimationStart(animator: Animator) {
        binding.startBtn.visibility = View.VISIBLE
      }

      override fun onAnimationEnd(animator: Animator) {}

      override fun onAnimationCancel(animator: Animator) {
        binding.startBtn.visibility = View.VISIBLE
      }

      override fun onAnimationRepeat(animator: Animator) {}
    })

    showConfigSwitcherNoDelayAnimatorSet.addListener(object : Animator.AnimatorListener {
      override fun onAnimationStart(animator: Animator) {
        binding.configSwitcherLl.visibility = View.VISIBLE
      }

      override fun onAnimationEnd(animator: Animator) {}

      override fun onAnimationCancel(animator: Animator) {
        binding.configSwitcherLl.visibility = View.VISIBLE
      }

      override fun onAnimationRepeat(animator: Animator) {}
    })

    hideStartButtonAnimatorSet.addListener(object : Animator.AnimatorListener {
      override fun onAnimationStart(animator: Animator) {}

      // The end of the hide restyles the controls for the newly selected logo while they are
      // invisible, then reveals them with delay.
      override fun onAnimationEnd(animator: Animator) {
        updateBottomElements()
        showBottomAnimation(true)
      }

      // A hide cancelled by another quick logo tap still restyles and reveals.
      override fun onAnimationCancel(animator: Animator) {
        updateBottomElements()
        showBottomAnimation(true)
      }

      override fun onAnimationRepeat(animator: Animator) {}
    })
  }

  private fun updateBottomElements() {
    // Derives the logo from the second listener; anything other than SELECTED there styles for the
    // first logo.
    val isToggolinoLogo =
      (welcomeToggolinoLogoButtonStateListener.currentState ==
        WelcomeLogoButtonStates.SELECTED)

    // These calls run from animator callbacks, possibly after detach, and requireActivity would
    // throw once the fragment is no longer attached.
    if (isAdded) {
      setTrackColor(
        ContextCompat.getColor(
          requireActivity(),
          R.color.welcome_screen_track_off_color
        )
      )
      // Resets to the off tint, then applies the tint matching the current checked state with the
      // new logo's on color.
      updateTrackColor(isToggolinoLogo)
      updateStartButtonBackground(isToggolinoLogo)
      updateStartButtonText(isToggolinoLogo)
    }
  }

  private fun showBottomAnimation(withDelay: Boolean) {
    if (withDelay) {
      // Cancelling first restarts the sets from the beginning if they are still running.
      showStartButtonAnimatorSet.cancel()
      showConfigSwitcherAnimatorSet.cancel()

      showStartButtonAnimatorSet.start()
      showConfigSwitcherAnimatorSet.start()
    } else {
      showStartButtonNoDelayAnimatorSet.cancel()
      showConfigSwitcherNoDelayAnimatorSet.cancel()

      showStartButtonNoDelayAnimatorSet.start()
      showConfigSwitcherNoDelayAnimatorSet.start()
    }
  }

  private fun hideAndShowBottomAnimation() {
    // Restarts the hides from the beginning; their listener then performs the restyle and reveal.
    hideStartButtonAnimatorSet.cancel()
    hideConfigSwitcherAnimatorSet.cancel()

    hideStartButtonAnimatorSet.start()
    hideConfigSwitcherAnimatorSet.start()
  }

  private fun setOnBrileroLogoButtonClickListener() {
    binding.brileroLogoIb.setOnClickListener {
      // The other logo is unselected first; see the note at the UNSELECTED branch about the switch
      // value.
      welcomeToggolinoLogoButtonStateListener.currentState =
        WelcomeLogoButtonStates.UNSELECTED
      // Every state maps to SELECTED. Tapping the already selected logo changes nothing, because
      // the setter ignores equal values.
      when (welcomeBrileroLogoButtonStateListener.currentState) {
        WelcomeLogoButtonStates.DEFAULT -> welcomeBrileroLogoButtonStateListener.currentState =
          WelcomeLogoButtonStates.SELECTED

        WelcomeLogoButtonStates.SELECTED -> welcomeBrileroLogoButtonStateListener.currentState =
          WelcomeLogoButtonStates.SELECTED

        WelcomeLogoButtonStates.UNSELECTED -> welcomeBrileroLogoButtonStateListener.currentState =
          WelcomeLogoButtonStates.SELECTED
      }
    }
  }

  /**
   * Same order as the Brilero listener: unselect the other logo first, then select this one.
   */
  private fun setOnToggolinoLogoButtonClickListener() {
    binding.toggolinoLogoIb.setOnClickListener {
      welcomeBrileroLogoButtonStateListener.currentState =
        WelcomeLogoButtonStates.UNSELECTED
      when (welcomeToggolinoLogoButtonStateListener.currentState) {
        WelcomeLogoButtonStates.DEFAULT -> welcomeToggolinoLogoButtonStateListener.currentState =
          WelcomeLogoButtonStates.SELECTED

        WelcomeLogoButtonStates.SELECTED -> welcomeToggolinoLogoButtonStateListener.currentState =
          WelcomeLogoButtonStates.SELECTED

        WelcomeLogoButtonStates.UNSELECTED -> welcomeToggolinoLogoButtonStateListener.currentState =
          WelcomeLogoButtonStates.SELECTED
      }
    }
  }

  private fun setText() {
    // Without a translator all three texts are set to null.
    val title = translator?.get("WELCOME_SCREEN_TITLE")
    val description = translator?.get("WELCOME_SCREEN_SUBTITLE")
    val rememberMeButtonText = translator?.get("WELCOME_SCREEN_REMEMBER_ME_BUTTON")
    binding.titleFtw.text = title
    binding.descriptionFtw.text = description
    binding.configSwitcherFtw.text = rememberMeButtonText
  }

  /**
   * Toggolino maps to age 2, Brilero to 6.
   */
  private fun getAge(isToggolinoLogo: Boolean): Int {
    return if (isToggolinoLogo) 2 else 6
  }

  /**
   * Example: true gives "toggolino" and false gives "brilero", the two inputs getTargetAgeRange is
   * written for.
   */
  private fun getXAgeRange(isToggolinoLogo: Boolean): String {
    return if (isToggolinoLogo) "toggolino" else "brilero"
  }

  /**
   * Both hooks return false for this screen.
   */
  override fun isAnimatedCharacterVisible(): Boolean {
    return false
  }

  override fun isTopAndBottomMenuVisible(): Boolean {
    return false
  }

  /**
   * Small observable state holder: the setter records the previous state and notifies the single
   * registered listener.
   */
  private class WelcomeLogoButtonStateListener {
    /**
     * A no-op by default, so state changes before setStateChangeListener notify nothing.
     */
    var onStateChange: (state: WelcomeLogoButtonStates) -> Unit = {}
    var previousState: WelcomeLogoButtonStates = WelcomeLogoButtonStates.DEFAULT
    var currentState: WelcomeLogoButtonStates = WelcomeLogoButtonStates.DEFAULT
      get() = field
      set(value) {
        // Repeated equal values are ignored. On a change, previousState is saved before the field
        // changes and the callback runs last, so it sees both states.
        if (value != field) {
          previousState = field
          field = value
          onStateChange(value)
        }
      }

    fun setStateChangeListener(listener: (state: WelcomeLogoButtonStates) -> Unit) {
      // Replaces any earlier listener; only one is held at a time.
      this.onStateChange = listener
    }
  }

  /**
   * DEFAULT is the starting state before the user has touched either logo.
   */
  private enum class WelcomeLogoButtonStates {
    DEFAULT,
    SELECTED,
    UNSELECTED
  }
}
