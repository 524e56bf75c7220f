/*
 * Turns a playback event into a stop. execute stops the control with this command's id; commit
 * stores Stopped, clears the details and resets the control. Unlike StopCommand, it keeps a
 * Throwable reason, which getEventResult passes on together with the event and the domain.
 */
package de.brilero.vod.playback.generic.commands;

import de.brilero.vod.playback.generic.contract.PlaybackAction;
import de.brilero.vod.playback.generic.contract.PlaybackEvent;
import de.brilero.vod.playback.generic.contract.PlaybackState;
import de.brilero.vod.playback.generic.contract.PlaybackType;
import de.brilero.vod.playback.generic.controls.PlaybackControl;
import de.brilero.vod.playback.generic.model.PlaybackEntireState;
import de.brilero.vod.playback.generic.results.EventResult;

public class StopEventCommand extends EventCommand {
    /**
     * May be null; it is placed into each EventResult that getEventResult creates.
     */
    private Throwable mReason;

    public StopEventCommand(PlaybackEvent event, PlaybackType type, PlaybackAction action, PlaybackControl control, Throwable reason) {
        super(event, type, action, control, PlaybackState.Stopped);
        mReason = reason;
    }

    @Override
    public void execute() {
        control.stop(this.getId());
    }

    @Override
    public void commit() {
        super.commit();

        control.applyState(targetState);
        control.applyDetails(null);
        control.reset();
    }

    @Override
    public boolean verify(PlaybackEntireState entireState) {
        // Accepted only while the current state is active, so a stop event arriving after playback
        // has already ended fails verification.
        return control.getCurrentState().active;
    }

    @Override
    public boolean discards(EventResult eventResult) {
        super.discards(eventResult);

        /**
         * Any event of this domain discards the stop, except PlaybackSuspended
         */
        return eventResult != null &&
                eventResult.domain == getDomain() &&
                eventResult.event != null &&
                eventResult.event != PlaybackEvent.PlaybackSuspended;
    }

    /**
     * Attaches the stop reason to the event result.
     */
    @Override
    public EventResult getEventResult() {
        return new EventResult(event, this.getDomain(), mReason);
    }
}
