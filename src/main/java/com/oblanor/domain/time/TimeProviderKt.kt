package com.oblanor.domain.time

/**
 * Day before month, so "03/04/2024" is 3 April.
 */
const val DATE_FORMATTER_PATTERN = "dd/MM/yyyy"

const val HOUR_FORMATTER_PATTERN = "HH:mm"

/**
 * No zone or offset letter, so formatted text carries no UTC marker.
 */
const val UTC_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"
