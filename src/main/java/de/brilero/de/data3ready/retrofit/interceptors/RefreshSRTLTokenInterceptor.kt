package de.brilero.de.data3ready.retrofit.interceptors

import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.logger.Log
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Retrofit interceptor to refresh the access_token of the user if it is expired
 * or invalid.
 */
class RefreshSRTLTokenInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
        val request = requestBuilder.build()

        // First we try to get the user's SRTL refresh token from the request's form body
        val refreshToken = getRefreshTokenFromFormBody(request)

        val response = chain.proceed(request)
        val responseCode = response.code

        var responseAsString: String? = null
        try {
            // peekBody copies the body without consuming it, so the returned response stays
            // readable; Long.MAX_VALUE buffers the whole body.
            responseAsString = response.peekBody(Long.MAX_VALUE).string()
            Log.d("LOGIN_DEBUG_TAG", "$TAG responseAsString length = ${responseAsString.length}")
        } catch (e: Exception) {
            Log.e("LOGIN_DEBUG_TAG", "$TAG Cannot convert Response to a String")
        }

        var shouldRetryRequest = false

        // A 204 counts as a refresh trigger even though it is successful, so it is never returned
        // early.
        if(responseCode == LOGOUT_SUCCESS_STATUS_CODE) {
            Log.d("LOGIN_DEBUG_TAG", "$TAG responseCode == LOGOUT_SUCCESS_STATUS_CODE")
            shouldRetryRequest = true
        }
        // If the response contains an invalid error it means the token has expired or invalid
        else if (responseAsString != null && responseAsString.contains(INVALID_TOKEN_ERROR)) {
            Log.d("LOGIN_DEBUG_TAG", "$TAG responseAsString.contains(INVALID_TOKEN_ERROR)")
            shouldRetryRequest = true
        }

        Log.d("LOGIN_DEBUG_TAG", "$TAG responseCode = $responseCode")
        Log.d("LOGIN_DEBUG_TAG", "$TAG responseAsString length = ${responseAsString?.length}")
        Log.d("LOGIN_DEBUG_TAG", "$TAG response.isSuccessful = ${response.isSuccessful}, shouldRetryRequest = $shouldRetryRequest")

        // Any non-2xx response also goes on to the refresh attempt.
        if (!shouldRetryRequest && response.isSuccessful) {
            return response
        }

        // We use a synchronization object to make sure only one instance of
        // this interceptor can refresh the access token at any one time.
        synchronized(lock) {
            Log.d("LOGIN_DEBUG_TAG", "$TAG The SRTL access_token or refresh_token is expired, we try to get a new one...")

            // Refresh SRTL token
            val tokenRefreshedSuccessfully = refreshToken()

            if (tokenRefreshedSuccessfully) {
                var newRefreshToken: String? = null

                try {
                    newRefreshToken =
                        Components.get(UserAccountHandler::class.java).getRefreshTokenFromDB()
                } catch (e: Exception) {
                    Log.e(
                        "LOGIN_DEBUG_TAG",
                        "$TAG Could not get SRTL refresh token .... $e"
                    )
                }

                // If we retrieve a refresh token from the database and it's different from the old one
                if (newRefreshToken != null && newRefreshToken != refreshToken) {
                    Log.d("LOGIN_DEBUG_TAG", "$TAG Retry SRTL request...")

                    // We replace the base refresh_token on the FormBody with the new one obtained during refreshAccessToken
                    val newRequest =
                        requestBuilder.post(rebuildFormBodyWithNewToken(request, newRefreshToken))
                            .build()
                    // The first response must be closed before proceeding again on the same chain.
                    response.close()

                    // The retried response is returned without inspection, so there is at most one
                    // retry per call.
                    return chain.proceed(newRequest)
                }

            }

        }

        // Reached when the refresh fails or the stored token is unchanged.
        return response
    }

    private fun refreshToken(): Boolean{

        return try {
            Log.d("LOGIN_DEBUG_TAG", "$TAG SRTL Token refresh ...")
            val userAccountHandler = Components.get(UserAccountHandler::class.java)
            userAccountHandler.refreshAccessToken()
            true
        } catch (exception: Exception) {
            Log.e("LOGIN_DEBUG_TAG", "$TAG SRTL Token refresh failed...")
            false
        }

    }

    private fun getRefreshTokenFromFormBody(request: Request): String? {
        // Every request through this interceptor must carry a FormBody; any other or missing body
        // throws here, before the request is sent.
        val formBody = request.body as FormBody

        for (i in 0 until formBody.size) {
            if (formBody.name(i) == REFRESH_TOKEN_FORM_BODY_NAME) {
                return formBody.value(i)
            }
        }

        return null
    }

    private fun rebuildFormBodyWithNewToken(request: Request, refreshToken: String): FormBody {

        val newBodyBuilder = FormBody.Builder()

        val formBody = request.body as FormBody

        for (i in 0 until formBody.size) {
            val name = formBody.name(i)
            // Field order is kept, and every refresh_token field gets the new value.
            if (name == REFRESH_TOKEN_FORM_BODY_NAME) {
                newBodyBuilder.add(name, refreshToken)
            } else {
                newBodyBuilder.add(name, formBody.value(i))
            }
        }

        return newBodyBuilder.build()
    }

    companion object {
        const val TAG = "RefreshSRTLTokenInterceptor"
        val lock = Any()
        const val INVALID_TOKEN_ERROR = "invalid_"
        const val LOGOUT_SUCCESS_STATUS_CODE = 204
        const val REFRESH_TOKEN_FORM_BODY_NAME = "refresh_token"
    }
}
