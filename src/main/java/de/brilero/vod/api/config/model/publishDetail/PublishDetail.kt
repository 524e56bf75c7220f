/*
 * Carries the publishing rules of a config entity as mutable fields with defaults. By default the
 * entity is not published, the interval runs from 0 to Long.MAX_VALUE, the platform check is on
 * and the entity is not force-hidden. Every list or array starts as null, meaning that rule was
 * not supplied.
 */
package de.brilero.vod.api.config.model.publishDetail

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

// Only an empty instance is parcelled; the rule fields are not written
@Parcelize
class PublishDetail() : Parcelable {

    var isPublishedRule: Boolean = false

    /**
     * Time interval, when this entity should be active
     */
    var publishTimeIntervalRule: TimeInterval = TimeInterval(0, Long.MAX_VALUE)

    /**
     * The default is null, not an empty list, so readers must check for absence.
     */
    var adobeTargetsRule: List<String>? =null

    var platformCheckRule: Boolean = true

    @Deprecated(message = "TOAM-1678 - [AM] Publishing rules for guest/free/paid users")
    var excludedForRule: Array<String>? = null

    var availableForRule: Array<String>? = null

    var availableForUserTypes: Array<String>? = null

    var forcefullyHide: Boolean = false

    var excludedForAdobeTargets: Array<String>? = null

    var availableForSchema: Array<String>? = null
    var calendar: Array<CalendarPublishingRule>? = null

    /**
     * Builds a debug string in which each list or array is joined with ", " and prints as null
     * when absent.
     */
    override fun toString() =
        "PublishDetail{" +
                "isPublishedRule=$isPublishedRule, " +
                "publishTimeIntervalRule=$publishTimeIntervalRule, " +
                "adobeTargetsRule=${adobeTargetsRule?.joinToString(", ")}, " +
                "platformCheckRule=$platformCheckRule, " +
                "availableForRule=${availableForRule?.joinToString(", ")}, " +
                "excludedForRule=${excludedForRule?.joinToString(", ")}, " +
                "forcefullyHide=$forcefullyHide, " +
                "excludedForAdobeTargets=${excludedForAdobeTargets?.joinToString(", ")}, " +
                "availableForSchema=${availableForSchema?.joinToString(", ")}, " +
                "calendar=${calendar?.joinToString(", ")}, " +
                "}"
}
