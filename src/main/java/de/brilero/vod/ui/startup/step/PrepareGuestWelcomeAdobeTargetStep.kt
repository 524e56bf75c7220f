/*
 * Picks the guest welcome variant at startup by asking Adobe Target, then stores the result and
 * completes the step. run reads the Config and a "cid" value from the deep link intent, and
 * requestWelcomeContent sends the request one of two ways: Optimize propositions on the Experience
 * Platform path, or legacy Target location content otherwise. Both ways answer asynchronously
 * through SDK callbacks. Every success, failure, empty result or missing Config ends in
 * onGuestWelcomeTargetRequestFinished, which falls back to "mbox_welcome_B1" when Target supplies
 * nothing. setDeepLinkIntent has to be called before run, or no tracking code is sent.
 */
package de.brilero.vod.ui.startup.step

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.adobe.marketing.mobile.AdobeError
import com.adobe.marketing.mobile.Target
import com.adobe.marketing.mobile.optimize.AEPOptimizeError
import com.adobe.marketing.mobile.optimize.AdobeCallbackWithOptimizeError
import com.adobe.marketing.mobile.optimize.DecisionScope
import com.adobe.marketing.mobile.optimize.Optimize
import com.adobe.marketing.mobile.optimize.OptimizeProposition
import com.adobe.marketing.mobile.target.AdobeTargetDetailedCallback
import com.adobe.marketing.mobile.target.TargetParameters
import com.adobe.marketing.mobile.target.TargetRequest
import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.account.model.Session
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.startup.Step
import de.brilero.vod.ui.startup.StepCallback
import de.brilero.vod.ui.utils.AdobeTargetingParameterUtils
import de.brilero.vod.ui.utils.aep.ExperiencePlatformHelper

class PrepareGuestWelcomeAdobeTargetStep : Step, DeepLinkIntentHolder {
    companion object {
        private val className: String = PrepareGuestWelcomeAdobeTargetStep::class.java.name
    }

    /**
     * Both handlers are looked up once, when the step is constructed. Every use goes through a
     * safe call, so a missing handler leaves out parameters or skips saving instead of throwing.
     */
    private var userAccountHandler: UserAccountHandler? =
        Components.get(UserAccountHandler::class.java)
    private val sharedPreferencesHandler: SharedPreferencesHandler? =
        Components.get(SharedPreferencesHandler::class.java)

    /**
     * Read once, when run starts, so an intent set after run has no effect on the request.
     */
    private var deepLinkIntent: Intent? = null

    override fun run(callback: StepCallback?) {
        val config: Config? = Components.get(Config::class.java)
        requestWelcomeContent(config, getCidFromDeeplink(), callback)
    }

    override fun setDeepLinkIntent(intent: Intent) {
        deepLinkIntent = intent
    }

    /**
     * Returns the "cid" query value only when the intent carries a data Uri with a path. For
     * example, path /welcome with query cid=abc gives "abc". A data Uri without a path, or no
     * intent at all, gives null.
     */
    private fun getCidFromDeeplink(): String? {
        val intent = deepLinkIntent
        val data: Uri? = intent?.data
        if (data != null && data.path != null) {
            Log.i(className, "getCidFromDeeplink deeplink url = $data")
            return data.getQueryParameter("cid")
        }
        return null
    }

    private fun requestWelcomeContent(
        config: Config?, cid: String?, callback: StepCallback?
    ) {
        // Without a Config no request is made, and the default variant is stored straight away so
        // startup can continue.
        if (config != null) {
            if (ExperiencePlatformHelper.isExperiencePlatform(config)) {
                requestOptimizePropositions("mbox_welcome", cid, config, callback)
            } else {
                requestLocationContent("mbox_welcome", cid, config, callback)
            }
        } else {
            onGuestWelcomeTargetRequestFinished("mbox_welcome_B1", null, callback)
        }
    }

