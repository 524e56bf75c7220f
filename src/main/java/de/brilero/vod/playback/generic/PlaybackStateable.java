/*
 * Query contract exposing a player's current state, its current position as a long, its status,
 * and a builder for playback details.
 */
package de.brilero.vod.playback.generic;

import de.brilero.vod.playback.generic.contract.PlaybackState;
import de.brilero.vod.playback.generic.model.PlaybackDetailsBuilder;
import de.brilero.vod.playback.generic.model.PlaybackStatus;

public interface PlaybackStateable {

    public PlaybackState getCurrentState();

    public long getCurrentPosition();

    public PlaybackStatus getStatus();

    public PlaybackDetailsBuilder getDetails();

}
