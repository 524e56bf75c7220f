/*
 * Wraps one Calendar fixed to a time zone and lets callers read, set, shift and round its fields
 * through TimeUnit values. Each mutator returns the same instance, so calls chain. Every call acts
 * on that single Calendar in place, so the order of calls decides the result, and get() reads the
 * final instant in epoch milliseconds. Rounding zeroes the smaller fields before aligning a field
 * to a multiple, and nextDistributedSlot builds on this to pick a random instant inside a window,
 * moving one period ahead when the window has already begun.
 */
package de.brilero.vod.api.generic.helper

import java.util.Calendar
import java.util.Locale
import java.util.Random
import java.util.TimeZone
import java.util.concurrent.TimeUnit

internal class TimeBuilder(zone: TimeZone) {
    private val calendar: Calendar = Calendar.getInstance(zone)

    fun get(): Long {
        return calendar.timeInMillis
    }

    /**
     * DAYS reads the day of the month, not a count of days. MICROSECONDS and NANOSECONDS read as 0
     * because Calendar holds nothing finer than milliseconds.
     */
    operator fun get(unit: TimeUnit): Int {
        return when (unit) {
            TimeUnit.DAYS -> calendar[Calendar.DATE]
            TimeUnit.HOURS -> calendar[Calendar.HOUR_OF_DAY]
            TimeUnit.MINUTES -> calendar[Calendar.MINUTE]
            TimeUnit.SECONDS -> calendar[Calendar.SECOND]
            TimeUnit.MILLISECONDS -> calendar[Calendar.MILLISECOND]
            TimeUnit.MICROSECONDS,
            TimeUnit.NANOSECONDS -> 0

            else -> throw IllegalArgumentException("unit: " + unit.name)
        }
    }

    operator fun get(field: Int): Int {
        return calendar[field]
    }

    fun set(millis: Long): TimeBuilder {
        calendar.timeInMillis = millis
        return this
    }

    /**
     * The default lenient Calendar carries out-of-range values over, so setting MINUTES to 75
     * gives the next hour plus 15 minutes. The two finer units are ignored.
     */
    operator fun set(unit: TimeUnit, value: Int): TimeBuilder {
        when (unit) {
            TimeUnit.DAYS -> calendar[Calendar.DATE] = value
            TimeUnit.HOURS -> calendar[Calendar.HOUR_OF_DAY] = value
            TimeUnit.MINUTES -> calendar[Calendar.MINUTE] = value
            TimeUnit.SECONDS -> calendar[Calendar.SECOND] = value
            TimeUnit.MILLISECONDS -> calendar[Calendar.MILLISECOND] = value
            TimeUnit.MICROSECONDS, TimeUnit.NANOSECONDS -> {}
            else -> throw IllegalArgumentException("unit: " + unit.name)
        }
        return this
    }

    operator fun set(field: Int, value: Int): TimeBuilder {
        calendar[field] = value
        return this
    }

    /**
     * Calendar.add carries into larger fields, so adding 30 minutes to 10:45 gives 11:15 and
     * adding 1 day on the last day of a month moves into the next month.
     */
    fun add(unit: TimeUnit, value: Int): TimeBuilder {
        when (unit) {
            TimeUnit.DAYS -> calendar.add(Calendar.DATE, value)
            TimeUnit.HOURS -> calendar.add(Calendar.HOUR_OF_DAY, value)
            TimeUnit.MINUTES -> calendar.add(Calendar.MINUTE, value)
            TimeUnit.SECONDS -> calendar.add(Calendar.SECOND, value)
            TimeUnit.MILLISECONDS -> calendar.add(Calendar.MILLISECOND, value)
            TimeUnit.MICROSECONDS, TimeUnit.NANOSECONDS -> {}
            else -> throw IllegalArgumentException("unit: " + unit.name)
        }
        return this
    }

    /**
     * Truncates to the start of the given unit by zeroing every smaller field, so floor(MINUTES)
     * turns 10:37:20.500 into 10:37:00.000.
     */
    private fun floor(unit: TimeUnit): TimeBuilder {
        when (unit) {
            TimeUnit.DAYS -> {
                calendar[Calendar.HOUR_OF_DAY] = 0
                calendar[Calendar.MINUTE] = 0
                calendar[Calendar.SECOND] = 0
                calendar[Calendar.MILLISECOND] = 0
            }

            TimeUnit.HOURS -> {
                calendar[Calendar.MINUTE] = 0
                calendar[Calendar.SECOND] = 0
                calendar[Calendar.MILLISECOND] = 0
            }

            TimeUnit.MINUTES -> {
                calendar[Calendar.SECOND] = 0
                calendar[Calendar.MILLISECOND] = 0
            }

            TimeUnit.SECONDS -> calendar[Calendar.MILLISECOND] = 0
            TimeUnit.MILLISECONDS,
            TimeUnit.MICROSECONDS,
            TimeUnit.NANOSECONDS -> {
            }

            else -> throw IllegalArgumentException("unit: " + unit.name)
        }
        return this
    }

