/*
 * Kotlin extensions that strip every item decoration from a RecyclerView and read Parcelable
 * extras from Intent and Bundle, using the typed lookup on API 33 and later and the untyped one
 * before.
 */
@file:JvmName("ExtensionFunctionsKt")

package de.brilero.vod.ui.utils

import android.content.Intent
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.os.Parcelable

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

fun <T: RecyclerView> T.removeItemDecorations() {
    // Removing index 0 until the count reaches zero sidesteps index shifts; an empty list does
    // nothing.
    while (itemDecorationCount > 0) {
        removeItemDecorationAt(0)
    }
}

/**
 * Before API 33, a stored value of another type gives null through the safe cast.
 */
inline fun <reified T : Parcelable>Intent.parcelable(key: String): T? = when {
    SDK_INT >= 33 -> getParcelableExtra(key, T::class.java)
    else -> @Suppress("DEPRECATION") getParcelableExtra(key) as? T
}

inline fun <reified T : Parcelable>Bundle.parcelable(key: String): T? = when {
    SDK_INT >= 33 -> getParcelable(key, T::class.java)
    else -> @Suppress("DEPRECATION") getParcelable(key) as? T
}

inline fun <reified T : Parcelable>Bundle.parcelableArrayList(key: String): ArrayList<T>? {
    return if (SDK_INT >= 33) {
        getParcelableArrayList(key, T::class.java)
    } else {
        @Suppress("DEPRECATION") getParcelableArrayList(key)
    }
}

inline fun <reified T : Parcelable>Intent.parcelableArrayList(key: String): ArrayList<T>? {
    return if (SDK_INT >= 33) {
        getParcelableArrayListExtra(key, T::class.java)
    } else {
        @Suppress("DEPRECATION") getParcelableArrayListExtra(key)
    }
}
