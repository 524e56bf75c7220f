/*
 * Keeps a mutable snapshot of playback: ad identity, dwell time, buffering figures, positions,
 * duration and whether a linear or non-linear ad is playing, all starting from defaults.
 */
package de.cyletra.vp2gen.model.meta

@Deprecated("Use PlayerControlsApi.contentStateFlow instead. This data class is going to be internal or removed.")
data class PlayerState(
    var adId: String? = null,
    var dwellTime: Int = 0,
    var state: State? = null,
    var bufferingPercentage: Int = 0,
    var secondsInBuffer: Int = 0,
    var currentPosition: Long = 0,
    var contentPosition: Long = 0,
    var currentVideoDuration: Long? = null,
    var isAdPlaying: Boolean = false,
    var isNonLinearAdPlaying: Boolean = false
) {
    /**
     * Replaces the data-class default text and prints only the fields named in the string.
     */
    override fun toString(): String {
        return "PlayerState(adId=$adId, dwellTime=$dwellTime, state=$state, bufferingPercentage=$bufferingPercentage, secondsInBuffer=$secondsInBuffer, currentPosition=$currentPosition, currentVideoDuration=$currentVideoDuration, isAdPlaying=$isAdPlaying)"
    }

    /**
     * Playback phases stored in state; null there means none has been set yet.
     */
    enum class State {
        PLAYING,
        BUFFERING,
        PAUSED,
        STOPPED,
        ENDED,
        UNKNOWN,
        INITIALIZED
    }
}
