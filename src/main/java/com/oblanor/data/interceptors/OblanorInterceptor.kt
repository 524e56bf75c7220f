/*
 * Rebuilds each request that passes through the OkHttp chain with one header from
 * NetworkConstants, then forwards it.
 */
package com.oblanor.data.interceptors

import com.oblanor.data.constants.NetworkConstants
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Marks every request of the SDK as JSON.
 */
class OblanorInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // header() replaces any earlier value under that name rather than adding a second one, so
        // a value the caller set is overwritten.
        val request = chain.request().newBuilder()
            .header(NetworkConstants.CONTENT_TYPE, NetworkConstants.APPLICATION_JSON)
            .build()
        return chain.proceed(request)
    }
}
