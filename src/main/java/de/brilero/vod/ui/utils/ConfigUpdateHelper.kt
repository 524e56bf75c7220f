/*
 * Loads the app config, optionally resolves Adobe Target or Experience Platform decisions for the
 * configured mBoxes, and only then publishes the config and its sub-configs to component
 * observers. updateConfig fetches the config (falling back to the offline one) and hands it to
 * saveNewConfig. saveNewConfig records fake-door analytics items, then either publishes right away
 * or goes through sendTargetRequestsConfig. The Target path fires one request per mBox and
 * publishes when the last callback arrives; the Experience Platform path makes a single Optimize
 * call. Both paths write the resolved mBox-to-content map into the session before calling
 * registerNewConfigs, so observers see the targets already set.
 */
package de.brilero.vod.ui.utils

import com.adobe.marketing.mobile.Target
import com.adobe.marketing.mobile.optimize.AEPOptimizeError
import com.adobe.marketing.mobile.optimize.AdobeCallbackWithOptimizeError
import com.adobe.marketing.mobile.optimize.DecisionScope
import com.adobe.marketing.mobile.optimize.Offer
import com.adobe.marketing.mobile.optimize.Optimize
import com.adobe.marketing.mobile.optimize.OptimizeProposition
import com.adobe.marketing.mobile.AdobeError
import com.adobe.marketing.mobile.target.AdobeTargetDetailedCallback
import com.adobe.marketing.mobile.target.TargetParameters
import com.adobe.marketing.mobile.target.TargetRequest

import de.brilero.de.data3ready.config.model.page.FakeDoorTestingItemImpl
import de.brilero.de.data3ready.config.model.page.ModuleItemNewActionImpl
import de.brilero.de.data3ready.generic.resolver.resolveMultiplePublishingRules
import de.brilero.de.data3ready.generic.resolver.resolvePublishing
import de.brilero.de.data3ready.room.BrileroProfileManager
import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.account.UserSessionAdobeTargetProvider
import de.brilero.vod.api.account.model.Session
import de.brilero.vod.api.account.model.UserType
import de.brilero.vod.api.component.Component
import de.brilero.vod.api.component.ComponentObserver
import de.brilero.vod.api.config.model.BaseConfig
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.ConfigHandler
import de.brilero.vod.api.config.model.AdobeConfig
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.FakeDoorLocationType
import de.brilero.vod.api.config.model.FakeDoorTestingItem
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.config.model.page.ModuleItem
import de.brilero.vod.api.config.model.page.ModuleItemNewAction
import de.brilero.vod.api.config.model.page.PageConfig
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.logger.firebase.traces.FirebaseTraceHandler
import de.brilero.vod.api.translation.Translator
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.utils.aep.ExperiencePlatformHelper

import io.reactivex.Completable
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Holds one piece of state across calls, lastAdobeConfig, which lets a repeated config with an
 * unchanged Adobe section skip the remote decision requests.
 */
class ConfigUpdateHelper : Component {

    companion object {
        private val TAG: String = ConfigUpdateHelper::class.java.name
        /**
         * Key names used to build the identity map sent with the Experience Platform request,
         * nested as identityMap → ECID → [{id, primary}].
         */
        const val ADOBE_ADOBE_EXPERIENCE_ID = "id"
        const val ADOBE_ADOBE_EXPERIENCE_PRIMARY = "primary"
        const val ADOBE_ADOBE_EXPERIENCE_IDENTITY_MAP = "identityMap"
        const val ADOBE_ADOBE_EXPERIENCE_ECID = "ECID"
    }

    /**
     * Adobe section of the last config that went through saveNewConfig. It is assigned after
     * sendTargetRequestsConfig runs, so the equality check there compares against the previous
     * config, not the current one.
     */
    private var lastAdobeConfig: AdobeConfig? = null

    /**
     * Resolved once, when this helper is created; every later use goes through a safe call, so a
     * missing handler turns the session reads and updates into no-ops.
     */
    private val userAccountHandler = Components.get(UserAccountHandler::class.java)

    /**
     * True only when a session is present and its overridden targets are neither null nor empty; a
     * null session gives false.
     */
    private fun isAdobeTargetOverriddenExist(session: Session?): Boolean {
        return !session?.adobeTargetsOverridden.isNullOrEmpty()
    }

