/*
 * Exposes the most recent command and decides, per EventResult, whether that event is dropped.
 */
package de.brilero.vod.playback.generic;

import de.brilero.vod.playback.generic.commands.PlaybackCommand;
import de.brilero.vod.playback.generic.results.EventResult;

public interface PlaybackDispatcher {

	public abstract PlaybackCommand getLastCommand();
	public boolean discardEvent(EventResult result);
}
