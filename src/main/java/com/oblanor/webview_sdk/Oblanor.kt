package com.oblanor.webview_sdk

import android.app.Application
import android.os.Build
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.oblanor.domain.events.BuildFormDataResult
import com.oblanor.domain.events.GetFormDataEvent
import com.oblanor.domain.events.Reason
import com.oblanor.domain.events.RuleMatcherResult
import com.oblanor.domain.exceptions.NoActivitySuppliedException
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization
import com.oblanor.domain.formstates.DeploymentRulesHttpResponseState
import com.oblanor.domain.repos.components.ComponentBuilder
import com.oblanor.domain.repos.network.OblanorSurveyRepository
import com.oblanor.domain.time.Time
import com.oblanor.domain.usecases.buildform.BuildForm
import com.oblanor.domain.usecases.getdata.GetAndSaveFormData
import com.oblanor.domain.usecases.getdata.GetRulesDeploymentOnTimeInterval
import com.oblanor.domain.usecases.showeventlogic.EventRuleMatcher
import com.oblanor.lite.ui.WebViewFragment
import com.oblanor.lite.ui.WebViewViewModel
import com.oblanor.presentation.utils.FormMetaDataBridge
import com.oblanor.presentation.utils.dialog.BottomDialogFragmentLauncher
import com.oblanor.presentation.utils.ex.logging
import com.oblanor.presentation.utils.ex.onViewDraw
import com.oblanor.presentation.utils.ex.showBottomDialogFragment
import com.oblanor.presentation.utils.log.LoggingBridge
import com.oblanor.sword.OblanorDependencies
import com.oblanor.sword.Sword
import com.oblanor.webview_sdk.presentation.viewstate.FormState
import com.oblanor.webview_sdk.presentation.viewstate.mapReasonToUiReason
import com.oblanor.webview_sdk.presentation.viewstate.mapToUiLayer
import java.util.Locale
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

/**
 * The [Oblanor] class is used to initialise different properties of this SDK.
 */
class Oblanor {

    /**
     * private property of type [AppCompatActivity], is not mandatory and declared by using this constructor: [Oblanor.constructor].
     */
    private var appCompatActivity: AppCompatActivity? = null
    /**
     * private property of type [FragmentActivity], is not mandatory and declared by using this constructor: [Oblanor.constructor].
     */
    private var fragmentActivity: FragmentActivity? = null

    /**
     * The [isLaunched] property is set to true once a form has been opened by [event] and reset to false on every new [event] call.
     */
    private var isLaunched = false
    /**
     * The [doRefresh] property is passed to [GetAndSaveFormData] when the data of a form is being fetched.
     */
    private var doRefresh = false
    /**
     * Another [Boolean] that is true while a form is open and reset to false when the form is closed.
     */
    private var isFormOpen = false
    /**
     * True from an [event] call until the form is closed; the loading state is only reported while it is true.
     */
    private var isFormRequested = false

    /**
     * Instance of [BottomDialogFragmentLauncher] to allow the show of the webview form from [Oblanor].
     */
    internal val bottomDialogFragmentLauncher = BottomDialogFragmentLauncher()

    /**
     * [String] equals to [Build.VERSION.RELEASE] to check later on if current device matches the rule configuration.
     */
    private val currentDeviceAndroidVersion = Build.VERSION.RELEASE


    /**
     * Instance of [OblanorSurveyRepository] used to read the form rules and the form data.
     */
    internal val oblanorSurveyRepository: OblanorSurveyRepository = Sword.provide()
    /**
     * Instance of [ComponentBuilder] used by [BuildForm] to build the components of the form.
     */
    internal val componentBuilder: ComponentBuilder = Sword.provide()
    /**
     * Instance of [Time].
     */
    private val time: Time = Sword.provide()


    /**
     * Properties are initialised in declaration order, so time is already resolved here. The
     * Sword.provide() lookups above run at construction, and injectDependencies is where these
     * types are registered. initialise is therefore expected to run before a Oblanor is
     * constructed.
     */
    internal val eventRuleMatcher = EventRuleMatcher(timeProvider = time, runningAndroidVersion = currentDeviceAndroidVersion)

    /**
     * The [language] property represents the actual chosen language by the user, as `ISO 639-1 standard`.
     * It is set by default with the actual locale language of the user and can be changed via [Oblanor.setLanguage]
     */
    private var language = Locale.getDefault().language

