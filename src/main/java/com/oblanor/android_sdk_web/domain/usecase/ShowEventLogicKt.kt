@file:JvmName("ShowEventLogicKt")

package com.oblanor.android_sdk_web.domain.usecase

private const val TAG = "ShowEventLogic.kt"
/**
 * These constants are public, unlike the private TAG, so other files and Java callers can read
 * them.
 */
const val PROACTIVE_TAG = "proactive"
const val ANDROID_TAG_LOWER_CASE = "android"