    /**
     * Register new Configs
     * Note: A component observes the config if it implements ComponentObserver.
     */
    private fun registerNewConfigs(config: Config, configUpdateListener: ConfigUpdateListener?) {
        // Each sub-config is first offered as an observer (the as? cast yields null when it does
        // not implement ComponentObserver) and then pushed to its subject. The whole config goes
        // first, followed by api, content, both feature controls, layout and app. The listener is
        // notified only after every subject has been updated.
        Log.v(TAG, "registerNewConfigs")

        // The endpoint map is initialized before the config is published.
        config.apiConfig?.initializeTheEndpointMap()

        // registers and updates the config
        Components.registerConfigObserver(config)
        // Publishing comes after the observer registration, so the config, being an observer
        // itself, is already registered when its own update is emitted.
        Components.updateConfigSubject(config)
        Components.registerConfigObserver(config.apiConfig as? ComponentObserver<BaseConfig>)
        config.apiConfig?.let { Components.updateConfigSubject(it) }
        Components.registerConfigObserver(config.contentConfig as? ComponentObserver<BaseConfig>)
        config.contentConfig?.let { Components.updateConfigSubject(it) }
        Components.registerConfigObserver(config.deprecatedFeatureControl as? ComponentObserver<BaseConfig>)
        config.deprecatedFeatureControl?.let { Components.updateConfigSubject(it) }
        Components.registerConfigObserver(config.advancedFeatureControl as? ComponentObserver<BaseConfig>)
        config.advancedFeatureControl?.let { Components.updateConfigSubject(it) }
        Components.registerConfigObserver(config.layoutConfig as? ComponentObserver<BaseConfig>)
        config.layoutConfig?.let { Components.updateConfigSubject(it) }
        Components.registerConfigObserver(config.appConfig as? ComponentObserver<BaseConfig>)
        config.appConfig?.let { Components.updateConfigSubject(it) }

        // Every successful path in this class ends here, so updated() fires once per completed
        // config load that reaches registration.
        configUpdateListener?.updated()
    }

    /**
     * Runs on the UI thread for each finished Target request. The value is stored first, then the
     * completion check runs, and only after that is the counter incremented. For three mBoxes, the
     * callbacks see counts 0, 1 and 2, and only the third, at 2 == 3 − 1, publishes.
     */
    internal fun onTargetRequestFinished(
        concurrentTargetHashMap: ConcurrentHashMap<String, String>,
        mBoxName: String,
        mBoxValue: String?,
        completedRequests: AtomicInteger,
        mBoxNames: List<String>,
        session: Session?,
        config: Config,
        configUpdateListener: ConfigUpdateListener?,
    ) {
        // The failure callback passes "defaultContent" here, so every mBox ends up with an entry
        // whether its request succeeded or not.
        concurrentTargetHashMap[mBoxName] = mBoxValue!!
        updateDefaultTargetAndRegisterNewConfigs(
            completedRequests,
            mBoxNames,
            concurrentTargetHashMap,
            session,
            config,
            configUpdateListener,
        )
        // Must stay after the check above. Incrementing first would shift the count so that the
        // last callback never matches size − 1.
        completedRequests.incrementAndGet()
    }

    /**
     * Records the action name only when the action type counts as a fake door and the page, module
     * and item publishing rules all resolve together for this user type. An action without a name
     * is skipped with no log entry.
     */
    private fun handleFakeDoorCTIMActionType(
        moduleNewAction: ModuleItemNewAction,
        pageConfig: PageConfig,
        moduleConfig: ModuleConfig,
        moduleItem: ModuleItem,
        fakeDoorCTIMTestings: MutableList<String>,
        userType: UserType,
    ) {
        val actionType = moduleNewAction.actionType
        if (actionType != null && ModuleItemNewActionImpl.isFakeDoorActionType(actionType)) {
            // Order page → module → item is the order in which the three rules are passed to the
            // combined resolver.
            val publishingRules = mutableListOf(pageConfig.published, moduleConfig.published, moduleItem.published)
            // Without a Navigator, background playback is treated as false when the rules are
            // resolved.
            val isBackgroundPlayback = Components.get(Navigator::class.java)?.isBackgroundPlayback() ?: false
            val areAllPublishingRulesValid =
                resolveMultiplePublishingRules(
                    publishingRules,
                    isBackgroundPlayback,
                    userType,
                    moduleConfig.type,
                )

            // A failing rule set only logs a warning, so the action is left out of the analytics
            // list without any error.
            if (areAllPublishingRulesValid) {
                moduleNewAction.name?.let {
                    fakeDoorCTIMTestings.add(it)
                }
            } else {
                moduleNewAction.name?.let {
                    Log.w(
                        TAG,
                        "Not all publishing rules were resolved for a FakeDoorCTIM," +
                            " moduleConfig = ${moduleConfig.titleId}, moduleItem with action name = $it",
                    )
                }
            }
        }
    }

