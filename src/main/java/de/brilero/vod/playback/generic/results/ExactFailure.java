package de.brilero.vod.playback.generic.results;

import de.brilero.vod.api.logger.Log;
import de.brilero.vod.playback.generic.IPlaybackCallback;
import de.brilero.vod.playback.generic.TagUtils;
import de.brilero.vod.playback.generic.commands.PlaybackCommand;
import de.brilero.vod.playback.generic.contract.FailureReason;

/**
 * A {@link Result} comes with a specific {@link PlaybackCommand commandId}.
 * A {@link de.brilero.vod.playback.generic.results.ExactFailure} is bound to that command
 */
public class ExactFailure extends ExactResult implements Failure {

  private static final String  TAG = TagUtils.makeTag(ExactFailure.class);

  /** The reason for the failure */
  private final FailureReason  reason;
  /** The cause of the failure, may be null */
  private final Throwable      throwable;

  public ExactFailure(long commandId, FailureReason reason, Throwable throwable) {
    super(commandId);
    this.reason = reason;
    this.throwable = throwable;
  }

  // ///////////
  // #Result ///
  // ///////////

  @Override
  public void dispatchTo(IPlaybackCallback callback) {
    // This check sits outside the try, so dispatching before pairing with a positive command id
    // throws to the caller instead of being logged.
    if (cid <= 0L) {
      throw new IllegalStateException("Trying to dispatch callback without command id");
    }
    try {
      // cmd is set only by pairWith; without pairing it is null here.
      callback.onCommandFailure(this.cmd, this.details, this.reason, getThrowable());
    }
    catch (Exception e) {
      Log.e(TAG, "Failed to dispatch failure for command id[" + cid + "]", e);
    }
  }

  @Override
  public void apply(PlaybackCommand cmd, Long cidUsed) {
    // A failure rolls the command back and passes its reason and the link id on.
    cmd.rollback(reason, cidUsed);
  }

  @Override
  public boolean isFavorable() {
    return false;
  }

  // /////////////
  // #Failure ///
  // /////////////

  @Override
  public FailureReason getReason() {
    return reason;
  }

  /** Returns the root cause of the failure, possibly null */
  @Override
  public Throwable getThrowable() {
    // Walks to the innermost cause, e.g. a RuntimeException wrapping an IOException yields the
    // IOException. The loop ends because getCause returns null at the root.
    Throwable t = this.throwable;
    if (null != t) {
      while (null != t.getCause()) {
        t = t.getCause();
      }
    }
    return t;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "{" + "cid[" + cid + "]" + "," + "reason[" + reason + "]" + "}";
  }
}
