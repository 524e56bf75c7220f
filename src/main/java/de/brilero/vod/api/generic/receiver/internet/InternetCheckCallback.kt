/*
 * Receives the boolean result each time a check run that stored this callback finishes.
 */
package de.brilero.vod.api.generic.receiver.internet

interface InternetCheckCallback {
    fun onInternetCheckFinished(internetAvailable: Boolean)
}
