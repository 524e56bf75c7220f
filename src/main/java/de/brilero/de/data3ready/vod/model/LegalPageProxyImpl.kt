/*
 * Fetches legal page data through a Retrofit service taken from the component registry. A
 * successful response with a body is returned as is. A failed or empty response becomes a
 * BackendException with the HTTP code and message. A missing service ends in an
 * IllegalStateException.
 */
package de.brilero.de.data3ready.vod.model

import de.brilero.de.data3ready.retrofit.RetrofitAdapter
import de.brilero.de.data3ready.vod.model.legal.LegalPageDataImpl
import de.brilero.de.data3ready.vod.retrofit.LegalPageApiService
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.exception.BackendException
import de.brilero.vod.api.vod.LegalPageProxy

import java.io.IOException

class LegalPageProxyImpl : LegalPageProxy {

    /**
     * Resolved once per instance; it stays null when no RetrofitAdapter is registered.
     */
    private var service: LegalPageApiService? = Components.get(RetrofitAdapter::class.java)?.legalPageApiService

    @Throws(IOException::class)
    override fun getLegalPageData(url: String): LegalPageDataImpl {
        // execute() runs the request on the calling thread and blocks until the response arrives.
        service?.getLegalPageData(url)?.execute()?.apply {
            val body = body()
            if (isSuccessful && body != null) {
                return body
            } else {
                throw BackendException(code(), message())
            }
        }
        // Reached only when the service, or the call it returned, is null.
        throw IllegalStateException("Service is unavailable")
    }
}
