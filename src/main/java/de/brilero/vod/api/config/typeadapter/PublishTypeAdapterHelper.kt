/*
 * Builds and parses the single rule objects that PublishTypeAdapter puts in its JSON array, each a
 * "rule" name plus a "value" payload. Serialize methods turn one PublishDetail field into such an
 * object, and read methods turn an object's value back into a field value. When the value is
 * missing or has the wrong shape, the read methods return null or false. Boolean rules are written
 * as strings, lists as arrays of strings, the time interval as an object, and the calendar as an
 * array of objects holding integer arrays. Parse errors inside time interval and calendar payloads
 * are logged with PublishTypeAdapter.TAG instead of thrown.
 */
package de.brilero.vod.api.config.typeadapter

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

import de.brilero.vod.api.config.model.publishDetail.CalendarPublishingRule
import de.brilero.vod.api.config.model.publishDetail.TimeInterval
import de.brilero.vod.api.generic.helper.StringUtils
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.utils.JsonUtils

/**
 * Open base for PublishTypeAdapter; its protected methods are the per-rule steps that the
 * adapter's serialize and deserialize call.
 */
open class PublishTypeAdapterHelper {
    protected fun serializePublishRule(publishRule: Boolean): JsonObject {
        return serializeRule(PUBLISH, publishRule)
    }

    protected fun serializeAdobeTargetsRule(adobeTargetsRule: List<String>?): JsonObject {
        // A null list goes through serializeRule, whose toString gives the string "null";
        // readAdobeTargetsRule then sees a non-array value and returns null again.
        if (adobeTargetsRule == null) return serializeRule(ADOBE_TARGETS, adobeTargetsRule)
        return serializeArrayRule(ADOBE_TARGETS, adobeTargetsRule.toTypedArray())
    }

    protected fun serializeForcefullyHideRule(forcefullyHide: Boolean): JsonObject {
        return serializeRule(FORCEFULLY_HIDE, forcefullyHide)
    }

    /**
     * readPlatformRule looks for android_mobile in the value, so a passed check is written as that
     * platform and a failed one as no platform.
     */
    protected fun serializePlatformRule(platformCheckRule: Boolean): JsonObject {
        return serializeArrayRule(PLATFORM, if (platformCheckRule) arrayOf(PLATFORM_ANDROID_MOBILE) else emptyArray<String>())
    }

