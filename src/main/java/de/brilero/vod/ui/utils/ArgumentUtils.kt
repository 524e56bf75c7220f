/*
 * Reads a Parcelable from a possibly null Bundle, using the class-typed getter on API 33 and above
 * and the untyped getter below that.
 */
package de.brilero.vod.ui.utils

import android.os.Build
import android.os.Bundle
import android.os.Parcelable

object ArgumentUtils {
    inline fun <reified T : Parcelable> Bundle?.getParcelableCompat(key: String): T? {
        return if (this == null) {
            null
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getParcelable(key, T::class.java) else getParcelable(
            key
        )
    }
}
