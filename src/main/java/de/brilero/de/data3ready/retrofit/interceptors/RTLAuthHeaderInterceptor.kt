/*
 * OkHttp interceptor that stamps every outgoing request with a user agent built from a fixed app
 * name and the version passed in, then forwards it unchanged otherwise; the response is returned
 * untouched.
 */
package de.brilero.de.data3ready.retrofit.interceptors

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class RTLAuthHeaderInterceptor(private val appVersion : String): Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response = with(chain) {
        proceed(request().newBuilder().apply {
            // header() replaces any existing user-agent with "Brilero-Android-Mobile/<appVersion>".
            header(USER_AGENT, "$USER_AGENT_APP_NAME/$appVersion")
        }.build())
    }

    private companion object {
        /**
         * OkHttp matches header names case-insensitively, so this lowercase name also replaces a
         * "User-Agent" header.
         */
        const val USER_AGENT = "user-agent"
        const val USER_AGENT_APP_NAME = "Brilero-Android-Mobile"
    }
}