    /**
     * Each collector of this flow collects FormMetaDataBridge.formStateSharedFlow itself and maps
     * every state to the UI FormState.
     */
    val formStateListener: Flow<FormState> = FormMetaDataBridge.formStateSharedFlow.map { it.mapToUiLayer() }

    /**
     * Basic constructor
     */
    constructor()

    /**
     * This constructor allows to initialise [Oblanor] from an [FragmentActivity].
     * @param fragmentActivity the [FragmentActivity] of the application running on a Fragment layout.
     */
    constructor(fragmentActivity: FragmentActivity) : this() {
        try {
            this.fragmentActivity = fragmentActivity
            logging("Oblanor.kt", "Oblanor SDK has been constructed from a FragmentActivity, initialising get deployment interval...")
        } catch (e: Exception) {
            Log.d("Oblanor.kt", "Error occurred during the construction of Oblanor.kt (with FragmentActivity), check following stacktrace.")
            e.printStackTrace()
        }
    }

    /**
     * This constructor allows to initialise [Oblanor] from an [AppCompatActivity].
     * @param activity the [AppCompatActivity] in which the initialisation will occur.
     */
    constructor(activity: AppCompatActivity) : this() {
        try {
            this.appCompatActivity = activity
            logging("Oblanor.kt", "Oblanor SDK has been constructed from an Activity, initialising get deployment interval...")
        } catch (e: Exception) {
            Log.d("Oblanor.kt", "Error occurred during the construction of Oblanor.kt (with AppCompatActivity), check following stacktrace.")
            e.printStackTrace()
        }
    }

