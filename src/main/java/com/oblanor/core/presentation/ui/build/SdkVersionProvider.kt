/*
 * Wraps the running device's Android API level in an instance method.
 */
package com.oblanor.core.presentation.ui.build

import android.os.Build

class SdkVersionProvider {

    fun provideVersion(): Int {
        return Build.VERSION.SDK_INT
    }

}
