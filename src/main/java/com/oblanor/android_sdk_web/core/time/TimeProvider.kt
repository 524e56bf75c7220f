/*
 * Supplies current time values as strings or java.time objects; each method reads the clock on its
 * own, so values from separate calls can differ.
 */
package com.oblanor.android_sdk_web.core.time

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Date

internal class TimeProvider{

    /**
     * Reading now in UTC and converting with UTC yields the real Unix epoch second.
     */
    fun getStringEpochSecond(): String =
        LocalDateTime.now(ZoneOffset.UTC).toEpochSecond(ZoneOffset.UTC).toString()

    /**
     * Formatting with HH:mm then parsing truncates to minutes, so 14:05:37 becomes 14:05.
     */
    fun getStringInstantHourFormattedHHmm(): String {
        val dateTime = LocalTime.now()
        val formattedDateTime = dateTime.format(DateTimeFormatter.ofPattern(HOUR_FORMATTER_PATTERN))
        return LocalTime.parse(formattedDateTime).toString()
    }


    /**
     * Input must match HH:mm, such as 09:30, or parse throws DateTimeParseException.
     */
    fun getStringCustomHourFormattedHHmm(hour: String): String {
        val formatter = DateTimeFormatter.ofPattern(HOUR_FORMATTER_PATTERN)
        return LocalTime.parse(hour,formatter).toString()
    }


    /**
     * @return [LocalDateTime] must be converted in time zone UTC
     */
    fun getInstantDate(): LocalDateTime = LocalDate.now().atStartOfDay()


    /**
     * ISO-8601 UTC instant text ending in Z.
     */
    fun getInstantDateTimeUTCDate() = Date().toInstant().toString()

}
