/*
 * Builds a settings screen for switching the config endpoint, toggling stored preview and sampling
 * flags, and overriding or clearing target values. It also shows request header, config and build
 * details. Services are taken from Components when the fragment object is created, and
 * onViewCreated wires each view through FragmentSecretBinding extension functions. Each change is
 * followed by a broadcast of the intent.action.RESTART_UPDATE action; the preference saves send it
 * only on completion, while the target updates also send it on failure. Subscriptions for the
 * target updates are collected in compositeDisposable and disposed in onDestroy.
 */
package de.brilero.vod.ui.settings

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.account.UserSessionAdobeTargetProvider
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.generic.helper.RxUtils
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.settings.model.SystemEndpoint
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.FragmentSecretBinding
import de.brilero.vod.ui.generic.BaseFragment
import de.brilero.vod.ui.utils.FragmentViewBindingDelegate

import io.reactivex.CompletableObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class SecretFragment : BaseFragment(R.layout.fragment_secret) {

    private val sharedPreferencesHandler = Components.get(SharedPreferencesHandler::class.java)

    /**
     * Both configs are captured when the fragment object is created, so Components must already
     * hold a Config at that point.
     */
    private val apiConfig = Components.get(Config::class.java).apiConfig

    private val layoutConfig = Components.get(Config::class.java).layoutConfig

    private val binding: FragmentSecretBinding by FragmentViewBindingDelegate(FragmentSecretBinding::class.java, this)

    /**
     * May be null; the target buttons reach it through safe calls, so without a handler a click
     * starts no update.
     */
    private val userAccountHandler = Components.get(UserAccountHandler::class.java)

    /**
     * Holds only the target update subscriptions, which are added in onSubscribe; the preference
     * saves below are subscribed outside it.
     */
    private val compositeDisposable = CompositeDisposable()

    override val isAnimatedCharacterVisible: Boolean
        get() = false

    override val isTopAndBottomMenuVisible: Boolean
        get() = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.setBackgroundColor(layoutConfig.pageBackgroundColor)

        // Inside with(binding), each extension function receives the binding as its receiver. Each
        // IsChecked step runs before its listener is attached. In the other order, restoring the
        // stored value would invoke the listener, save the value again and broadcast a restart.
        with(binding) {
            initEndpointsList(secretRecycler, configs)
            setOpenFirstTimeSetupClickListener()
            setPreviewModeIsChecked()
            setPreviewModeOnCheckedChangeListener()
            setMediaSamplingIsChecked()
            setMediaSamplingOnCheckedChangeListener()
            setGamePerformancePreviewModeIsChecked()
            setGamePerformancePreviewModeOnCheckedChangeListener()
            setResetAdobeClickListener()
            setSaveAdobeClickListener()
            setHeadersText()
            setConfigText()
            setBuildInfoText()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing the pending target updates means their callbacks no longer run once the
        // fragment is destroyed.
        RxUtils.disposeSilently(compositeDisposable)
    }

    private fun FragmentSecretBinding.setResetAdobeClickListener() {
        resetAdobe.setOnClickListener {
            // An empty map is sent as the new override set. The update runs on the io scheduler,
            // and its callbacks run on the main thread, where requireContext and the broadcast are
            // called.
            userAccountHandler?.updateAdobeTargetsOverridden(mapOf())
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {
                        compositeDisposable.add(d)
                    }

                    override fun onComplete() {
                        Log.d(TAG, "Adobe target reset successfully...")
                        requireContext().sendBroadcast(Intent("intent.action.RESTART_UPDATE"))
                    }

                    override fun onError(e: Throwable) {
                        Log.d(TAG, "Reset adobe target failed = ${e.message}")
                        // The restart broadcast goes out whether the update completes or fails.
                        requireContext().sendBroadcast(Intent("intent.action.RESTART_UPDATE"))
                    }
                })
        }
    }

    private fun FragmentSecretBinding.setSaveAdobeClickListener() {
        saveAdobe.setOnClickListener {
            // Overrides are read from the table at click time, so they reflect what is entered
            // when the save button is pressed.
            val adobeTargets = adobeTargetTable.getAdobeTargetsOverride()

            userAccountHandler?.updateAdobeTargetsOverridden(adobeTargets)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object: CompletableObserver{
                    override fun onSubscribe(d: Disposable) {
                        compositeDisposable.add(d)
                    }

                    override fun onComplete() {
                        Log.d(TAG, "Adobe target updated successfully...")
                        requireContext().sendBroadcast(Intent("intent.action.RESTART_UPDATE"))
                    }

                    override fun onError(e: Throwable) {
                        Log.d(TAG, "Update adobe target failed = ${e.message}")
                        requireContext().sendBroadcast(Intent("intent.action.RESTART_UPDATE"))
                    }
                })
        }
    }

    private fun FragmentSecretBinding.setHeadersText() {
        headersText.text = buildHeaderInformation()
    }

    private fun FragmentSecretBinding.setConfigText() {
        configId.text = apiConfig.configId
        // The result is null when theEndpointMap is null or has no page_config key, in which case
        // the view gets null text.
        configEndpoint.text = apiConfig.theEndpointMap?.get("page_config")
    }

    private fun FragmentSecretBinding.setBuildInfoText() {
        buildInfoText.text = buildAppInfo()
    }

    private fun FragmentSecretBinding.setOpenFirstTimeSetupClickListener() {
        openFirstTimeSetup.setOnClickListener {
            // Nothing happens if navigator is null.
            navigator?.showWelcomeScreen(null, true)
        }
    }

    private fun FragmentSecretBinding.setGamePerformancePreviewModeIsChecked() {
        gamePerformancePreviewMode.setChecked(sharedPreferencesHandler.isGamePerformancePreviewMode)
    }

    private fun FragmentSecretBinding.setGamePerformancePreviewModeOnCheckedChangeListener() {
        gamePerformancePreviewMode.setOnCheckedChangeListener { _, isChecked ->
            Log.d(TAG, "Change game performace preview mode to: $isChecked")

            // The Completable is subscribed with no scheduler set, and the restart is broadcast
            // only when the save completes, not when it errors.
            sharedPreferencesHandler.saveGamePerformancePreviewMode(isChecked)
                .doOnComplete {
                    requireContext().sendBroadcast(Intent("intent.action.RESTART_UPDATE"))
                }.subscribe()
        }
    }

    private fun FragmentSecretBinding.setPreviewModeIsChecked() {
        previewMode.setChecked(sharedPreferencesHandler.isPreviewMode)
    }

    private fun FragmentSecretBinding.setPreviewModeOnCheckedChangeListener() {
        previewMode.setOnCheckedChangeListener { _, isChecked ->
            Log.d(TAG, "Change preview mode to: $isChecked")

            sharedPreferencesHandler.savePreviewMode(isChecked)
                .doOnComplete {
                    requireContext().sendBroadcast(Intent("intent.action.RESTART_UPDATE"))
                }.subscribe()
        }
    }

    private fun FragmentSecretBinding.setMediaSamplingIsChecked() {
        mediaSampling.setChecked(sharedPreferencesHandler.isMediaSamplingOn)
    }

    private fun FragmentSecretBinding.setMediaSamplingOnCheckedChangeListener() {
        mediaSampling.setOnCheckedChangeListener { _, isChecked ->
            Log.d(TAG, "Change mediaSampling to: $isChecked")

            sharedPreferencesHandler.saveMediaSamplingOn(isChecked)
                .doOnComplete {
                    requireContext().sendBroadcast(Intent("intent.action.RESTART_UPDATE"))
                }
                .subscribe()
        }
    }

    /**
     * Produces one line of label-value pairs, each followed by "; ", including the last, for
     * example "Build Info: production; PackageName: <package>; AppVersion: <version>; VersionCode:
     * <code>; ". The build label is fixed text in this method.
     */
    private fun buildAppInfo(): String {
        val buildInfo = StringBuilder()
        buildInfo.append("Build Info: production")
        buildInfo.append("; ")
        buildInfo.append("PackageName: ").append(requireActivity().packageName)
        buildInfo.append("; ")
        buildInfo.append("AppVersion: ").append(DeviceUtils.getAppVersion(requireActivity()))
        buildInfo.append("; ")
        buildInfo.append("VersionCode: ").append(DeviceUtils.getAppVersionCode(requireActivity()))
        buildInfo.append("; ")
        return buildInfo.toString()
    }

    private fun buildHeaderInformation(): String {
        // The handler is looked up again here instead of through userAccountHandler. A null
        // handler or session leaves the x-age-range value empty after its label.
        val userSession = Components.get(UserAccountHandler::class.java)?.session
        // The value shown is the one stored under the defaultContent key.
        val adobeTarget = UserSessionAdobeTargetProvider.getAdobeTarget("defaultContent")
        val xAgeRange = userSession?.xAgeRange ?: ""

        // Brand, model, device name, target and age range are read at runtime, and the other
        // header values are fixed text written here. Every pair, including the last, ends with ";
        // ".
        val headersInfo = StringBuilder()
        headersInfo.append("X-Device-Brand: ").append(Build.MANUFACTURER)
        headersInfo.append("; ")
        headersInfo.append("X-Device-Model: ").append(Build.MODEL)
        headersInfo.append("; ")
        headersInfo.append("X-Os-Version: x.x.x")
        headersInfo.append("; ")
        headersInfo.append("X-Device-Name: ").append(DeviceUtils.getDeviceName())
        headersInfo.append("; ")
        headersInfo.append("X-Platform-Type: AndroidMobile")
        headersInfo.append("; ")
        headersInfo.append("Accept-Language: en-GB, en")
        headersInfo.append("; ")
        headersInfo.append("X-Client-Version: 1")
        headersInfo.append("; ")
        headersInfo.append("X-Adobe-Target: ").append(adobeTarget)
        headersInfo.append("; ")
        headersInfo.append("x-age-range: ").append(xAgeRange)
        headersInfo.append("; ")
        return headersInfo.toString()
    }

    /**
     * Clicking an item saves it as the selected endpoint and, once the save completes, broadcasts
     * the restart action.
     */
    private fun initEndpointsList(recyclerView: RecyclerView, endpoints: List<SystemEndpoint>) {

        val endpointAdapter = EndpointAdapter(object : EndpointAdapter.OnItemClickedListener {
            override fun onItemClicked(endpoint: SystemEndpoint) {
                Log.d(TAG, "Saving endpoint ${endpoint.url}")
                sharedPreferencesHandler.saveSelectedEndpoint(endpoint)
                    .doOnComplete {
                        requireContext().sendBroadcast(Intent("intent.action.RESTART_UPDATE"))
                    }
                    .subscribe()
            }
        })

        endpointAdapter.submitList(endpoints)

        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = endpointAdapter
        // Moves focus onto the list once its adapter and layout manager are set.
        recyclerView.requestFocus()
    }

    companion object {

        val TAG = "SecretFragment"

        /**
         * Endpoints offered in the list, in display order, each given as a name and a config URL.
         */
        val configs = listOf(
            SystemEndpoint("Production", "https://production.api.example/api/config"),
            SystemEndpoint("Staging", "https://staging.api.example/api/config"),
            SystemEndpoint("Reset", "")
        )

        fun newInstance(): SecretFragment = SecretFragment()

    }
}
