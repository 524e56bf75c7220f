package de.brilero.vod.api.logger

import de.brilero.vod.api.analytics.aep.AdobeExperiencePlatformHandler

/**
 * The MobileCore track call that a tracked event falls back to when the Experience Platform is off.
 */
object ActionName {
    const val TRACK_STATE = AdobeExperiencePlatformHandler.MOBILE_CORE_FALLBACK_TYPE_TRACK_STATE
    const val TRACK_ACTION = AdobeExperiencePlatformHandler.MOBILE_CORE_FALLBACK_TYPE_TRACK_ACTION
}
