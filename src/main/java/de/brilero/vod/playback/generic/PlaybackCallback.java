/*
 * Callback contract for three kinds of notice: a command succeeded, a command failed with a
 * failure reason, or a playback event occurred, each delivered with the playback details.
 */
package de.brilero.vod.playback.generic;

import de.brilero.vod.playback.generic.commands.PlaybackCommand;
import de.brilero.vod.playback.generic.contract.FailureReason;
import de.brilero.vod.playback.generic.contract.PlaybackEvent;
import de.brilero.vod.playback.generic.model.PlaybackDetails;

public interface PlaybackCallback {

    public void onCommandSuccess(PlaybackCommand command, PlaybackDetails details);

    public void onCommandFailure(PlaybackCommand command, PlaybackDetails details, FailureReason reason);

    public void onPlaybackEvent(PlaybackEvent event, PlaybackDetails details);
}
