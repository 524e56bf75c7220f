/*
 * Parses date and time text, falling back to the current day or time when the input does not
 * parse.
 */
package com.oblanor.core.presentation.ui.ex

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter

fun parseDate(date: String): LocalDateTime {
    return try {
        // The pattern needs two-digit day and month plus a four-digit year; any other text gives
        // today at midnight.
        LocalDate.parse(date, DateTimeFormatter.ofPattern("dd/MM/yyyy")).atStartOfDay()
    } catch (e: Exception) {
        LocalDate.now().atStartOfDay()
    }
}

fun parseHour(hour: String): LocalTime {
    val formatter = DateTimeFormatter.ofPattern("HH:mm")
    // Input is parsed as ISO time; the HH:mm formatter only trims the fallback, so now loses its
    // seconds.
    try {
        return LocalTime.parse(hour)
    } catch(e: Exception) {
        e.printStackTrace()
    }
    return LocalTime.parse(LocalTime.now().format(formatter))
}
