/*
 * Resumes playback through the shared control. On commit it records the Started state and resets
 * the speed step to 0.
 */
package de.brilero.vod.playback.generic.commands;

import de.brilero.vod.playback.generic.contract.PlaybackAction;
import de.brilero.vod.playback.generic.contract.PlaybackState;
import de.brilero.vod.playback.generic.model.PlaybackEntireState;

public class ResumeCommand extends ImplicitCommand {

    public ResumeCommand(long id) {
        super(id, PlaybackAction.Resume, PlaybackState.Started);
    }

    @Override
    public boolean verify(PlaybackEntireState entireState) {
        // Resuming is refused when the state is already Started; any other state is accepted only
        // if its active flag is set.
        PlaybackState currentState = control.getCurrentState();
        switch(currentState) {
            case Started:
                return false;
            default:
                return currentState.active;
        }
    }

    @Override
    protected void executeImplicit() {
        control.resume(this.getId());
    }

    @Override
    public void commit() {
        super.commit();

        // After the superclass commit, the target state Started is stored and the speed step is
        // reset to 0.
        control.applyState(targetState);
        control.applySpeedStep(0);
    }
}
