/*
 * Decides whether an epoch-millisecond timestamp is stale, meaning older than the given number of
 * minutes, and treats a null timestamp as always stale.
 */
package com.oblanor.domain.extensions

import com.oblanor.domain.constants.BuildFormConstants
import java.time.LocalDateTime
import java.time.ZoneOffset

import kotlin.time.DurationUnit
import kotlin.time.toDuration

fun Long?.isOlderThanRefreshInterval(refreshInterval: Int = BuildFormConstants.DEFAULT_REFRESH_INTERVAL): Boolean {
    val timeAdded = this ?: return true
    // To milliseconds
    val comparedNow = refreshInterval.toDuration(DurationUnit.MINUTES).inWholeMilliseconds
    val now = LocalDateTime.now().toInstant(ZoneOffset.UTC).toEpochMilli()
    // Strictly greater: with an interval of 5, an entry exactly 300000 ms old still counts as
    // fresh.
    return (now - timeAdded) > comparedNow
}
