/*
 * Implicit command that switches playback to fast forward at a given speed step. It is valid only
 * while the current state is active and the step lies within the control's speed table. Execution
 * asks the control to set the step, and commit records the fast-forwarding state and the step.
 */
package de.brilero.vod.playback.generic.commands;

import de.brilero.vod.api.logger.Log;
import de.brilero.vod.playback.generic.TagUtils;
import de.brilero.vod.playback.generic.contract.PlaybackAction;
import de.brilero.vod.playback.generic.contract.PlaybackState;
import de.brilero.vod.playback.generic.model.PlaybackEntireState;

import java.util.Objects;

public class FastForwardCommand extends ImplicitCommand {

	private static final String TAG = TagUtils.makeTag(FastForwardCommand.class);
	/**
	 * Stored as an absolute value, so -3 and 3 request the same step.
	 */
	private int speedStep;
	
	public FastForwardCommand(long id, int speedStep) {
		super(id, PlaybackAction.FastForward, PlaybackState.FastForwarding);
		this.speedStep = Math.abs(speedStep);
	}
	
	@Override
	public boolean verify(final PlaybackEntireState pbState) {
		return control.getCurrentState().active && validateSpeedStep();
	}

	@Override
	protected void executeImplicit() {
		control.setSpeedStep(id, speedStep);
	}
	
	@Override
	public void commit() {
		super.commit();
		control.applyState(targetState);
		control.applySpeedStep(speedStep);
	}
	
	@Override
	public boolean equals(Object o) {
		if (!super.equals(o)) {
			return false;
		}
		FastForwardCommand other = o instanceof FastForwardCommand ? (FastForwardCommand) o : null;
		return other != null && other.speedStep == speedStep;
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(speedStep);
	}
	
	@Override
	public String toString() {
		StringBuilder bldr = new StringBuilder(super.toString());
		// Splices the speed step into the parent string just before its final brace.
		bldr.replace(bldr.length() - 1, bldr.length(), ",speedStep[");
		bldr.append(speedStep).append("]}");
		return bldr.toString();
	}
	
	private boolean validateSpeedStep() {
		int steps = Math.abs(speedStep);
		// Valid steps run from 1 to the table length: with four entries, 3 passes, while 0 and 5
		// are rejected and logged.
		if (steps <= 0 || steps > control.getSpeedSteps().length) {
			Log.w(TAG, "Invalid speed step ["+ steps +"]. Allowed values between 1 and " + control.getSpeedSteps().length + " inclusively.");
			return false;
		}
		return true;
	}
}
