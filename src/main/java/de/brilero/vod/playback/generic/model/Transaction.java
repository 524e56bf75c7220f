/*
 * Two completion hooks: a commit carrying details, or a rollback carrying a reason and details.
 */
package de.brilero.vod.playback.generic.model;

import de.brilero.vod.playback.generic.contract.FailureReason;

public interface Transaction {

    public void onCommit(PlaybackDetails details);

    public void onRollback(FailureReason reason, PlaybackDetails details);
}
