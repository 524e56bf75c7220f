/*
 * Decides whether an event should show a form by checking its form rules against the device and
 * the current time. The invoke operator keeps the rules that list the event name, then returns the
 * first one that passes the Android target check, the date rule, the clock rule and the percentage
 * draw. Rules with a proactive trigger must also pass the session cooldown. Date and clock checks
 * read the current moment from the injected Time provider, and the target check reads the version
 * string given at construction. Malformed dates, clock times and percentages make a rule fail
 * instead of throwing.
 */
package com.oblanor.domain.usecases.showeventlogic

import com.oblanor.domain.coroutines.DefaultDispatchers
import com.oblanor.domain.events.Reason
import com.oblanor.domain.events.RuleMatcherResult
import com.oblanor.domain.models.deployment.responses.submodels.FormRule
import com.oblanor.domain.time.Time
import com.oblanor.domain.usecases.showeventlogic.sealedclasses.TimeOperators
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import kotlin.random.Random

private const val PROACTIVE_TAG = "proactive"

private const val ANDROID_TAG_LOWER_CASE = "android"

internal class EventRuleMatcher(
    private val dispatchers: DefaultDispatchers = DefaultDispatchers(),
    private val timeProvider: Time,
    private val runningAndroidVersion: String
) {

    /**
     * Pads a four-character time such as "9:30" to "09:30" so LocalTime.parse accepts it. Strings
     * of five or more characters pass unchanged.
     */
    val checkHourStringIsAlwaysFiveChars: (String) -> String = { hour: String ->
        if (hour.length < 5) "0$hour" else hour
    }

    operator fun invoke(
        eventName: String,
        formRules: List<FormRule>,
        ignoreProactiveRules: Boolean
    ): RuleMatcherResult {

        // The order of formRules decides which passing rule wins.
        val filteredList = formRules.filter { eventName in it.events }
        if (filteredList.isEmpty()) {
            return RuleMatcherResult.DoesNotMatchesRule(Reason.EventDoesNotExist)
        }
        filteredList.forEach { rules ->
            if (ignoreProactiveRules) {
                // With ignoreProactiveRules set, the first rule listing the event is returned
                // without the target, date, clock or percentage checks.
                return RuleMatcherResult.MatchesRule(rules)
            }
            val ruleIsForAndroid = checkIfIsAndroidTarget(rules)
            val playDateLogic = playDateLogic(rules)
            val clockLogic = playClockLogic(rules)

            // An empty percentage counts as a pass. The random draw runs only after the other
            // three checks pass.
            if (ruleIsForAndroid && playDateLogic && clockLogic && (rules.percentage.isEmpty() || playPercentage(
                    rules
                ))
            ) {
                // If a proactive rule fails the cooldown, the loop moves on to the next rule
                // instead of returning.
                if (PROACTIVE_TAG in rules.trigger) {
                    if (isDateShownAndTodayPeriodBiggerThanScopeTimeSession(rules)) {
                        return RuleMatcherResult.MatchesRule(rules)
                    }
                } else
                    return RuleMatcherResult.MatchesRule(rules)
            }
        }
        return RuleMatcherResult.DoesNotMatchesRule(Reason.DoesNotMatchesProactiveRules)
    }

    private fun checkIfIsAndroidTarget(rules: FormRule): Boolean {
        // A rule with no targets applies to every platform.
        if (rules.target.isEmpty()) {
            return true
        }
        val trueIfHasAndroidOS = rules.target.any { it.os == ANDROID_TAG_LOWER_CASE }
        // Only the major part is compared, e.g. "13.0.1" gives "13". An empty version string
        // yields "", which fails every targeted rule.
        val currentAndroidVersion = parseAndroidVersion(runningAndroidVersion)
        if (currentAndroidVersion.isEmpty()) {
            return false
        }
        val hasTargetWithNonEmptyVersion =
            rules.target.filter { it.os == ANDROID_TAG_LOWER_CASE && it.version.any { it.isNotEmpty() } }
        if (hasTargetWithNonEmptyVersion.isEmpty()) {
            return trueIfHasAndroidOS
        }
        val isTheSameAndroidVersion =
            hasTargetWithNonEmptyVersion.flatMap { it.version.filter { version -> version.contains(currentAndroidVersion) } }

        return trueIfHasAndroidOS && isTheSameAndroidVersion.isNotEmpty()
    }

    private fun parseAndroidVersion(androidVersion: String): String {
        return androidVersion.split(".").firstOrNull() ?: ""
    }

    private fun playDateLogic(formRule: FormRule): Boolean {
        val date = formRule.date ?: return true
        val instantDateAt00Hour = timeProvider.getInstantDateAtStartOfTheDay()
        val formRuleDate = parseDate(date.date) ?: return false
        // An operator string that TimeOperators.map does not know gives null, and the rule fails.
        return when (TimeOperators.map[date.operator]) {
            // Comparisons use midnight today, so After on a rule date D passes only from the day
            // after D. Between excludes both end dates.
            TimeOperators.After -> instantDateAt00Hour.isAfter(formRuleDate)
            TimeOperators.Before -> instantDateAt00Hour.isBefore(formRuleDate)
            TimeOperators.Between -> {
                val formRuleDate2 = parseDate(date.date2) ?: return false
                instantDateAt00Hour.let { instantDate ->
                    instantDate.isAfter(formRuleDate) && instantDate.isBefore(formRuleDate2)
                }
            }
            TimeOperators.Exactly -> formRuleDate.isEqual(instantDateAt00Hour)
            null -> false
        }
    }

    private fun parseDate(date: String?): LocalDateTime? {
        return try {
            // parse "dd/MM/yyyy"
            val dtf = DateTimeFormatter.ofPattern("dd/MM/yyyy")
            // A null date becomes the text "null", which fails to parse and yields null.
            val parse = LocalDate.parse(date.toString(), dtf)
            parse.atStartOfDay()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun playClockLogic(formRules: FormRule): Boolean {
        val clock = formRules.clock ?: return true
        val stringInstantHourFormattedHHmm = timeProvider.getStringInstantHourFormattedHHmm()
        val actualHour = parseHour(stringInstantHourFormattedHHmm) ?: return false
        val formRuleClock = parseHour(clock.time) ?: return false
        return when (TimeOperators.map[clock.operator]) {
            // Times are compared at minute precision from an HH:mm string. Between "09:00" and
            // "17:00" rejects 09:00 itself, because both ends are excluded.
            TimeOperators.After -> actualHour.isAfter(formRuleClock)
            TimeOperators.Before -> actualHour.isBefore(formRuleClock)
            TimeOperators.Between -> {
                val formRuleClock2 = parseHour(clock.time2) ?: return false
                actualHour.let { currentHour ->
                    currentHour.isAfter(formRuleClock) && currentHour.isBefore(formRuleClock2)
                }
            }
            TimeOperators.Exactly -> actualHour.toString() == formRuleClock.toString()
            null -> false
        }
    }

    private fun parseHour(hour: String): LocalTime? {
        return try {
            LocalTime.parse(checkHourStringIsAlwaysFiveChars(hour))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun playPercentage(formRules: FormRule): Boolean {
        val percentage = formRules.percentage
        // The values "0" and "100" are settled without a draw.
        if (percentage == "0") {
            return false
        }
        if (percentage == "100") {
            return true
        }

        try {
            // The upper bound is exclusive, so the draw is 1..100. For "50", values 1..50 pass.
            val randomNumber = Random.nextInt(1, 101)
            // A non-numeric percentage throws inside the try and yields false. Values above 100
            // always pass.
            if (randomNumber <= percentage.toInt()) {
                return true
            }
        } catch (e: Exception) {
            return false
        }

        return false
    }

    private fun isDateShownAndTodayPeriodBiggerThanScopeTimeSession(formRule: FormRule): Boolean {
        val dateShown = formRule.shownTimestamp ?: return true
        val parsedDateShown = dateShown.toLong()
        val instantDate = timeProvider.getInstantDateAtStartOfTheDay()
        // shownTimestamp is read as epoch seconds and compared with today's midnight taken as UTC.
        val periodMinusScope = instantDate.toEpochSecond(ZoneOffset.UTC) - parsedDateShown
        // session counts days. For example, 2 gives 2880 minutes, which is 172800 seconds, and
        // that much time must have passed since the form was shown.
        val scopePeriod = formRule.session * 24 * 60
        return periodMinusScope >= (scopePeriod * 60L)
    }
}
