package de.brilero.vod.playback.generic.results;

import de.brilero.vod.playback.generic.commands.PlaybackCommand;

/**
 * Binds a result to one command by its id, fixed at construction.
 */
public abstract class ExactResult extends AbstractResult {

  /** Command id to link a result to */
  protected final long        cid;

  /** The command (set only for paired result) */
  protected PlaybackCommand cmd;

  public ExactResult(long cid) {
    this.cid = cid;
  }

  @Override
  public boolean matches(PlaybackCommand cmd) {
    // Match is by id only, and a null command never matches.
    return cmd != null && cmd.getId() == cid;
  }

  @Override
  public void pairWith(PlaybackCommand cmd) {
    this.cmd = cmd;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "{" + "cid[" + cid + "]" + "}";
  }
}
