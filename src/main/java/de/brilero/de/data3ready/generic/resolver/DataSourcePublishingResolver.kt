/*
 * Decides whether configured content may be shown by checking its PublishDetail rules. The inputs
 * are preview mode, the session's Adobe Target string, the user's type and subscription packages,
 * the clock (or a date overridden through SharedPreferencesHandler) and a fixed schema name.
 * resolvePublishing is the entry point: it combines an Adobe Target check with canBePublish, which
 * chains the remaining checks and stops at the first one that fails. Most rules that are null
 * count as passed. getMappingPageID separately picks a page ID from a mapping, using the same
 * session targets split on "|".
 */
package de.brilero.de.data3ready.generic.resolver

import androidx.annotation.VisibleForTesting

import de.brilero.vod.api.account.UserSessionAdobeTargetProvider
import de.brilero.vod.api.account.model.UserType
import de.brilero.vod.api.account.model.isSVODUser
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.page.ModuleType
import de.brilero.vod.api.config.model.publishDetail.CalendarPublishingRule
import de.brilero.vod.api.config.model.publishDetail.PublishDetail
import de.brilero.vod.api.generic.helper.StringUtils
import de.brilero.vod.api.generic.helper.TimeUtils
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler

import okhttp3.internal.hasIntersection

const val NON_SPECIFIED_DATE_VALUE = -1
const val DEFAULT_CONTENT = "defaultContent"
private const val IOS_FEATURE = "Feature"
private const val IOS_RELEASE = "Release"
private const val ANDROID_FEATURE = "debug"
private const val ANDROID_RELEASE = "production"

/**
 * The order of the branches matters: forcefullyHide beats preview mode, preview mode shows
 * everything else, and a null detail is shown. Otherwise both the Adobe Target check and
 * canBePublish must pass.
 */
fun resolvePublishing(
    published: PublishDetail?, previewMode: Boolean, userType: UserType, moduleType: ModuleType? = null
): Boolean {
    return if (published?.forcefullyHide == true) {
        false
    } else if (previewMode) {
        true
    } else if (published != null) {
        val checkAdobeTargets = checkAdobeTargets(
            adobeTargetsForModule = published.adobeTargetsRule,
            excludedForAdobeTargets = published.excludedForAdobeTargets,
            adobeTargetFromUserSession = UserSessionAdobeTargetProvider.getAdobeTarget(DEFAULT_CONTENT)
        )
        val canBePublish = canBePublish(published, userType, moduleType)
        checkAdobeTargets && canBePublish
    } else {
        true
    }
}

/**
 * Because of all, an empty list resolves to true.
 */
fun resolveMultiplePublishingRules(
    publishDetails: List<PublishDetail?>, previewMode: Boolean, userType: UserType, moduleType: ModuleType? = null
) = publishDetails.all { resolvePublishing(it, previewMode, userType, moduleType) }

/**
 * Exclusion is checked first. If the module lists targets, the session string is split on "|" and
 * each trimmed part is looked up, so "a| b" with the rule ["b"] passes. A null session string then
 * yields false.
 */
private fun checkAdobeTargets(
    adobeTargetsForModule: List<String>?, excludedForAdobeTargets: Array<String>?, adobeTargetFromUserSession: String?
): Boolean {
    return showModuleByAdobeTargetExcluded(excludedForAdobeTargets, adobeTargetFromUserSession).let { shouldShow ->
        if (shouldShow) {
            if (!adobeTargetsForModule.isNullOrEmpty()) {
                adobeTargetFromUserSession?.split("|")?.any { adobeTargetsForModule.contains(it.trim()) } ?: false
            } else true
        } else false
    }
}