    /**
     * Builds a single Target request whose callbacks feed the shared counter and map. The Activity
     * is captured when the request is built, and both callbacks post back through it, so results
     * are handled on the UI thread, one at a time.
     */
    private fun createAdobeTargetRequest(
        mBoxName: String,
        xAgeRange: String?,
        completedRequests: AtomicInteger,
        concurrentTargetHashMap: ConcurrentHashMap<String, String>,
        mBoxNames: List<String>,
        session: Session?,
        config: Config,
        configUpdateListener: ConfigUpdateListener?,
    ): TargetRequest {
        // Profile id and Experience Cloud id fall back to empty strings when their handlers are
        // absent, and a null age range becomes "" in the header call below.
        val activity = Components.get(Navigator::class.java)?.activity
        val profileId = Components.get(AnalyticsLogHandler::class.java)?.profileId ?: ""
        val experienceCloudId = Components.get(SharedPreferencesHandler::class.java)?.experienceCloudId ?: ""
        // Passes isExperiencePlatform = false, so the headers are built for the classic Target
        // request and not for the Optimize call.
        val parameters =
            TargetParameters.Builder()
                .parameters(
                    AdobeTargetingParameterUtils.getHeaderConstantsForAdobeExperience(
                        activity,
                        config,
                        session,
                        xAgeRange ?: "",
                        experienceCloudId,
                        profileId,
                        isExperiencePlatform = false,
                    ),
                ).build()

        // "defaultContent" is the default content handed to the SDK with the request, and the same
        // literal serves as the fallback value everywhere else in this class.
        return TargetRequest(
            mBoxName,
            parameters,
            "defaultContent",
            object : AdobeTargetDetailedCallback {
                override fun call(
                    mBoxValue: String?,
                    experienceMap: Map<String, Any>?,
                ) {
                    Log.d(
                        TAG,
                        "TargetRequest - AdobeTargetDetailedCallback - call()" +
                            " - mBoxName: $mBoxName | mBoxValue: $mBoxValue | experience values : ${experienceMap?.values}",
                    )
                    // The result is handled on the UI thread, which serialises updates to the
                    // counter and map across callbacks that may arrive on SDK threads.
                    activity?.runOnUiThread {
                        onTargetRequestFinished(
                            concurrentTargetHashMap,
                            mBoxName,
                            mBoxValue,
                            completedRequests,
                            mBoxNames,
                            session,
                            config,
                            configUpdateListener,
                        )
                    }
                }

                // A failed request still counts as finished. Without that, the completion check
                // could never reach the last mBox, and the config would never be published.
                override fun fail(adobeError: AdobeError?) {
                    Log.e(
                        TAG,
                        "TargetRequest - AdobeTargetDetailedCallback - failed with error : $adobeError at request number: ${completedRequests.get()}",
                    )
                    // The mBox is recorded with the same default value used for the request's
                    // default content.
                    activity?.runOnUiThread {
                        onTargetRequestFinished(
                            concurrentTargetHashMap,
                            mBoxName,
                            "defaultContent",
                            completedRequests,
                            mBoxNames,
                            session,
                            config,
                            configUpdateListener,
                        )
                    }
                }
            },
        )
    }

    /**
     * Checks the home-screen pill location first and the sidebar location second. Each location
     * adds at most one item, so the list grows by zero, one or two.
     */
    private fun handleFakeDoorTestingItemsList(
        fakeDoorTestingItemsForAnalyticsToFillUp: MutableList<FakeDoorTestingItem>,
        allFakeDoorTestingItemsFromTheConfig: List<FakeDoorTestingItem>,
        userType: UserType,
    ) {
        addFakeDoorItemIfApplicable(allFakeDoorTestingItemsFromTheConfig, userType, fakeDoorTestingItemsForAnalyticsToFillUp, FakeDoorLocationType.HOME_SCREEN_PILL)
        addFakeDoorItemIfApplicable(allFakeDoorTestingItemsFromTheConfig, userType, fakeDoorTestingItemsForAnalyticsToFillUp, FakeDoorLocationType.SIDEBAR)
    }

