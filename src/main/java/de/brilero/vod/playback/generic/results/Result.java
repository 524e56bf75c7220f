package de.brilero.vod.playback.generic.results;

import de.brilero.vod.playback.generic.IPlaybackCallback;
import de.brilero.vod.playback.generic.commands.PlaybackCommand;
import de.brilero.vod.playback.generic.model.PlaybackDetails;

/**
 * The result of a playback command or event, to be dispatched to a
 * {@link de.brilero.vod.playback.generic.IPlaybackCallback}.
 */
public interface Result {

  /**
   * Dispatch this result to the given callback.
   *
   * @param callback - the callback to dispatch this result to
   */
  public void dispatchTo(IPlaybackCallback callback);

  /**
   * Apply this result to a command.
   *
   * @param cmd    - the cmd
   * @param cidUsed - the link to the cmd
   */
  public void apply(PlaybackCommand cmd, Long cidUsed);

  /**
   * @param cmd - the command to check
   * @return true if this result belongs to the given command
   */
  public boolean matches(PlaybackCommand cmd);

  /**
   * @param cmd - the command to be paired to
   */
  public void pairWith(PlaybackCommand cmd);

  /**
   * Extra information of this result
   */
  public PlaybackDetails getDetails();

  /**
   * Complete this result with extra {@link de.brilero.vod.playback.generic.model.PlaybackDetails}
   *
   * @param details - the details
   */
  public void complete(PlaybackDetails details);

  /**
   * Whether the result is favorable, i.e. results in a positive dispatch
   *
   * @return true if the result results in a positive dispatch
   */
  public boolean isFavorable();

}
