/*
 * Turns each analytics call into one of two outputs: an XDM experience event sent through Edge, or
 * a MobileCore trackState or trackAction call. The path is chosen again on every sendEvent from
 * the config's feature control, so a config change applies from the next event on. Both paths get
 * the same data map with its null values removed, and both use state as the page or interaction
 * name. Consent updates are separate from events and go to Consent.update as a nested map.
 */
package de.brilero.vod.ui.utils.aep

import com.adobe.marketing.mobile.Edge
import com.adobe.marketing.mobile.ExperienceEvent
import com.adobe.marketing.mobile.MobileCore
import com.adobe.marketing.mobile.edge.consent.Consent
import de.brilero.vod.api.analytics.aep.AdobeExperienceEventType
import de.brilero.vod.api.analytics.aep.AdobeExperiencePlatformHandler
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.logger.Log

/**
 * Sends the app's analytics events through the Adobe Experience Platform (Edge) when the config
 * switches the platform on; otherwise through the classic MobileCore track calls named by the
 * fallback type. Also passes the user's collect consent on to the Consent extension.
 */
class AdobeExperiencePlatformHandlerImpl : AdobeExperiencePlatformHandler {

    /**
     * Builds {consents: {collect: {val: …}}}, where granted true puts CONSENT_YES under the value
     * key and false puts CONSENT_NO.
     */
    override fun updatingUsersCollectConsent(granted: Boolean) {
        val collect = mapOf(CONSENT_VALUE_KEY to if (granted) CONSENT_YES else CONSENT_NO)
        Consent.update(mapOf(CONSENTS_KEY to mapOf(COLLECT_KEY to collect)))
    }

    /**
     * Which parameters are read depends on the path: adobeExperienceEventType only on the Edge
     * path, fallbackType only on the MobileCore path.
     */
    override fun sendEvent(
        fallbackType: String,
        state: String,
        dataMap: Map<String, String?>,
        adobeExperienceEventType: AdobeExperienceEventType
    ) {
        // Null values are not sent.
        val data: Map<String, String> = dataMap.filterValues { it != null }.mapValues { it.value!! }
        // The config is looked up through Components on every call instead of being cached in this
        // object.
        if (ExperiencePlatformHelper.isExperiencePlatform(Components.get(Config::class.java))) {
            // This when is an expression without else, so it must cover every
            // AdobeExperienceEventType value. For example, PAGE_VIEW with state "home" gives
            // {eventType: XDM_PAGE_VIEW, web: {webPageDetails: {name: "home"}}}.
            val xdm = when (adobeExperienceEventType) {
                AdobeExperienceEventType.PAGE_VIEW -> mapOf(
                    XDM_EVENT_TYPE to XDM_PAGE_VIEW,
                    XDM_WEB to mapOf(XDM_WEB_PAGE_DETAILS to mapOf(XDM_NAME to state))
                )
                AdobeExperienceEventType.INTERACTION -> mapOf(
                    XDM_EVENT_TYPE to XDM_LINK_CLICK,
                    XDM_WEB to mapOf(XDM_WEB_INTERACTION to mapOf(XDM_NAME to state))
                )
            }
            val event = ExperienceEvent.Builder()
                .setXdmSchema(xdm)
                .setData(data)
                .build()
            // No response callback is passed, so nothing here sees the Edge result.
            Edge.sendEvent(event, null)
        } else {
            // An unrecognised fallback type only logs a warning, and the event is not sent
            // anywhere.
            when (fallbackType) {
                AdobeExperiencePlatformHandler.MOBILE_CORE_FALLBACK_TYPE_TRACK_STATE -> MobileCore.trackState(state, data)
                AdobeExperiencePlatformHandler.MOBILE_CORE_FALLBACK_TYPE_TRACK_ACTION -> MobileCore.trackAction(state, data)
                else -> Log.w(TAG, "sendEvent: unknown fallback type $fallbackType")
            }
        }
    }

    private companion object {
        const val TAG = "AdobeExperiencePlatformHandlerImpl"
        const val CONSENTS_KEY = "consents"
        const val COLLECT_KEY = "collect"
        const val CONSENT_VALUE_KEY = "val"
        const val CONSENT_YES = "y"
        const val CONSENT_NO = "n"
        const val XDM_EVENT_TYPE = "eventType"
        const val XDM_PAGE_VIEW = "web.webpagedetails.pageViews"
        const val XDM_LINK_CLICK = "web.webinteraction.linkClicks"
        const val XDM_WEB = "web"
        const val XDM_WEB_PAGE_DETAILS = "webPageDetails"
        const val XDM_WEB_INTERACTION = "webInteraction"
        const val XDM_NAME = "name"
    }
}
