package de.brilero.vod.playback.generic.results;

import de.brilero.vod.playback.generic.contract.FailureReason;

public interface Failure {

  /**
   * Reason reported to the failure callback.
   */
  public FailureReason getReason();

  /**
   * Get the throwable that may have triggered the failure result
   * 
   * @return possibly null
   */
  public Throwable getThrowable();

}
