/*
 * Builds PlaybackDetails by being one itself. Each setter assigns an inherited protected field and
 * returns this, so calls can be chained. The from method copies every field of another instance,
 * and build hands back the same object without copying or validating. Further setter calls after
 * build therefore change the details already returned. Equality and hashing compare a subset of
 * the fields.
 */
package de.brilero.vod.playback.generic.model;

import de.brilero.vod.api.playback.player.PlayerData;
import de.brilero.vod.playback.generic.contract.PlaybackState;
import de.brilero.vod.playback.generic.contract.PlaybackType;
import de.brilero.vod.playback.generic.contract.VideoContentType;

import java.util.Arrays;
import java.util.Objects;

public class PlaybackDetailsBuilder extends PlaybackDetails {

    public PlaybackDetailsBuilder setVodPlayerData(final PlayerData value) {
        playerData = value;
        return this;
    }

    public PlaybackDetailsBuilder setType(final PlaybackType value) {
        type = value;
        return this;
    }

    public PlaybackDetailsBuilder setState(final PlaybackState value) {
        state = value;
        return this;
    }

    public PlaybackDetailsBuilder setPosition(final int value) {
        position = value;
        return this;
    }

    public PlaybackDetailsBuilder setDuration(final int value) {
        duration = value;
        return this;
    }

    public PlaybackDetailsBuilder setLastContentPosition(final long value) {
        lastContentPosition = value;
        return this;
    }

    public PlaybackDetailsBuilder setSpeedStep(final int value) {
        speedStep = value;
        return this;
    }

    public PlaybackDetailsBuilder setMaxSpeedStep(final int value) {
        maxSpeedStep = value;
        return this;
    }

    public PlaybackDetailsBuilder setVideoContentType(final VideoContentType contentType) {
        this.contentType = contentType;
        return this;
    }

    /**
     * All fields are copied by reference, so the track arrays end up shared with the other
     * instance rather than cloned.
     */
    public PlaybackDetailsBuilder from(final PlaybackDetails other) {
        playerData = other.playerData;
        type = other.type;
        state = other.state;
        position = other.position;
        duration = other.duration;
        lastContentPosition = other.lastContentPosition;
        speedStep = other.speedStep;
        maxSpeedStep = other.maxSpeedStep;

        audioTracks = other.audioTracks;
        selectedAudioIndex = other.selectedAudioIndex;
        subtitleTracks = other.subtitleTracks;
        selectedSubtitleIndex = other.selectedSubtitleIndex;
        contentType = other.contentType;
        return this;
    }

    /**
     * This returns the builder itself, so a caller that keeps building after this point alters the
     * result it already holds.
     */
    public PlaybackDetails build() {
        return this;
    }

    /**
     * Only another PlaybackDetailsBuilder can be equal, so a PlaybackDetails created from a parcel
     * never equals a builder. playerData, lastContentPosition and contentType are not compared.
     * Type and state are compared by identity, and the track arrays element by element.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof PlaybackDetailsBuilder)) {
            return false;
        }

        final PlaybackDetailsBuilder other = (PlaybackDetailsBuilder) o;
        return type == other.type
                && state == other.state
                && speedStep == other.speedStep
                && maxSpeedStep == other.maxSpeedStep
                && duration == other.duration
                && position == other.position
                && selectedAudioIndex == other.selectedAudioIndex
                && selectedSubtitleIndex == other.selectedSubtitleIndex
                && Arrays.equals(audioTracks, other.audioTracks)
                && Arrays.equals(subtitleTracks, other.subtitleTracks);
    }

    @Override
    public int hashCode() {
        // The hash uses the same fields as equals, so equal builders hash alike. Each array is
        // hashed by its contents, matching the element-wise comparison in equals.
        return Objects.hash(type, state, speedStep, maxSpeedStep, duration, position, selectedAudioIndex, selectedSubtitleIndex, Arrays.hashCode(audioTracks), Arrays.hashCode(subtitleTracks));
    }
}
