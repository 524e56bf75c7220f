package com.oblanor.android_sdk_web.core.build

import android.os.Build

/**
 * A class that provides Android SDK version information.
 */
class SdkVersionProvider {

    /**
     * Gets the Android SDK version.
     *
     * @return The Android SDK version.
     */
    fun provideVersion(): Int {
        // Gives the API level of the running device, not the compile or target SDK.
        return Build.VERSION.SDK_INT
    }
}