    fun floor(unit: TimeUnit, multiplier: Int): TimeBuilder {
        if (multiplier == 0) {
            return floor(unit)
        }
        // Rounds down to a multiple of the field value. At 10:37:20 with MINUTES and multiplier
        // 15, value 37 gives rest 7, and truncating and then subtracting 7 yields 10:30:00. A
        // multiplier of 0 only truncates.
        val value = get(unit)
        val rest = value % multiplier
        return floor(unit).add(unit, -rest)
    }

    /**
     * Always moves forward one whole unit, even from an exact boundary: both 10:37:00 and 10:37:20
     * become 10:38:00.
     */
    private fun ceil(unit: TimeUnit): TimeBuilder {
        return floor(unit).add(unit, +1)
    }

    fun ceil(unit: TimeUnit, multiplier: Int): TimeBuilder {
        if (multiplier == 0) {
            return ceil(unit)
        }
        val value = get(unit)
        val rest = value % multiplier
        // At 10:37:20 with MINUTES and multiplier 15, rest is 7, so truncating and adding 15 - 7 =
        // 8 gives 10:45:00.
        return floor(unit).add(unit, +multiplier - rest)
    }

    private fun distribute(unit: TimeUnit, start: Int, end: Int): TimeBuilder {
        // Both bounds are measured from the same original instant with only the chosen field
        // changed. The Calendar is left at startTime until the final set.
        val originalTime = get()
        val startTime = set(unit, start).get()
        val endTime = set(originalTime).set(unit, end).get()
        // For HOURS from 2 to 5, the range is 10,800,000 ms and the offset is uniform in [0,
        // range), so the end itself is never picked. If end is before start, the offset is
        // negative and the result falls in (end, start].
        val timeRange = (endTime - startTime).toInt()
        val offset: Int = when {
            timeRange > 0 -> random.nextInt(timeRange)
            timeRange < 0 -> -random.nextInt(-timeRange)
            else -> 0
        }
        return set(startTime + offset)
    }

    fun nextDistributedSlot(
        unitPeriod: TimeUnit,
        period: Int,
        unit: TimeUnit,
        start: Int,
        end: Int
    ): TimeBuilder {
        // The field is compared with the smaller of start and end. With unitPeriod DAYS, period 1,
        // unit HOURS and a window from 2 to 5, a current hour of 14 moves to the next day, and
        // truncating to the hour then picks a random instant between 02:00 and 05:00.
        val currentTime = get(unit)
        val currentTimeEnd = start.coerceAtMost(end)
        if (currentTime >= currentTimeEnd) {
            add(unitPeriod, period)
        }
        return floor(unit).distribute(unit, start, end)
    }

    /**
     * Future mode rounds up and then up to a multiple. At 10:07:30 with MINUTES and interval 15,
     * ceil gives minute 8, next is 0, and since 8 differs from 0 the field becomes 15, giving
     * 10:15. Past mode truncates to 10:07:00 and sets minute 7 - 7 % 15 = 0, giving 10:00.
     */
    fun fixBoundary(unit: TimeUnit, interval: Int, future: Boolean): TimeBuilder {
        val current: Int
        if (future) {
            current = ceil(unit)[unit]
            val next = current - current % interval
            return set(unit, if (current == next) next else next + interval)
        }
        current = floor(unit)[unit]
        return set(unit, current - current % interval)
    }

    override fun toString(): String {
        val year = get(Calendar.YEAR)
        // Calendar months start at 0, so 1 is added to print them as 01 to 12. The output shape is
        // yyyy.MM.dd-HH:mm:ss.SSS, with the root locale keeping ASCII digits.
        val month = get(Calendar.MONTH) + 1
        val day = get(Calendar.DATE)
        val hour = get(Calendar.HOUR_OF_DAY)
        val minute = get(Calendar.MINUTE)
        val second = get(Calendar.SECOND)
        val millis = get(Calendar.MILLISECOND)
        return String.format(
            Locale.ROOT,
            "%04d.%02d.%02d-%02d:%02d:%02d.%03d",
            year,
            month,
            day,
            hour,
            minute,
            second,
            millis
        )
    }

    companion object {
        /**
         * A single Random in the companion object is shared by every TimeBuilder for distribute.
         */
        private val random = Random()
    }
}
