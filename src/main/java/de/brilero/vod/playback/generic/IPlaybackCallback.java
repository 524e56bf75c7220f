package de.brilero.vod.playback.generic;

import de.brilero.vod.playback.generic.commands.PlaybackCommand;
import de.brilero.vod.playback.generic.contract.FailureReason;
import de.brilero.vod.playback.generic.contract.PlaybackEvent;
import de.brilero.vod.playback.generic.model.PlaybackDetails;

/**
 * Receives feedback from the framework in three ways: each successful command step, each failure
 * with its FailureReason and cause, and playback events. The command argument may be null when no
 * command triggered the callback, so implementations must check it before use.
 */
public interface IPlaybackCallback {

	/**
	 * Callback for every successful step the framework did
	 *
	 * @param command
	 *          the concrete playback command which triggered this playback
	 *          event, may be null for some event.
	 * @param details
	 *          the current state details of the entire playback framework.
	 */
	void onCommandSuccess(final PlaybackCommand command,
		final PlaybackDetails details);

	/**
	 * Callback for any failure cases with a FailureReason.
	 *
	 * @param command
	 *          the concrete playback command which triggered this playback
	 *          event, may be null for some event.
	 * @param details
	 *          the current state details of the entire playback framework.
	 * @param reason
	 *          the reason of the failure
	 * @param exception
	 *          the cause of the failure
	 */
	void onCommandFailure(final PlaybackCommand command,
		final PlaybackDetails details, final FailureReason reason,
		final Throwable exception);

	/**
	 * Callback for playback events.
	 *
	 * @param event
	 *          the PlaybackEvent which caused this callback
	 * @param details
	 *          the current state details of the entire playback framework.
	 * @param exception
	 *          the cause, if the event was triggered by an error
	 */
	void onPlaybackEvent(final PlaybackEvent event,
		final PlaybackDetails details, final Throwable exception);
}
