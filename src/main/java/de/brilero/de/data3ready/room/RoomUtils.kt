/*
 * Runs a database block and logs any SQLiteException under the given tag instead of throwing;
 * other exceptions still propagate, and the generic form returns null on failure.
 */
package de.brilero.de.data3ready.room

import android.database.sqlite.SQLiteException
import de.brilero.vod.api.logger.Log

fun safeTransaction(tag: String, execute: () -> Unit) {
    try {
        execute.invoke()
    } catch (sqlLiteException: SQLiteException) {
        Log.e(tag, sqlLiteException.message)
    }
}

fun <T> safeTransaction(tag: String, execute: () -> T?): T? {
    try {
        return execute.invoke()
    } catch (sqlLiteException: SQLiteException) {
        Log.e(tag, sqlLiteException.message)
    }
    return null
}
