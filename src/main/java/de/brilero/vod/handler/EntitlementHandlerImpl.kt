/*
 * Checks whether an asset variant may be played by calling the entitlement proxy inside a Single.
 * The Single succeeds only when the response has non-empty player data, fails with
 * InvalidContentException otherwise and passes on proxy exceptions.
 */
package de.brilero.vod.handler

import de.brilero.vod.api.generic.exception.InvalidContentException
import de.brilero.vod.api.generic.model.EntitlementResponse
import de.brilero.vod.api.vod.EntitlementHandler
import de.brilero.vod.api.vod.EntitlementProxy

import io.reactivex.Single

import java.util.concurrent.TimeUnit

class EntitlementHandlerImpl internal constructor(private val entitlementProxy: EntitlementProxy) : EntitlementHandler {

    override fun checkPlaybackEntitlement(assetId: String, contentVariantCode: String) =
            Single.create<EntitlementResponse> { emitter ->
                try {
                    val entitlement = entitlementProxy.entitlementPlayback(assetId, contentVariantCode)
                    val playerData = entitlement.playerData
                    // Null or empty playerData counts as unplayable content and is not passed to
                    // the subscriber.
                    if (playerData != null && !playerData.isEmpty()) {
                        emitter.onSuccess(entitlement)
                    } else {
                        emitter.onError(InvalidContentException())
                    }
                } catch (e: Exception) {
                    emitter.onError(e)
                }
            }.timeout(QUERY_TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)

    companion object {

        // Used by the timeout operator, so if no result arrives within 15 seconds the Single fails
        // with a TimeoutException.
        private const val QUERY_TIMEOUT_SECONDS = 15
    }
}
