/*
 * Implicit command that moves an active playback to inactive. It is valid only while the state is
 * active, and execution just confirms the id with the control. Commit then sets the inactive
 * state, clears the details with null and resets the control.
 */
package de.brilero.vod.playback.generic.commands;

import de.brilero.vod.playback.generic.contract.PlaybackAction;
import de.brilero.vod.playback.generic.contract.PlaybackState;
import de.brilero.vod.playback.generic.model.PlaybackEntireState;

public class InactivateCommand extends ImplicitCommand {

	public InactivateCommand(long id) {
		super(id, PlaybackAction.Inactivate, PlaybackState.Inactive);
	}

	@Override
	public boolean verify(final PlaybackEntireState pbState) {
		return control.getCurrentState().active;
	}
	
	@Override
	protected void executeImplicit() {
		control.confirm(id);
	}
	
	@Override
	public void commit() {
		control.applyState(targetState);
		control.applyDetails(null);
		control.reset();
	}
}
