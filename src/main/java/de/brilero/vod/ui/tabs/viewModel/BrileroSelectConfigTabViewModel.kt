/*
 * Drives the welcome screen's config-selection step by holding the chosen toggolino flag and
 * posting step results (ON_FAILED or ON_FINISHED) through LiveData. loadCheckedSession must store
 * a session before the save chain needs it. saveToggolinoFallbackConfig then persists the choice,
 * copies age range, age and the remembered flag onto that session, and asks ConfigUpdateHelper to
 * update the config. It then saves the session to the database and ends either by marking
 * first-time setup done and storing the remembered flag, or by storing only the flag. Each failure
 * callback posts ON_FAILED, but a null session ends the chain silently.
 */
package de.brilero.vod.ui.tabs.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.account.model.Session
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.ConfigChanged
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.logger.firebase.FirebaseLogHandler
import de.brilero.vod.api.logger.firebase.event.FirstConfigLoadedFirebaseEvent
import de.brilero.vod.ui.fragment.welcome.WelcomeScreenFragment
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.profile.ui.viewModel.ScopedViewModel
import de.brilero.vod.ui.utils.ConfigUpdateHelper
import de.brilero.vod.ui.utils.ConfigUpdateListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BrileroSelectConfigTabViewModel : ScopedViewModel() {

    companion object {
        private val TAG = BrileroSelectConfigTabViewModel::class.simpleName
    }

    /**
     * Seeded in init from the Config component, or false if it is absent;
     * saveToggolinoFallbackConfig reads it and treats null as false.
     */
    private val toggolinoConfigLiveData = MutableLiveData<Boolean>()
    private val stepCallbackLiveData = MutableLiveData<WelcomeScreenFragment.StepCallbackEvent>()

    /**
     * Chooses the last branch of the chain in onSelectedConfigSavedFlow, so it must be set before
     * the session save completes.
     */
    private var firstTimeSetup: Boolean = false
    /**
     * Written both onto the session in applySessionConfig and into shared preferences by
     * saveConfigRemembered.
     */
    private var configRemembered: Boolean = false

    /**
     * Filled only by loadCheckedSession; while it is null, applySessionConfig changes nothing and
     * no config update or event follows.
     */
    private var session: Session? = null

    /**
     * Looked up once at construction; a missing component turns each ?. chain that uses it into a
     * no-op with no callback and no event.
     */
    private val sharedPreferencesHandler: SharedPreferencesHandler? =
        Components[SharedPreferencesHandler::class.java]
    private val analyticsLogHandler: AnalyticsLogHandler? =
        Components[AnalyticsLogHandler::class.java]
    private val configUpdateHelper: ConfigUpdateHelper? =
        Components[ConfigUpdateHelper::class.java]
    private val userAccountHandler: UserAccountHandler? =
        Components[UserAccountHandler::class.java]

    init {
        val isToggolino = Components[Config::class.java]?.apiConfig?.isToggolinoConfig ?: false
        setToggolinoConfig(isToggolino)
    }

    fun getToggolinoConfigLiveData(): LiveData<Boolean> {
        return toggolinoConfigLiveData
    }

    fun getStepCallbackLiveData(): LiveData<WelcomeScreenFragment.StepCallbackEvent> {
        return stepCallbackLiveData
    }

    fun isConfigRemembered(): Boolean {
        return configRemembered
    }

    /**
     * Results are observed on the main thread, so the session is assigned there; a failure is
     * routed to onSessionLoadError.
     */
    fun loadCheckedSession() {
        userAccountHandler?.checkedSession
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ this.session = it }, this::onSessionLoadError)
            ?.let { disposables.add(it) }
    }

    /**
     * The error is logged and ON_FAILED is posted, and session keeps its previous value, possibly null.
     */
    private fun onSessionLoadError(e: Throwable) {
        Log.d(TAG, "Failed to get checked session")
        setStepCallbackEvent(WelcomeScreenFragment.StepCallbackEvent.ON_FAILED)
    }

    /**
     * The database write runs on the io scheduler with its result on the main thread; success
     * moves on to the first-time or remembered branch.
     */
    private fun saveSession() {
        userAccountHandler?.saveSessionToDb()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ onSessionSaved() }, { error -> onSaveSessionError(error) })
            ?.let { disposables.add(it) }
    }

    /**
     * Entry point of the save chain; the boolean persisted is the same one later passed to
     * getXAgeRange and getAge.
     */
    fun saveToggolinoFallbackConfig() {
        val isToggolino = getToggolinoConfigLiveData().value == true
        sharedPreferencesHandler?.saveIsToggolinoFallbackConfig(isToggolino)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ updateConfigFromAccount(isToggolino) }, { error -> onSaveToggolinoFallbackError(error) })
            ?.let { disposables.add(it) }
    }

    fun setFirstTimeSetup(firstTimeSetup: Boolean) {
        this.firstTimeSetup = firstTimeSetup
    }

    fun setConfigRemembered(rememberConfig: Boolean) {
        this.configRemembered = rememberConfig
    }

    fun setStepCallbackEvent(event: WelcomeScreenFragment.StepCallbackEvent) {
        // Assigning value directly must happen on the main thread, which the observeOn(mainThread)
        // callbacks above provide.
        stepCallbackLiveData.value = event
    }

    fun setToggolinoConfig(isToggolino: Boolean) {
        toggolinoConfigLiveData.value = isToggolino
    }

    private fun onSessionSaved() {
        onSelectedConfigSavedFlow()
    }

    private fun onSelectedConfigSavedFlow() {
        // For example, with firstTimeSetup true both saves run, because onFirstTimeSetupSaved
        // continues with saveConfigRemembered; otherwise only the remembered flag is stored.
        if (firstTimeSetup) saveFirstTimeSetup() else saveConfigRemembered()
    }

    private fun saveFirstTimeSetup() {
        sharedPreferencesHandler?.saveFirstTimeSetupDone(true)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(this::onFirstTimeSetupSaved) { this.onSaveFirstTimeSetupError(it) }
            ?.let { disposables.add(it) }
    }

    private fun saveConfigRemembered() {
        sharedPreferencesHandler?.saveIsConfigRemembered(configRemembered)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(this::onSetupFinished) { this.onSaveConfigRememberedError(it) }
            ?.let { disposables.add(it) }
    }

    private fun updateConfigFromAccount(isToggolino: Boolean) {
        // With no UserAccountHandler registered, these default to "brilero" and age 6.
        val xAgeRange = userAccountHandler?.getXAgeRange(isToggolino) ?: "brilero"
        val xAge = userAccountHandler?.getAge(isToggolino) ?: 6
        applySessionConfig(xAgeRange, xAge, configRemembered)
    }

    private fun applySessionConfig(xAgeRange: String, xAge: Int, isConfigRemembered: Boolean) {
        // targetAgeRange falls back to "preschool,school" when the handler is missing or returns
        // null.
        session?.apply {
            this.targetAgeRange = userAccountHandler?.getTargetAgeRange(xAgeRange) ?: "preschool,school"
        }
        session?.xAgeRange = xAgeRange
        session?.xAge = xAge
        session?.isRemembered = isConfigRemembered

        // The toggolino flag is true only for an exact "toggolino" range, so the default "brilero"
        // logs false; the welcome-screen argument is false when no Navigator is registered.
        analyticsLogHandler?.configChanged(ConfigChanged.CONFIG_CHANGED.setIsToggolino("toggolino" == xAgeRange), Components[Navigator::class.java]?.isWelcomeScreenShown() ?: false)

        // Captures the non-null session so the listener works on the same instance that was just
        // modified.
        session?.let { argSession ->
            configUpdateHelper?.updateConfig(object : ConfigUpdateListener {
                override fun failed() {
                    Log.e(TAG, "UpdateConfig failed: ")
                    setStepCallbackEvent(WelcomeScreenFragment.StepCallbackEvent.ON_FAILED)
                }

                override fun updated() {
                    // The modified session is put into the handler's memory before saveSession
                    // writes to the database.
                    userAccountHandler?.updateSessionOnlyInMemory(argSession)
                    this@BrileroSelectConfigTabViewModel.saveSession()
                }
            })
        }
    }

    private fun onSaveSessionError(error: Throwable) {
        Log.e(TAG, "SaveSessionToDb - onError: $error")
        setStepCallbackEvent(WelcomeScreenFragment.StepCallbackEvent.ON_FAILED)
    }

    private fun onSaveToggolinoFallbackError(error: Throwable) {
        Log.e(TAG, "SaveIsToggolinoFallbackConfig - onError: $error")
        setStepCallbackEvent(WelcomeScreenFragment.StepCallbackEvent.ON_FAILED)
    }

    private fun onSaveFirstTimeSetupError(error: Throwable) {
        Log.e(TAG, "SaveFirstTimeSetupDone - onError: $error")
        setStepCallbackEvent(WelcomeScreenFragment.StepCallbackEvent.ON_FAILED)
    }

    private fun onSaveConfigRememberedError(error: Throwable) {
        Log.e(TAG, "saveIsConfigRemembered - onError: $error")
        setStepCallbackEvent(WelcomeScreenFragment.StepCallbackEvent.ON_FAILED)
    }

    private fun onSetupFinished() {
        setStepCallbackEvent(WelcomeScreenFragment.StepCallbackEvent.ON_FINISHED)
    }

    /**
     * Continues with saveConfigRemembered so this branch also ends at onSetupFinished; the
     * Firebase event takes its flag from the Config component, not from the selected LiveData
     * value.
     */
    private fun onFirstTimeSetupSaved() {
        saveConfigRemembered()
        val isToggolino = Components[Config::class.java]?.apiConfig?.isToggolinoConfig ?: false
        Components[FirebaseLogHandler::class.java]?.let { firebaseLogHandler ->
            val firebaseEntry = FirstConfigLoadedFirebaseEvent(isToggolino, firebaseLogHandler.dynamicLink)
            firebaseLogHandler.log(firebaseEntry)
        }
    }
}
