/*
 * Puts clock readings behind one interface: epoch seconds, HH:mm hours, the start of today and a
 * UTC instant.
 */
package com.oblanor.domain.time

import java.time.LocalDateTime

interface Time {
    fun getStringEpochSecond(): String
    fun getStringInstantHourFormattedHHmm(): String
    fun getStringCustomHourFormattedHHmm(hour: String): String
    fun getInstantDateAtStartOfTheDay(): LocalDateTime
    fun getInstantDateTimeUTCDate(): String
}
