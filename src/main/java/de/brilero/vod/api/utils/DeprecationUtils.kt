package de.brilero.vod.api.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.ContextWrapper
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable

/**
 * Reads a [Parcelable] from the bundle with the API fitting the SDK level; returns `null` on any failure.
 */
inline fun <reified T : Parcelable?> Bundle?.getParcelableCompat(key: String?): T? {
    return try {
        // A null bundle or key gives null before any lookup.
        if (this == null || key == null) return null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and above, the typed lookup returns a Parcelable. A cast to T that fails
            // is caught below and yields null.
            this.getParcelable(key, Parcelable::class.java) as T?
        } else {
            @Suppress("DEPRECATION")
            this.getParcelable<T?>(key)
        }
    } catch (e: Exception) {
        null
    }
}

/**
 * Registers the receiver with [flags] on API 33 and above when they are given, without them otherwise.
 */
fun Context.registerReceiverCompat(
    receiver: BroadcastReceiver,
    filter: IntentFilter?,
    flags: Int? = null
) {
    // Flags are passed only when the platform overload exists and a caller supplied them.
    // Otherwise the flagless overload runs even on API 33 and above.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && flags != null) {
        registerReceiver(receiver, filter, flags)
    } else {
        this.registerReceiver(receiver, filter)
    }
}

/**
 * Registers the receiver with [flags] on API 33 and above when they are given, without them otherwise.
 */
fun ContextWrapper.registerReceiverCompat(
    receiver: BroadcastReceiver,
    filter: IntentFilter?,
    flags: Int? = null
) {
    // Same choice as the Context variant, for callers holding a ContextWrapper.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && flags != null) {
        registerReceiver(receiver, filter, flags)
    } else {
        this.registerReceiver(receiver, filter)
    }
}

/**
 * Registers the receiver with [flags] on API 33 and above when they are given, without them otherwise.
 */
fun Context.registerReceiverCompat(
    receiver: BroadcastReceiver,
    filter: IntentFilter?,
    broadcastPermission: String?,
    scheduler: Handler?,
    flags: Int? = null
) {
    // Same rule, with a permission and a handler forwarded on both paths.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && flags != null) {
        registerReceiver(receiver, filter, broadcastPermission, scheduler, flags)
    } else {
        this.registerReceiver(receiver, filter, broadcastPermission, scheduler)
    }
}
