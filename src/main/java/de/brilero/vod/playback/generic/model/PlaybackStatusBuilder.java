package de.brilero.vod.playback.generic.model;

import de.brilero.vod.playback.generic.contract.PlaybackState;
import de.brilero.vod.playback.generic.contract.PlaybackType;

/**
 * The builder is itself the status object, as PlaybackDetailsBuilder is for the details. Setters
 * mutate this instance, and build returns it without copying.
 */
public class PlaybackStatusBuilder extends PlaybackStatus {

    public PlaybackStatusBuilder setType(final PlaybackType value) {
        type = value;
        return this;
    }

    public PlaybackStatusBuilder setState(final PlaybackState value) {
        state = value;
        return this;
    }

    public PlaybackStatus build() {
        return this;
    }
}
