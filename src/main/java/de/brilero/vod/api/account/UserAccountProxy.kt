/*
 * Contract for token exchange, token refresh and logout. The two token calls may return null, and
 * logout reports its outcome as a Boolean.
 */
package de.brilero.vod.api.account

import de.brilero.vod.api.account.model.SrtlAuthenticationResponse
import java.io.IOException

interface UserAccountProxy {
	@Throws(IOException::class)
	fun obtainSRTLAccessToken(code: String, redirectUri: String?): SrtlAuthenticationResponse?
	@Throws(IOException::class)
	fun refreshAccessToken(refreshToken: String): SrtlAuthenticationResponse?
	@Throws(IOException::class)
	fun logoutUser(idToken: String): Boolean
}
