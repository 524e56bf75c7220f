/*
 * Implicit command that asks the control to pause playback and records Paused on commit.
 */
package de.brilero.vod.playback.generic.commands;

import de.brilero.vod.playback.generic.contract.PlaybackAction;
import de.brilero.vod.playback.generic.contract.PlaybackState;
import de.brilero.vod.playback.generic.model.PlaybackEntireState;

public class PauseCommand extends ImplicitCommand {

	public PauseCommand(long id) {
		super(id, PlaybackAction.Pause, PlaybackState.Paused);
	}
	
	@Override
    public boolean verify(final PlaybackEntireState pbState) {
        PlaybackState currentState = control.getCurrentState();
        // Rejected when already paused; any other state is accepted only if it is active.
        switch (currentState)
        {
            case Paused:
                return false;
            default:
                return currentState.active;
        }
    }

	@Override
	protected void executeImplicit() {
        control.pause(getId());
	}

	@Override
	public void commit() {
		super.commit();
		control.applyState(targetState);
	}
}
