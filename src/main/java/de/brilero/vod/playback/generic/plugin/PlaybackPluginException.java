/*
 * Checked exception that a plugin throws to skip or fail a command. Each constructor stores the
 * given FailureReason in the public final reason field, next to the usual message and cause.
 */
package de.brilero.vod.playback.generic.plugin;

import de.brilero.vod.playback.generic.contract.FailureReason;

public class PlaybackPluginException extends Exception {

  private static final long       serialVersionUID = -6054323789146295184L;

  /**
   * The defined reason of this exception
   */
  public final FailureReason reason;

  public PlaybackPluginException(FailureReason reason) {
    super();
    this.reason = reason;
  }

  public PlaybackPluginException(String message, FailureReason reason) {
    super(message);
    this.reason = reason;
  }

  public PlaybackPluginException(String message, Throwable cause, FailureReason reason) {
    super(message, cause);
    this.reason = reason;
  }
}
