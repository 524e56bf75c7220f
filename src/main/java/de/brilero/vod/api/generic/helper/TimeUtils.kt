/*
 * Gathers time helpers used across the API: a TimeBuilder factory pinned to UTC, readers of the
 * current clock in several forms, UTC duration formatters, and a check of a publish interval
 * against the local wall-clock time. getCurrentTimeWithTimezone shifts now by the device zone's
 * current offset and returns seconds, and isValidTimeInterval compares the rule's bounds with that
 * value. DateTimeParser reads fixed-position date-time strings into UTC epoch milliseconds.
 */
package de.brilero.vod.api.generic.helper

import de.brilero.vod.api.config.model.publishDetail.PublishDetail
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

internal object TimeUtils {
    const val NO_DELAY = 0
    private val TAG = TimeUtils::class.java.canonicalName
    val UTC: TimeZone = TimeZone.getTimeZone("UTC")
    val MILLIS_7DAYS: Long = TimeUnit.DAYS.toMillis(7)
    val MILLIS_30DAYS: Long = TimeUnit.DAYS.toMillis(30)

    /**
     * A new formatter is built on every access, so callers never share one. UTC keeps a duration
     * of 3,725,000 ms formatted as 1:02:05 with no zone shift.
     */
    val TIME_FORMAT_H_M_S: SimpleDateFormat
        get() {
            val format = SimpleDateFormat("H:mm:ss", Locale.getDefault())
            format.timeZone = TimeZone.getTimeZone("UTC")
            return format
        }

    val TIME_FORMAT_M_S: SimpleDateFormat
        get() {
            val format = SimpleDateFormat("mm:ss", Locale.getDefault())
            format.timeZone = TimeZone.getTimeZone("UTC")
            return format
        }

    const val DIVIDER = "  I  "
    fun builder(): TimeBuilder {
        return TimeBuilder(UTC)
    }

    fun nanoDeltaMillis(nanos: Long): Float {
        // Converts through microseconds so the float keeps sub-millisecond parts: 2,500,000 ns
        // elapsed gives 2.5.
        return TimeUnit.NANOSECONDS.toMicros(System.nanoTime() - nanos) / 1e3f
    }

    fun getCurrentUTCTimeInSeconds(): Long {
        return System.currentTimeMillis() / 1000
    }

    fun getDaysFromEpoch(): Long {
        // Integer division by 86,400,000 gives whole UTC days since the epoch.
        return System.currentTimeMillis() / (1000 * 60 * 60 * 24)
    }


    @JvmStatic
    fun isValidTimeInterval(publishDetail: PublishDetail): Boolean {
        publishDetail.publishTimeIntervalRule.let { timeIntervalRule ->
            val (start, end) = timeIntervalRule
            val hasStart = start > 0
            val hasEnd = end > 0
            return if (hasStart && hasEnd) {
                val currentTime = getCurrentTimeWithTimezone()
                (start + 1 <= currentTime) && (currentTime < end)
            } else if (hasStart) {
                start < getCurrentTimeWithTimezone()
            } else if (hasEnd) {
                end > getCurrentTimeWithTimezone()
            } else {
                true
            }
        }
    }

    fun formatSecondsToMinutesAndSeconds(seconds: Long): String {
        val minutes = seconds / 60
        val remainingSeconds = seconds % 60
        // Minutes are not wrapped into hours, so 125 gives 2:05 and 3725 gives 62:05.
        return String.format("%d:%02d", minutes, remainingSeconds)
    }

    /** The property form of [getCurrentTimeWithTimezone]. */
    val currentTimeWithTimezone: Long
        /**
         * Renaming the JVM getter keeps it from clashing with the getCurrentTimeWithTimezone()
         * method, which has the same JVM signature.
         */
        @JvmName("currentTimeWithTimezoneValue") get() = getCurrentTimeWithTimezone()

    fun getCurrentTimeWithTimezone(): Long {
        val calendar = Calendar.getInstance()
        val zoneId = calendar.timeZone
        // The offset includes daylight saving only if it is in effect now. A zone at +1 hour in
        // summer gives 7,200,000 ms, so 2 hours and 0 minutes are added.
        val offsetMillis = if (zoneId.inDaylightTime(Date())) {
            zoneId.rawOffset + zoneId.dstSavings
        } else {
            zoneId.rawOffset
        }

        val hours = offsetMillis / 1000 / 60 / 60
        // The Kotlin remainder keeps the sign, so an offset of -3:30 yields -3 hours and -30
        // minutes.
        val minutes = ((offsetMillis / 1000 / 60) % 60)

        calendar.add(Calendar.HOUR_OF_DAY, hours)
        calendar.add(Calendar.MINUTE, minutes)

        return calendar.timeInMillis / 1000
    }

    fun getDayOfMonth(): Int {
        val calendar = Calendar.getInstance()
        return calendar.get(Calendar.DAY_OF_MONTH)
    }

    fun getDayOfWeek(): Int {
        val calendar = Calendar.getInstance()
        return calendar.get(Calendar.DAY_OF_WEEK)
    }

    fun getHourOfDay(): Int {
        val calendar = Calendar.getInstance()
        return calendar.get(Calendar.HOUR_OF_DAY)
    }

    fun getDateTimeParser(): DateTimeParser {
        return DateTimeParser()
    }

    class DateTimeParser {
        private val calendar: Calendar = Calendar.getInstance(UTC)

        @Throws(NumberFormatException::class)
        fun parse(dateTime: String): Long {
            // Clearing first resets milliseconds and every field left from the previous parse, so
            // the reused Calendar gives the same result for the same input.
            calendar.clear()
            // The characters at indexes 4, 7, 10, 13 and 16 are never checked, and anything after
            // index 19, such as a zone suffix, is ignored. Non-digits throw NumberFormatException,
            // and a string shorter than 19 characters makes substring throw
            // StringIndexOutOfBoundsException.
            calendar[Calendar.YEAR] = dateTime.substring(0, 4).toInt()
            calendar[Calendar.MONTH] = dateTime.substring(5, 7).toInt() - 1
            calendar[Calendar.DAY_OF_MONTH] = dateTime.substring(8, 10).toInt()
            calendar[Calendar.HOUR_OF_DAY] = dateTime.substring(11, 13).toInt()
            calendar[Calendar.MINUTE] = dateTime.substring(14, 16).toInt()
            calendar[Calendar.SECOND] = dateTime.substring(17, 19).toInt()
            return calendar.time.time
        }

        companion object {
            /**
             * Matches an ISO-8601-style duration without years or months, case-insensitively.
             * Group 1 is the sign, 2 the days, 3 the whole T part, 4 the hours, 5 the minutes, 6
             * the seconds and 7 up to nine fraction digits, so PT1H30M puts 1 in group 4 and 30 in
             * group 5.
             */
            private val PATTERN: Pattern =
                Pattern.compile(
                    "([-+]?)" +  // Sign
                            "P(?:([-+]?[0-9]+)D)?" +  // Days
                            "(T(?:([-+]?[0-9]+)H)?" +  // Hours
                            "(?:([-+]?[0-9]+)M)?" +  // Minutes
                            "(?:([-+]?[0-9]+)(?:[.,]([0-9]{0,9}))?S)?)?",
                    Pattern.CASE_INSENSITIVE
                )
        }
    }
}
