/*
 * Builds random identifier strings and a user-agent-style description of the runtime, device and
 * SDK version.
 */
package com.oblanor.presentation.utils

import android.os.Build
import java.util.Random
import kotlin.streams.asSequence

object UtilsModule {
    private const val CHARS_SOURCE = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890"
    private const val JAVA_VM_NAME = "java.vm.name"
    private const val JAVA_VM_VERSION = "java.vm.version"
    /**
     * Starts empty and is only assigned elsewhere.
     */
    var heightAndWidthViewPort: String = ""
    /**
     * Draws length indices uniformly in [0, 36) and maps each to a character, so length 4 gives
     * four uppercase letters or digits. A negative length makes ints throw.
     */
    fun provideRandomString(length: Int): String = Random()
        .ints(length.toLong(), 0, CHARS_SOURCE.length)
        .asSequence()
        .map(CHARS_SOURCE::get)
        .joinToString("")

    fun provideSystemData(sdkVersionName: String): String {
        val runtimeVirtualName: String? = System.getProperty(JAVA_VM_NAME)
        val runtimeVmVersion: String? =
            System.getProperty(JAVA_VM_VERSION)
        val systemSDKVersion: String = "Android ${Build.VERSION.SDK_INT}"
        // RELEASE_OR_CODENAME only exists from API 30, so older devices use RELEASE.
        val systemRelease: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ( Build.VERSION.RELEASE_OR_CODENAME ) else (Build.VERSION.RELEASE)
        val systemBuild: String = Build.DEVICE
        val systemDevice: String = Build.MODEL
        val sdkVersion: String = "Oblanor Android SDK $sdkVersionName"
        // A missing VM property appears as "null" in the output.
        return "$runtimeVirtualName / $runtimeVmVersion ($systemSDKVersion; $systemRelease; $systemBuild / $systemDevice) $sdkVersion"
    }
    /**
     * If the property is absent, the cast throws.
     */
    fun provideUserAgentRunTimeName(): String = System.getProperty(JAVA_VM_NAME) as String
}