    /**
     * Looks up the config item for one location and appends it only when its publish rule resolves
     * for the current user type.
     */
    private fun addFakeDoorItemIfApplicable(
        allFakeDoorTestingItemsFromTheConfig: List<FakeDoorTestingItem>,
        userType: UserType,
        fakeDoorTestingItemsForAnalyticsToFillUp: MutableList<FakeDoorTestingItem>,
        locationType: FakeDoorLocationType,
    ) {
        val fakeDoorTestingItem =
            FakeDoorTestingItemImpl.findFakeDoorTestingItemByName(allFakeDoorTestingItemsFromTheConfig, locationType)
        // No item configured for this location means nothing is added and nothing is logged.
        if (fakeDoorTestingItem != null) {
            // As elsewhere, a missing Navigator counts as no background playback.
            val isBackgroundPlayback =
                Components.get(Navigator::class.java)?.isBackgroundPlayback() ?: false
            val isPublishResolved =
                resolvePublishing(fakeDoorTestingItem.publishRule, isBackgroundPlayback, userType)
            if (isPublishResolved) {
                fakeDoorTestingItemsForAnalyticsToFillUp.add(fakeDoorTestingItem)
            }
        }
    }

    /**
     * Sends asynchronously updates to Adobe Target and registers new Configs.
     */
    private fun sendAdobeTargetRequestsTarget(
        mBoxNames: List<String>,
        config: Config,
        configUpdateListener: ConfigUpdateListener?,
    ) {
        // Reads the session from the account handler instead of taking it from the caller. With no
        // session the age range is sent as "".
        val session = userAccountHandler?.session
        val xAgeRange =
            if (session != null) {
                session.xAgeRange
            } else {
                ""
            }
        // One counter and one map are shared by every request built below; they are how the
        // callbacks learn when the last mBox has finished.
        val completedRequests = AtomicInteger(0)
        val concurrentTargetHashMap = ConcurrentHashMap<String, String>()
        val requests = mutableListOf<TargetRequest>()

        // With no mBoxes, no callback would ever fire, so the config is published here directly.
        if (mBoxNames.isEmpty()) {
            registerNewConfigs(config, configUpdateListener)
            Log.w(
                TAG,
                "WARNING - sendTargetRequestsTarget: mBoxes are empty!",
            )
        } else {
            // Every request receives the full mBox list, so each callback can compare the
            // completed count against the total.
            for (mBoxName in mBoxNames) {
                requests.add(
                    createAdobeTargetRequest(
                        mBoxName,
                        xAgeRange,
                        completedRequests,
                        concurrentTargetHashMap,
                        mBoxNames,
                        session,
                        config,
                        configUpdateListener,
                    ),
                )
            }
        }

        // Fill the profile information
        val profileParameters = hashMapOf("ageGroup" to "20-32")
        // All requests go to the SDK in one batch, together with the fixed profile parameter map
        // built above.
        Target.retrieveLocationContent(
            requests,
            TargetParameters.Builder()
                .profileParameters(profileParameters).build(),
        )
    }

