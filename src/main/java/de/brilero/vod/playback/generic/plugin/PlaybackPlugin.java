package de.brilero.vod.playback.generic.plugin;

import de.brilero.vod.playback.generic.Lifecycleable;
import de.brilero.vod.playback.generic.commands.PlaybackCommand;
import de.brilero.vod.playback.generic.contract.PlaybackDomain;
import de.brilero.vod.playback.generic.contract.PlaybackState;
import de.brilero.vod.playback.generic.model.PlaybackDetailsBuilder;
import de.brilero.vod.playback.generic.model.PlaybackEntireState;
import de.brilero.vod.playback.generic.results.EventResult;
import de.brilero.vod.playback.generic.results.Result;

/**
 * Hooks into the command pipeline, called in this order for each command: onOfferCommand before
 * queueing, onBeforeResolve, onAfterResolve, onBeforeExecute, then onResult. Throwing
 * PlaybackPluginException from onOfferCommand, onAfterResolve or onBeforeExecute fails the command
 * with the exception's reason, while onBeforeResolve is documented as must not throw.
 * onBeforeInject returns the state that is actually injected, so an implementation that changes
 * nothing has to return fullPacket unchanged. onEvent receives events, which are not tied to any
 * command.
 */
public interface PlaybackPlugin extends Lifecycleable {

  /**
   * Called BEFORE a command is added to the commands queue, and can <b>decide to skip it</b>, by
   * throwing a {@link PlaybackPluginException}.
   *
   * @param cmd   - the {@link PlaybackCommand} that is offered
   * @throws PlaybackPluginException - by throwing an exception here, you can skip the command -
   *                                 resulting in a failing callback - with your reason
   */
  void onOfferCommand(PlaybackCommand cmd) throws PlaybackPluginException;

  /**
   * Called before a command is resolved.
   *
   * @param cmd   - the {@link PlaybackCommand}
   * @param state - the current FULL playback state {@link PlaybackEntireState}
   * @throws PlaybackPluginException - don't throw!
   */
  void onBeforeResolve(PlaybackCommand cmd, PlaybackEntireState state) throws PlaybackPluginException;

  /**
   * Called after a command has been resolved.
   *
   * @param cmd   - the {@link PlaybackCommand}
   * @param state - the current FULL playback state {@link PlaybackEntireState}
   * @throws PlaybackPluginException - by throwing an exception here, the command fails with your
   *                                 defined reason
   */
  void onAfterResolve(PlaybackCommand cmd, PlaybackEntireState state) throws PlaybackPluginException;

  /**
   * Called before a new playback state is injected. The returned state may differ from the given
   * one, allowing plugins to change the state.
   *
   * @param from       - the FROM domain
   * @param to         - the TO domain
   * @param fullPacket - the state to be injected
   * @return A playback state to inject
   */
  PlaybackState onBeforeInject(PlaybackDomain from, PlaybackDomain to, PlaybackState fullPacket);

  /**
   * Called before a command is executed.
   *
   * @param cmd   - the {@link PlaybackCommand} to execute
   * @param state - the current FULL playback state {@link PlaybackEntireState}
   * @param db    - the db {@link PlaybackDetailsBuilder} to set informations to
   * @throws PlaybackPluginException - by throwing an exception here, the command fails with the
   *                                 {@link de.brilero.vod.playback.generic.contract.FailureReason} you define here
   */
  void onBeforeExecute(PlaybackCommand cmd, PlaybackEntireState state, PlaybackDetailsBuilder db) throws PlaybackPluginException;

  /**
   * Called when a command has a result (either SUCCESS or FAILURE [with reason]).
   *
   * @param command
   *            - the command that was executed
   * @param result
   *            - the {@link Result} of the execution - either SUCCESS or FAILURE (if so, includes
   *            the reason)
   */
  void onResult(PlaybackCommand command, Result result);

  /**
   * Called when an event has been triggered.
   *
   * @param event
   *            - the event
   */
  void onEvent(EventResult event);
}
