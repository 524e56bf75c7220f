/*
 * Holds optional hour, week-day and day-of-month values in one mutable record.
 */
package de.brilero.vod.api.generic.model

data class OverwrittenDate(
    var hour: Int?,
    var weekDay: Int?,
    var dayMonth: Int?,
)
