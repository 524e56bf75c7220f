/*
 * Collects video config and playlist errors as a sealed subtype of PlayerException; the data
 * objects give each fixed-message case a readable toString and value equality, while the classes
 * carry the values that describe the failure.
 */
package de.cyletra.vp2gen.exception

import de.cyletra.vp2gen.model.meta.VideoConfig

sealed class PlayerVideoConfigException(message: String, cause: Throwable? = null) :
    PlayerException(message, cause) {

    /**
     * Both configs go into the message through their toString, so the message shows whatever those
     * produce.
     */
    class PlayerVideoConfigMissingSourcesException(originalConfig: VideoConfig, modifiedConfig: VideoConfig) :
        PlayerVideoConfigException(
            "Missing manifests. Original: $originalConfig - Modified: $modifiedConfig"
        )

    /**
     * position and size stay public properties, so callers can read them without parsing the
     * message.
     */
    class PlayerPlaylistIndexOutOfBoundsException(val position: Int, val size: Int) :
        PlayerVideoConfigException("The requested $position exceeds the size $size of the list.")

    data object PlayerPlaylistInitialisationException : PlayerVideoConfigException("Video configs are not in place.")

    data object PlaylistWithYospaceException :
        PlayerVideoConfigException("Yospace is only supported with exactly one playlist element")

    data object DynamicWindowWithMidrollException :
        PlayerVideoConfigException("Midroll is not supported for content with dynamic window")

    data object AdsOnlyWithMidrollException : PlayerVideoConfigException("AdsOnly with Midroll is not supported")
}
