/*
 * Shared patterns: 24-hour hour:minute and day/month/year dates.
 */
@file:JvmName("TimeProviderKt")

package com.oblanor.android_sdk_web.core.time

const val HOUR_FORMATTER_PATTERN = "HH:mm"
const val DATE_FORMATTER_PATTERN = "dd/MM/yyyy"
