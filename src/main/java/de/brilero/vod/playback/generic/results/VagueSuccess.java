/*
 * Success result that matches any command with the same domain and one of the given actions,
 * instead of a fixed id. pairWith in VagueResult records the matched command and its id, and
 * dispatchTo needs both before it can report success.
 */
package de.brilero.vod.playback.generic.results;

import de.brilero.vod.api.logger.Log;
import de.brilero.vod.playback.generic.IPlaybackCallback;
import de.brilero.vod.playback.generic.TagUtils;
import de.brilero.vod.playback.generic.commands.PlaybackCommand;
import de.brilero.vod.playback.generic.contract.PlaybackAction;
import de.brilero.vod.playback.generic.contract.PlaybackDomain;

/**
 * This {@link VagueSuccess} does not know exactly which {@link PlaybackCommand command} has been
 * finished. Thus commands with matching domain and action are finished.
 */
public class VagueSuccess extends VagueResult {

  private static final String TAG = TagUtils.makeTag(VagueSuccess.class);

  public VagueSuccess(PlaybackDomain domain, PlaybackAction... actions) {
    super(domain, actions);
  }

  // ///////////
  // #Result ///
  // ///////////

  @Override
  public void dispatchTo(IPlaybackCallback callback) {
    // cid keeps its default of 0 until pairWith runs, so dispatching an unpaired result throws
    // here.
    if (cid <= 0L) {
      throw new IllegalStateException("Trying to dispatch callback without command id");
    }
    try {
      callback.onCommandSuccess(this.cmd, this.details);
    }
    catch (Exception e) {
      Log.e(TAG, "Failed to dispatch success for command id[" + cid + "]", e);
    }

  }

  @Override
  public void apply(PlaybackCommand cmd, Long cidUsed) {
    // A matched command is committed the same way as for an exact success. cidUsed is ignored
    // here.
    cmd.commit();
  }

  @Override
  public boolean isFavorable() {
    return true;
  }
}
