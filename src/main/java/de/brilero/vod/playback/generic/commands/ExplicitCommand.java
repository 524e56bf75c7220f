/*
 * Base for commands that receive their type and control at construction, so the domain and timeout
 * can be read without a prepare step. Resolving records the queue time and then fetches the
 * action's dispatch timeout from the control. Equality also requires the same type, the same
 * control and the exact same runtime class.
 */
package de.brilero.vod.playback.generic.commands;

import de.brilero.vod.playback.generic.contract.PlaybackAction;
import de.brilero.vod.playback.generic.contract.PlaybackDomain;
import de.brilero.vod.playback.generic.contract.PlaybackState;
import de.brilero.vod.playback.generic.contract.PlaybackType;
import de.brilero.vod.playback.generic.controls.PlaybackControl;
import de.brilero.vod.playback.generic.model.PlaybackDetailsBuilder;
import de.brilero.vod.playback.generic.model.PlaybackStatusBuilder;

import java.util.Objects;

public abstract class ExplicitCommand extends AbstractCommand {
	
	protected final PlaybackType type;
	protected final PlaybackControl control;
	/**
	 * Zero until resolve sets it from the control.
	 */
	protected long timeout;
	
	public ExplicitCommand(long id, PlaybackType type, PlaybackAction action, PlaybackControl control, PlaybackState targetState) {
		super(id, action, targetState);
		
		this.type = type;
		this.control = control;
	}
	
	@Override
	public PlaybackType getType() {
		return type;
	}

	@Override
	public PlaybackDomain getDomain() {
		return type.getDomain();
	}
	
	@Override
	public long getTimeout() {
		return timeout;
	}

	@Override
	public void resolve() {
		super.resolve();
		// Runs after the timing stamp, so the control lookup falls into the resolve-args interval,
		// not the queue time.
		timeout = control.getDispatchTimeout(action);
	}
	
	@Override
	public void state(PlaybackStatusBuilder builder) {
		builder.setType(type);
	}
	
	@Override
	public void detail(PlaybackDetailsBuilder builder) {
		builder.setType(type);
	}
	
	@Override
	public boolean equals(final Object o) {
		if (!super.equals(o)) {
			return false;
		}
		ExplicitCommand other = o instanceof ExplicitCommand ? (ExplicitCommand) o : null;
		// The exact class check keeps two different command kinds with the same type and control
		// apart.
		return other != null &&
				type.equals(other.type) &&
				control.equals(other.control) &&
				getClass().equals(other.getClass());
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(type, control, getClass());
	}
	
	/**
	 * Builds Name{type[T],id[N]} or Name{type[T],[synthetic]}. When extra is non-null it adds
	 * ,extra[text] before the end, giving for example Name{type[T],id[N],seek[5]}. The result
	 * always ends in ]}, which subclasses rely on when they splice in fields.
	 */
	public String toString(String extra, String text) {
		StringBuilder bldr = new StringBuilder();
        bldr.append(getClass().getSimpleName());
		bldr.append("{type[").append(type);

		if (isSynthetic()) {
			bldr.append("],[synthetic");
		}
		else {
			bldr.append("],id[").append(id);
		}
		if (extra != null) {
			bldr.append("],").append(extra).append("[").append(text);
		}
		bldr.append("]}");
		return bldr.toString();
	}
	
	@Override
	public String toString() {
		return toString(null, null);
	}
}
