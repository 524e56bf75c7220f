package de.brilero.vod.playback.generic.results;

import de.brilero.vod.api.logger.Log;
import de.brilero.vod.playback.generic.IPlaybackCallback;
import de.brilero.vod.playback.generic.TagUtils;
import de.brilero.vod.playback.generic.commands.PlaybackCommand;
import de.brilero.vod.playback.generic.contract.PlaybackDomain;
import de.brilero.vod.playback.generic.contract.PlaybackEvent;

/**
 * The {@link Result} for an {@link PlaybackEvent event}
 */
public class EventResult extends AbstractResult {

  /**
   * Events are never tied to a command: matches is always false, so pairWith, apply and the
   * command id are never used.
   */
  private static final String TAG = TagUtils.makeTag(EventResult.class);

  /** The event */
  public final PlaybackEvent  event;
  /** The domain of the event */
  public final PlaybackDomain domain;
  /** A throwable that came with the event, may be null */
  private final Throwable     mThrowable;

  public EventResult(PlaybackEvent event, PlaybackDomain domain, Throwable throwable) {
    this.event = event;
    this.domain = domain;
    mThrowable = throwable;
  }

  // ///////////
  // #Result ///
  // ///////////

  @Override
  public void dispatchTo(IPlaybackCallback callback) {
    // No command id check here, unlike command results. Exceptions thrown by the callback are
    // logged and swallowed.
    try {
      callback.onPlaybackEvent(event, details, mThrowable);
    }
    catch (Exception e) {
      Log.e(TAG, "Failed to dispatch event [" + event + "]", e);
    }
  }

  @Override
  public void apply(PlaybackCommand cmd, Long cidUsed) {
    // NO APPLY
  }

  @Override
  public boolean matches(PlaybackCommand cmd) {
    // events never match a command
    return false;
  }

  @Override
  public void pairWith(PlaybackCommand cmd) {
    // NO PAIR
  }

  @Override
  public boolean isFavorable() {
    return true;
  }

  @Override
  public String toString() {
    // Prints event and domain only, e.g. EventResult{event[E],domain[D]}; the throwable is left
    // out.
    return getClass().getSimpleName() + "{" + "event[" + event + "]" + "," + "domain[" + domain + "]" + "}";
  }
}
