package de.brilero.vod.playback.generic.results;

import de.brilero.vod.playback.generic.commands.PlaybackCommand;
import de.brilero.vod.playback.generic.contract.PlaybackAction;
import de.brilero.vod.playback.generic.contract.PlaybackDomain;

import java.util.Arrays;

/**
 * The {@link VagueResult} does not match exactly a {@link PlaybackCommand command}, but nevertheless
 * finishes any command that matches this result. It works based on domain and action instead of a
 * direct command id link.
 */
public abstract class VagueResult extends AbstractResult {

  /** The domain of the action */
  protected final PlaybackDomain domain;
  /** Kinds of action to match, sorted */
  protected final PlaybackAction[] action;

  /** Command id to link a result to */
  protected long                       cid;

  /** The command (set only for paired result) */
  protected PlaybackCommand cmd;

  /**
   * Matches commands by domain plus any one of the given actions. With no actions given, nothing
   * ever matches.
   */
  public VagueResult(PlaybackDomain domain, PlaybackAction... actions) {
    this.domain = domain;
    // sorted for the binary search in matches()
    Arrays.sort(actions);
    // Arrays.sort reorders the caller's array in place when one is passed explicitly instead of
    // varargs.
    this.action = actions;
  }

  @Override
  public boolean matches(PlaybackCommand cmd) {
    // binarySearch is only correct on the sorted array. A non-negative index means the command's
    // action is in the set.
    return cmd != null && cmd.getDomain().equals(domain) && Arrays.binarySearch(action, cmd.getAction()) >= 0;
  }

  @Override
  public void pairWith(PlaybackCommand cmd) {
    this.cmd = cmd;
    // Both the command and its id are stored, so dispatch can report the command itself.
    this.cid = cmd.getId();
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder(getClass().getSimpleName());
    sb.append("{");
    sb.append("domain[");
    sb.append(domain);
    sb.append("]");
    sb.append(",action");
    sb.append(Arrays.toString(action));
    // Example output: VagueSuccess{domain[D],action[A, B],cid[7]}; without a positive cid the cid
    // part is omitted.
    if (cid > 0L) {
      sb.append(",cid[");
      sb.append(cid);
      sb.append("]");
      sb.append("}");
    }
    else {
      sb.append('}');
    }
    return sb.toString();
  }
}