    /**
     * Everything in the companion object is shared by all Oblanor instances in the process.
     */
    companion object {
        /**
         * [REFRESH_INTERVAL] a [Int] which define the time duration in minutes between every data fetch from deployment rules endpoint.
         */
        private const val REFRESH_INTERVAL = 30

        /**
         * The [deploymentKey] [MutableStateFlow] stores the **deployment key** of the integration. It is nullable until a key has been set
         * with [initialise] or [modifyDeploymentKey].
         */
        internal var deploymentKey: MutableStateFlow<String?> = MutableStateFlow(null)

        /**
         * The [Application] given at initialisation.
         */
        private var androidApplication: Application? = null
        /**
         * A [Job] that inits and loop the deployment interval service to fetch and store the deployment rules.
         */
        private var getDataLooperJob: Job? = null

        /**
         * The [Job] collecting the deployment rules response states for the last triggered event.
         */
        internal var collectingJob: Job? = null
        /**
         * The [Job] collecting the form states emitted by [FormMetaDataBridge].
         */
        internal var collectFormStateJob: Job? = null

        /**
         * The function giving the SDK lib version.
         */
        @JvmStatic fun getSDKVersion(): String { return "" }

        private var onErrorListenerJob: Job? = null
        /**
         * A static implementation of [GetRulesDeploymentOnTimeInterval] that will be reused a the entire application cycle life.
         */
        internal lateinit var getRulesDeploymentOnTimeInterval: GetRulesDeploymentOnTimeInterval

        /**
         * The [Dispatchers.Main] dispatcher used for the Android application UI.
         */
        internal var main = Dispatchers.Main
        /**
         * The [Dispatchers.Default] dispatcher used for the internal processing of this SDK.
         */
        private var default: CoroutineDispatcher = Dispatchers.Default
        /**
         * A [CoroutineScope] running on [Dispatchers.IO] with a [SupervisorJob].
         */
        internal var coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

        /**
         * Stores the [Application], injects the dependencies and starts the deployment interval.
         */
        private fun initProcedures(application: Application) {
            this.androidApplication = application
            injectDependencies(application)
            initGetDeploymentInterval()
        }

        /**
         * This function allow the SDK to be initialised with a [deploymentKey] for an [Application].
         * It is launching:
         * [injectDependencies]
         * [initGetDeploymentInterval]
         */
        @JvmStatic
        @JvmOverloads
        fun initialise(application: Application, deploymentKey: String, log: Boolean = false) {
            try {
                // Logging is switched on before the key is stored, so the initialisation message
                // below is logged.
                if (log) LoggingBridge.activateLogging()
                Oblanor.deploymentKey.value = deploymentKey
                logging("Oblanor.kt", "Oblanor SDK has been initialised with the deployment key: $deploymentKey")
            } catch (e: Exception) {
                logging("Oblanor.kt", "Fatal error during initialisation.")
                e.printStackTrace()
            }
            // initProcedures starts the interval loop, so it runs after the key above is stored.
            this.initProcedures(application)
        }

        /**
         * Starts the loop that fetches the deployment rules every [REFRESH_INTERVAL] minutes while a deployment key is set.
         */
        private fun initGetDeploymentInterval(doRefresh: Boolean = false) {
            try {
                // The loop runs in its own scope on Dispatchers.Default, not in a lifecycle scope.
                // It keeps running across activities until getDataLooperJob is cancelled.
                getDataLooperJob = CoroutineScope(default).launch {
                    if (!isActive) return@launch
                    do {
                        // Checked on every iteration so that a cancelled loop does not start
                        // another fetch.
                        if (!isActive) return@launch
                        // A null key ends the loop and the job completes. A new loop starts only
                        // from modifyDeploymentKey, doRefresh or
                        // reactivateFetchingRulesIntervalJob.
                        if (deploymentKey.value == null) break
                        logging("Oblanor.kt", "Getting deployment rules with deployment key: ${deploymentKey.value} and doRefresh property is set to $doRefresh...")
                        // doRefresh is captured when the loop is launched, so every fetch of this
                        // loop uses the same value. After doRefresh() every 30-minute fetch passes
                        // true until a new loop is started without it.
                        getRulesDeploymentOnTimeInterval(deploymentKey.value, doRefresh)
                        logging("Oblanor.kt", "Next deployment fetch will occur in 30 minutes")
                        // REFRESH_INTERVAL.minutes gives 30 minutes. delay is cancellable, so
                        // cancelling getDataLooperJob during the wait stops the loop before the
                        // next fetch.
                        delay(REFRESH_INTERVAL.minutes)
                    } while (true)
                }
            } catch (e: Exception) {
                logging("Oblanor.kt", "Fatal error during initialisation of get deployment interval.")
                e.printStackTrace()
            }
        }

        /**
         * Inject all the dependencies needed for the SDK.
         */
        private fun injectDependencies(application: Application) {
            val dependencies = OblanorDependencies(application)
            Sword.addSingleton<OblanorSurveyRepository> { dependencies.getOfflineFirstRepo() }
            Sword.addSingleton<ComponentBuilder> { dependencies.componentBuilder }
            Sword.addSingleton<Time> { dependencies.getTime() }
            Sword.provideViewModelFactory(WebViewViewModel::class.java) {
                WebViewViewModel(
                    oblanorSurveyRepository = Sword.provide()
                )
            }
            // This is a lateinit property, and only initialise assigns it. Reading it through
            // event or the interval loop before initialise throws
            // UninitializedPropertyAccessException.
            getRulesDeploymentOnTimeInterval = GetRulesDeploymentOnTimeInterval(
                oblanorSurveyRepository = Sword.provide()
            )
        }

        /**
         * Static function that give the possibility to all Oblanor instances launched from multiple Activities of the same app to cancel on
         * their background the job that is looping to get the deployment rules from the deployment interval service.
         */
        @JvmStatic
        fun cancelFetchingRulesIntervalJob() {
            // Only the loop is stopped, and the deployment key stays stored.
            getDataLooperJob?.cancel()
        }

        /**
         * Static function that give the possibility to all Oblanor instances launched from multiple Activities of the same app to reactivate on
         * their background the job that is looping to get the deployment rules from the deployment interval service.
         */
        @JvmStatic
        fun reactivateFetchingRulesIntervalJob() {
            if (getDataLooperJob?.isActive == true) return
            initGetDeploymentInterval()
        }
    }

    /**
     * Set the language of the SDK, with the language key only. By default it will set the locale language of the user.
     */
    fun setLanguage(language: String) {
        // Only forms built after this call use the new code, which is passed to BuildForm.
        this.language = language
    }

    /**
     * This function allow the SDK to be initialised with a new [newDeploymentKey].
     */
    fun modifyDeploymentKey(newDeploymentKey: String) {
        deploymentKey.value = newDeploymentKey
        // The key is stored before the restart so the new loop reads it on its first iteration.
        // The old loop is cancelled first so only one loop is held in getDataLooperJob.
        getDataLooperJob?.cancel()
        initGetDeploymentInterval()
        logging("Oblanor.kt", "Deployment key has been modified to: $newDeploymentKey")
    }

