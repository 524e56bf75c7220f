/*
 * Exposes the private "offlinemanager" shared preferences as this class through delegation.
 */
package de.cyletra.vp2gen.util

import android.content.Context
import android.content.SharedPreferences

class OfflinePreferences(private val context: Context): SharedPreferences by context.getSharedPreferences("offlinemanager", Context.MODE_PRIVATE)