    /**
     * Writes the value as its toString text, so true becomes the string "true". readBooleanRule
     * still reads it, because Gson parses a string primitive with Boolean.parseBoolean.
     */
    private fun <T> serializeRule(ruleType: String, value: T): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty(RULE, ruleType)
        jsonObject.addProperty(VALUE, value.toString())
        return jsonObject
    }

    /**
     * Writes start_date and end_date under one value object, the same keys readTimeIntervalRule
     * looks for.
     */
    protected fun serializeTimeIntervalRule(timeIntervalRule: TimeInterval): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty(RULE, PUBLISH_TIME_INTERVAL)
        val timeElement = JsonObject()
        timeElement.addProperty(START_DATE, timeIntervalRule.startDate)
        timeElement.addProperty(END_DATE, timeIntervalRule.endDate)
        jsonObject.add(VALUE, timeElement)
        return jsonObject
    }

    protected fun serializeAvailableForRule(ruleDetails: Array<String>?): JsonObject {
        return serializeArrayRule(AVAILABLE_FOR, ruleDetails)
    }

    protected fun serializeAvailableForUserTypesRule(ruleDetails: Array<String>?): JsonObject {
        return serializeArrayRule(AVAILABLE_FOR_USER_TYPES, ruleDetails)
    }

    protected fun serializeExcludedForRule(ruleDetails: Array<String>?): JsonObject {
        return serializeArrayRule(EXCLUDED_FOR, ruleDetails)
    }

    protected fun serializeExcludedForAdobeTargets(ruleDetails: Array<String>?): JsonObject {
        return serializeArrayRule(EXCLUDED_FOR_ADOBE_TARGETS, ruleDetails)
    }

    protected fun serializeAvailableForSchemaRule(ruleDetails: Array<String>?): JsonObject {
        return serializeArrayRule(AVAILABLE_FOR_SCHEMA, ruleDetails)
    }

    protected fun serializeCalendarPublishingRuleArrayRule(ruleDetails: Array<CalendarPublishingRule>?): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty(RULE, CALENDAR)
        val timeElement = JsonArray()
        // A null array yields an empty value array. Each calendar entry always gets all three
        // arrays, empty where the field is null; for example, weekDay [1,3] with no other fields
        // becomes {weekDay:[1,3], dailyIntervals:[], dayOfMonth:[]}.
        ruleDetails?.forEach { rule: CalendarPublishingRule ->
            val calendarRuleObject = JsonObject()
            val weekDayRuleElement = JsonArray()
            val dailyIntervalsRuleElement = JsonArray()
            val dayOfMonthRuleElement = JsonArray()
            rule.weekDay?.forEach { weekDayRuleElement.add(it) }
            rule.dailyIntervals?.forEach { dailyIntervalsRuleElement.add(it) }
            rule.dayOfMonth?.forEach { dayOfMonthRuleElement.add(it) }
            calendarRuleObject.add(WEEK_DAY, weekDayRuleElement)
            calendarRuleObject.add(DAILY_INTERVALS, dailyIntervalsRuleElement)
            calendarRuleObject.add(DAY_OF_MONTH, dayOfMonthRuleElement)
            timeElement.add(calendarRuleObject)
        }
        jsonObject.add(VALUE, timeElement)
        return jsonObject
    }

    /**
     * Null details give an empty value array, so a null field and an empty field serialize the
     * same way, and readArrayRule then returns an empty array rather than null.
     */
    private fun serializeArrayRule(ruleType: String, ruleDetails: Array<String>?): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty(RULE, ruleType)
        val detailArray = JsonArray()
        ruleDetails?.forEach { detailArray.add(JsonPrimitive(it)) }
        jsonObject.add(VALUE, detailArray)
        return jsonObject
    }

    /**
     * A missing or JSON null value reads as false.
     */
    private fun readBooleanRule(jsonObject: JsonObject): Boolean {
        val valueElement = jsonObject[VALUE]
        return if (JsonUtils.isJsonNotNull(valueElement)) {
            valueElement.asBoolean
        } else false
    }

    protected fun readIsPublishedRule(jsonObject: JsonObject): Boolean {
        return readBooleanRule(jsonObject)
    }

    protected fun readForcefullyHideRule(jsonObject: JsonObject): Boolean {
        return readBooleanRule(jsonObject)
    }

    /**
     * Updates the given TimeInterval in place rather than returning one, so the caller's object
     * keeps any date the JSON omits. Each date is read separately, and one that is present but not
     * a number is set to 0 and logged. For example, {"end_date":"x","start_date":5} gives endDate
     * 0 and startDate 5. A value that is not an object makes asJsonObject throw, and that is not
     * caught.
     */
    protected fun readTimeIntervalRule(jsonObject: JsonObject, ruleDetail: TimeInterval) {
        val valueElement = jsonObject[VALUE]
        if (JsonUtils.isJsonNotNull(valueElement)) {
            val publishTimeIntervalElement = valueElement.asJsonObject
            if (JsonUtils.isJsonNotNull(publishTimeIntervalElement, END_DATE)) {
                try {
                    ruleDetail.endDate = publishTimeIntervalElement[END_DATE].asLong
                } catch (exception: Exception) {
                    ruleDetail.endDate = 0L
                    Log.e(PublishTypeAdapter.TAG, exception.message)
                }
            }
            if (JsonUtils.isJsonNotNull(publishTimeIntervalElement, START_DATE)) {
                try {
                    ruleDetail.startDate = publishTimeIntervalElement[START_DATE].asLong
                } catch (exception: Exception) {
                    ruleDetail.startDate = 0L
                    Log.w(PublishTypeAdapter.TAG, exception.message)
                }
            }
        }
    }

    /**
     * Elements are read with asString, which drops the JSON quotes, then cleaned by
     * StringUtils.removeBackSlashDelimiters. A value that is not an array yields null, and an
     * empty array yields an empty list.
     */
    protected fun readAdobeTargetsRule(jsonObject: JsonObject): List<String>? {
        val valueElement = jsonObject[VALUE]
        if (JsonUtils.isJsonNotNull(valueElement) && valueElement.isJsonArray) {
            val valueArray = valueElement.asJsonArray
            val adobeTargetsRule: MutableList<String> = ArrayList()
            for (detailElement in valueArray) {
                adobeTargetsRule.add(StringUtils.removeBackSlashDelimiters(detailElement.asString))
            }
            return adobeTargetsRule
        }
        return null
    }

    /**
     * Tests the value's JSON text for the substring android_mobile. So ["web","android_mobile"]
     * and the plain string "android_mobile" both give true, and so would any longer name that
     * contains it.
     */
    protected fun readPlatformRule(jsonObject: JsonObject): Boolean {
        val valueElement = jsonObject[VALUE]
        if (JsonUtils.isJsonNotNull(valueElement)) {
            val publishingRuleValue = valueElement.toString()
            return publishingRuleValue.contains(PLATFORM_ANDROID_MOBILE)
        }
        return false
    }

    protected fun readAvailableFor(jsonObject: JsonObject): Array<String>? {
        return readArrayRule(jsonObject)
    }

    protected fun readAvailableForUserTypes(jsonObject: JsonObject): Array<String>? {
        return readArrayRule(jsonObject)
    }

    protected fun readExcludedFor(jsonObject: JsonObject): Array<String>? {
        return readArrayRule(jsonObject)
    }

    protected fun readExcludedForAdobeTargets(jsonObject: JsonObject): Array<String>? {
        return readArrayRule(jsonObject)
    }

    protected fun readAvailableForSchema(jsonObject: JsonObject): Array<String>? {
        return readArrayRule(jsonObject)
    }

    /**
     * Builds one CalendarPublishingRule per array item. Each of the three integer arrays is parsed
     * inside its own try, so a bad entry, such as a non-number in weekDay, is logged and leaves
     * only that field unset. The other two fields and the rule itself are still kept. An item that
     * is not a JSON object is not caught and aborts the read.
     */
    fun readCalendarPublishingRuleArrayRule(jsonObject: JsonObject): Array<CalendarPublishingRule>? {
        val valueElement = jsonObject[VALUE]
        if (JsonUtils.isJsonNotNull(valueElement) && valueElement.isJsonArray) {
            val calendarRuleArray = valueElement.asJsonArray
            val publishedRule: MutableList<CalendarPublishingRule> = ArrayList()
            for (detailElement in calendarRuleArray) {
                val ruleObject = detailElement.asJsonObject
                val calendarPublishingRule = CalendarPublishingRule()
                if (JsonUtils.isJsonNotNull(ruleObject, WEEK_DAY)) {
                    try {
                        val weekDayArray = ruleObject[WEEK_DAY].asJsonArray
                        // The list is assigned only after the whole loop succeeds, so a partly
                        // parsed array never reaches the rule; 10 is only the starting capacity.
                        val weekDayDetails: MutableCollection<Int> = ArrayList(10)
                        for (day in weekDayArray) {
                            weekDayDetails.add(day.asInt)
                        }
                        calendarPublishingRule.weekDay = weekDayDetails.toTypedArray()
                    } catch (exception: Exception) {
                        Log.e(PublishTypeAdapter.TAG, exception.message)
                    }
                }
                if (JsonUtils.isJsonNotNull(ruleObject, DAILY_INTERVALS)) {
                    try {
                        val dailyIntervalsArray = ruleObject[DAILY_INTERVALS].asJsonArray
                        val dailyIntervalsDetails: MutableCollection<Int> = ArrayList(10)
                        for (interval in dailyIntervalsArray) {
                            dailyIntervalsDetails.add(interval.asInt)
                        }
                        calendarPublishingRule.dailyIntervals = dailyIntervalsDetails.toTypedArray()
                    } catch (exception: Exception) {
                        Log.e(PublishTypeAdapter.TAG, exception.message)
                    }
                }
                if (JsonUtils.isJsonNotNull(ruleObject, DAY_OF_MONTH)) {
                    try {
                        val dayOfMonthArray = ruleObject[DAY_OF_MONTH].asJsonArray
                        val dayOfMonthDetails: MutableCollection<Int> = ArrayList(10)
                        for (interval in dayOfMonthArray) {
                            dayOfMonthDetails.add(interval.asInt)
                        }
                        calendarPublishingRule.dayOfMonth = dayOfMonthDetails.toTypedArray()
                    } catch (exception: Exception) {
                        Log.e(PublishTypeAdapter.TAG, exception.message)
                    }
                }
                publishedRule.add(calendarPublishingRule)
            }
            return publishedRule.toTypedArray()
        }
        return null
    }

    /**
     * Stores each element's JSON text via toString, so a string element web is kept with its
     * quotes as "\"web\"" and a number 5 as "5". A missing or non-array value gives null.
     */
    private fun readArrayRule(jsonObject: JsonObject): Array<String>? {
        val valueElement = jsonObject[VALUE]
        if (JsonUtils.isJsonNotNull(valueElement) && valueElement.isJsonArray) {
            val arrayListRule = valueElement.asJsonArray
            val ruleDetails: MutableList<String> = ArrayList()
            for (detailElement in arrayListRule) {
                ruleDetails.add(detailElement.toString())
            }
            return ruleDetails.toTypedArray()
        }
        return null
    }

    /**
     * These strings are the wire names in the rule JSON and must match the payload exactly,
     * including the camelCase ones such as availableForSchema and the calendar keys.
     */
    companion object {
        const val RULE = "rule"
        const val VALUE = "value"
        const val PLATFORM = "platform"
        const val PUBLISH_TIME_INTERVAL = "publish_time_interval"
        const val CALENDAR = "calendar"
        const val PUBLISH = "publish"
        const val ADOBE_TARGETS = "adobe_targets"
        const val FORCEFULLY_HIDE = "forcefully_hide"
        const val AVAILABLE_FOR = "available_for"
        const val AVAILABLE_FOR_USER_TYPES = "available_for_user_types"
        const val EXCLUDED_FOR = "excluded_for"
        const val AVAILABLE_FOR_SCHEMA = "availableForSchema"
        const val EXCLUDED_FOR_ADOBE_TARGETS = "excluded_for_adobe_targets"
        const val PLATFORM_ANDROID_MOBILE = "android_mobile"
        const val START_DATE = "start_date"
        const val END_DATE = "end_date"
        const val WEEK_DAY = "weekDay"
        const val DAILY_INTERVALS = "dailyIntervals"
        const val DAY_OF_MONTH = "dayOfMonth"
    }
}
