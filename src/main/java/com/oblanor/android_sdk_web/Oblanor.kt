/*
 * Serves as the entry point for an SDK that fetches deployment rules on a timed loop and shows
 * web-view forms when the host app reports an event. One of the companion's initialise functions
 * must run first: it sets up dependency injection, turns logging on if asked and stores the
 * deployment key in a shared state flow. An instance is then built from either an
 * AppCompatActivity or a FragmentActivity with a LifecycleOwner, and its constructor starts the
 * deployment-interval coroutine in that host's lifecycle scope. The event calls launch form logic
 * in the same scope, and showWebViewForm draws the form once the host window draws. The coroutine
 * jobs live in the companion, so every instance shares them.
 */
package com.oblanor.android_sdk_web

import android.app.Activity
import android.app.Application
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.oblanor.android_sdk_web.core.dialog.BottomDialogFragmentLauncher
import com.oblanor.android_sdk_web.core.ex.logging
import com.oblanor.android_sdk_web.core.ex.onViewDraw
import com.oblanor.android_sdk_web.core.exceptions.NoActivitySuppliedException
import com.oblanor.android_sdk_web.core.log.LoggingBridge
import com.oblanor.android_sdk_web.domain.usecase.GetRulesDeploymentOnTimeInterval
import com.oblanor.android_sdk_web.domain.usecase.InitializeDIUseCase
import com.oblanor.android_sdk_web.domain.usecase.ShowEventLogic
import com.oblanor.android_sdk_web.ui.stateprovider.FormMetaDataBridge
import com.oblanor.android_sdk_web.ui.states.FormState
import com.oblanor.manualdi.LibraryModule
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class Oblanor : Activity() {

    /**
     * Both secondary constructors delegate to the no-argument constructor, so the property
     * initialisers and the init block run before this body. Both host fields are set before
     * initGetDeploymentInterval because that method reads them to pick its branch. Any failure is
     * logged rather than thrown, so the caller still gets an instance even if the loop never
     * started.
     */
    constructor(fragmentActivity: FragmentActivity, viewLifecycleOwner: LifecycleOwner) : this() {
        try {
            this.fragmentActivity = fragmentActivity
            lifecycleOwner = viewLifecycleOwner
            initGetDeploymentInterval()
            logging("Oblanor.kt", "Oblanor SDK has been constructed from a FragmentActivity, initialising get deployment interval...")
        } catch (exception: Exception) {
            Log.d(
                "Oblanor.kt",
                "Error occurred during the construction of Oblanor.kt (with FragmentActivity), check following stacktrace."
            )
            exception.printStackTrace()
        }
    }

    /**
     * An AppCompatActivity takes priority in every later branch, because each method checks
     * appCompatActivity before fragmentActivity.
     */
    constructor(activity: AppCompatActivity) : this() {
        try {
            appCompatActivity = activity
            initGetDeploymentInterval()
            logging("Oblanor.kt", "Oblanor SDK has been constructed from an Activity, initialising get deployment interval...")
        } catch (exception: Exception) {
            Log.d(
                "Oblanor.kt",
                "Error occurred during the construction of Oblanor.kt (with AppCompatActivity), check following stacktrace."
            )
            exception.printStackTrace()
        }
    }

    internal val bottomDialogFragmentLauncher = BottomDialogFragmentLauncher()
    /**
     * This is evaluated once, at construction. If initialise has not run by then, it stays null,
     * and both event overloads only log a NoActivitySuppliedException instead of launching
     * anything.
     */
    internal val showEventLogic = if (LibraryModule.isInitialised()) ShowEventLogic() else null
    internal val refreshInterval = 30

    private lateinit var language: String
    private var appCompatActivity: AppCompatActivity? = null
    private var fragmentActivity: FragmentActivity? = null
    private var lifecycleOwner: LifecycleOwner? = null

    /**
     * isFormRequested is set to true only by the listener overload of event, while both overloads
     * reset isLaunched to false before a new launch.
     */
    internal var isFormRequested = false
    internal var isFormOpen = false
    internal var isLaunched = false

    init {
        // Defaults to the device locale's language code, such as "en", until setLanguage replaces
        // it.
        language = Locale.getDefault().language
    }

    /**
     * Starts the deployment-interval coroutine and keeps its job in the shared getDataLooperJob,
     * so modifyDeploymentKey, doRefresh and cancelBackgroundJobs can stop it. The
     * AppCompatActivity branch launches fetchDeploymentInterval in the activity's lifecycleScope.
     * The fragment branch restarts deploymentIntervalLoop each time the view lifecycle reaches
     * RESUMED and cancels it whenever the lifecycle drops below RESUMED.
     */
    private fun initGetDeploymentInterval(doRefresh: Boolean = false) {
        try {
            val activity = this.appCompatActivity
            if (activity != null) {
                getDataLooperJob = activity.lifecycleScope.launch {
                    fetchDeploymentInterval(activity, this@Oblanor, doRefresh)
                }
            } else {
                if (fragmentActivity != null) {
                    val job = lifecycleOwner?.lifecycleScope?.launch {
                        lifecycleOwner?.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                            deploymentIntervalLoop(this@Oblanor, doRefresh)
                        }
                    }
                    // The job is null when lifecycleOwner is null. Control then falls through to
                    // the throw, which the catch below only logs, so getDataLooperJob keeps its
                    // previous value.
                    if (job != null) {
                        getDataLooperJob = job
                        return
                    }
                }
                throw NoActivitySuppliedException("No Activity or FragmentActivity has been provided. Please initialise Oblanor(Activity or FragmentActivity).")
            }
        } catch (exception: Exception) {
            logging("Oblanor.kt", "Fatal error during getting the deployment on interval.")
            exception.printStackTrace()
        }
    }

    /**
     * The new key goes into the shared flow before the old loop is cancelled and a new one is
     * launched, so the restarted loop starts only once the flow already holds the new key.
     */
    fun modifyDeploymentKey(newDeploymentKey: String) {
        deploymentKey.value = newDeploymentKey
        getDataLooperJob?.cancel()
        initGetDeploymentInterval()
        logging("Oblanor.kt", "Deployment key has been modified to: $newDeploymentKey")
    }

    /**
     * Follows the same cancel-then-restart order as modifyDeploymentKey, but passes true so the
     * restarted loop runs in refresh mode.
     */
    fun doRefresh() {
        getDataLooperJob?.cancel()
        initGetDeploymentInterval(true)
        logging("Oblanor.kt", "Refreshing...")
    }

    /**
     * Cancels any earlier event collection and form-state collection, shared across instances, so
     * only one event is tracked at a time. With an AppCompatActivity, showEvent runs in its
     * lifecycleScope. With a FragmentActivity, repeatEventForm restarts each time the view
     * lifecycle reaches STARTED, so it runs again when the user returns to the screen. Every
     * failure, a missing host included, is logged and never reaches the caller.
     */
    fun event(
        eventName: String,
        ignoreProactiveRules: Boolean = false,
        formStateListener: ((FormState) -> Unit)
    ) {
        try {
            logging("Oblanor.kt", "Triggering event: $eventName...")
            isLaunched = false
            isFormRequested = true

            // The throw lands in this method's own catch, so the caller sees only a log line.
            if (showEventLogic == null) throw NoActivitySuppliedException("No Activity or FragmentActivity has been provided. Please initialise Oblanor(Activity or FragmentActivity).")
            collectingJob?.cancel()
            collectFormStateJob?.cancel()

            val activity = this.appCompatActivity
            if (activity != null) {
                collectingJob = activity.lifecycleScope.launch {
                    showEvent(
                        activity,
                        formStateListener,
                        this@Oblanor,
                        eventName,
                        ignoreProactiveRules
                    )
                }
            } else {
                if (showEventLogic == null) throw NoActivitySuppliedException("No Activity or FragmentActivity has been provided. Please initialise Oblanor(Activity or FragmentActivity).")
                if (fragmentActivity != null) {
                    val lifecycle = lifecycleOwner
                    // If lifecycleOwner is null, collectingJob becomes null and nothing launches,
                    // with no error logged.
                    collectingJob = lifecycle?.lifecycleScope?.launch {
                        lifecycleOwner?.repeatOnLifecycle(Lifecycle.State.STARTED) {
                            repeatEventForm(
                                formStateListener,
                                this@Oblanor,
                                eventName,
                                ignoreProactiveRules
                            )
                        }
                    }
                } else {
                    collectingJob?.cancel()
                    throw NoActivitySuppliedException("No Activity or FragmentActivity has been provided. Please initialise Oblanor(Activity or FragmentActivity).")
                }
            }
        } catch (exception: Exception) {
            logging("Oblanor.kt", "Fatal error during trigger of event $eventName")
            exception.printStackTrace()
        }
    }

    /**
     * Runs the same flow as the listener overload, but with no form-state callback and without
     * setting isFormRequested.
     */
    fun event(eventName: String, ignoreProactiveRules: Boolean = false) {
        try {
            logging("Oblanor.kt", "Triggering event: $eventName...")
            isLaunched = false

            if (showEventLogic == null) throw NoActivitySuppliedException("No Activity or FragmentActivity has been provided. Please initialise Oblanor(Activity or FragmentActivity).")
            collectingJob?.cancel()
            collectFormStateJob?.cancel()

            val activity = this.appCompatActivity
            if (activity != null) {
                collectingJob = activity.lifecycleScope.launch {
                    showEventWithoutListener(activity, eventName, this@Oblanor, ignoreProactiveRules)
                }
            } else {
                if (showEventLogic == null) throw NoActivitySuppliedException("No Activity or FragmentActivity has been provided. Please initialise Oblanor(Activity or FragmentActivity).")
                if (fragmentActivity != null) {
                    val lifecycle = lifecycleOwner
                    collectingJob = lifecycle?.lifecycleScope?.launch {
                        lifecycleOwner?.repeatOnLifecycle(Lifecycle.State.STARTED) {
                            repeatEvent(eventName, this@Oblanor, ignoreProactiveRules)
                        }
                    }
                } else {
                    collectingJob?.cancel()
                    throw NoActivitySuppliedException("No Activity or FragmentActivity has been provided. Please initialise Oblanor(Activity or FragmentActivity).")
                }
            }
        } catch (exception: Exception) {
            logging("Oblanor.kt", "Fatal error during trigger of event $eventName")
            exception.printStackTrace()
        }
    }

    /**
     * Replaces any earlier error listener. The previous job is cancelled first, then
     * listenForErrors runs in the companion's coroutineScope, not in a host lifecycle scope. It
     * therefore is not stopped by the host's lifecycle, only by another call here or by
     * cancelBackgroundJobs.
     */
    fun onErrorListener(error: ((FormState.Error) -> Unit)) {
        onErrorListenerJob?.cancel()
        onErrorListenerJob = coroutineScope.launch {
            listenForErrors(error)
        }
    }

    //Metadata

    fun data(key: String, value: String) {
        try {
            // FormMetaDataBridge is called without an instance, so metadata set here applies no
            // matter which instance sets it.
            FormMetaDataBridge.setMetaData(key, value)
        } catch (exception: Exception) {
            logging("Oblanor.kt", "Fatal error during setting metadata function.")
            exception.printStackTrace()
        }
    }

    fun removeData(key: String) {
        try {
            // Removes a single key, while the no-argument overload below clears all metadata.
            FormMetaDataBridge.removeData(key)
        } catch (exception: Exception) {
            logging("Oblanor.kt", "Fatal error during removing key metadata function for $key.")
            exception.printStackTrace()
        }
    }

    fun removeData() {
        try {
            FormMetaDataBridge.removeAllData()
        } catch (exception: Exception) {
            logging("Oblanor.kt", "Fatal error during removing all metadata function.")
            exception.printStackTrace()
        }
    }

    //Utilities

    fun cancelBackgroundJobs() {
        // Because these jobs sit in the companion, this stops them for every instance, not just
        // this one.
        collectingJob?.cancel()
        getDataLooperJob?.cancel()
        onErrorListenerJob?.cancel()
    }

    fun setLanguage(language: String) {
        this.language = language
    }

    /**
     * Drawing is deferred through onViewDraw until the host window draws. An AppCompatActivity
     * gets drawWebViewForm, and a FragmentActivity gets drawWebViewFormForFragment. With neither
     * host, the shared event collection is cancelled before the throw, which the catch then logs.
     */
    internal fun showWebViewForm(eventName: String, formKey: String) {
        try {
            val activity = this.appCompatActivity

            if (activity != null) {
                activity.window.onViewDraw {
                    drawWebViewForm(formKey, eventName, this@Oblanor, activity)
                }
            } else {
                val fragmentActivity = this.fragmentActivity
                if (fragmentActivity != null) {
                    fragmentActivity.window.onViewDraw {
                        drawWebViewFormForFragment(formKey, eventName, this@Oblanor, fragmentActivity)
                    }
                } else {
                    collectingJob?.cancel()
                    throw NoActivitySuppliedException("No Activity or FragmentActivity has been provided. Please initialise Oblanor(Activity or FragmentActivity).")
                }
            }
        } catch (exception: Exception) {
            logging("Oblanor.kt", "Fatal error during show web form view event function.")
            exception.printStackTrace()
        }
    }

    companion object {
        /**
         * A single instance serves both initialise variants.
         */
        private val initializeDIUseCase = InitializeDIUseCase()

        internal val getRulesDeploymentOnTimeInterval = GetRulesDeploymentOnTimeInterval()

        /**
         * These jobs live in the companion and are shared by every Oblanor instance. A refresh or
         * event on one instance cancels the job started by another.
         */
        private var getDataLooperJob: Job? = null
        private var onErrorListenerJob: Job? = null
        internal var collectingJob: Job? = null
        internal var collectFormStateJob: Job? = null

        /**
         * Any exception here is logged and swallowed. If DI setup fails, instances built later
         * have a null showEventLogic, and their event calls only log an error.
         */
        @JvmStatic
        fun initialise(
            activity: AppCompatActivity,
            deploymentKey: String,
            log: Boolean = false
        ) {
            try {
                // Runs first, because later steps and any Oblanor constructed afterwards depend
                // on the DI set up here.
                initializeDIUseCase.invoke(activity)

                // Logging is turned on before the remaining steps, so the confirmation log line
                // below can appear when log is true.
                if (log) LoggingBridge.activateLogging()

                Oblanor.deploymentKey.value = deploymentKey

                // Seeds the default internal metadata once, before any data call can add keys of
                // its own.
                FormMetaDataBridge.setDefaultInternalMetadata()
                logging("Oblanor.kt", "Oblanor SDK has been initialised with the deployment key: $deploymentKey")
            } catch (exception: Exception) {
                logging("Oblanor.kt", "Fatal error during initialisation.")
                exception.printStackTrace()
            }
        }

        /**
         * Takes an Application instead of an Activity and, unlike initialise, does not seed the
         * default internal metadata.
         */
        fun initialiseFromFlutter(
            application: Application,
            deploymentKey: String,
            log: Boolean = false
        ) {
            try {
                initializeDIUseCase.invoke(application)

                if (log) LoggingBridge.activateLogging()

                Oblanor.deploymentKey.value = deploymentKey

                logging("Oblanor.kt", "Oblanor SDK has been initialised from Flutter with the deployment key: $deploymentKey")
            } catch (exception: Exception) {
                logging("Oblanor.kt", "Fatal error during Flutter initialisation.")
                exception.printStackTrace()
            }
        }

        @JvmStatic
        fun getSDKVersion(): String {
            return "1.0.7"
        }

        /**
         * Holds null until one of the initialise functions runs. A MutableStateFlow keeps only the
         * latest value and ignores equal ones, so setting the same key twice emits only once.
         */
        internal var deploymentKey = MutableStateFlow<String?>(null)
        /**
         * These are vars so another dispatcher or scope can be put in place.
         */
        internal var main: MainCoroutineDispatcher = Dispatchers.Main
        /**
         * With a SupervisorJob, one failing child, such as the error listener, does not cancel its
         * siblings in this scope.
         */
        internal var coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    }
}
