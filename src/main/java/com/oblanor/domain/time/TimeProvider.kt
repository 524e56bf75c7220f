/*
 * Implements Time with java.time and the system clock; both hour methods format with
 * HOUR_FORMATTER_PATTERN.
 */
package com.oblanor.domain.time

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Date

class TimeProvider : Time {
    
    /**
     * The time is read in UTC and converted with the same offset, giving the current Unix epoch
     * second as a decimal string.
     */
    override fun getStringEpochSecond(): String =
        LocalDateTime.now(ZoneOffset.UTC).toEpochSecond(ZoneOffset.UTC).toString()
    
    /**
     * Formatting to HH:mm and parsing back drops seconds and nanoseconds, so the result is like
     * "09:05" rather than "09:05:31.123".
     */
    override fun getStringInstantHourFormattedHHmm(): String =
        LocalTime.parse(
            LocalTime.now().format(DateTimeFormatter.ofPattern(HOUR_FORMATTER_PATTERN))
        ).toString()
    
    /**
     * Throws DateTimeParseException when the input does not match HH:mm; for example "9:05" fails
     * because HH needs two digits.
     */
    override fun getStringCustomHourFormattedHHmm(hour: String) =
        LocalTime.parse(hour, DateTimeFormatter.ofPattern(HOUR_FORMATTER_PATTERN)).toString()
    
    /**
     * Uses the system default zone.
     */
    override fun getInstantDateAtStartOfTheDay(): LocalDateTime =
        LocalDate.now().atStartOfDay()
    
    
    /**
     * Instant.toString gives ISO-8601 in UTC with a trailing Z.
     */
    override fun getInstantDateTimeUTCDate(): String {
        return Date().toInstant().toString()
    }
}

const val DATE_FORMATTER_PATTERN = "dd/MM/yyyy"

const val HOUR_FORMATTER_PATTERN = "HH:mm"

const val UTC_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"
