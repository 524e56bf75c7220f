/*
 * Callback pair that tells a caller whether a database action succeeded or failed.
 */
package de.brilero.vod.api.vod

interface DBActionListener {
    fun onSuccess()
    fun onFailed()
}
