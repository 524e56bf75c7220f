/*
 * Checks a user name against the backend's censor service with a blocking Retrofit call and
 * returns the service's verdict.
 */
package de.brilero.de.data3ready.vod.proxy

import de.brilero.de.data3ready.retrofit.RetrofitAdapter
import de.brilero.de.data3ready.vod.retrofit.CensorUsernameService
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.exception.BackendException
import de.brilero.vod.api.generic.model.CensorName
import de.brilero.vod.api.vod.CensorUsernameProxy

import java.io.IOException

class CensorUsernameProxyImpl : CensorUsernameProxy {
    /**
     * Resolved once when the object is built; if the adapter or service is missing, it stays null
     * and every validateName call fails.
     */
    private val service: CensorUsernameService? =
        Components.get(RetrofitAdapter::class.java)?.censorUsernameService

    @Throws(IOException::class)
    override fun validateName(name: String): CensorName {
        val request = service?.validateName(name)?.execute()
            ?: throw IllegalStateException("Unexpected response type or service is unavailable")
        // Only a successful response with a body returns; a success with a null body falls through
        // to the BackendException.
        if (request.isSuccessful) {
            request.body()?.let { return it.data }
        }
        throw BackendException(request.code(), request.message())
    }
}
