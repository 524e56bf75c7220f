/*
 * Formats the current time with the given pattern in German locale; when formatting throws, it
 * logs and returns an empty string.
 */
package de.brilero.vod.api.utils

import de.brilero.vod.api.logger.Log

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object DateUtils {

    fun getCurrentMonthYear(pattern: String): String {
        return try {
            SimpleDateFormat(pattern, Locale.GERMAN).format(Calendar.getInstance().time)
        } catch (e: Exception) {
            Log.e(javaClass.simpleName, e)
            ""
        }
    }
}
