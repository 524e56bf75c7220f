package de.brilero.vod.playback.generic.contract;

public enum CommandValidity {

    /**
     * No further conditions apply
     */
    Valid,

    /**
     * Command is invalid and must be ignored
     */
    Invalid,

    /**
     * Command is the only one allowed until the given transitional state occurs
     */
    TransitionalStopped(PlaybackState.Stopped),

    /**
     * Command is the only one allowed until the given transitional state occurs
     */
    TransitionalInactive(PlaybackState.Inactive),

    /**
     * Command is the only one allowed until the given transitional state occurs
     */
    TransitionalPlaying(PlaybackState.Started),;

    /**
     * This is null for Valid and Invalid. Only the Transitional constants name the state that ends
     * their exclusive phase.
     */
    public final PlaybackState targetState;

    CommandValidity() {
        this.targetState = null;
    }

    CommandValidity(PlaybackState targetState) {
        this.targetState = targetState;
    }
}
