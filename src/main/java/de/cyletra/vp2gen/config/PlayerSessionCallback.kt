/*
 * Callback that suspends to supply a player access token, possibly null.
 */
package de.cyletra.vp2gen.config

interface PlayerSessionCallback {
    suspend fun onPlayerAccessTokenRequested(): String?
}
