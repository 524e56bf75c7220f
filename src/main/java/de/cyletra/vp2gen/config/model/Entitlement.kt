/*
 * Holds the entitlement check settings, mapped with Gson, for three content kinds: livestream,
 * liveevent and vod. Each kind wraps one check, made of an endpoint URL and an enable flag. The
 * constructor defaults build each URL from Constants.baseUrl plus a path, and pass false for
 * enable in all three.
 */
package de.cyletra.vp2gen.config.model

import com.google.gson.annotations.SerializedName
import de.cyletra.vp2gen.Constants

/**
 * Entitlement check configuration. Example:
 *
 * "entitlement": {
 *         "livestream": {
 *             "check": {
 *                 "endpoint": "<sc base url>/streamcheck/check?station=",
 *                 "enable": false
 *             }
 *         },
 *         "liveevent": {
 *             "check": {
 *                 "endpoint": "<entitlement base url>/check/liveevent/"
 *             }
 *         },
 *         "vod": {
 *             "check": {
 *                 "endpoint": "<entitlement base url>/check/movie/"
 *             }
 *         }
 *     }
 */
data class Entitlement(
    @SerializedName("livestream") val livestream: EntitlementType = EntitlementType(
        EntitlementCheck(
            "${Constants.baseUrl("sc")}/streamcheck/check?station=",
            false
        )
    ),
    @SerializedName("liveevent") val liveevent: EntitlementType = EntitlementType(
        EntitlementCheck(
            "${Constants.baseUrl(SERVICE_SUBDOMAIN)}/check/liveevent/",
            false
        )
    ),
    @SerializedName("vod") val vod: EntitlementType = EntitlementType(
        EntitlementCheck(
            "${Constants.baseUrl(SERVICE_SUBDOMAIN)}/check/movie/",
            false
        )
    )
) {
    /**
     * SERVICE_SUBDOMAIN feeds the liveevent and vod default URLs, while livestream uses the "sc"
     * base URL instead.
     */
    companion object {
        private const val SERVICE_SUBDOMAIN = "entitlement"
    }

    /**
     * check has no default, so an EntitlementType always needs an explicit EntitlementCheck.
     */
    data class EntitlementType(
        @SerializedName("check") val check: EntitlementCheck
    )

    /**
     * enable is true when omitted in Kotlin construction, unlike the Entitlement defaults, which
     * pass false explicitly.
     */
    data class EntitlementCheck(
        @SerializedName("endpoint") val endpoint: String,
        @SerializedName("enable") val enable: Boolean = true
    )
}
