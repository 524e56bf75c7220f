/*
 * Wraps a fixed set of preparation failure reasons in one RuntimeException; the message is the
 * reason's simple class name, a colon and the reason text, and equality depends only on the
 * reason.
 */
package de.cyletra.vp2gen.exception

/**
 * This exception defines the different preparation errors.
 */
class PrepareFailedException(val reason: Reasons) : RuntimeException("${reason::class.simpleName}: ${reason.message}") {

    /**
     * Two exceptions are equal when their classes match and their reasons are equal; stack trace
     * and message are not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PrepareFailedException

        if (reason != other.reason) return false

        return true
    }

    /**
     * Matches equals: hashing only the reason gives equal exceptions the same hash code.
     */
    override fun hashCode(): Int {
        return reason.hashCode()
    }

    /**
     * Reasons is sealed, so a `when` over it can be exhaustive; the objects are singletons, but
     * the classes keep default identity equality, so two LiveStreamOffline reasons with the same
     * id are not equal, and neither are the exceptions wrapping them.
     */
    sealed class Reasons(val message: String) {
        object InvalidFragmentState : Reasons(
            "The exoPlayerView is not found. This may indicate that the fragment is an invalid state"
        )
        object AdOnlyButNoAd : Reasons(
            "StreamType.AD_ONLY is set but no ad slot is present. " +
                "Add an add slot or take a look at the different stream types."
        )
        object ChapterWholeContent : Reasons(
            "The chapter contains the whole content. If you want to use the whole content then leave the chapterData as null."
        )
        object LiveTrackingPrerequirementNotMet : Reasons(
            "Live tracking is not available if the session is not set. Set the session or disable live tracking instead."
        )
        class LiveStreamOffline(contentId: String) : Reasons(
            "Of $contentId the PlayerConfig is configured for offline playback and the VideoConfig is configured for live streams." +
                "Playing offline live streams is not possible." +
                "Change the stream type in the VideoConfig or enable online playback in the PlayerConfig."
        )
        class NoManifestFound(contentId: String) : Reasons(
            "Of $contentId a valid manifest is not present. " +
                "Pls add a valid manifest in the VideoConfig." +
                "Do you want to play adds only? Then change the stream type to AD_ONLY."
        )
        class ChapterEndBeforeStartPosition(contentId: String, endPositionMs: Long, startPositionMs: Long) : Reasons(
            "Of $contentId the endPositionMs $endPositionMs of the chapterData is before the startPositionMs $startPositionMs."
        )
    }
}
