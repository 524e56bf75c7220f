/*
 * Holds one compile-time string constant; JvmName fixes its Java facade class name.
 */
@file:JvmName("InvalidGrantExceptionKt")

package de.brilero.de.data3ready.vod.retrofit

const val SESSION_DOES_NOT_HAVE_REQUIRED_CLIENT_DESCRIPTION =
    "Session doesn't have required client"
