/*
 * Names the JVM class and defines a private tag for logging.
 */
@file:JvmName("GetRulesDeploymentOnTimeIntervalKt")

package com.oblanor.android_sdk_web.domain.usecase

private const val TAG = "GetRulesDeploymentOnTimeInterval.kt"
