/*
 * Decides whether the form linked to a named event should be shown, and if so fetches it and
 * returns an event that opens it in a web view. The invoke method looks up the stored form rules
 * whose event list holds the event name. It then runs date, clock, Android target and percentage
 * checks against the current time and SDK level, plus a days-since-last-shown check for proactive
 * triggers. Passing every required check leads to showEventType, which calls GetAndSaveFormData.
 * Failing any check yields DoNotShow with a reason. The formKey field is shared state written by
 * invoke and read afterwards, so showEventType and the timestamp update rely on invoke having set
 * it first.
 */
package com.oblanor.android_sdk_web.domain.usecase

import com.oblanor.android_sdk_web.core.build.SdkVersionProvider
import com.oblanor.android_sdk_web.core.dispatchers.DefaultDispatchers
import com.oblanor.android_sdk_web.core.ex.logging
import com.oblanor.android_sdk_web.core.time.TimeProvider
import com.oblanor.android_sdk_web.data.localdb.services.LocalDatabaseService
import com.oblanor.android_sdk_web.domain.events.GetFormDataEvent
import com.oblanor.android_sdk_web.domain.events.Reason.DoesNotMatchesProactiveRules
import com.oblanor.android_sdk_web.domain.events.Reason.ErrorWhileFetchingForm
import com.oblanor.android_sdk_web.domain.events.Reason.EventDoesNotExist
import com.oblanor.android_sdk_web.domain.events.Reason.FormDoesNotExist
import com.oblanor.android_sdk_web.domain.events.ShowFormEvent
import com.oblanor.android_sdk_web.domain.events.ShowFormEvent.DoNotShow
import com.oblanor.android_sdk_web.domain.events.ShowFormEvent.ShowFormWebView
import com.oblanor.android_sdk_web.domain.mapers.toDomain
import com.oblanor.android_sdk_web.domain.model.FormRules
import com.oblanor.android_sdk_web.domain.usecase.time.TimeOperators

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

import kotlin.random.Random
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

private const val TAG = "ShowEventLogic.kt"

/**
 * Each collaborator has a default instance, so the class can be built with no arguments or given
 * replacements for the database, SDK level, dispatchers, clock and form fetcher.
 */
