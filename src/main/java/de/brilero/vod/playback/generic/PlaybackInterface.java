package de.brilero.vod.playback.generic;

import de.brilero.vod.playback.generic.model.PlaybackDetails;
import de.brilero.vod.playback.generic.model.PlaybackStatus;

/**
 * jump takes a long progress, while CommandFactory.makeJumpCommand takes an int. Narrowing that
 * long to an int loses any value outside the int range.
 */
public interface PlaybackInterface {

	/**
	 * "play" or resume the current playback
	 */
	public abstract long resume();

	/**
	 * "pause" the current running playback
	 */
	public abstract long pause();

	/**
	 * Stop the playback and show a blank screen
	 */
	public abstract long blank();

	/**
	 * "jump" to the given playback time position
	 */
	public abstract long jump(long progress);

	/**
	 * "fastForward" by the given number of seconds
	 */
	public abstract long fastForward(int seconds);

	/**
	 * "rewind" by the given number of seconds
	 */
	public abstract long rewind(int seconds);

	/**
	 * Release all playback resources in general. This is the last step
	 */
	public abstract long release();

	/**
	 * Stops the current playing, with respect of the Exclusive-mode.
	 */
	public abstract long stop();

	/**
	 * Returns the details of the current playback.
	 */
	public abstract PlaybackDetails getCurrentDetails();

	/**
	 * Returns the status of the current playback.
	 */
	public abstract PlaybackStatus getCurrentStatus();

	/**
	 * Starts the Radio Module
	 */
	public abstract long startRadio();

	/**
	 * Scales the current playback
	 */
	public abstract long scale(int xPos, int yPos, int width, int height);
}
