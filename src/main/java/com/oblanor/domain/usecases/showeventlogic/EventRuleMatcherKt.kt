package com.oblanor.domain.usecases.showeventlogic

/**
 * A rule whose trigger contains this tag must also pass the session check.
 */
private const val PROACTIVE_TAG = "proactive"

/**
 * Compared exactly with the target os, so the case must match.
 */
private const val ANDROID_TAG_LOWER_CASE = "android"
