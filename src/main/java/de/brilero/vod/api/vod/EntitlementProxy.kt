/*
 * Blocking entitlement check that returns the response directly and may throw IOException.
 */
package de.brilero.vod.api.vod

import de.brilero.vod.api.generic.model.EntitlementResponse

import java.io.IOException

interface EntitlementProxy {
    @Throws(IOException::class)
    fun entitlementPlayback(assetId: String, contentVariantCode: String): EntitlementResponse
}
