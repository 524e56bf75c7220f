/*
 * Declares one shared exception instance, thrown by the live tracking network source when the
 * session provider returns no access token.
 */
package de.cyletra.vp2gen.tracking.model

import de.cyletra.vp2gen.exception.PlayerException

internal object PlayerLiveTrackingMissingAccessTokenException : PlayerException(
    message = "Could not retrieve access token for live tracking." +
        "This is suspicious as the prerequirements for the live tracking plugin " +
        "are evaluated during the build method of the PlayerPlayoutConfigurator."
)
