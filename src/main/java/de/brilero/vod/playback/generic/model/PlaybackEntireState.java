/*
 * Tracks all current playback at once: at most one exclusive playback, given by its type and
 * state, and any number of inclusive playbacks, each with its own state in an EnumMap. Callers
 * mutate the public fields and the exclusive type directly. recycle returns the object to its
 * initial values so it can be reused.
 */
package de.brilero.vod.playback.generic.model;

import de.brilero.vod.playback.generic.contract.PlaybackDomain;
import de.brilero.vod.playback.generic.contract.PlaybackState;
import de.brilero.vod.playback.generic.contract.PlaybackType;

import java.util.EnumMap;
import java.util.Map;

public class PlaybackEntireState {

    /** Current state of exclusive Playback */
    public PlaybackState exclusiveState = PlaybackState.Stopped;
    /** The current exclusive Playback. null means stopped */
    private PlaybackType exclusiveType;

    /** The current inclusive Playback. Never null. */
    final public Map<PlaybackType, PlaybackState> inclusive = new EnumMap<>(PlaybackType.class);

    /**
     * Returns false when there is no exclusive playback. Otherwise it compares the exclusive
     * type's domain with the given one.
     */
    public boolean equalsExclusiveDomain(final PlaybackDomain domain) {
        return exclusiveType != null && exclusiveType.getDomain().equals(domain);
    }

    /**
     * Resets to the same values as the field initializers, so a recycled instance is
     * indistinguishable from a new one.
     */
    public void recycle() {
        exclusiveState = PlaybackState.Stopped;
        exclusiveType = null;
        inclusive.clear();
    }

    @Override
    public String toString() {
        // An idle instance prints "null=Stopped". Each inclusive entry adds ";TYPE=STATE", and the
        // EnumMap yields the entries in enum declaration order.
        final StringBuilder sb = new StringBuilder();
        sb.append(exclusiveType).append("=").append(exclusiveState);
        for (final Map.Entry<PlaybackType, PlaybackState> e : inclusive.entrySet()) {
            sb.append(";").append(e.getKey()).append("=").append(e.getValue());
        }
        return sb.toString();
    }

    public PlaybackType getExclusiveType() {
        return exclusiveType;
    }

    public void setExclusiveType(final PlaybackType exclusiveType) {
        this.exclusiveType = exclusiveType;
    }
}
