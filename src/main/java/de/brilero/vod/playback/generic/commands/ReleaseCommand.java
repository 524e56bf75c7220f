/*
 * Implicit command that releases a stopped playback and then clears the details and resets the
 * control.
 */
package de.brilero.vod.playback.generic.commands;

import de.brilero.vod.playback.generic.contract.CommandValidity;
import de.brilero.vod.playback.generic.contract.PlaybackAction;
import de.brilero.vod.playback.generic.contract.PlaybackEvent;
import de.brilero.vod.playback.generic.contract.PlaybackState;
import de.brilero.vod.playback.generic.model.PlaybackEntireState;
import de.brilero.vod.playback.generic.results.EventResult;

public class ReleaseCommand extends ImplicitCommand {

	public ReleaseCommand(long id) {
		super(id, PlaybackAction.Release, PlaybackState.Released);
	}

	@Override
	public CommandValidity validate(PlaybackEntireState pbState) {
		if (!verify(pbState)) {
			// A still-active playback is reported as TransitionalStopped rather than Invalid; an
			// inactive or already released one is Invalid.
			return control.getCurrentState().active ? CommandValidity.TransitionalStopped : CommandValidity.Invalid;
		}
		else {
			return CommandValidity.Valid;
		}
	}
	
	@Override
	public boolean verify(final PlaybackEntireState pbState) {
		PlaybackState pbs = control.getCurrentState();
		// Valid only when the playback is inactive and not yet Released.
		return !pbs.active && !PlaybackState.Released.equals(pbs);
	}
	
	@Override
	protected void executeImplicit() {
		control.confirm(getId());
	}
	
	@Override
	public void commit() {
		super.commit();
		control.applyState(targetState);
		control.applyDetails(null);
		control.reset();
	}
	
	@Override
	public boolean discards(EventResult evtResult) {
		// Domains are compared by reference; results from another domain, or without an event, are
		// kept.
		if (evtResult == null || evtResult.domain != getDomain() || evtResult.event == null) {
			return false;
		}
		// Every event of this domain except PlaybackSuspended is discarded.
		return evtResult.event != PlaybackEvent.PlaybackSuspended;
	}
}