@VisibleForTesting
fun showModuleByAdobeTargetExcluded(
    excludedForAdobeTargetsForModule: Array<String>?, adobeTargetFromUserSessionString: String?
): Boolean {
    // With no exclusion list or no session string there is nothing to exclude, so the module is
    // shown.
    return if (excludedForAdobeTargetsForModule == null || adobeTargetFromUserSessionString == null) true
    else {
        // Both sides have backslash delimiters stripped. Any exact match between an excluded
        // target and a session target hides the module.
        adobeTargetFromUserSessionString.split("|").map { StringUtils.removeBackSlashDelimiters(it) }.let { sessionTargets ->
            excludedForAdobeTargetsForModule.map { StringUtils.removeBackSlashDelimiters(it) }
                .any { sessionTargets.contains(it) }.not()
        }
    }
}

private fun canBePublish(
    publishDetail: PublishDetail, userType: UserType, moduleType: ModuleType?
): Boolean {
    // Each check must hold, and && skips the later ones once an earlier one fails.
    return publishDetail.isPublishedRule
            && TimeUtils.isValidTimeInterval(publishDetail)
            && publishDetail.platformCheckRule
            && checkUserSubscriptionPackages(publishDetail, userType, moduleType)
            && checkCalendar(publishDetail)
            && checkAvailableForSchema(publishDetail)
}

@VisibleForTesting
fun checkUserSubscriptionPackages(
    publishDetail: PublishDetail?, userType: UserType, moduleType: ModuleType?
): Boolean {
    // A null detail passes. Otherwise the package, user-type and exclusion checks must all hold.
    publishDetail?.let {
        return checkAvailableFor(
            publishDetail, userSubscriptionPackages = userType.subscriptionPackages, moduleType
        ) && checkAvailableForUserTypes(
            published = publishDetail, userType = userType.type
        ) && checkExcludedFor(
            publishDetail, userSubscriptionPackages = userType.subscriptionPackages, moduleType = moduleType
        )
    } ?: return true
}

private fun checkAvailableFor(
    publishDetail: PublishDetail, userSubscriptionPackages: List<String>, moduleType: ModuleType?
): Boolean {
    // An EmsTeaser module fails for SVOD users whatever the rule says.
    if (checkEmsTeaser(moduleType, userSubscriptionPackages)) return false

    // The comparator returns 0 on a match, so the rule package (stripped and lowercased) matches
    // the lowercased user package case-insensitively. A null rule passes, while an empty rule has
    // no intersection and fails.
    return publishDetail.availableForRule?.let {
        it.hasIntersection(userSubscriptionPackages.toTypedArray()) { rulePackage, userPackage ->
            StringUtils.removeBackSlashDelimitersToLowerCase(rulePackage).compareTo(userPackage.lowercase())
        }
    } ?: true
}

@Deprecated("TOAM-1678 - [AM] Publishing rules for guest/free/paid users")
private fun checkExcludedFor(
    publishDetail: PublishDetail, userSubscriptionPackages: List<String>, moduleType: ModuleType?
): Boolean {
    if (checkEmsTeaser(moduleType, userSubscriptionPackages)) return false

    return publishDetail.excludedForRule?.let {
        // A null or empty exclusion list passes. Any case-insensitive match with a user package
        // fails.
        !it.hasIntersection(userSubscriptionPackages.toTypedArray()) { rulePackage, userPackage ->
            StringUtils.removeBackSlashDelimitersToLowerCase(rulePackage).compareTo(userPackage.lowercase())
        }
    } ?: true
}

/**
 * A null list passes. Otherwise the match is exact and case-sensitive.
 */
private fun checkAvailableForUserTypes(published: PublishDetail, userType: String) =
    published.availableForUserTypes?.contains(userType) ?: true

private fun checkCalendar(publishDetail: PublishDetail): Boolean {
    val previewManager = Components.get(SharedPreferencesHandler::class.java)
    val overwrittenDate = previewManager.getOverwrittenDate()
    // A rule passes when its hour, weekday and day-of-month checks all hold, and the first passing
    // rule returns true. An empty list also passes, but a non-empty list with no passing rule
    // fails.
    publishDetail.calendar?.let { calendar ->
        calendar.forEach {
            if (checkHourOfDayInterval(it, overwrittenDate?.hour)
                && checkWeekDay(it, overwrittenDate?.weekDay)
                && checkDayOfMonth(it, overwrittenDate?.dayMonth)
            ) {
                return true
            }
        }
        return calendar.isEmpty()
    }
    return true
}

