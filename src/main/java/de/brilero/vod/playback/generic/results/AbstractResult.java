/*
 * Shared base for results that keeps the PlaybackDetails handed to complete. getDetails returns
 * them and gives null until complete has been called.
 */
package de.brilero.vod.playback.generic.results;

import de.brilero.vod.playback.generic.model.PlaybackDetails;

public abstract class AbstractResult implements Result {

  /** The details of this result */
  protected PlaybackDetails details;

  @Override
  public void complete(PlaybackDetails details) {
    this.details = details;
  }

  @Override
  public PlaybackDetails getDetails() {
    return this.details;
  }
}
