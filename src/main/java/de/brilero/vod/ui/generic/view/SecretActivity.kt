/*
 * Provides a hidden settings screen for switching the config endpoint, toggling preview mode,
 * media sampling and game performance preview, pinning an overridden schedule date, editing target
 * overrides and opening first-time setup, alongside read-only header, config and build text.
 * Collaborators come from Components when the activity is constructed, before onCreate runs.
 * onCreate inflates the binding, then restores each control from SharedPreferencesHandler before
 * attaching its listener. Changes are persisted through SharedPreferencesHandler or
 * UserAccountHandler and followed by an "intent.action.RESTART_UPDATE" broadcast. Listener logic
 * sits in the companion object and gets the activity passed in, and target-override subscriptions
 * are held in disposables until onDestroy.
 */
package de.brilero.vod.ui.generic.view

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.account.UserSessionAdobeTargetProvider
import de.brilero.vod.api.account.model.Session
import de.brilero.vod.api.analytics.TimeMeasurementManager
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.ApiConfig
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.generic.helper.RxUtils
import de.brilero.vod.api.generic.model.OverwrittenDate
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.settings.model.SystemEndpoint
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.ActivitySecretBinding
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.settings.EndpointAdapter
import io.reactivex.CompletableObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class SecretActivity : AppCompatActivity() {
    /**
     * Reads the saved toggle states and date in onCreate and takes every change; it is typed
     * non-null, so Components.get must supply it here.
     */
    private val sharedPreferencesHandler: SharedPreferencesHandler

    /**
     * Nullable: when absent, showConfigInfo sets both config texts to null.
     */
    private val apiConfig: ApiConfig?
    private val userAccountHandler: UserAccountHandler?
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Used only by openFirstTimeSetup; when null the button does nothing beyond the time
     * measurement.
     */
    private val navigator: Navigator?

    lateinit var binding: ActivitySecretBinding

    /**
     * Runs during construction, before the activity has a context, so these lookups rely only on
     * what Components already holds.
     */
    init {
        sharedPreferencesHandler = Components.get(SharedPreferencesHandler::class.java)
        val config: Config = Components.get(Config::class.java)
        this.apiConfig = config.apiConfig
        this.userAccountHandler =
            Components.get(UserAccountHandler::class.java)

        this.navigator = Components.get(Navigator::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySecretBinding.inflate(
            layoutInflater
        )

        setContentView(binding.root)

        // Must follow setContentView, since every helper below reads its views from binding.
        setupEndpointList(binding.secretRecycler, systemEndpoints)
        restoreOverwrittenDate()
        bindOpenFirstTimeSetup()
        // Each load runs before its bind: setting isChecked while a listener is attached would
        // fire it, save the same value again and broadcast a restart.
        loadPreviewMode()
        bindPreviewModeListener()
        loadMediaSampling()
        bindMediaSamplingListener()
        loadGamePerformancePreviewMode()
        bindGamePerformancePreviewListener()
        bindResetAdobe()
        bindSaveSchedule()
        bindResetSchedule()
        bindSaveAdobe()

        showHeaders()

        showConfigInfo()
        showBuildInfo()
    }

    private fun bindGamePerformancePreviewListener() {
        binding.gamePerformancePreviewMode.setOnCheckedChangeListener { button: CompoundButton, isChecked: Boolean ->
            onGamePerformancePreviewChanged(
                this,
                button,
                isChecked
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any target-override update still in flight so its callbacks no longer run
        // against this destroyed activity.
        RxUtils.disposeSilently(disposables)
    }

    private fun showBuildInfo() {
        binding.buildInfoText.text = buildInfoText()
    }

    private fun loadGamePerformancePreviewMode() {
        binding.gamePerformancePreviewMode.isChecked =
            sharedPreferencesHandler.isGamePerformancePreviewMode
    }

    private fun bindMediaSamplingListener() {
        binding.mediaSampling.setOnCheckedChangeListener { button: CompoundButton, isChecked: Boolean ->
            onMediaSamplingChanged(
                this,
                button,
                isChecked
            )
        }
    }

    private fun loadMediaSampling() {
        binding.mediaSampling.isChecked = sharedPreferencesHandler.isMediaSamplingOn
    }

    private fun showConfigInfo() {
        binding.configId.text = apiConfig?.configId
        // Looks up the "page_config" entry of the endpoint map; a missing config, map or key
        // leaves the text null.
        binding.configEndpoint.text = apiConfig?.theEndpointMap?.get("page_config")
    }

    private fun bindOpenFirstTimeSetup() {
        binding.openFirstTimeSetup.setOnClickListener { view: View -> openFirstTimeSetup(this, view) }
    }

    private fun showHeaders() {
        binding.headersText.text = headersText()
    }

    private fun bindPreviewModeListener() {
        binding.previewMode.setOnCheckedChangeListener { button: CompoundButton, isChecked: Boolean ->
            onPreviewModeChanged(
                this,
                button,
                isChecked
            )
        }
    }

    private fun loadPreviewMode() {
        binding.previewMode.isChecked = sharedPreferencesHandler.isPreviewMode
    }

    private fun bindResetAdobe() {
        binding.resetAdobe.setOnClickListener { view: View -> resetAdobeTargets(this, view) }
    }

    private fun bindResetSchedule() {
        binding.resetScheduleButton.setOnClickListener { view: View -> resetOverwrittenDate(this, view) }
    }

    private fun bindSaveSchedule() {
        binding.saveScheduleButton.setOnClickListener { view: View -> saveOverwrittenDate(this, view) }
    }

    private fun bindSaveAdobe() {
        binding.saveAdobe.setOnClickListener { view: View -> saveAdobeTargets(this, view) }
    }

    /**
     * Maps the stored date onto the three pickers, where -1 in a field means it was reset: hour
     * falls back to 0 and both day fields to 1, and a null field gets the same fallback. For a
     * stored (hour -1, weekDay 3, dayMonth -1) the pickers show 0, 3 and 1 and the label reads
     * selected, because not all three fields are -1.
     */
    private fun restoreOverwrittenDate() {
        val overwrittenDate = sharedPreferencesHandler.overwrittenDate

        // Shown as not selected first so that, with no stored date at all, the label still gets
        // its red state.
        updateScheduleLabel(false)
        if (overwrittenDate != null) {
            binding.hourPicker.value =
                if (overwrittenDate.hour == -1) 0 else overwrittenDate.hour ?: 0
            binding.dayOfWeekPicker.value =
                if (overwrittenDate.weekDay == -1) 1 else overwrittenDate.weekDay ?: 1
            binding.dayOfMonthPicker.value =
                if (overwrittenDate.dayMonth == -1) 1 else overwrittenDate.dayMonth ?: 1

            // Only the full reset triple counts as unselected; null fields do not equal -1 and so
            // count as selected.
            if (overwrittenDate.hour == -1 && overwrittenDate.weekDay == -1 && overwrittenDate.dayMonth == -1) {
                updateScheduleLabel(false)
            } else {
                updateScheduleLabel(true)
            }
        }
    }

    /**
     * Switches the schedule status text between the selected and not-selected strings, coloured
     * green or red from resources.
     */
    private fun updateScheduleLabel(isSelected: Boolean) {
        if (isSelected) {
            binding.selectedTimeTv.text = getString(R.string.schedule_selected)
            binding.selectedTimeTv.setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.green,
                    null
                )
            )
        } else {
            binding.selectedTimeTv.text =
                getString(R.string.schedule_not_selected)
            binding.selectedTimeTv.setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.red,
                    null
                )
            )
        }
    }

    private fun buildInfoText(): String {
        val builder: StringBuilder = StringBuilder()

        // The build type is a fixed literal here; every field, this one included, ends with "; ",
        // so the text also ends with it.
        builder.append("Build Info: ").append("production").append("; ")

        builder.append("PackageName: ").append(packageName).append(DELIMITER)
        builder.append("AppVersion: ").append(DeviceUtils.getAppVersion(this)).append(
            DELIMITER
        )
        builder.append("VersionCode: ").append(DeviceUtils.getAppVersionCode(this)).append(
            DELIMITER
        )

        return builder.toString()
    }

    /**
     * Lists header names with the values assembled here for display, each followed by DELIMITER;
     * some are fixed literals and the rest come from Build, DeviceUtils, the target provider and
     * the current session.
     */
    private fun headersText(): String {
        val builder: StringBuilder = StringBuilder()
        val handler: UserAccountHandler? =
            Components.get(UserAccountHandler::class.java)
        // A missing handler or session leaves the x-age-range value empty instead of failing.
        val session: Session? = if (handler == null) null else handler.session

        // Only the target for the "defaultContent" key is shown.
        val adobeTarget: String =
            UserSessionAdobeTargetProvider.getAdobeTarget("defaultContent")
        val xAgeRange: String = session?.xAgeRange ?: ""

        /*X-Device-Brand*/
        builder.append("X-Device-Brand: ").append(Build.MANUFACTURER).append(DELIMITER)
        /*X-Device-Model*/
        builder.append("X-Device-Model: ").append(Build.MODEL).append(DELIMITER)
        /*X-Os-Version*/
        builder.append("X-Os-Version: ").append("x.x.x").append(DELIMITER)
        /*X-Device-Name*/
        builder.append("X-Device-Name: ").append(DeviceUtils.getDeviceName()).append(DELIMITER)
        /*X-Platform-Type*/
        builder.append("X-Platform-Type: ").append("AndroidMobile").append(DELIMITER)
        /*Accept-Language*/
        builder.append("Accept-Language: ").append("en-GB, en").append(DELIMITER)
        /*X-Client-Version*/
        builder.append("X-Client-Version: ").append("1").append(DELIMITER)
        /*X-Adobe-Target*/
        builder.append("X-Adobe-Target: ").append(adobeTarget).append(DELIMITER)
        /*x-age-range*/
        builder.append("x-age-range: ").append(xAgeRange).append(DELIMITER)
        return builder.toString()
    }

    /**
     * Tapping an endpoint saves it as the selected one and, once the save completes, broadcasts a
     * restart; the list shows the endpoints top to bottom in the order given.
     */
    private fun setupEndpointList(recyclerView: RecyclerView, endpoints: List<SystemEndpoint>) {
        val adapter: EndpointAdapter =
            EndpointAdapter(object : EndpointAdapter.OnItemClickedListener {
                override fun onItemClicked(endpoint: SystemEndpoint) {
                    Log.d(
                        TAG,
                        "Saving endpoint " + endpoint.url
                    )
                    sharedPreferencesHandler.saveSelectedEndpoint(endpoint)
                        .doOnComplete { restartAfterEndpointChange() }
                        .subscribe()
                }
            })
        adapter.submitList(endpoints)
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        recyclerView.adapter = adapter
        recyclerView.requestFocus()
    }

    /**
     * This and the next three helpers send the same restart action and differ only in which change
     * calls them.
     */
    private fun restartAfterEndpointChange() {
        sendBroadcast(Intent("intent.action.RESTART_UPDATE"))
    }

    private fun restartAfterPreviewModeChange() {
        sendBroadcast(Intent("intent.action.RESTART_UPDATE"))
    }

    private fun restartAfterMediaSamplingChange() {
        sendBroadcast(Intent("intent.action.RESTART_UPDATE"))
    }

    private fun restartAfterGamePerformanceChange() {
        sendBroadcast(Intent("intent.action.RESTART_UPDATE"))
    }

    companion object {
        /**
         * Log tag for every message written by the companion handlers.
         */
        val TAG = SecretActivity::class.java.canonicalName

        /**
         * Launches the screen with FLAG_ACTIVITY_NEW_TASK, replacing any other flags on the
         * intent; extras are copied over only when non-null.
         */
        fun start(activity: Activity, extras: Bundle?) {
            val intent: Intent = Intent(activity, SecretActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            if (extras != null) {
                intent.putExtras(extras)
            }

            activity.startActivity(intent)
        }

        /**
         * Fixed endpoint choices shown in the list, in this order; the third entry carries the
         * name "Reset".
         */
        private val systemEndpoints: List<SystemEndpoint> = listOf(
            SystemEndpoint(
                "Production",
                "https://production-n.vod.example/api/config"
            ),
            SystemEndpoint(
                "Staging",
                "https://staging-api.vod.example/api/config"
            ),
            SystemEndpoint("Reset", "")
        )

        /**
         * Saves the new preview state and, only after the save completes, broadcasts a restart;
         * the activity is passed in because the companion has no instance of its own.
         */
        private fun onPreviewModeChanged(activity: SecretActivity, button: CompoundButton, isChecked: Boolean) {
            Log.d(
                TAG,
                "Change preview mode to: " + isChecked
            )
            activity.sharedPreferencesHandler.savePreviewMode(isChecked)
                .doOnComplete { activity.restartAfterPreviewModeChange() }
                .subscribe()
        }

        /**
         * Same save-then-restart flow as onPreviewModeChanged, for the media sampling flag.
         */
        private fun onMediaSamplingChanged(activity: SecretActivity, button: CompoundButton, isChecked: Boolean) {
            Log.d(
                TAG,
                "Change mediaSampling to: " + isChecked
            )
            activity.sharedPreferencesHandler.saveMediaSamplingOn(isChecked)
                .doOnComplete { activity.restartAfterMediaSamplingChange() }
                .subscribe()
        }

        /**
         * Same save-then-restart flow, for the game performance preview flag.
         */
        private fun onGamePerformancePreviewChanged(
            activity: SecretActivity,
            button: CompoundButton,
            isChecked: Boolean
        ) {
            Log.d(
                TAG,
                "Change game performance preview mode to: " + isChecked
            )
            activity.sharedPreferencesHandler.saveGamePerformancePreviewMode(isChecked)
                .doOnComplete { activity.restartAfterGamePerformanceChange() }
                .subscribe()
        }

        /**
         * Starts the "WELCOME_SCREEN" time measurement before asking the navigator for the welcome
         * screen; each step is skipped when its component is null.
         */
        private fun openFirstTimeSetup(activity: SecretActivity, view: View) {
            val timeMeasurementManager: TimeMeasurementManager? =
                Components.get(TimeMeasurementManager::class.java)
            timeMeasurementManager?.startMeasuring("WELCOME_SCREEN")

            val navigator: Navigator? = activity.navigator
            navigator?.showWelcomeScreenForStep(null, true, null)
        }

        /**
         * Stores the three picker values as they are, with no sentinel handling: hour 14, weekday
         * 3 and day 15 become OverwrittenDate(14, 3, 15). The restart broadcast is sent whether or
         * not the save reports success.
         */
        private fun saveOverwrittenDate(activity: SecretActivity, view: View) {
            val hour: Int = activity.binding.hourPicker.value
            val weekDay: Int = activity.binding.dayOfWeekPicker.value
            val dayMonth: Int = activity.binding.dayOfMonthPicker.value

            val overwrittenDate: OverwrittenDate = OverwrittenDate(hour, weekDay, dayMonth)

            if (activity.sharedPreferencesHandler.saveOverwrittenDate(overwrittenDate)) {
                Log.d(
                    TAG,
                    "Overwritten date is: " + overwrittenDate
                )
            } else {
                Log.d(
                    TAG,
                    "Overwriting the date failed!"
                )
            }

            activity.sendBroadcast(Intent("intent.action.RESTART_UPDATE"))
        }

        private fun resetOverwrittenDate(activity: SecretActivity, view: View) {
            // All three fields at -1 is the triple restoreOverwrittenDate treats as no date,
            // showing the pickers at 0, 1, 1 and the label as not selected.
            val overwrittenDate: OverwrittenDate = OverwrittenDate(-1, -1, -1)

            if (activity.sharedPreferencesHandler.saveOverwrittenDate(overwrittenDate)) {
                Log.d(
                    TAG,
                    "Overwritten date has been reset!"
                )
            } else {
                Log.d(
                    TAG,
                    "Resetting the overwritten date failed!"
                )
            }

            activity.sendBroadcast(Intent("intent.action.RESTART_UPDATE"))
        }

        /**
         * Clears the overrides by sending an empty map; the work runs on the io scheduler and
         * results return on the main thread. A restart is broadcast on both success and error, but
         * when userAccountHandler is null the chain never starts and nothing is broadcast.
         */
        private fun resetAdobeTargets(activity: SecretActivity, view: View) {
            val targetsOverride: Map<String, String> = emptyMap()

            activity.userAccountHandler?.updateAdobeTargetsOverridden(targetsOverride)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {
                        // Kept so onDestroy can dispose the update if the screen closes first.
                        activity.disposables.add(d)
                    }

                    override fun onComplete() {
                        Log.d(
                            TAG,
                            "Adobe target reset successfully..."
                        )
                        activity.sendBroadcast(Intent("intent.action.RESTART_UPDATE"))
                    }

                    override fun onError(e: Throwable) {
                        Log.d(
                            TAG,
                            "Reset adobe target failed = " + e.message
                        )
                        activity.sendBroadcast(Intent("intent.action.RESTART_UPDATE"))
                    }
                })
        }

        /**
         * Same flow as resetAdobeTargets, but with the override map read from the table view and
         * the restart broadcast sent through the application context.
         */
        private fun saveAdobeTargets(activity: SecretActivity, view: View) {
            val targetsOverride: Map<String, String> =
                activity.binding.adobeTargetTable.getAdobeTargetsOverride()

            activity.userAccountHandler?.updateAdobeTargetsOverridden(targetsOverride)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {
                        activity.disposables.add(d)
                    }

                    override fun onComplete() {
                        Log.d(
                            TAG,
                            "Adobe target updated successfully..."
                        )
                        activity.applicationContext.sendBroadcast(Intent("intent.action.RESTART_UPDATE"))
                    }

                    override fun onError(e: Throwable) {
                        Log.d(
                            TAG,
                            "Update adobe target failed = " + e.message
                        )
                        activity.applicationContext.sendBroadcast(Intent("intent.action.RESTART_UPDATE"))
                    }
                })
        }

        /**
         * Separator appended after every field in the header and build info texts.
         */
        private const val DELIMITER = "; "
    }
}