    /**
     * This function restarts the deployment interval with a refresh and sets the [doRefresh] property to true for the forms opened afterwards.
     */
    fun doRefresh() {
        // The running loop is cancelled and a new one is launched with doRefresh set to true. The
        // instance flag below is never cleared here, so every later form fetch from this instance
        // also refreshes.
        getDataLooperJob?.cancel()
        initGetDeploymentInterval(true)
        doRefresh = true
        logging("Oblanor.kt", "Refreshing...")
    }

    /**
     * This function allow to cancel every background job
     */
    fun cancelBackgroundJobs() {
        // collectFormStateJob is a child of collectingJob when started from event, so it ends with
        // it.
        collectingJob?.cancel()
        getDataLooperJob?.cancel()
        onErrorListenerJob?.cancel()
    }

    /**
     * This function is the entry point of the SDK, once called it fires the following processes:
     * 1. a check if a form exist with this event name among the regularly fetched deployment rules.
     * 2. if yes, the form rules will be evaluated according to the event name, the current device and device date / time to check if it should be opened or not.
     * 3. if the form is matching the rules, it will be prepared and adapted to be displayed by building the necessary components.
     * 4. finally the form will be opened.
     * @param eventName the name of the event to trigger : ex **PURCHASE**.
     * @param ignoreProactiveRules a [Boolean] that can be used to initiate the opening of a form by the event name only, ignoring the parameters set as proactive rule.
     *        You should keep this property to `false` if the rule are set to trigger after first view additional to first view.
     * @param formStateListener an optional callback receiving the [FormState] changes.
     */
    @JvmOverloads
    fun event(eventName: String, ignoreProactiveRules: Boolean = false, formStateListener: ((FormState) -> Unit)? = null) {
        try {
            logging("Oblanor.kt", "Triggering event: $eventName...")

            isLaunched = false
            isFormRequested = true

            // The collector jobs are kept in the companion object and shared by every Oblanor
            // instance. An event on any instance cancels the collection started by the previous
            // event, even when that event came from another instance.
            collectingJob?.cancel()
            collectFormStateJob?.cancel()

            // This exception is caught by the outer catch and only logged. The listener receives
            // no state for this event, and isFormRequested stays true.
            val androidActivity = appCompatActivity ?: fragmentActivity ?: throw NoActivitySuppliedException("No Activity or FragmentActivity has been provided. Please initialise Oblanor(Activity or FragmentActivity).")

            // The collection is tied to the activity lifecycle. It stops when the activity drops
            // below STARTED, and the block is run again with fresh collectors when the activity
            // returns to STARTED.
            collectingJob = androidActivity.lifecycleScope.launch {
                androidActivity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // Listener callbacks from this collector run on Dispatchers.Main.
                    launch(main) {
                        getRulesDeploymentOnTimeInterval.responseStateFlow.collect { deploymentRulesResponseState ->
                            logging("Oblanor.kt", "Get deployment rules response state is ${deploymentRulesResponseState.javaClass.simpleName}")

                            when (deploymentRulesResponseState) {
                                is DeploymentRulesHttpResponseState.Error -> {
                                    logging("Oblanor.kt", "Error during the Http call: ${deploymentRulesResponseState.message}")
                                    formStateListener?.invoke(FormState.Loading(false))
                                    formStateListener?.invoke(FormState.Error(deploymentRulesResponseState.message, true))
                                    // Cancelling collectingJob ends this event's collection, so
                                    // the listener gets no further deployment rule states for this
                                    // event.
                                    collectingJob?.cancel()
                                }

                                is DeploymentRulesHttpResponseState.Loading -> {
                                    logging("Oblanor.kt", "Get deployment rules response state is ${deploymentRulesResponseState.javaClass.simpleName}")
                                    // Loading(true) is reported only between an event call and the
                                    // form's closing callbacks.
                                    if (isFormRequested) formStateListener?.invoke(FormState.Loading(true))
                                }

                                is DeploymentRulesHttpResponseState.Success -> {
                                    // A form is opened only when the event name and deployment key
                                    // are non-empty and no form is open or already launched for
                                    // this event. isLaunched is reset at the start of every event
                                    // call, while isFormOpen is cleared only by the
                                    // WebViewFragment callbacks.
                                    if (eventName.isNotEmpty() && deploymentKey.value?.isNotEmpty() == true && !isFormOpen && !isLaunched) {
                                        formStateListener?.invoke(FormState.Loading(true))
                                        logging("Oblanor.kt", "Starting show event logic... event name: $eventName...")

                                        // These are the rules saved by the interval fetch, not a
                                        // fresh network request.
                                        val evaluatedRules = oblanorSurveyRepository.getFormRules()

                                        when (val showLogicResult = eventRuleMatcher(
                                            eventName, evaluatedRules, ignoreProactiveRules)
                                        ) {
                                            is RuleMatcherResult.DoesNotMatchesRule -> {
                                                formStateListener?.invoke(FormState.HasNotBeenShown(showLogicResult.reason.mapReasonToUiReason()))
                                            }
                                            is RuleMatcherResult.MatchesRule -> {
                                                val formByKeyRemaining = GetAndSaveFormData(oblanorSurveyRepository)(
                                                    showLogicResult.matchedRule.formKey,
                                                    showLogicResult.matchedRule.domain,
                                                    doRefresh
                                                )
                                                when (formByKeyRemaining) {
                                                    is GetFormDataEvent.Error -> {
                                                        formStateListener?.invoke(FormState.Error(formByKeyRemaining.exception.message.toString(),
                                                            true))
                                                        collectingJob?.cancel()
                                                    }
                                                    is GetFormDataEvent.FormDoesExists -> {
                                                        when (val builtFormData = BuildForm(componentBuilder)(formByKeyRemaining.form, showLogicResult.matchedRule.trigger, language)) {
                                                            is BuildFormDataResult.BuildingError -> {
                                                                formStateListener?.invoke(FormState.Error(builtFormData.exception.message.toString(), true))
                                                                collectingJob?.cancel()
                                                            }
                                                            is BuildFormDataResult.Built -> {
                                                                // A null isWebView counts as false, and the form is
                                                                // then reported as an error instead of being shown.
                                                                if (showLogicResult.matchedRule.isWebView == true) {
                                                                    showWebViewForm(eventName, showLogicResult.matchedRule.formKey, builtFormData.data, builtFormData.formParameters)
                                                                    // These flags are set after the show call, which
                                                                    // only schedules the form to be drawn, so the form
                                                                    // may appear slightly later.
                                                                    isFormOpen = true
                                                                    isLaunched = true
                                                                    formStateListener?.invoke(FormState.FormOpened)
                                                                    // This returns from the collect lambda for this
                                                                    // emission only, and collection goes on. Later
                                                                    // Success emissions are turned away by the
                                                                    // isFormOpen and isLaunched guard, so the form opens
                                                                    // once per event call.
                                                                    return@collect
                                                                } else formStateListener?.invoke(
                                                                    FormState.Error("This form is not a webview thus will not be open on this SDK.", true))
                                                            }
                                                        }
                                                    }
                                                    is GetFormDataEvent.FormDoesNotExist -> {
                                                        formStateListener?.invoke(FormState.HasNotBeenShown(Reason.FormDoesNotExist.mapReasonToUiReason()))
                                                        collectingJob?.cancel()
                                                    }
                                                }
                                            }
                                        }
                                        // Job.cancel() is cooperative and does not stop the code
                                        // still running in this emission. After the error and
                                        // not-found branches cancel the collection, this
                                        // Loading(false) is still delivered. Only the opened-form
                                        // path skips it, through return@collect.
                                        formStateListener?.invoke(FormState.Loading(false))
                                    } else {
                                        val message = "One of the following expressions is false: is eventName not empty = ${eventName.isNotEmpty()}," +
                                                " is deployment key not empty = ${!deploymentKey.value.isNullOrEmpty()}," +
                                                " is form not open already = ${!isFormOpen}," +
                                                " is form launched = ${!isLaunched}"
                                        logging("Oblanor.kt", message)
                                        formStateListener?.invoke(FormState.Loading(false))
                                        collectingJob?.cancel()
                                    }
                                }
                            }
                        }
                    }

                    // This collector is launched inside the repeatOnLifecycle block, so it is a
                    // child of collectingJob. Every collectingJob?.cancel() in this method and in
                    // showWebViewForm also stops the form state delivery to the listener.
                    collectFormStateJob = launch(main) {
                        FormMetaDataBridge.formStateSharedFlow.collect {
                            logging("Oblanor.kt", "Form state is: ${it.javaClass.simpleName}")
                            formStateListener?.invoke(it.mapToUiLayer())
                        }
                    }
                }
            }
        } catch (e: Exception) {
            logging("Oblanor.kt", "Fatal error during trigger of event $eventName")
            e.printStackTrace()
        }
    }

    /**
     * This function can be called a the init of the application for example to set certain data tag like a given user id.
     */
    fun data(key: String, value: String) {
        try {
            // FormMetaDataBridge is shared, so this metadata applies to forms opened from any
            // instance.
            FormMetaDataBridge.setMetaData(key, value)
        } catch (e: Exception) {
            logging("Oblanor.kt", "Fatal error during setting metadata function.")
            e.printStackTrace()
        }
    }

    /**
     * This function allow to remove on demand a key/value of metadata stored within [FormMetaDataBridge] by the usage of the key.
     */
    fun removeData(key: String) {
        try {
            FormMetaDataBridge.removeData(key)
        } catch (e: Exception) {
            logging("Oblanor.kt", "Fatal error during removing key metadata function for $key.")
            e.printStackTrace()
        }
    }

    /**
     * This function allow to remove on demand every metadata stored within [FormMetaDataBridge].
     */
    fun removeData() {
        try {
            FormMetaDataBridge.removeAllData()
        } catch (e: Exception) {
            logging("Oblanor.kt", "Fatal error during removing all metadata function.")
            e.printStackTrace()
        }
    }

    /**
     * Display a bottom sheet fragment according to the [FormNomenclatureStandardization.FormParameters], this bottom sheet will contain a
     * webview showing the form.
     *
     * @param eventName the name of the event that is being triggered.
     * @param formKey the unique target of this form.
     * @param formData the list of [FormNomenclatureStandardization.FormDataStructure] containing the data of the form.
     * @param formParameters the [FormNomenclatureStandardization.FormParameters] object that is required to open the form.
     */
    private fun showWebViewForm(
        eventName: String,
        formKey: String,
        formData: List<FormNomenclatureStandardization.FormDataStructure>,
        formParameters: FormNomenclatureStandardization.FormParameters
    ) {
        try {
            // The screenshot passed to the form is taken from this activity's window once it has
            // been drawn.
            val androidActivity = appCompatActivity ?: fragmentActivity
            androidActivity?.let { activity ->
                activity.window.onViewDraw { bitmap ->
                    CoroutineScope(main).launch {
                        // This runs on cancel. It ends the event collection and clears the flags
                        // so that a later event can request and open a form.
                        val cancelAction = WebViewFragment.Action { _, _, _, _ ->
                            collectingJob?.cancel()
                            isFormOpen = false
                            isFormRequested = false
                        }

                        // This runs when the form is closed. A non-null exception
                        // means the page failed.
                        val closedAction = WebViewFragment.Action { _, _, _, exception ->
                            isFormOpen = false
                            isFormRequested = false
                            if (exception != null) {
                                coroutineScope.launch {
                                    // The error is published through FormMetaDataBridge before
                                    // collectingJob is cancelled, so that collectFormStateJob is
                                    // still running to pass it on as FormState.Error.
                                    FormMetaDataBridge.setFormState(
                                        com.oblanor.domain.formstates.FormState.Error(exception.message.toString(), true)
                                    )
                                    collectingJob?.cancel()
                                }
                            } else {
                                // When the page loads without error, the event collection also
                                // ends here, together with its form state collector.
                                collectingJob?.cancel()
                            }
                        }

                        WebViewFragment.create(
                                formKey = formKey,
                                screenShotBitmap = bitmap,
                                eventName = eventName,
                                closedAction = closedAction,
                                cancelAction = cancelAction,
                                formParameters = formParameters,
                                formData = formData).showBottomDialogFragment(
                            launcher = bottomDialogFragmentLauncher,
                            activity = activity,
                        )
                    }
                }
            }
            // The let above does nothing when both activities are null. This throw is then caught
            // below and only logged.
            if (appCompatActivity == null && fragmentActivity == null) {
                collectingJob?.cancel()
                throw NoActivitySuppliedException("No Activity or FragmentActivity has been provided. Please initialise Oblanor(Activity or FragmentActivity).")
            }
        } catch (e: Exception) {
            logging("Oblanor.kt", "Fatal error during show web form view event function.")
            e.printStackTrace()
        }
    }
}

/**
 * Message telling the caller to construct Oblanor with an Activity or FragmentActivity.
 */
private const val NO_ACTIVITY_ERROR_MESSAGE =
    "No Activity or FragmentActivity has been provided. Please initialise Oblanor(Activity or FragmentActivity)."
private const val TAG = "Oblanor.kt"
