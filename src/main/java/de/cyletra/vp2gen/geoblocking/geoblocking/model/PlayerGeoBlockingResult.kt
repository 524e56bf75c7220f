/*
 * Bundles a geo-blocking response with a stream id and its StreamType.
 */
package de.cyletra.vp2gen.geoblocking.geoblocking.model

import de.cyletra.vp2gen.model.source.StreamType

data class PlayerGeoBlockingResult(
    val id: String,
    val type: StreamType,
    val response: PlayerGeoBlockingResponse
)
