/*
 * Stops playback through the control and is accepted only while the current state is active.
 * Commit stores Stopped and clears the details by passing null. A later event of the same domain
 * discards the pending stop, unless that event is PlaybackSuspended.
 */
package de.brilero.vod.playback.generic.commands;

import de.brilero.vod.playback.generic.contract.PlaybackAction;
import de.brilero.vod.playback.generic.contract.PlaybackEvent;
import de.brilero.vod.playback.generic.contract.PlaybackState;
import de.brilero.vod.playback.generic.model.PlaybackEntireState;
import de.brilero.vod.playback.generic.results.EventResult;

public class StopCommand extends ImplicitCommand {

    public StopCommand(long id) {
        super(id, PlaybackAction.Stop, PlaybackState.Stopped);
    }

    @Override
    protected void executeImplicit() {
        control.stop(this.getId());
    }

    @Override
    public void commit() {
        super.commit();

        control.applyState(targetState);
        control.applyDetails(null);
    }

    @Override
    public boolean verify(PlaybackEntireState entireState) {
        return control.getCurrentState().active;
    }

    @Override
    public boolean discards(EventResult eventResult) {
        super.discards(eventResult);

        // Any event of this domain discards the stop, except PlaybackSuspended
        return eventResult != null &&
               eventResult.domain == getDomain() &&
               eventResult.event != null &&
               eventResult.event != PlaybackEvent.PlaybackSuspended;
    }
}
