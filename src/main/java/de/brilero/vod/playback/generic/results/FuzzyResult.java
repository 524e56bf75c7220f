package de.brilero.vod.playback.generic.results;

import de.brilero.vod.api.generic.contract.playback.PlaybackType;
import de.brilero.vod.playback.generic.commands.PlaybackCommand;
import de.brilero.vod.playback.generic.contract.PlaybackState;

/**
 * A {@link Result} that matches commands by type and target state instead of a command id.
 */
public abstract class FuzzyResult extends AbstractResult {

  /** The type of command */
  protected final PlaybackType type;
  /** The target state of the command */
  protected final PlaybackState              state;

  /** Command id to link a result to */
  protected long                             cid;

  /**
   * Never assigned in this class; pairWith only records the command id.
   */
  protected PlaybackCommand cmd;

  public FuzzyResult(PlaybackType type, PlaybackState state) {
    this.type = type;
    this.state = state;
  }

  @Override
  public boolean matches(PlaybackCommand cmd) {
    // Matches any command with an equal type and target state, so several commands can match one
    // result.
    return cmd != null && cmd.getType().equals(type) && cmd.getTargetState().equals(state);
  }

  @Override
  public void pairWith(PlaybackCommand cmd) {
    this.cid = cmd.getId();
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder(getClass().getSimpleName());
    sb.append("{");
    sb.append("type[");
    sb.append(type);
    sb.append("],state[");
    sb.append(state);
    // cid is shown only once paired with a positive id, e.g. FuzzyResult{type[T],state[S],cid[5]}.
    if (cid > 0L) {
      sb.append("],cid[");
      sb.append(cid);
    }
    sb.append("]");
    sb.append("}");
    return sb.toString();
  }
}
