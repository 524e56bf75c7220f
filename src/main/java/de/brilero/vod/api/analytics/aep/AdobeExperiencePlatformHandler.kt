/*
 * Declares a component contract for updating the user's collect consent and for sending experience
 * events. Callers pass one of the two fallback type strings below as fallbackType.
 */
package de.brilero.vod.api.analytics.aep

import de.brilero.vod.api.component.Component

interface AdobeExperiencePlatformHandler : Component {

    fun updatingUsersCollectConsent(granted: Boolean)

    /**
     * Values in dataMap may be null. The event kind travels separately from the fallbackType
     * string.
     */
    fun sendEvent(
        fallbackType: String,
        state: String,
        dataMap: Map<String, String?>,
        adobeExperienceEventType: AdobeExperienceEventType
    )
    companion object {
        const val MOBILE_CORE_FALLBACK_TYPE_TRACK_STATE = "track_state"
        const val MOBILE_CORE_FALLBACK_TYPE_TRACK_ACTION = "track_action"
    }
}
