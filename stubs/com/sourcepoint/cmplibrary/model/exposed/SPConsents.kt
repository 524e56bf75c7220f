// Stand-in for the Sourcepoint CMP SDK (com.sourcepoint.cmplibrary): only what the app calls. It
// shows no consent message and sends nothing: loadMessage reports the stored consent back to the
// client as the SDK does once a user has chosen; with nothing stored that is no GDPR consent.
package com.sourcepoint.cmplibrary.model.exposed

/**
 * The user's consent; gdpr is null while no GDPR choice has been made.
 */
data class SPConsents(
    val gdpr: SPGDPRConsent? = null
)

data class SPGDPRConsent(
    val consent: GDPRConsent
)

data class GDPRConsent(
    val euconsent: String = "",
    val grants: Map<String, GDPRPurposeGrants> = emptyMap(),
    val acceptedCategories: List<String>? = emptyList()
)

data class GDPRPurposeGrants(
    val granted: Boolean = false,
    val purposeGrants: Map<String, Boolean> = emptyMap()
)
