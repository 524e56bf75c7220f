/*
 * Contract for a playback command that moves through a queue: it is offered, resolved, executed
 * and then committed or rolled back. It exposes its identity, its target state, its validity
 * against the current playback state and the timing of each phase. Commands can be related to one
 * another, merged through accumulate, matched against results and asked whether to discard event
 * results.
 */
package de.brilero.vod.playback.generic.commands;

import de.brilero.vod.playback.generic.concurrent.AtomicNegativeId;
import de.brilero.vod.playback.generic.concurrent.AtomicPositiveId;
import de.brilero.vod.playback.generic.contract.CommandValidity;
import de.brilero.vod.playback.generic.contract.FailureReason;
import de.brilero.vod.playback.generic.contract.PlaybackAction;
import de.brilero.vod.playback.generic.contract.PlaybackDomain;
import de.brilero.vod.playback.generic.contract.PlaybackRelation;
import de.brilero.vod.playback.generic.contract.PlaybackState;
import de.brilero.vod.playback.generic.contract.PlaybackType;
import de.brilero.vod.playback.generic.model.PlaybackDetailsBuilder;
import de.brilero.vod.playback.generic.model.PlaybackEntireState;
import de.brilero.vod.playback.generic.model.PlaybackStatusBuilder;
import de.brilero.vod.playback.generic.results.EventResult;
import de.brilero.vod.playback.generic.results.Result;

public interface PlaybackCommand {
	
	// The id counters are used by implementations of PlaybackCommand
	
	final AtomicPositiveId userIdCounter = new AtomicPositiveId();
	/**
	 * Interface fields are implicitly static and final, so both counters are shared by every
	 * command in the process; event-driven commands draw from the synthetic one.
	 */
	final AtomicNegativeId syntheticIdCounter = new AtomicNegativeId();
	
	long getId();
	
	PlaybackAction getAction();

	PlaybackState getTargetState();
	
	boolean isSynthetic();
	
	PlaybackType getType();
	
	PlaybackDomain getDomain();
	
	PlaybackRelation relate(PlaybackCommand otherCommand);
	
	/**
	 * Returns a graded CommandValidity; the base implementation maps verify to either Valid or
	 * Invalid.
	 */
	CommandValidity validate(PlaybackEntireState prevState);

	long getTimeout();
	
	/**
	 * Method used to determine whether a given result relates to this command.
	 */
	boolean isFulfilledBy(Result result);
	
	void resolve();
	
	void afterResolve();
	
	void execute();
	
	void commit();
	
	/**
	 * The timestamp is a boxed Long and may be null; the base implementation ignores both
	 * arguments.
	 */
	void rollback(FailureReason reason, Long ts);
	
	boolean verify(PlaybackEntireState prevState);
	
	boolean discards(EventResult evtResult); 
	
	void state(PlaybackStatusBuilder builder);
	
	void detail(PlaybackDetailsBuilder builder);
	
	void offer();
	
	public void accumulate(PlaybackCommand source);
	
	long getQueueTime();
	
	long getResolveArgsTime();

	long getTransitionCmdTime();
	
	long getProcessingTime();
	
	long getCmdTotalTime();
	
	long getCommandInitiatedTimestamp();
}
