/*
 * Requests playback entitlement for one asset and content variant. It posts a payload to the
 * entitlement API and unwraps the data field of the reply.
 */
package de.brilero.de.data3ready.vod.proxy

import de.brilero.de.data3ready.retrofit.RetrofitAdapter
import de.brilero.de.data3ready.vod.model.EntitlementPayloadItem
import de.brilero.de.data3ready.vod.retrofit.EntitlementApiService
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.exception.BackendException
import de.brilero.vod.api.generic.model.EntitlementResponse
import de.brilero.vod.api.vod.EntitlementProxy

import java.io.IOException

class EntitlementProxyImpl : EntitlementProxy {
    private val service: EntitlementApiService? =
        Components.get(RetrofitAdapter::class.java)?.entitlementApiService

    @Throws(IOException::class)
    override fun entitlementPlayback(assetId: String, contentVariantCode: String): EntitlementResponse {
        val data = EntitlementPayloadItem(
            assetId = assetId,
            contentVariantCode = contentVariantCode
        )

        // There are three outcomes. No service gives IllegalStateException. A non-success status,
        // or a success whose body or data is null, gives BackendException with the HTTP code and
        // message. Otherwise the data is returned, and the call blocks the calling thread until
        // then.
        return service?.playback(data)?.execute()?.let { response ->
            if (response.isSuccessful) {
                response.body()?.data ?: throw BackendException(response.code(), response.message())
            } else {
                throw BackendException(response.code(), response.message())
            }
        } ?: throw IllegalStateException("Unexpected response type or service is unavailable")
    }
}
