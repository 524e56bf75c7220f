package de.brilero.vod.ui.utils

import android.content.Context
import android.os.Build
import com.adobe.marketing.mobile.Target
import com.adobe.marketing.mobile.optimize.DecisionScope
import com.adobe.marketing.mobile.optimize.Optimize
import com.adobe.marketing.mobile.target.TargetParameters
import com.adobe.marketing.mobile.target.TargetRequest
import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.account.model.Session
import de.brilero.vod.api.account.model.getUserType
import de.brilero.vod.api.account.model.isSVODUser
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.playback.player.PlayerData
import de.brilero.vod.ui.utils.aep.ExperiencePlatformHelper

@Suppress("TooManyFunctions")
class AdobeTargetingParameterUtils {
    companion object {
        private const val CONFIG = "config"

        private const val AGE_RANGE = "ageRange"

        private const val ML_PREFIX = "ML."

        private const val ADOBE_ADOBE_EXPERIENCE_USER_ID = "user_id"

        private const val ADOBE_ADOBE_EXPERIENCE_USER_STATUS = "profile.user_status"

        private const val ADOBE_ADOBE_EXPERIENCE_PROFILE_ACCOUNT_ID = "profile.account_id"

        private const val ADOBE_ADOBE_EXPERIENCE_PROFILE_ECID = "profile.ecid"

        private const val ADOBE_ADOBE_EXPERIENCE_PROFILE_PROFILE_ID = "profile.profile_id"

        const val DEFAULT_MBOX_PROFILE_KEY = "ageGroup"

        const val DEFAULT_MBOX_PROFILE_VALUE = "20-32"

        private const val DEFAULT_MBOX_CONTENT_KEY = "default_content"

        const val DEFAULT_MBOX_CONTENT_VALUE = "defaultContent"

        const val CORRELATION_ID = "correlationID"

        const val ADOBE = "__adobe"

        const val TARGET = "target"

        private const val TARGET_MBOX_NAME_RECOMMENDATION_DATA = "recoData"

        private const val ENTITY_ID = "entity.id"

        private const val ENTITY_CATEGORY_ID = "entity.categoryId"

        /**
         * Shared keys are always set. isExperiencePlatform chooses between "profile."-prefixed
         * keys plus user_id, or plain user_status, account_id, ecid and profile_id. Missing values
         * become "none" rather than leaving a key out.
         */
        fun getHeaderConstantsForAdobeExperience(
            context: Context?,
            config: Config?,
            session: Session?,
            xAgeRange: String,
            ecid: String,
            selectedProfileId: String?,
            isExperiencePlatform: Boolean,
        ): MutableMap<String, String> {
            // Create a new HashMap that will be used for storing the header constants
            // related to the AdobeTargeting
            val headerConstants = HashMap<String, String>()

            // Default mbox content
            headerConstants[DEFAULT_MBOX_CONTENT_KEY] = DEFAULT_MBOX_CONTENT_VALUE

            // This header is related to the
            // client version
            headerConstants[ML_PREFIX + "X-Client-Version"] = "1"

            // This header provides
            // device brand
            headerConstants[ML_PREFIX + "X-Device-Brand"] = Build.MANUFACTURER

            // This header holds
            // the device id, setting it to none
            headerConstants[ML_PREFIX + "X-Device-Id"] = "None"

            // This header represents the
            // model of device
            headerConstants[ML_PREFIX + "X-Device-Model"] = Build.MODEL

            // This header represents the
            // type of device
            headerConstants[ML_PREFIX + "X-Device-Type"] = DeviceUtils.getDeviceType(context)

            // This header represents the
            // type of platform
            headerConstants[ML_PREFIX + "X-Platform-Type"] = "Android"

            // This header distinguishes the
            // type of operating system
            headerConstants[ML_PREFIX + "X-Os"] = DeviceUtils.deviceOS

            // This is the
            // device name
            headerConstants[ML_PREFIX + "X-Device-Name"] = DeviceUtils.deviceName

            // xAgeRange is passed through as given, while ageRange holds the value mapped from the
            // session.
            headerConstants[AdobeTargetingParameterUtils.ML_PREFIX + "x-age-range"] = xAgeRange
            // "preschool" becomes "Pre-School Area"; any other value, including null, becomes
            // "All".
            headerConstants[AdobeTargetingParameterUtils.AGE_RANGE] = getTrackingTargetAgeRange(session?.targetAgeRange)

            // This header contains the CONFIG value
            headerConstants[AdobeTargetingParameterUtils.CONFIG] = getValueOrNone(config?.apiConfig?.configId)

            // This header represents the
            // value for the Server
            headerConstants["server"] = "Brilero Android App"

            // This header holds the
            // loginstatus value
            headerConstants["user_loginstatus"] = getLoginStatus(session)

            // Experience platform
            if (isExperiencePlatform) {
                // In this mode user_id is filled with xAgeRange.
                headerConstants[AdobeTargetingParameterUtils.ADOBE_ADOBE_EXPERIENCE_USER_ID] = xAgeRange
                headerConstants[AdobeTargetingParameterUtils.ADOBE_ADOBE_EXPERIENCE_USER_STATUS] =
                    getUserStatus(session)

                // This header represents the
                // value for account_id
                headerConstants[AdobeTargetingParameterUtils.ADOBE_ADOBE_EXPERIENCE_PROFILE_ACCOUNT_ID] =
                    getAccountId(session)

                headerConstants[AdobeTargetingParameterUtils.ADOBE_ADOBE_EXPERIENCE_PROFILE_ECID] = ecid

                // This header represents the
                // value of Profile Id
                headerConstants[AdobeTargetingParameterUtils.ADOBE_ADOBE_EXPERIENCE_PROFILE_PROFILE_ID] =
                    if (selectedProfileId.isNullOrEmpty()) {
                        "none"
                    } else {
                        selectedProfileId
                    }
            } else {
                // This header represents the
                // value for user_status
                headerConstants["user_status"] = getUserStatus(session)

                // This header contains the
                // value of Account id
                headerConstants["account_id"] = getAccountId(session)

                // This header represents the
                // value of ECID
                headerConstants["ecid"] = ecid

                // As with profile.profile_id above, a null or empty profile id is sent as "none".
                headerConstants["profile_id"] = if (selectedProfileId.isNullOrEmpty()) {
                    "none"
                } else {
                    selectedProfileId
                }
            }

            // Return the map containing header constants related to AdobeTargeting
            return headerConstants
        }

        /**
         * Send data to Adobe
         * @param playerData The player data to extract the tracking information and selected
         * @param valueForEntityId The fallback value, In case of content is not available.
         * @param valueForEntityCategoryId The fallback value, In case of content is not available.
         */
        fun sendDataToAdobeEngineForRecommendationStripe(
            playerData: PlayerData?,
            valueForEntityId: String?,
            valueForEntityCategoryId: String?,
        ) {
            // Config decides which engine receives the data; exactly one of the two is called.
            val config = Components.get(Config::class.java)
            if (ExperiencePlatformHelper.isExperiencePlatform(config)) {
                sendDataToAdobeExperiencePlatformEngineForRecommendationStripe(
                    playerData = playerData,
                    valueForEntityId = valueForEntityId,
                    valueForEntityCategoryId = valueForEntityCategoryId,
                )
            } else {
                sendDataToAdobeTargetEngineForRecommendationStripe(
                    playerData = playerData,
                    valueForEntityId = valueForEntityId,
                    valueForEntityCategoryId = valueForEntityCategoryId,
                )
            }
        }

        /**
         * Send data to old target based Adobe engine
         * @param playerData The player data to extract the tracking information and selected
         * @param valueForEntityId The fallback value, In case of content is not available.
         * @param valueForEntityCategoryId The fallback value, In case of content is not available.
         */
        private fun sendDataToAdobeTargetEngineForRecommendationStripe(
            playerData: PlayerData?,
            valueForEntityId: String?,
            valueForEntityCategoryId: String?,
        ) {
            val userAccountHandler = Components.get(UserAccountHandler::class.java)
            val session = userAccountHandler.session

            // Without a session nothing is sent to Target.
            if (session != null) {
                val mboxParameters = LinkedHashMap<String, String>()
                mboxParameters[ENTITY_ID] = getEntityId(
                    playerData = playerData,
                    valueForEntityId = valueForEntityId,
                )
                mboxParameters[ENTITY_CATEGORY_ID] = getContentWorld(
                    playerData = playerData,
                    valueForEntityCategoryId = valueForEntityCategoryId,
                )
                // Set the target parameters using
                // HashMap values updated in the above section.
                val targetParameters = TargetParameters.Builder(
                    mboxParameters,
                ).build()
                // Create a Target Request listing all the above details
                val targetRequest = TargetRequest(
                    TARGET_MBOX_NAME_RECOMMENDATION_DATA,
                    targetParameters,
                    DEFAULT_MBOX_CONTENT_VALUE,
                ) {
                    // The callback ignores whatever content comes back.
                    run {
                    }
                }

                val targetRequestList: MutableList<TargetRequest> = ArrayList()
                targetRequestList.add(targetRequest)

                // The same parameters go both into the request and into the call itself.
                Target.retrieveLocationContent(targetRequestList, targetParameters)
            }
        }

        /**
         * Get Content ID for Adobe
         */
        private fun getEntityId(
            playerData: PlayerData?,
            valueForEntityId: String?,
        ): String {
            // Player data takes precedence over the fallback even if its item or tracking id is
            // null, giving "ooyalaID=null". With neither player data nor fallback the id is "".
            var entityId = ""
            if (playerData != null) {
                val playerUrl = playerData.item
                entityId = "ooyalaID=" + playerUrl?.trackingUId
            } else if (valueForEntityId != null) {
                entityId = valueForEntityId
            }
            return entityId
        }

        /**
         * Get Content Category ID for Adobe
         */
        private fun getContentWorld(
            playerData: PlayerData?,
            valueForEntityCategoryId: String?,
        ): String {
            // With player data, a missing handler or a null world value becomes the string "null"
            // through toString(). With neither input the result is "".
            var contentWorld = ""
            if (playerData != null) {
                val parameters: AnalyticsLogHandler? = Components.get(AnalyticsLogHandler::class.java)
                val contentItemWorld = parameters?.determineContentItemWorldValue(playerData.item)
                contentWorld = contentItemWorld.toString()
            } else if (valueForEntityCategoryId != null) {
                contentWorld = valueForEntityCategoryId
            }
            return contentWorld
        }

        /**
         * Send data to Adobe Experience Platform
         * @param playerData The player data to extract the tracking information and selected
         * @param valueForEntityId The fallback value, In case of content is not available.
         * @param valueForEntityCategoryId The fallback value, In case of content is not available.
         */
        private fun sendDataToAdobeExperiencePlatformEngineForRecommendationStripe(
            playerData: PlayerData?,
            valueForEntityId: String?,
            valueForEntityCategoryId: String?,
        ) {
            // Get the player datas, if video is already playing
            val targetParameters = LinkedHashMap<String, Any>()
            val adobeParameters = LinkedHashMap<String, Any>()
            val targetEntity = LinkedHashMap<String, String>()
            targetEntity[ENTITY_ID] = getEntityId(
                playerData = playerData,
                valueForEntityId = valueForEntityId,
            )
            targetEntity[ENTITY_CATEGORY_ID] = getContentWorld(
                playerData = playerData,
                valueForEntityCategoryId = valueForEntityCategoryId,
            )

            // Resulting shape: {"__adobe": {"target": {"entity.id": ..., "entity.categoryId":
            // ...}}}.
            adobeParameters[ADOBE] = targetParameters
            targetParameters[TARGET] = targetEntity
            val decisionScopes = DecisionScope(
                TARGET_MBOX_NAME_RECOMMENDATION_DATA,
            )
            val decisionScopeArray = arrayOf(decisionScopes)
            // Cached propositions are cleared before each update, and the update callback ignores
            // its result.
            Optimize.clearCachedPropositions()
            Optimize.updatePropositions(decisionScopeArray.toList(), null, adobeParameters) { run {} }
        }

        /**
         * Get Account Id for Adobe
         */
        private fun getAccountId(session: Session?): String {
            // The last colon-separated part is used, e.g. "a:b:c" gives "c". Text without a colon
            // is returned whole, an empty subscription gives "", and null gives "none".
            return session?.accessTokenPayload?.subscription?.split(":")?.lastOrNull() ?: "none"
        }

        /**
         * Get Age Range for Adobe
         */
        private fun getTrackingTargetAgeRange(selectedTargetAgeRange: String?): String {
            // "school" and any unknown value map alike to "All".
            return when (selectedTargetAgeRange) {
                "preschool" -> "Pre-School Area"
                "school" -> "All"
                else -> "All"
            }
        }

        /**
         * Get User Status for adobe
         */
        private fun getUserStatus(session: Session?): String {
            // Only the exact userName "logged" counts as logged in; a null session is "guest".
            // SVOD packages decide between pay and free.
            return if ("logged" == session?.userName) {
                val isSVODUser = isSVODUser(getUserType(session).subscriptionPackages)
                if (isSVODUser) {
                    "RTL+ account:pay"
                } else {
                    "RTL+ account:free"
                }
            } else {
                "guest"
            }
        }

        /**
         * Get Login Status for adobe
         */
        private fun getLoginStatus(session: Session?): String {
            // Same check as getUserStatus; a null session is "logged-out".
            return if ("logged" == session?.userName) {
                "logged-in"
            } else {
                "logged-out"
            }
        }

        /**
         * Check if array of adobe targeting is needed for
         * this module.
         */
        fun checkAdobeTargets(
            adobeTargets: List<String>?,
            adobeTargetFromUserSession: Map<String, Any?>,
        ): Boolean {
            // No targets means the module always applies. Otherwise it applies only if some
            // session value equals some target, e.g. targets ["a"] and session {"k": "a"} gives
            // true. An empty session map gives false.
            if (adobeTargets.isNullOrEmpty()) {
                return true
            } else {
                val targetingVector = adobeTargetFromUserSession.values.toList()
                if (targetingVector.isNotEmpty() && adobeTargets.isNotEmpty()) {
                    for (target in adobeTargets) {
                        for (session in targetingVector) {
                            if (session == target) {
                                // the target is in the validTarget list so you need to
                                // return true
                                return true
                            }
                        }
                    }
                } else {
                    return false
                }
            }
            return false
        }

        /**
         * Null or empty becomes "none".
         */
        private fun getValueOrNone(value: String?): String {
            return if (value.isNullOrEmpty()) {
                "none"
            } else {
                value
            }
        }
    }
}
