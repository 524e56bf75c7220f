/*
 * Receives command results, event commands and events; ControlManager registers one consumer on
 * every control it creates.
 */
package de.brilero.vod.playback.generic;

import de.brilero.vod.playback.generic.commands.EventCommand;
import de.brilero.vod.playback.generic.results.EventResult;
import de.brilero.vod.playback.generic.results.Result;

public interface FeedbackConsumer {

	public void offerCommandResult(final Result commandResult);

	public void offerEventCommand(final EventCommand commandResult);

	public void offerEvent(final EventResult event);
}
