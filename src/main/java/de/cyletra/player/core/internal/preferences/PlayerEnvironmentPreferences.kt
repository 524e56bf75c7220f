/*
 * Stores the chosen environment under one SharedPreferences key as the enum constant's name and
 * reads it back. A missing key yields null.
 */
package de.cyletra.player.core.internal.preferences

import android.content.SharedPreferences
import androidx.core.content.edit
import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.player.core.model.config.PlayerEnvironment

class PlayerEnvironmentPreferences(
    private val sharedPreferences: SharedPreferences,
    private val errorReportingProvider: PlayerErrorReportingProvider
) {

    companion object {
        private const val PREFS_ENVIRONMENT = "playerEnvironment"
    }

    val environment: PlayerEnvironment?
        get() = sharedPreferences.getString(PREFS_ENVIRONMENT, null)?.let {
            try {
                // valueOf matches names exactly, so a stored string that matches no constant is
                // reported and turned into null, leaving the fallback to the caller.
                PlayerEnvironment.valueOf(it)
            } catch (e: IllegalArgumentException) {
                errorReportingProvider.report(e)
                null
            }
        }

    fun setEnvironment(environment: PlayerEnvironment) {
        sharedPreferences.edit {
            putString(PREFS_ENVIRONMENT, environment.name)
        }
    }
}
