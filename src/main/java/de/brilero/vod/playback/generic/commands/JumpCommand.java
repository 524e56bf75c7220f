/*
 * Implicit command that moves the position by a relative number of seconds, clamped to the media
 * bounds. prepare snapshots the state and position before the jump, and further jumps can be
 * merged in through accumulate. Commit restores the snapshot state instead of the Started target.
 */
package de.brilero.vod.playback.generic.commands;

import de.brilero.vod.api.logger.Log;
import de.brilero.vod.playback.generic.TagUtils;
import de.brilero.vod.playback.generic.contract.PlaybackAction;
import de.brilero.vod.playback.generic.contract.PlaybackState;
import de.brilero.vod.playback.generic.contract.PlaybackType;
import de.brilero.vod.playback.generic.controls.PlaybackControl;
import de.brilero.vod.playback.generic.model.PlaybackEntireState;

import java.util.Objects;

public class JumpCommand extends ImplicitCommand {
	private static final String TAG = TagUtils.makeTag(JumpCommand.class);
	
	private int mSeconds;
	private PlaybackState mPrevState;
	private int mPrevPosition; 

	public JumpCommand(final long id, final int seconds) {
		super(id, PlaybackAction.Jump, PlaybackState.Started);
		mSeconds = seconds;
	}

	public int getSeconds() {
		return mSeconds;
	}

	@Override
	public PlaybackCommand prepare(final PlaybackType type, final PlaybackControl control) {
		PlaybackCommand rv = super.prepare(type, control);
		// Taken after super.prepare and stored on this object even when a decorator is returned.
		mPrevState = control.getCurrentState();
		mPrevPosition = control.getCurrentPosition();
		return rv;
	}
	
	@Override
	public void accumulate(PlaybackCommand source) {
		if (source instanceof JumpCommand) {
			// Offsets add up: a pending +10 merged with -30 becomes -20. Any other command kind is
			// only logged.
			mSeconds += ((JumpCommand)source).mSeconds;
		}
		else {
			Log.w(TAG, "Trying to accumulate JumpCommand with " + source.getClass().getSimpleName());
		}
	}
	
	@Override
	public boolean verify(final PlaybackEntireState pbState) {
		return control.getCurrentState().active;
	}

	@Override
	protected void executeImplicit() {
		final int duration = control.getDuration();
		// Example: at position 100 with duration 120, +30 gives 130 and clamps to 120, while -150
		// gives -50 and clamps to 0.
		int position = control.getCurrentPosition() + mSeconds;
		if (position > duration) {
			Log.d(TAG, "Clipping requested position ["+position+"] to max["+duration+"]");
			position = duration;
		}
		else if (position < 0) {
			Log.d(TAG, "Clipping requested position ["+position+"] to min[0]");
			position = 0;
		}	
		control.jump(id, position);
	}
	
	@Override
	public void commit(){
		super.commit();
		// Returns to the state seen at prepare; for example, a Paused playback stays Paused after
		// the jump.
		control.applyState(mPrevState);
	}
	
	@Override
	public boolean equals(final Object o) {
		if (!super.equals(o)) {
			return false;
		}
		final JumpCommand other = o instanceof JumpCommand ? (JumpCommand) o : null;
		return other != null && other.mSeconds == mSeconds;
	}

	@Override
	public int hashCode() {
		return Objects.hash(mSeconds);
	}

	@Override
	public String toString() {
		StringBuilder bldr = new StringBuilder(super.toString());
		bldr.replace(bldr.length() - 1, bldr.length(), ",mSeconds[");
		bldr.append(mSeconds).append("]}");
		return bldr.toString();
	}
	
	/**
	 * Position as read at prepare, before the jump ran.
	 */
	public int getPrevPosition() {
		return mPrevPosition;
	}
}