internal class ShowEventLogic(
    private val localdb: LocalDatabaseService = LocalDatabaseService(),
    private val sdkProvider: SdkVersionProvider = SdkVersionProvider(),
    private val dispatchers: DefaultDispatchers = DefaultDispatchers(),
    private val timeProvider: TimeProvider = TimeProvider(),
    private val getAndSaveFormData: GetAndSaveFormData = GetAndSaveFormData(),
) {
    /**
     * Adds one leading zero, so "9:30" becomes "09:30" and LocalTime.parse accepts it; "9:5" only
     * becomes "09:5", which still fails to parse and makes parseHour return null.
     */
    val checkHourStringIsAlwaysFiveChars: (String) -> String = { hour: String ->
        when {
            hour.length < 5 -> "0$hour"
            else -> hour
        }
    }
    /**
     * Written by invoke once a rule set is found and read by showEventType and
     * updateRuleShownTimestampByFormKey; an unknown event returns before this is written, so the
     * key from an earlier call stays.
     */
    var formKey = ""
    suspend operator fun invoke(eventName: String, ignoreProactiveRules: Boolean): ShowFormEvent {
        // Runs the whole decision on the default dispatcher and awaits it, so the caller suspends
        // until a ShowFormEvent is ready; each return@async ends the block early with its result.
        return CoroutineScope(dispatchers.default).async {

            // Only the first rule set whose events contain eventName is used; with none, the
            // result is DoNotShow(EventDoesNotExist).
            val rules = localdb
                .getAllFormsRules()
                .map { it.toDomain() }
                .find { it.events.contains(eventName) } ?: run {
                logging(TAG, "Error: event not found.")
                return@async DoNotShow(EventDoesNotExist)
            }
            formKey = rules.formKey
            logging(TAG, "Event has been found...")
            // A rule counts as proactive when its trigger contains "proactive"; passive rules and
            // every call with ignoreProactiveRules take this branch.
            if (!rules.trigger.contains("proactive") || ignoreProactiveRules) {
                logging(TAG, "The event is passive... Ignore proactive rules is set to: $ignoreProactiveRules...")
                // Skips the date, clock, target and percentage checks and the timestamp update,
                // and goes straight to fetching the form.
                if (ignoreProactiveRules) return@async showEventType(rules, true)
                when {
                    // A null or empty percentage turns off the random draw; date, clock and
                    // Android target must all still pass.
                    rules.percentage.isNullOrEmpty() -> {
                        logging(TAG, "Percentage logic is NOT active...")
                        val acceptedDate = playDateLogic(rules)
                        val acceptedClock = playClockLogic(rules)
                        val isAndroidTarget = checkIfIsAndroidTarget(rules)
                        if (acceptedDate && acceptedClock && isAndroidTarget) return@async showEventType(
                            rules,
                            true
                        )
                        logging(
                            TAG,
                            "Not showing form. One of the following expressions is " +
                                "false: matches clock logic? = $acceptedClock, is Android target? = $isAndroidTarget, matches date logic? = $acceptedDate"
                        )
                        // Null rules with false only produce
                        // DoNotShow(DoesNotMatchesProactiveRules); no form fetch happens.
                        showEventType(null, false)
                    }

                    else -> {
                        logging(TAG, "Percentage logic is active...")
                        // All four checks are computed before they are combined, so the random
                        // draw is made even when another check fails.
                        val accepted = playPercentage(rules)
                        val acceptedClock = playClockLogic(rules)
                        val isAndroidTarget = checkIfIsAndroidTarget(rules)
                        val acceptedDate = playDateLogic(rules)
                        if (accepted && acceptedClock && isAndroidTarget && acceptedDate) return@async showEventType(
                            rules,
                            true
                        )
                        logging(
                            TAG,
                            "Not showing form. One of the following expressions is false: " +
                                "matches clock logic? = $acceptedClock, is Android target? = $isAndroidTarget, matches date logic? = $acceptedDate, is percentage chance result true? = $accepted"
                        )
                        showEventType(null, false)
                    }
                }
            } else {
                logging(TAG, "The event is proactive... Ignore proactive rules is set to: $ignoreProactiveRules")

                // Proactive logic requires session days
                val isDateShownAndTodayPeriodBiggerThanScopeTimeSession = isDateShownAndTodayPeriodBiggerThanScopeTimeSession(rules, rules.shownTimestamp)
                if (!isDateShownAndTodayPeriodBiggerThanScopeTimeSession) {
                    logging(TAG, "Not showing form. The period between the last time shown and today is NOT bigger than the established scope.")
                    return@async showEventType(null, false)
                }
                logging(TAG, "The period between the last time shown and today is bigger than the established scope...")
                val acceptedClock = playClockLogic(rules)
                val isAndroidTarget = checkIfIsAndroidTarget(rules)
                val acceptedDate = playDateLogic(rules)
                if (rules.percentage.isNullOrEmpty()) {
                    logging(TAG, "Percentage logic is NOT active...")
                    if (!acceptedClock || !isAndroidTarget || !acceptedDate) {
                        logging(
                            TAG,
                            "Not showing form. One of the following expressions is " +
                                "false: matches clock logic? = $acceptedClock, is Android target? = $isAndroidTarget, matches date logic? = $acceptedDate"
                        )
                        return@async showEventType(null, false)
                    }
                    logging(TAG, "Updating last time this event has been shown...")
                    // The shown timestamp is stored before the fetch, so a later FormDoesNotExist
                    // or Error result still starts a new session interval.
                    localdb.updateRuleShownTimestampByFormKey(formKey)
                } else {
                    logging(TAG, "Percentage logic is active...")
                    val accepted = playPercentage(rules)
                    if (!accepted || !acceptedClock || !isAndroidTarget || !acceptedDate) {
                        logging(
                            TAG,
                            "Not showing form. One of the following expressions is false: matches clock logic? = $acceptedClock, is Android target? = $isAndroidTarget, matches date logic? = $acceptedDate, is percentage chance result true? = $accepted"
                        )
                        return@async showEventType(null, false)
                    }
                    logging(TAG, "Updating last time this event has been shown...")
                    localdb.updateRuleShownTimestampByFormKey(formKey)
                }
                // Reached only after the session, clock, target, date and (if set) percentage
                // checks have all passed.
                showEventType(rules, true)
            }
        }.await()
    }

    /**
     * No target list means every device qualifies. If no android target lists a non-empty
     * version, only the presence of an "android" entry decides.
     */
    fun checkIfIsAndroidTarget(rules: FormRules): Boolean {
        val target = rules.target
        if (target.isNullOrEmpty()) return true
        val isAndroidTarget = target.any { it.os == "android" }
        // Only android entries with at least one non-empty version string narrow the match by SDK
        // level.
        val foundTarget = target.filter { it.os == "android" && it.version.any { it.isNotEmpty() } }
        if (foundTarget.isEmpty()) return isAndroidTarget
        val version = sdkProvider.provideVersion()
        // Substring match on the SDK level, so a version entry "29" matches level 29.
        val containsVersion: Boolean = foundTarget.any { t ->
            t.version.any { it.contains(version.toString()) }
        }
        // isAndroidTarget is always true at this point, because foundTarget holds only android
        // entries.
        return isAndroidTarget && containsVersion
    }

    /**
     * A rule with no date passes; a missing current date or an unparseable first date fails. After
     * and Before are strict, so for Between both bounds are excluded.
     */
    fun playDateLogic(formRules: FormRules): Boolean {
        val dateLogic = formRules.date ?: return true
        val today = timeProvider.getInstantDate() ?: return false
        val firstDate = parseDate(dateLogic.date) ?: return false
        // An operator string that TimeOperators.map does not know gives null here and fails the
        // check.
        return when (TimeOperators.map[dateLogic.operator]) {
            TimeOperators.After -> today.isAfter(firstDate)
            TimeOperators.Before -> today.isBefore(firstDate)
            TimeOperators.Between -> {
                val secondDate = parseDate(dateLogic.date2) ?: return false
                today.isAfter(firstDate) && today.isBefore(secondDate)
            }

            TimeOperators.Exactly -> {
                firstDate.isEqual(today)
            }

            null -> false
        }
    }

    /**
     * Expects the dd/MM/yyyy pattern and returns midnight of that day; a parse failure prints the
     * stack trace and returns null, which callers treat as a failed check.
     */
    private fun parseDate(date: String): LocalDateTime? {
        return try {
            val formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy")
            LocalDate.parse(date, formatter).atStartOfDay()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * A rule with no clock passes; an unparseable current or rule time fails the check.
     */
    fun playClockLogic(formRules: FormRules): Boolean {
        val clock = formRules.clock ?: return true
        val actualHour = parseHour(timeProvider.getStringInstantHourFormattedHHmm()) ?: return false
        val firstHour = parseHour(clock.time) ?: return false
        return when (TimeOperators.map[clock.operator]) {
            TimeOperators.After -> actualHour.isAfter(firstHour)
            TimeOperators.Before -> actualHour.isBefore(firstHour)
            // Both bounds are strict, so a range such as 22:00 to 02:00 never matches: no time is
            // after 22:00 and also before 02:00.
            TimeOperators.Between -> {
                val secondHour = parseHour(clock.time2) ?: return false
                actualHour.isAfter(firstHour) && actualHour.isBefore(secondHour)
            }

            TimeOperators.Exactly -> {
                // Compares string forms, so a rule time "09:30" matches only while the current
                // HH:mm value parses to 09:30.
                actualHour.toString() == firstHour.toString()
            }

            null -> false
        }
    }

    /**
     * Uses the ISO local time format after padding, so "24:00" or "9:5" throws and yields null.
     */
    private fun parseHour(hour: String): LocalTime? {
        return try {
            LocalTime.parse(checkHourStringIsAlwaysFiveChars(hour))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /***
     * Method created in order to get the decalred percentage chance of
     * showing this form. For example, if percentage is set to 65,
     * we are going to get a bool value when the 65% of getting true
     * is achieved.
     ***/
    fun playPercentage(formRules: FormRules): Boolean {
        // A null percentage fails; a non-numeric value makes toInt throw, and the catch turns that
        // into false.
        formRules.percentage ?: return false
        return try {
            // The draw is uniform over 0 to 99. With "65", the values 0 to 64 pass, which is 65 of
            // 100. "0" or a negative value never passes, and "100" or more always passes.
            val value = Random.nextInt(0, 100)
            value < formRules.percentage.toInt()
        } catch (e: Exception) {
            false
        }
    }

    /***
     * Method to determine if the date where this form was shown compared
     * to the current present date match the session times the user
     * have set. For example, if I setup for this form to be shown
     * again in 3 days or more, this method will determine if the
     * days between this date and today matches or not that
     * criteria.
     ***/
    suspend fun isDateShownAndTodayPeriodBiggerThanScopeTimeSession(
        formRules: FormRules,
        dateShown: String?
    ): Boolean {
        // A null timestamp means never shown: let the rule pass.
        dateShown ?: run {
            return true
        }
        // The stored timestamp must be a numeric string; toLong is outside any try, so a
        // non-numeric value throws out of invoke.
        val timeShow = dateShown.toLong()
        // Gives the seconds elapsed between the stored timestamp and the current date read as UTC
        // epoch seconds; a null current date fails the check.
        val today = timeProvider.getInstantDate()?.toEpochSecond(ZoneOffset.UTC)?.minus(timeShow)
            ?: return false
        // Session days converted to seconds, e.g. 3 days gives 259200.
        val scopeSeconds =
            formRules.session.toDuration(DurationUnit.DAYS).toLong(DurationUnit.SECONDS)
        // Equality passes, so with a session of 0 days any non-negative elapsed time is enough.
        return today >= scopeSeconds
    }

    /**
     * With false, returns DoNotShow without fetching. Otherwise it fetches with the shared formKey
     * and the rule's domain, or an empty domain when rules is null.
     */
    private suspend fun showEventType(
        rules: FormRules?,
        isProactiveRulesAchieved: Boolean
    ): ShowFormEvent {
        return when {
            !isProactiveRulesAchieved -> {
                logging(TAG, "Form is not shown, form does not matches criteria.")
                DoNotShow(DoesNotMatchesProactiveRules)
            }

            else -> {
                logging(TAG, "Form matches criteria to be shown...")
                logging(TAG, "Executing form fetching logic...")
                when (val formEvent = getAndSaveFormData(formKey, rules?.domain ?: "")) {
                    is GetFormDataEvent.FormDoesExists -> {
                        logging(TAG, "Showing web view form...")
                        // The web view gets the key from rules, or an empty string when rules is
                        // null, not the formKey field.
                        ShowFormWebView(rules?.formKey.orEmpty())
                    }

                    is GetFormDataEvent.FormDoesNotExist -> {
                        logging(
                            TAG,
                            "Not showing form due the form does not exists with the form key provided. It is probable that the form key queried has been deleted."
                        )
                        DoNotShow(FormDoesNotExist)
                    }

                    is GetFormDataEvent.Error -> {
                        logging(
                            TAG,
                            "Not showing form due to error in fetching form logic. Check GetAndSaveFormData.kt"
                        )
                        // Passes the fetch exception on to the caller inside the reason.
                        DoNotShow(ErrorWhileFetchingForm(formEvent.exception))
                    }
                }
            }
        }
    }
}
