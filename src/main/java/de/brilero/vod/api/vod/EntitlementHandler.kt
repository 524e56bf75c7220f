/*
 * Component contract that checks playback entitlement for an asset and a variant code and delivers
 * the response as an Rx Single.
 */
package de.brilero.vod.api.vod

import de.brilero.vod.api.component.Component
import de.brilero.vod.api.generic.model.EntitlementResponse

import io.reactivex.Single

interface EntitlementHandler : Component {
    fun checkPlaybackEntitlement(assetId: String, contentVariantCode: String): Single<EntitlementResponse>
}
