/*
 * Names the JVM class and builds plain Exception objects from a message.
 */
@file:JvmName("GetFormDataFromLocalDatabaseKt")

package com.oblanor.android_sdk_web.domain.usecase

fun createGenericException(message: String): Exception = Exception(message)