    /**
     * Final step of the Experience Platform path. It stores correlation IDs for analytics, writes
     * the mBox map into the session, and then publishes the config.
     */
    internal fun updateDefaultTargetFromAdobeExperienceAndRegisterNewConfigs(
        concurrentTargetHashMap: Map<String, String>,
        correlationIDs: List<String>,
        session: Session?,
        config: Config,
        configUpdateListener: ConfigUpdateListener?,
    ) {
        // Replaces the IDs held by the analytics handler; the failure paths pass an empty list,
        // which clears them.
        Components.get(AnalyticsLogHandler::class.java)?.correlationIDs = correlationIDs

        // An empty map is swapped for a single defaultContent → defaultContent entry, so the
        // session never holds an empty target map. For example, when every proposition is filtered
        // out as an inspiration offer, the map ends up empty and is replaced this way.
        session?.adobeTargets =
            if (concurrentTargetHashMap.isEmpty()) {
                val errorMap = mapOf("defaultContent" to "defaultContent")
                errorMap
            } else {
                concurrentTargetHashMap.toMap()
            }
        Log.d(
            TAG,
            "TargetRequest - Final Adobe Experience Targets: ${UserSessionAdobeTargetProvider.getAdobeTarget(
                defaultValue = "defaultContent",
            )}",
        )

        // The session is changed only in memory; it is not persisted here.
        if (session != null) {
            userAccountHandler?.updateSessionOnlyInMemory(session)
        }
        registerNewConfigs(config, configUpdateListener)
    }

    /**
     * Updates the default adobe target and registers the new configs.
     */
    private fun updateDefaultTargetAndRegisterNewConfigs(
        completedRequests: AtomicInteger,
        mBoxNames: List<String>,
        concurrentTargetHashMap: ConcurrentHashMap<String, String>,
        session: Session?,
        config: Config,
        configUpdateListener: ConfigUpdateListener?,
    ) {
        // Acts only on the last finished request, when the count equals size − 1 before its
        // increment. Earlier callbacks just leave their value in the shared map.
        if (completedRequests.get() == mBoxNames.size - 1) {
            // Same empty-map substitution as on the Experience Platform path, so both paths leave
            // the session with a non-empty map.
            session?.adobeTargets =
                if (concurrentTargetHashMap.isEmpty()) {
                    val errorMap = mapOf("defaultContent" to "defaultContent")
                    errorMap
                } else {
                    concurrentTargetHashMap.toMap()
                }
            Log.d(TAG, "TargetRequest - updateDefaultTargetAndRegisterNewConfigs() - " +
                    "Final Adobe Targets: ${UserSessionAdobeTargetProvider.getAdobeTarget(
                        defaultValue = "defaultContent",
                    )}")
            if (session != null) {
                userAccountHandler?.updateSessionOnlyInMemory(session)
            }
            registerNewConfigs(config, configUpdateListener)
        }
    }

    /**
     * Registers the loaded config, requesting the Adobe targets first when an Adobe config exists.
     */
    fun saveNewConfig(config: Config, configUpdateListener: ConfigUpdateListener?, session: Session?) {
        // The session passed in comes from the caller; in updateConfig it is read before the fetch
        // starts.
        Log.d(TAG, "Loaded remote config, config id = ${config.apiConfig?.configId}")

        // Runs before target resolution and publishing; the analytics lists are filled inside the
        // user-type callback.
        config.setFakeDoorTestingItemsForAnalytics()

        // Fire-and-forget subscription that loads the local profile; its result is not awaited
        // before the steps below.
        Components.get(BrileroProfileManager::class.java)?.loadProfileFromLocal()?.subscribe()

        // Without an Adobe section in the app config, no decision request is made and the config
        // is published at once.
        if (config.appConfig?.adobeConfig != null) {
            // If the session overrides the Adobe targets, the request to Adobe is skipped
            // and the overridden targets are used
            if (isAdobeTargetOverriddenExist(session)) {
                Log.d(TAG, "TargetRequest - Final Adobe Target (Overridden): ${UserSessionAdobeTargetProvider.getAdobeTarget(
                    defaultValue = "defaultContent",
                )}")
                registerNewConfigs(config, configUpdateListener)
            } else {
                sendTargetRequestsConfig(config, configUpdateListener)
            }
            lastAdobeConfig = config.appConfig?.adobeConfig
        } else {
            registerNewConfigs(config, configUpdateListener)
        }
    }

    /**
     * This method sends requests to Adobe for each MBox and registers the new configuration.
     */
    fun sendTargetRequestsConfig(config: Config, configUpdateListener: ConfigUpdateListener?) {
        // An Adobe section equal to the last one means the previously resolved targets are kept
        // and no new request is sent. lastAdobeConfig being null (first run) always forces the
        // requests.
        if (lastAdobeConfig != null && config.appConfig?.adobeConfig == lastAdobeConfig) {
            registerNewConfigs(config, configUpdateListener)
            return
        }

        // Names of the configured MBoxes.
        val mBoxNamesInternal = config.appConfig?.adobeConfig?.adobeMBoxContainer?.mBoxes?.map { "${it.name}" }

        // Checks if the list is null.
        if (mBoxNamesInternal != null) {
            // With the Experience Platform path, an empty list is caught here; the classic Target
            // path handles the empty case inside its own method.
            if (ExperiencePlatformHelper.isExperiencePlatform(config)) {
                // if list is empty then it will register the new config and exit the method as it doesn't make sense to proceed if the list is blank.
                if (mBoxNamesInternal.isEmpty()) {
                    registerNewConfigs(config, configUpdateListener)
                    Log.w(
                        TAG,
                        "WARNING - sendTargetRequestsTarget: mBoxes are empty!",
                    )
                    return
                }
                sendAdobeAdobeExperiencePlatformRequestsTarget(mBoxNamesInternal, config, configUpdateListener)
            } else {
                sendAdobeTargetRequestsTarget(mBoxNamesInternal, config, configUpdateListener)
            }
        } else {
            // With no mBox container, the stored Adobe targets are reset to an empty map on an IO
            // scheduler. This path does not call registerNewConfigs.
            userAccountHandler?.updateAdobeTargets(mapOf())?.subscribeOn(Schedulers.io())?.subscribe()
        }
    }

    private fun sendAdobeAdobeExperiencePlatformRequestsTarget(
        mBoxNames: List<String>,
        config: Config,
        configUpdateListener: ConfigUpdateListener?,
    ) {
        // Sends every mBox as one Optimize decision scope in a single call. Each outcome, whether
        // failure, empty response, exception or success, ends in
        // updateDefaultTargetFromAdobeExperienceAndRegisterNewConfigs, so the config gets
        // published once the call returns.
        val profileId = Components.get(AnalyticsLogHandler::class.java)?.profileId ?: ""
        val experienceCloudId = Components.get(SharedPreferencesHandler::class.java)?.experienceCloudId ?: ""
        val session = userAccountHandler?.session
        val xAgeRange =
            if (session != null) {
                session.xAgeRange
            } else {
                ""
            }

        // XDM payload for the request: identityMap → ECID → one entry with the Experience Cloud id
        // marked as primary. The id may be empty when no SharedPreferencesHandler is found.
        val oneHashMap = mutableMapOf<String, Any>()
        val identityMap =
            mutableMapOf(
                ADOBE_ADOBE_EXPERIENCE_ECID to
                    arrayOf(
                        mutableMapOf(
                            ADOBE_ADOBE_EXPERIENCE_ID to experienceCloudId,
                            ADOBE_ADOBE_EXPERIENCE_PRIMARY to true,
                        ),
                    ),
            )
        oneHashMap.put(
            ADOBE_ADOBE_EXPERIENCE_IDENTITY_MAP,
            identityMap,
        )

        val profileMap = mutableMapOf<String, Any>()
        val profileTargetMap = mutableMapOf<String, Any>()
        // The experience-platform flag is true here, while the plain Target request passes false.
        profileTargetMap["target"] =
            AdobeTargetingParameterUtils.getHeaderConstantsForAdobeExperience(
                Components.get(Navigator::class.java)?.activity,
                config,
                session,
                xAgeRange,
                experienceCloudId,
                profileId,
                isExperiencePlatform = true,
            )
        // The Target header parameters are nested under __adobe → target in the data map given to
        // the Optimize call.
        profileMap["__adobe"] = profileTargetMap

        val decisionScopes = mBoxNames.mapTo(ArrayList(mBoxNames.size)) { DecisionScope(it) }
        // Clears the propositions cached by the Optimize extension before new ones are requested
        // for these scopes.
        Optimize.clearCachedPropositions()
        Optimize.updatePropositions(
            decisionScopes,
            oneHashMap,
            profileMap,
            object : AdobeCallbackWithOptimizeError<Map<DecisionScope, OptimizeProposition?>> {
                // On an SDK error, every mBox is mapped to "defaultContent" and no correlation IDs
                // are passed on.
                override fun fail(optimizeError: AEPOptimizeError) {
                    val concurrentTargetHashMap: MutableMap<String, String> = mutableMapOf()
                    mBoxNames.forEach { name ->
                        concurrentTargetHashMap[name] = "defaultContent"
                    }
                    updateDefaultTargetFromAdobeExperienceAndRegisterNewConfigs(
                        concurrentTargetHashMap,
                        emptyList(),
                        session,
                        config,
                        configUpdateListener,
                    )
                }

                override fun call(propositionsMap: Map<DecisionScope, OptimizeProposition?>?) {
                    try {
                        // A null or empty response is handled like a failure: every mBox gets the
                        // default value.
                        if (propositionsMap == null || propositionsMap.isEmpty()) {
                            val concurrentTargetHashMap: MutableMap<String, String> = mutableMapOf()
                            mBoxNames.forEach { name ->
                                concurrentTargetHashMap[name] = "defaultContent"
                            }
                            updateDefaultTargetFromAdobeExperienceAndRegisterNewConfigs(
                                concurrentTargetHashMap,
                                emptyList(),
                                session,
                                config,
                                configUpdateListener,
                            )
                            return
                        }

                        val concurrentTargetHashMap: MutableMap<String, String> = mutableMapOf()
                        val correlationIDsTmp = mutableListOf<String>()

                        // A scope with a null name adds nothing to the target map, but its
                        // correlation ID is still collected. Correlation IDs are gathered for
                        // filtered inspiration offers as well.
                        for ((key, value) in propositionsMap) {
                            if (key?.name != null) {
                                // Propositions whose offers mention either recommendation keyword
                                // are left out of the target map completely, so those mBoxes get
                                // no entry rather than a default one.
                                if (!isInspirationOffer(value?.offers, "recommended_normalAssets") &&
                                    !isInspirationOffer(value?.offers, "recommended_shortsAssets")
                                ) {
                                    // Only the first offer's content is kept. A proposition with
                                    // no offers maps its scope name to "defaultContent".
                                    val content = value?.offers?.firstOrNull()?.content ?: "defaultContent"
                                    concurrentTargetHashMap[key.name] = content
                                }
                            }
                            // Get the correlation IDs.
                            value?.scopeDetails?.get("correlationID")?.let {
                                correlationIDsTmp.add(
                                    element = it.toString(),
                                )
                            }
                        }

                        updateDefaultTargetFromAdobeExperienceAndRegisterNewConfigs(
                            concurrentTargetHashMap,
                            correlationIDsTmp,
                            session,
                            config,
                            configUpdateListener,
                        )
                        return
                    } catch (e: Exception) {
                        val concurrentTargetHashMap: MutableMap<String, String> = mutableMapOf()
                        mBoxNames.forEach { name ->
                            concurrentTargetHashMap[name] = "defaultContent"
                        }
                        updateDefaultTargetFromAdobeExperienceAndRegisterNewConfigs(
                            concurrentTargetHashMap,
                            emptyList(),
                            session,
                            config,
                            configUpdateListener,
                        )
                        return
                    }
                }
            },
        )
    }

    /**
     * True only for a non-null, non-empty list in which at least one offer's content contains the
     * keyword. For example, offers with contents ["a", "x recommended_shortsAssets"] give true for
     * "recommended_shortsAssets", while null or an empty list gives false.
     */
    internal fun isInspirationOffer(
        offers: List<Offer>?,
        keyWord: String,
    ): Boolean {
        return offers?.let {
            it.isNotEmpty() &&
                it.any { offer ->
                    offer.content.contains(keyWord)
                }
        } == true
    }

    /**
     * Sends a request to update the configuration and registers the new configurations.
     */
    fun updateConfig(configUpdateListener: ConfigUpdateListener? = null) {
        // The session is captured once, before the fetch, and is the one later passed to
        // saveNewConfig even if the account handler's session changes in the meantime.
        val configHandler = Components.get(ConfigHandler::class.java)
        val disposable = CompositeDisposable()
        val session = userAccountHandler?.session
        // Stores whether the session's age range equals "toggolino" as a fallback flag; this write
        // is not awaited before the config fetch.
        session?.let {
            Components.get(SharedPreferencesHandler::class.java)
                ?.saveIsToggolinoFallbackConfig(it.xAgeRange == "toggolino")?.subscribe()
        }
        // The fetch runs on an IO thread and delivers on the main thread. A remote failure
        // switches to the offline config, so onError fires only when that fails as well.
        configHandler?.config
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.onErrorResumeNext(configHandler.offlineConfig)
            ?.subscribe(
                object : SingleObserver<Config> {
                    override fun onError(e: Throwable) {
                        Log.e(TAG, "Could not load the remote config.", e)
                        configUpdateListener?.failed()
                        // The trace is stopped and the disposable cleared on both outcomes, so
                        // this single-use subscription does not remain held.
                        disposable.clear()
                        Components.get(FirebaseTraceHandler::class.java)
                            ?.stopFirebaseTrace("custom_load_secondary_config_trace")
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposable.add(d)
                    }

                    override fun onSuccess(config: Config) {
                        // Hands off with the session captured before the fetch started.
                        saveNewConfig(config, configUpdateListener, session)
                        disposable.clear()
                        Components.get(FirebaseTraceHandler::class.java)
                            ?.stopFirebaseTrace("custom_load_secondary_config_trace")
                    }
                },
            )
    }

    /**
     * It sets Fakedoor testing items into analytics. It retrieves fakedoor items.
     */
    private fun Config.setFakeDoorTestingItemsForAnalytics() {
        // Runs in the Navigator's user-type callback, and does nothing when no Navigator is
        // registered. The two shared lists are filled by the first two Completables and read by
        // the third; andThen makes them run strictly in that order, so analytics never receives
        // lists that are only partly filled.
        Components.get(Navigator::class.java)?.getUserType { userType ->
            val fakeDoorTestingItemsForAnalyticsToFillUp: MutableList<FakeDoorTestingItem> = mutableListOf()
            val fakeDoorCTIMTestingsForAnalyticsToFillUp: MutableList<String> = mutableListOf()
            // Only items picked from the app config are translated and then filtered per location.
            // Without a Translator the list is empty, so no standard fake-door item is reported.
            val addFakeDoorTestingItems =
                Completable.create { completableEmitter ->
                    val selectedFakeDoorTestingItems =
                        FakeDoorTestingItemImpl.getSelectedFakeDoorTestingItems(this.appConfig?.fakeDoorTestings)
                    val allFakeDoorTestingItemsFromTheConfig =
                        Components.get(Translator::class.java)?.let {
                            FakeDoorTestingItemImpl.translateFakeDoorTestingItems(selectedFakeDoorTestingItems, it)
                        } ?: emptyList()

                    handleFakeDoorTestingItemsList(
                        fakeDoorTestingItemsForAnalyticsToFillUp,
                        allFakeDoorTestingItemsFromTheConfig,
                        userType,
                    )

                    completableEmitter.onComplete()
                }

            // Walks every page, module and original item in the content config and checks each
            // item's new action. Null collections at any level are skipped.
            val addFakeDoorCTIMTestingItems =
                Completable.create { completableEmitter ->
                    // create the list of fakeDoorCTIMTestings
                    this.contentConfig?.pageConfigs?.forEach { pageConfig ->
                        pageConfig.modules?.forEach { moduleConfig ->
                            moduleConfig.originItems?.forEach { moduleItem ->
                                moduleItem.moduleNewAction?.let {
                                    handleFakeDoorCTIMActionType(
                                        it,
                                        pageConfig,
                                        moduleConfig,
                                        moduleItem,
                                        fakeDoorCTIMTestingsForAnalyticsToFillUp,
                                        userType,
                                    )
                                }
                            }
                        }
                    }

                    completableEmitter.onComplete()
                }

            // fromAction defers the logging and the analytics call until the two fill steps before
            // it have completed.
            val setFakeDoorTestingItemsToAnalytics =
                Completable.fromAction {
                    Log.d(
                        TAG,
                        "setFakeDoorCTIMTestingItemsForAnalytics" +
                            " - adobeTargetFromUserSession = ${UserSessionAdobeTargetProvider.getAdobeTarget(
                                defaultValue = "defaultContent",
                            )}",
                    )
                    Log.d(
                        TAG,
                        "setFakeDoorCTIMTestingItemsForAnalytics" +
                            " - fakeDoorTestingItems = ${fakeDoorTestingItemsForAnalyticsToFillUp.map { it.name }}",
                    )
                    Log.d(
                        TAG,
                        "setFakeDoorCTIMTestingItemsForAnalytics" +
                            " - fakeDoorCTIMItems = $fakeDoorCTIMTestingsForAnalyticsToFillUp",
                    )
                    FakeDoorTestingItemImpl.setFakeDoorTestingItemToAnalytics(
                        fakeDoorTestingItemsForAnalyticsToFillUp,
                        fakeDoorCTIMTestingsForAnalyticsToFillUp,
                    )
                }

            // No subscribeOn is applied, so the whole chain runs on the thread that delivers the
            // user-type callback.
            addFakeDoorTestingItems
                .andThen(addFakeDoorCTIMTestingItems)
                .andThen(setFakeDoorTestingItemsToAnalytics)
                .subscribe {
                    Log.d(
                        TAG,
                        "setFakeDoorCTIMTestingItemsForAnalytics - All tasks completed successfully",
                    )
                }
        }
    }
}
