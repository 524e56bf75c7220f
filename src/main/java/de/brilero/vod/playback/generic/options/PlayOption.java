package de.brilero.vod.playback.generic.options;

import java.io.Serializable;

/**
 * A play option describing how the player should treat the playback data.
 */
public class PlayOption implements Serializable {

    /**
     * Starts the video always at the beginning.
     * Resumes the video.
     */
    public enum Type {VOD_FROM_BEGINNING, VOD_RESUME}

    /**
     * Set only in the constructor and never checked, so a null passed in comes back from
     * getType().
     */
    private Type type;

    public PlayOption(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