private fun checkWeekDay(calendarRule: CalendarPublishingRule, overwrittenWeekDay: Int?): Boolean {
    // An override that is null or NON_SPECIFIED_DATE_VALUE falls back to the real clock via
    // TimeUtils. The same pattern is used for day of month and hour.
    val currentDayOfWeek =
        overwrittenWeekDay?.takeUnless { it == NON_SPECIFIED_DATE_VALUE } ?: TimeUtils.getDayOfWeek()
    val weekDays = calendarRule.weekDay
    return if (weekDays.isNullOrEmpty()) {
        true
    } else {
        weekDays.contains(currentDayOfWeek)
    }
}

private fun checkDayOfMonth(calendarRule: CalendarPublishingRule, overwrittenDayOfMonth: Int?): Boolean {
    val currentDayOfMonth =
        overwrittenDayOfMonth?.takeUnless { it == NON_SPECIFIED_DATE_VALUE } ?: TimeUtils.getDayOfMonth()
    val dayOfMonth = calendarRule.dayOfMonth
    return if (dayOfMonth.isNullOrEmpty()) {
        true
    } else {
        dayOfMonth.contains(currentDayOfMonth)
    }
}

private fun checkHourOfDayInterval(calendarRule: CalendarPublishingRule, overwrittenHourOfDay: Int?): Boolean {
    val hourOfDay =
        overwrittenHourOfDay?.takeUnless { it == NON_SPECIFIED_DATE_VALUE } ?: TimeUtils.getHourOfDay()
    val intervals = calendarRule.dailyIntervals?.toMutableList()
    // The last entry of the intervals is left out of the lookup.
    return if (intervals.isNullOrEmpty()) true else {
        // For example, with dailyIntervals [8, 9, 10] only 8 and 9 are searched, so hour 10 fails.
        intervals.subList(0, intervals.size - 1).contains(hourOfDay)
    }
}

private fun checkAvailableForSchema(publishDetail: PublishDetail): Boolean {
    // An entry passes when, after stripping delimiters, it equals "production" ignoring case, or
    // when it is "Release" ignoring case. A null list passes, while an empty list fails.
    val schemaString = "production".lowercase()
    return publishDetail.availableForSchema?.let {
        for (schema in it) {
            if (StringUtils.removeBackSlashDelimitersToLowerCase(schema).equals(schemaString, true)) return true
            if (schema.equals(IOS_FEATURE, true) && schemaString == ANDROID_FEATURE) return true
            if (schema.equals(IOS_RELEASE, true) && schemaString == ANDROID_RELEASE) return true
        }
        false
    } ?: true
}

fun getMappingPageID(pageMapping: Map<String, Map<String, String>>?, id: String?): String? {
    // The id is first tried as an outer key. Failing that, every inner map holding id as a value
    // is taken, and the last one found wins.
    var targetPageMap = pageMapping?.get(id)
    if (targetPageMap == null) {
        pageMapping?.forEach { (_, map) ->
            map.forEach { (_, value) ->
                if (value == id) {
                    targetPageMap = map
                }
            }
        }
    }
    // Session targets are tried in order, and the first one that is a key of the map supplies the
    // result. Otherwise the DEFAULT_CONTENT entry is used, and null is returned when no map was
    // found.
    val adobeTargetFromUserSessionList = UserSessionAdobeTargetProvider.getAdobeTarget(DEFAULT_CONTENT).split("|")
    targetPageMap?.let { map ->
        adobeTargetFromUserSessionList.forEach {
            if (map.containsKey(it)) {
                return map[it]
            }
        }
    }
    targetPageMap?.let { return it[DEFAULT_CONTENT] }
    return null
}

/**
 * This is true only for an EmsTeaser module when the user's packages count as SVOD.
 */
private fun checkEmsTeaser(moduleType: ModuleType?, userSubscriptionPackages: List<String>) =
    moduleType == ModuleType.EmsTeaser && userSubscriptionPackages.isSVODUser()
