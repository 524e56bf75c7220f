/*
 * Names the two kinds of experience event a handler can send.
 */
package de.brilero.vod.api.analytics.aep

enum class AdobeExperienceEventType {
    PAGE_VIEW,
    INTERACTION,
}