    /**
     * Returns as soon as the request is queued. The answer arrives later through the callbacks
     * built in createAdobeTargetRequest.
     */
    private fun requestLocationContent(
        mBoxName: String, cid: String?, config: Config?, callback: StepCallback?
    ) {
        val session = userAccountHandler?.session
        // A missing session or age range becomes an empty string, so the request is still sent.
        val xAgeRange = session?.xAgeRange ?: ""
        val adobeTargetRequests = ArrayList<TargetRequest>()
        val request = createAdobeTargetRequest(mBoxName, xAgeRange, cid, session, config, callback)

        adobeTargetRequests.add(request)

        val builder = TargetParameters.Builder()
        val profileParameters = HashMap<String, String>()
        // The profile parameter is a fixed value. The session's own age range travels separately,
        // in the request parameters built by createAdobeTargetRequest.
        profileParameters["ageGroup"] = "20-32"
        val targetParameters =
            builder.profileParameters(profileParameters)
                .build()
        Target.retrieveLocationContent(adobeTargetRequests, targetParameters)
    }

    /**
     * Builds a single Target request for mBoxName. "mbox_welcome_B1" is passed as the default
     * content, and the callback object turns the answer into a call to
     * onGuestWelcomeTargetRequestFinished.
     */
    private fun createAdobeTargetRequest(
        mBoxName: String,
        xAgeRange: String,
        cid: String?,
        session: Session?,
        config: Config?,
        callback: StepCallback?
    ): TargetRequest {
        val navigator = Components.get(Navigator::class.java)
        val activity = navigator?.activity
        val analyticsLogHandler = Components.get(AnalyticsLogHandler::class.java)

        // Missing handlers give empty IDs here rather than stopping the request.
        val analyticsId: String = analyticsLogHandler?.getProfileId() ?: ""
        val experienceCloudId: String = sharedPreferencesHandler?.getExperienceCloudId() ?: ""
        // The last argument is false here, while the Optimize path passes true. Everything else
        // matches, so both paths send the same header fields.
        val headerParameters =
            AdobeTargetingParameterUtils
                .getHeaderConstantsForAdobeExperience(
                    activity,
                    config,
                    session,
                    xAgeRange,
                    experienceCloudId,
                    analyticsId,
                    false
                )
                .toMutableMap()
        // tracking_code is added only for a non-empty cid. An empty or missing query value leaves
        // the parameters unchanged.
        if (cid != null && cid.isNotEmpty()) {
            headerParameters.put("tracking_code", cid)
        }

        val targetParametersList: TargetParameters =
            TargetParameters.Builder()
                .parameters(headerParameters)
                .build()

        return TargetRequest(
            mBoxName,
            targetParametersList,
            "mbox_welcome_B1",
            object : AdobeTargetDetailedCallback {
                override fun call(mBoxValue: String?, experienceMap: Map<String, Any>?) {
                    val prefix = "TargetRequest - AdobeTargetDetailedCallback - call() - "
                    Log.d(className, """${prefix}mBoxName: $mBoxName | mBoxValue: $mBoxValue | experience values : ${experienceMap?.values}""")
                    // Results are handed to the main thread.
                    Handler(Looper.getMainLooper()).post {
                        deliverResponseTokens(experienceMap, mBoxValue, callback)
                    }
                }

                // A failure still completes the step, never failing it. The default variant is
                // stored with no target group.
                override fun fail(adobeError: AdobeError?) {
                    val prefix = "TargetRequest - AdobeTargetDetailedCallback - "
                    Log.e(className, "${prefix}failed with error : $adobeError")
                    Handler(Looper.getMainLooper()).post {
                        onGuestWelcomeTargetRequestFinished("mbox_welcome_B1", null, callback)
                    }
                }

                // The target group is built as activity name, a space, then experience name, taken
                // from the "responseTokens" map. For example
                // {"activity.name":"Welcome","experience.name":"B2"} gives "Welcome B2". A missing
                // key shows up as the text "null" because of toString. A null mBoxValue falls back
                // to the default variant.
                private fun deliverResponseTokens(
                    map: Map<*, *>?,
                    mBoxValue: String?,
                    callback: StepCallback?
                ) {
                    var targetGroup: String? = null
                    val tokens = map?.get("responseTokens")
                    if (tokens is Map<*, *>) {
                        targetGroup = tokens["activity.name"].toString() + " " + tokens["experience.name"].toString()
                    }
                    val guestTargetGroup = mBoxValue ?: "mbox_welcome_B1"
                    onGuestWelcomeTargetRequestFinished(guestTargetGroup, targetGroup, callback)
                }
            })
    }

