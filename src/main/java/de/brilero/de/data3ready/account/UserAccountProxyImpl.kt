/*
 * Exchanges an authorization code for tokens, refreshes tokens and logs the user out, using the
 * srtlAuthApiService from the shared RetrofitAdapter. Each method builds a call with its route
 * constant and runs it with execute() on the calling thread, which blocks. It then maps the
 * Retrofit response to a return value. IOExceptions escape from the code exchange and from logout.
 * The refresh swallows every failure except the missing-client case, which it rethrows as
 * InvalidGrantException.
 */
package de.brilero.de.data3ready.account

import de.brilero.de.data3ready.retrofit.RetrofitAdapter
import de.brilero.de.data3ready.vod.retrofit.InvalidGrantException
import de.brilero.vod.api.account.UserAccountProxy
import de.brilero.vod.api.account.model.SrtlAuthenticationResponse
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.logger.Log
import java.io.IOException

class UserAccountProxyImpl : UserAccountProxy {

    companion object {
        val TAG: String = UserAccountProxyImpl::class.java.simpleName
        const val OBTAIN_ACCESS_TOKEN_GRANT_TYPE = "authorization_code"
        const val REFRESH_TOKEN_GRANT_TYPE       = "refresh_token"
        const val CLIENT_ID_ANDROID              = "brilero-android"
        const val ROUTE_PATTERN_OBTAIN_ACCESS_TOKEN = "<obtain_access_token>"
        const val ROUTE_PATTERN_REFRESH = "<refresh>"
        const val ROUTE_PATTERN_LOGOUT = "<logout>"
        const val CODE_OK = 200
        const val CODE_UNAUTHORIZED = 401
        const val CODE_BAD_REQUEST = 400
    }

    /**
     * Resolved once when the instance is built, so every call on this instance shares the same
     * adapter.
     */
    private val retrofitAdapter: RetrofitAdapter = Components.get(RetrofitAdapter::class.java)

    @Throws(IOException::class)
    override fun obtainSRTLAccessToken(code: String, redirectUri: String?): SrtlAuthenticationResponse? {
        val postRequestCall = retrofitAdapter.srtlAuthApiService.obtainAccessToken(
            ROUTE_PATTERN_OBTAIN_ACCESS_TOKEN,
            code = code, redirectUri = redirectUri
        )

        // body() is null for a non-2xx reply, so a rejected code yields null rather than an
        // exception.
        val executionResult = postRequestCall.execute()
        return executionResult.body()
    }

    @Throws(IOException::class)
    override fun refreshAccessToken(refreshToken: String): SrtlAuthenticationResponse? {
        return try {
            val postRequestCall = retrofitAdapter.srtlAuthApiService.refreshAccessToken(
                ROUTE_PATTERN_REFRESH,
                refreshToken = refreshToken
            )

            val response = postRequestCall.execute()

            Log.d(TAG, "refreshAccessToken RESPONSE: $response")
            Log.d(TAG, "refreshAccessToken RESPONSE - BODY: ${if (response.body() != null) "<hidden>" else "null"}")
            Log.d(TAG, "refreshAccessToken RESPONSE - ERROR BODY: ${response.errorBody()}")

            // A 400 whose error text contains the missing-client phrase becomes
            // InvalidGrantException; string() reads the error body, which the log above printed
            // only as an object.
            if (response.code() == CODE_BAD_REQUEST
             && response.errorBody()?.string().isSessionMissingRequiredClientError()) {
                throw InvalidGrantException("Session doesn't have required client")
            }

            response.body()
        } catch (e: Exception) {
            if (e is InvalidGrantException) {
                throw e
            } else {
                null
            }
        }
    }

    @Throws(IOException::class)
    override fun logoutUser(idToken: String): Boolean {
        val response = retrofitAdapter.srtlAuthApiService.logout(
            ROUTE_PATTERN_LOGOUT, idToken
        ).execute()

        // Only an exact 200 counts as success; a 204, for example, passes isSuccessful but still
        // returns false.
        if (response.isSuccessful && response.code() == CODE_OK){
            Log.i(TAG, "LOGIN_DEBUG_TAG logoutUser(): \u26A0\uFE0F logout successfully")
            return true
        }

        if (response.code() == CODE_BAD_REQUEST) {
            Log.d(TAG, "LOGIN_DEBUG_TAG logoutUser(): The request format was not valid")
        } else if (response.code() == CODE_UNAUTHORIZED) {
            Log.d(TAG, "LOGIN_DEBUG_TAG logoutUser(): The desired action is permitted")
        } else {
            Log.d(TAG, "LOGIN_DEBUG_TAG logoutUser(): error")
        }
        return false
    }

    /**
     * True only for non-empty text containing the exact phrase; a null error body gives false.
     */
    private fun String?.isSessionMissingRequiredClientError()
            = !this.isNullOrEmpty() && this.contains("Session doesn't have required client")
}
