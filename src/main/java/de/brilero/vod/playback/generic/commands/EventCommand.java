/*
 * Base for explicit commands that are raised by a playback event rather than by a caller. Each
 * instance draws its id from the shared synthetic counter and carries the event, which subclasses
 * turn into an EventResult.
 */
package de.brilero.vod.playback.generic.commands;

import de.brilero.vod.playback.generic.contract.PlaybackAction;
import de.brilero.vod.playback.generic.contract.PlaybackEvent;
import de.brilero.vod.playback.generic.contract.PlaybackState;
import de.brilero.vod.playback.generic.contract.PlaybackType;
import de.brilero.vod.playback.generic.controls.PlaybackControl;
import de.brilero.vod.playback.generic.results.EventResult;

import java.util.Objects;

public abstract class EventCommand extends ExplicitCommand {

	protected final PlaybackEvent event;
	
	public EventCommand(PlaybackEvent event, PlaybackType type, PlaybackAction action, PlaybackControl control, PlaybackState targetState) {
		super(syntheticIdCounter.getNextId(), type, action, control, targetState);
		this.event = event;
	}
	
	public abstract EventResult getEventResult();
	
	@Override
	public boolean equals(Object o) {
		if (!super.equals(o)) {
			return false;
		}
		EventCommand other = o instanceof EventCommand ? (EventCommand) o : null;
		// Equal only when all inherited fields match and the events are equal as well.
		return other != null && other.event.equals(event);
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(event);
	}
	
	@Override
	public String toString() {
		StringBuilder bldr = new StringBuilder(super.toString());
		// Replaces the closing brace of the parent text, so X{type[T],id[5]} becomes
		// X{type[T],id[5],event[E]}.
		bldr.replace(bldr.length() - 1, bldr.length(), ",event[");
		bldr.append(event).append("]}");
		return bldr.toString();
	}
}
