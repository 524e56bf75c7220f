// Stand-in for the Sourcepoint CMP SDK (com.sourcepoint.cmplibrary): only what the app calls. It
// shows no consent message and sends nothing: loadMessage reports the stored consent back to the
// client as the SDK does once a user has chosen; with nothing stored that is no GDPR consent.
package com.sourcepoint.cmplibrary.exception

enum class CampaignType {
    GDPR,
    CCPA
}
