package de.brilero.vod.playback.generic;

import android.os.Bundle;

import de.brilero.vod.playback.generic.commands.PlaybackCommand;

import java.lang.ref.WeakReference;

/**
 * CommandFactory makes PlaybackCommands for a given id
 */
public interface CommandFactory {

  /**
   * Make command arrays for starting the radio
   *
   * @param id id of the target playback
   * @param parameters start parameters
   * @return array of commands for fully executing the state transition
   */
  public PlaybackCommand[] makeRadioStartCommand(final long id, final Bundle parameters);
  /**
   * Make command arrays for starting the web channels
   *
   * @param id id of the target playback
   * @param parameters start parameters
   * @return array of commands for fully executing the state transition
   */
  public PlaybackCommand[] makeWebChannelsStartCommand(final long id, final Bundle parameters);
  /**
   * Make command arrays for starting a VoD playback
   *
   * @param id id of the target playback
   * @param isPlayground whether the playback is started in the playground
   * @param parameters start parameters
   * @return array of commands for fully executing the state transition
   */
  public PlaybackCommand[] makeVodStartCommand(final long id, final boolean isPlayground, final Bundle parameters);
  /**
   * Make command arrays for starting an audio playback
   *
   * @param id id of the target playback
   * @param parameters start parameters
   * @return array of commands for fully executing the state transition
   */
  public PlaybackCommand[] makeAudioStartCommand(final long id, final Bundle parameters);

    /**
     * Command for opening a game ad window
     * @param parentId tracing id for command log
     * @return command for opening the window
     */
    public PlaybackCommand makeOpenGameAdWindowCommand(long parentId);

    /**
     * Make command arrays for starting the game ad player
     * @param id id of the target playback
     * @param parameters start parameters
     *
     * @return array of commands for fully executing the state transition
     */
    public PlaybackCommand[] makeGameAdPlayerStartCommand(final long id, final Bundle parameters);

    /**
     * Command for opening a VoD ad window
     *
     * @param parentId tracing id for command log
     * @return command for opening the window
     */
    public PlaybackCommand makeOpenVodAdWindowCommand(final long parentId);

  /**
   * Pause command
   *
   * @param id
   *          id of the target playback
   * @return pause command
   */
  public abstract PlaybackCommand makePauseCommand(final long id);

  /**
   * fast-foward command
   *
   * @param id
   *          id of the target playback
   * @param seconds
   *          seconds to skip forward
   * @return fast-forward command
   */
  public abstract PlaybackCommand makeFastForwardCommand(final long id,
    final int seconds);

  /**
   * Jump command
   *
   * @param id
   *          id of the target playback
   * @param progress
   *          target position
   * @return jump command
   */
  public abstract PlaybackCommand makeJumpCommand(final long id,
    final int progress);

  /**
   * Stop command
   *
   * @param id
   *          id of the target playback
   * @return stop command
   */
  public abstract PlaybackCommand makeStopCommand(final long id);

  /**
   * Force-Stop command
   *
   * @param id
   *          id of the target playback
   * @return force-stop command
   */
  public abstract PlaybackCommand makeForceStopCommand(final long id);

  /**
   * Resume command
   *
   * @param id
   *          id of the target playback
   * @return resume command
   */
  public abstract PlaybackCommand makeResumeCommand(final long id);

  /**
   * Rewind command
   *
   * @param id
   *          id of the target playback
   * @param seconds
   *          seconds to skip back
   * @return rewind command
   */
  public abstract PlaybackCommand makeRewindCommand(final long id,
    final int seconds);

  /**
   * Hands the factory a weak reference to the provider of controls. ControlManager is one such
   * provider. The weak reference does not keep the provider alive, so get() returns null once
   * nothing else holds it, and any command that reads it must handle that null.
   */
  public void initialize(final WeakReference<ControlProvider> controlProvider);
}
