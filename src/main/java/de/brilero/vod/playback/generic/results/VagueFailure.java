package de.brilero.vod.playback.generic.results;

import de.brilero.vod.api.logger.Log;
import de.brilero.vod.playback.generic.IPlaybackCallback;
import de.brilero.vod.playback.generic.TagUtils;
import de.brilero.vod.playback.generic.commands.PlaybackCommand;
import de.brilero.vod.playback.generic.contract.FailureReason;
import de.brilero.vod.playback.generic.contract.PlaybackAction;
import de.brilero.vod.playback.generic.contract.PlaybackDomain;

import java.util.Arrays;

/**
 * The {@link VagueFailure} does not match exactly a {@link PlaybackCommand command}, but
 * nevertheless rolls back any command that matches this failure.
 */
public class VagueFailure extends VagueResult implements Failure {

  /**
   * Rolls back whichever matching command it is paired with, by domain and action rather than by
   * command id.
   */
  private static final String TAG = TagUtils.makeTag(VagueFailure.class);

  /** The reason for the failure */
  private final FailureReason reason;
  /** The cause of the failure, may be null */
  private final Throwable     throwable;

  public VagueFailure(PlaybackDomain domain, FailureReason reason, PlaybackAction action, Throwable throwable) {
    super(domain, action);
    this.reason = reason;
    this.throwable = throwable;
  }

  // ///////////
  // #Result ///
  // ///////////

  @Override
  public void dispatchTo(IPlaybackCallback callback) {
    // cid stays 0 until pairWith, so dispatching an unpaired failure throws here, outside the try.
    if (cid <= 0L) {
      throw new IllegalStateException("Trying to dispatch callback without command id");
    }
    try {
      callback.onCommandFailure(this.cmd, this.details, this.reason, getThrowable());
    }
    catch (Exception e) {
      Log.e(TAG, "Failed to dispatch failure for command id[" + cid + "]", e);
    }
  }

  @Override
  public void apply(PlaybackCommand cmd, Long cidUsed) {
    // Rollback receives the reason and the link id; the command decides what to undo.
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
    // Returns the innermost cause, e.g. a wrapper around an IOException yields the IOException; a
    // null throwable stays null.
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
    // Example output: VagueFailure{domain[D],action[A, B],reason[R]}; cid is never printed here.
    return getClass().getSimpleName() + "{" + "domain[" + domain + "]" + "," + "action" + Arrays.toString(action) + ","

    + "reason[" + reason + "]" + "}";
  }
}
