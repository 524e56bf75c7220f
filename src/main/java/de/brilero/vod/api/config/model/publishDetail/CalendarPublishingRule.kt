/*
 * Mutable holder of three calendar rule arrays, each null until set.
 */
package de.brilero.vod.api.config.model.publishDetail

class CalendarPublishingRule {
    var dailyIntervals: Array<Int>? = null
    var weekDay: Array<Int>? = null
    var dayOfMonth: Array<Int>? = null
}
