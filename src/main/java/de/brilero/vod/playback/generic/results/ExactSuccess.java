/*
 * Success result bound to one command id. Once pairWith has supplied the command, dispatchTo
 * reports it to the callback as succeeded, and apply commits it.
 */
package de.brilero.vod.playback.generic.results;

import de.brilero.vod.api.logger.Log;
import de.brilero.vod.playback.generic.IPlaybackCallback;
import de.brilero.vod.playback.generic.TagUtils;
import de.brilero.vod.playback.generic.commands.PlaybackCommand;

/**
 * A {@link Result} comes with a specific {@link PlaybackCommand commandId}. A
 * {@link ExactSuccess} is bound to that command
 */
public class ExactSuccess extends ExactResult {

  private static final String TAG = TagUtils.makeTag(ExactSuccess.class);

  public ExactSuccess(long cid) {
    super(cid);
  }

  // ///////////
  // #Result ///
  // ///////////

  @Override
  public void dispatchTo(IPlaybackCallback callback) {
    // A cid of zero or less means no usable command id was given, so dispatching throws instead of
    // reporting success for an unknown command.
    if (cid <= 0L) {
      throw new IllegalStateException("Trying to dispatch callback without command id");
    }
    try {
      callback.onCommandSuccess(this.cmd, this.details);
    }
    catch (Exception e) {
      // Exceptions from the callback are logged here and not passed on to whoever called
      // dispatchTo.
      Log.e(TAG, "Failed to dispatch success for command id[" + cid + "]", e);
    }
  }

  @Override
  public void apply(PlaybackCommand cmd, Long cidUsed) {
    cmd.commit();
  }

  @Override
  public boolean isFavorable() {
    return true;
  }
}
