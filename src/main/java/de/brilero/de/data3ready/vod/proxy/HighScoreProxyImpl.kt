/*
 * Talks to the high-score API with blocking Retrofit calls: it fetches a one-time token, reads a
 * sorted and size-limited score list, and posts a new score. The last two calls send a token that
 * the caller supplies. All three handle errors the same way: a missing service raises
 * IllegalStateException, and a failed status or empty body raises BackendException with the HTTP
 * code and message.
 */
package de.brilero.de.data3ready.vod.proxy

import de.brilero.de.data3ready.generic.model.ResponseModel
import de.brilero.de.data3ready.retrofit.RetrofitAdapter
import de.brilero.de.data3ready.vod.model.HighScoreItemImpl
import de.brilero.de.data3ready.vod.retrofit.HighScoreApiService
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.exception.BackendException
import de.brilero.vod.api.generic.model.HighScoreItem
import de.brilero.vod.api.vod.HighScoreProxy

import java.io.IOException

class HighScoreProxyImpl : HighScoreProxy {
    /**
     * Looked up once when the proxy is built; if it is null, each method throws before sending any
     * request.
     */
    private val service: HighScoreApiService? =
        Components.get(RetrofitAdapter::class.java)?.highScoreApiService

    @Throws(IOException::class)
    override fun getOneTimeToken(): String {
        val response = service?.getOneTimeToken()?.execute()
            ?: throw IllegalStateException("Unexpected response type or service is unavailable")
        if (!response.isSuccessful || response.body() == null) {
            throw BackendException(response.code(), response.message())
        }
        // The generic cast is not checked at runtime; only the wrapper's data field is returned.
        return (response.body() as ResponseModel<String>).data
    }

    @Throws(IOException::class)
    override fun getHighScoreArray(
        token: String,
        highScoreId: String,
        size: Int,
        sort: String
    ): List<HighScoreItem> {
        val response = service?.getHighScoreArray(token, highScoreId, size, sort)?.execute()
            ?: throw IllegalStateException("Unexpected response type or service is unavailable")
        if (!response.isSuccessful || response.body() == null) {
            throw BackendException(response.code(), response.message())
        }
        // The list of implementation items is returned as List<HighScoreItem>, which Kotlin's
        // covariant List allows without copying.
        return (response.body() as ResponseModel<List<HighScoreItemImpl>>).data
    }

    @Throws(IOException::class)
    override fun postHighScoreArray(
        token: String,
        highScoreId: String,
        size: Int,
        sort: String,
        score: Double,
        name: String
    ): List<HighScoreItem> {
        // The score, name and list parameters travel in the request body; only the token goes
        // separately to the service call.
        val highScore = HighScoreItemImpl(
            highScoreId = highScoreId,
            size = size,
            sort = sort,
            score = score,
            name = name
        )

        val response = service?.postHighScoreArray(token, highScore)?.execute()
            ?: throw IllegalStateException("Unexpected response type or service is unavailable")
        if (!response.isSuccessful || response.body() == null) {
            throw BackendException(response.code(), response.message())
        }
        return (response.body() as ResponseModel<List<HighScoreItemImpl>>).data
    }

}
