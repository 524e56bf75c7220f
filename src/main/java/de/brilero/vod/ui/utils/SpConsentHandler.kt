package de.brilero.vod.ui.utils

import com.sourcepoint.cmplibrary.SpConsentLib
import com.sourcepoint.cmplibrary.exception.CampaignType
import com.sourcepoint.cmplibrary.model.PMTab
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import de.brilero.vod.api.component.Component

/**
 * Helper class to simplify the reading, processing and handling of consent data
 * from the SourcePoint Privacy Manager.
 */
class SpConsentHandler(
    private val spConsentLib: SpConsentLib
) : Component {

    /**
     *  Returns a boolean value for the intermediate layer display
     */
    var isConsentManagerVisible = false

    companion object {
        const val CUSTOM_LAYER_INDICATOR = "showfirstlayer"

        // consent status strings
        const val CONSENTED_TO_ALL = "consented_to_all"
        const val CONSENTED_TO_NONE = "consented_to_none"
        const val CONSENTED_TO_SOME = "consented_to_some"

        const val PRIVACY_MANAGER_ID = "864350"
        const val DEFAULT_CONSENT_COUNT = 2
        const val ADOBE_ANALYTICS_VENDOR_KEY = "5ed7a9a9e0e22001da9d52ad"
        const val ADOBE_TARGET_VENDOR_KEY = "5ed7aaa433af3005da894828"
        const val GOOGLE_ANALYTICS_VENDOR_KEY = "5e542b3a4cd8884eb41b5a72"
        const val ZENVOTOR_EUROPE_VENDOR_KEY = "5e7ced57b8e05c47e418b73e"
        const val CRASHLYTICS_VENDOR_KEY = "5e68f9f669e7a93e0b25906d"
        const val FIREBASE_PERFORMANCE_MONITORING_VENDOR_KEY = "604a25de08e54425298a1b3d"
        const val OBLANOR_VENDOR_KEY = "5fd3542a39769b2870433660"

        const val ZENVOTOR_PURPOSE_ID = "610015ec1d00a1274293165b"
    }

    /**
     * True only when the ZenvoTor vendor grant holds this purpose and it is set. A missing GDPR
     * section, vendor or purpose counts as no consent.
     */
    fun consentForStoreAndAccess(spConsents: SPConsents): Boolean =
        spConsents.gdpr?.consent?.grants?.get(ZENVOTOR_EUROPE_VENDOR_KEY)
            ?.purposeGrants
            ?.get(ZENVOTOR_PURPOSE_ID)
            ?: false

    /**
     * Missing GDPR data or no Adobe Analytics vendor entry counts as consent. An empty purpose map
     * also gives true, since all() holds on an empty map.
     */
    fun consentGivenForAdobe(spConsents: SPConsents) =
        spConsents.gdpr?.consent?.grants?.get(ADOBE_ANALYTICS_VENDOR_KEY)
            ?.purposeGrants
            ?.all {
                it.value
            }?.or(false) ?: true

    /**
     * Same rule as for Adobe: a missing vendor entry or an empty purpose map counts as consent.
     */
    fun consentGivenForOblanor(spConsents: SPConsents) =
        spConsents.gdpr?.consent?.grants?.get(OBLANOR_VENDOR_KEY)
            ?.purposeGrants
            ?.all {
                it.value
            }?.or(false) ?: true

    /**
     * reading the consent of user to select status
     * @param consent Consent of user
     * @return consent status
     */
    fun getConsentAcceptStatus(consent: SPConsents) = consent.gdpr?.consent?.grants?.let { grants ->
        val givenConsentCount = grants.values.count { purposeGrants -> purposeGrants.granted }
        val acceptedCategories = consent.gdpr?.consent?.acceptedCategories
        // The NONE branch is checked first, so it wins over ALL. Example: 2 of 2 vendors granted
        // with one accepted category gives NONE. 5 of 5 with three categories gives ALL. 3 of 5
        // gives SOME.
        when {
            (givenConsentCount - DEFAULT_CONSENT_COUNT <= 0) && ((acceptedCategories?.size ?: 0) <= 1) -> CONSENTED_TO_NONE
            givenConsentCount == grants.size -> CONSENTED_TO_ALL
            else -> CONSENTED_TO_SOME
        }
    } ?: CONSENTED_TO_NONE

    /**
     * reading the consent of user to know whether the custom TCF purposes were changed to 'off' in PM
     */
    @Suppress("ComplexCondition")
    fun handleCustomVendorGrants(consent: SPConsents): Boolean {
        // Without GDPR grants this returns true. A vendor that is absent is not treated as
        // switched off.
        consent.gdpr?.consent?.grants?.let {
            // Any single purpose set to false on any of these vendors makes the whole result
            // false.
            if (it[ADOBE_ANALYTICS_VENDOR_KEY]?.purposeGrants?.values?.contains(false) == true ||
                it[ADOBE_TARGET_VENDOR_KEY]?.purposeGrants?.values?.contains(false) == true ||
                it[GOOGLE_ANALYTICS_VENDOR_KEY]?.purposeGrants?.values?.contains(false) == true ||
                it[ZENVOTOR_EUROPE_VENDOR_KEY]?.purposeGrants?.values?.contains(false) == true ||
                it[CRASHLYTICS_VENDOR_KEY]?.purposeGrants?.values?.contains(false) == true ||
                it[FIREBASE_PERFORMANCE_MONITORING_VENDOR_KEY]?.purposeGrants?.values?.contains(false) == true ||
                it[OBLANOR_VENDOR_KEY]?.purposeGrants?.values?.contains(false) == true
            ) {
                return false
            }
        }
        return true
    }

    /**
     * Opens the GDPR privacy manager on the purposes tab.
     */
    fun loadPrivacyManager() =
        spConsentLib.loadPrivacyManager(
            PRIVACY_MANAGER_ID,
            PMTab.PURPOSES,
            CampaignType.GDPR
        )
}