    /**
     * Every path of the step ends here. It writes the variant and the target group, which may be
     * null, to shared preferences before completing, so later code reads the values from this run.
     */
    private fun onGuestWelcomeTargetRequestFinished(mBoxValue: String, targetGroup: String?, callback: StepCallback?) {
        sharedPreferencesHandler?.saveGuestWelcomeScreenAdobeTarget(mBoxValue)
        sharedPreferencesHandler?.saveGuestWelcomeScreenTargetGroup(targetGroup)
        val prefix = "TargetRequest - onGuestWelcomeTargetRequestFinished() - "
        Log.d(className, """${prefix}Final Guest Welcome Adobe Targets: $mBoxValue""")
        callback?.onCompleted()
    }

    /**
     * The ECID goes into the XDM identity map. The same header fields as the legacy path are sent
     * as Target parameters, and the answer comes back in the callback below.
     */
    private fun requestOptimizePropositions(
        mBoxName: String, cid: String?, config: Config?, callback: StepCallback?
    ) {
        val analyticsLogHandler = Components.get(AnalyticsLogHandler::class.java)
        val profileId = analyticsLogHandler?.getProfileId() ?: ""
        val experienceCloudId = sharedPreferencesHandler?.getExperienceCloudId() ?: ""
        val session = userAccountHandler?.session
        val xAgeRange = session?.xAgeRange ?: ""

        // Gives the shape identityMap → ECID → [{id: ecid, primary: true}]. An empty ECID is still
        // sent as the id.
        val xdmData = mapOf("id" to experienceCloudId, "primary" to true)
        val ecidXdm = mapOf("ECID" to arrayOf(xdmData))
        val xdm = mapOf("identityMap" to ecidXdm)

        val navigator = Components.get(Navigator::class.java)
        val headerData = AdobeTargetingParameterUtils.getHeaderConstantsForAdobeExperience(
            navigator?.activity,
            config,
            session,
            xAgeRange,
            experienceCloudId,
            profileId,
            true
        ).toMutableMap()
        if (cid != null && cid.isNotEmpty()) {
            headerData["tracking_code"] = cid
        }
        val targetData = mapOf("target" to headerData)
        // Nests the header fields as __adobe → target → fields, the shape Optimize uses for Target
        // parameters.
        val data = mapOf("__adobe" to targetData)

        val decisionScopes = listOf(DecisionScope(mBoxName))

        // Clearing first drops propositions cached by earlier runs, before this request replaces
        // them.
        Optimize.clearCachedPropositions()
        Optimize.updatePropositions(
            decisionScopes,
            xdm,
            data,
            object :
                AdobeCallbackWithOptimizeError<Map<DecisionScope, OptimizeProposition>> {
                override fun call(propositionsMap: Map<DecisionScope, OptimizeProposition>?) {
                    // A null or empty result is treated like a failure: the default variant is
                    // stored with no group.
                    if (propositionsMap.isNullOrEmpty()) {
                        onGuestWelcomeTargetRequestFinished("mbox_welcome_B1", null, callback)

                    } else {
                        // .call() is successful, so we parse the Adobe Target results for the guest welcome part
                        var guestContent: String = "mbox_welcome_B1"
                        var guestTargetGroup: String? = null

                        // Each usable entry that has an offer overwrites the previous values, so
                        // the last one iterated wins. Only one scope is requested, so normally
                        // just one entry counts. Entries without offers keep whatever was set
                        // before.
                        for ((propositionKey, propositionValue) in propositionsMap) {

                            if (propositionKey == null || propositionKey.name == null || propositionValue == null) {
                                continue
                            }

                            val offer = propositionValue.offers?.firstOrNull()

                            if (offer != null) {
                                // A null offer content falls back to the default, but the target
                                // group below is still set from the offer's meta.
                                guestContent = offer.content ?: "mbox_welcome_B1"
                                val activityName = offer.meta["activity.name"]
                                val experienceName = offer.meta["experience.name"]
                                // A missing meta key appears as "null" in the string. For example,
                                // an absent experience name gives "Welcome null".
                                guestTargetGroup = "$activityName $experienceName"
                            }
                        }
                        onGuestWelcomeTargetRequestFinished(guestContent, guestTargetGroup, callback)
                    }
                }

                // Optimize errors also complete the step with the default variant instead of
                // failing it.
                override fun fail(optimizeError: AEPOptimizeError) {
                    onGuestWelcomeTargetRequestFinished("mbox_welcome_B1", null, callback)
                }
            })
    }
}
