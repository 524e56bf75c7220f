package de.cyletra.vp2gen.interfaces

/**
 * Interface for custom view which uses a listener of type [PlaybackClickListener]
 */
interface PlayerPlaybackClickListenerProvider {
    /**
     * Nullable and reassignable, so a view may have no listener.
     */
    var playbackClickListener: PlaybackClickListener?
}
