package de.brilero.vod.api.logger

import de.brilero.vod.api.analytics.aep.AdobeExperienceEventType

/**
 * Adobe Analytics tracking data held back to be sent later.
 */
internal data class PostponedAdobeAnalyticsTracking(
    val fallbackType: String,
    val state: String,
    val dataMap: Map<String, String>,
    val adobeExperienceEventType: AdobeExperienceEventType
)
