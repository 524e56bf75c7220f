/*
 * Signals a geo-blocking refusal as an IllegalStateException with a fixed message.
 */
package de.cyletra.vp2gen.geoblocking.model

internal class PlayerGeoBlockingUnauthorizedException :
    IllegalStateException("The user is not allowed to watch the requested data.")
