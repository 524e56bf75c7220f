package com.oblanor.presentation.utils.ex

import android.util.Log
import com.oblanor.presentation.utils.log.LoggingBridge

internal inline fun logging(tag: String, text: String) {
    // Logs only while the flag's current value is true. The tag is sent as "Oblanor SDK <tag>:".
    if (LoggingBridge.isLoggingActivated.value) {
        Log.d("Oblanor SDK $tag:", text)
    }
}
