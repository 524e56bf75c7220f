/*
 * Base implementation shared by the command subclasses. It stores the id, action and target state,
 * derives validity from verify, and measures how long each lifecycle phase took. The lifecycle
 * calls offer, resolve, afterResolve, execute and then commit or rollback. Each of these calls
 * stamps the clock and records the time since the previous stamp, so a getter only holds a
 * meaningful value once its step has run. Subclasses supply verify, the domain and the concrete
 * execution, and may add to equality.
 */
package de.brilero.vod.playback.generic.commands;

import de.brilero.vod.playback.generic.contract.CommandValidity;
import de.brilero.vod.playback.generic.contract.FailureReason;
import de.brilero.vod.playback.generic.contract.PlaybackAction;
import de.brilero.vod.playback.generic.contract.PlaybackRelation;
import de.brilero.vod.playback.generic.contract.PlaybackState;
import de.brilero.vod.playback.generic.model.PlaybackEntireState;
import de.brilero.vod.playback.generic.results.EventResult;
import de.brilero.vod.playback.generic.results.Result;

import java.util.Objects;

public abstract class AbstractCommand implements PlaybackCommand {
	
	protected final long id;
	protected final PlaybackAction action;
	protected final PlaybackState targetState;

	/**
	 * Set once by offer; both the queue time and the total time are measured from this value.
	 */
	private volatile long mCmdOfferTimestamp;
	/**
	 * Moving checkpoint: resolve, afterResolve and execute each measure from it and then advance
	 * it to the current time.
	 */
	private long mCmdTimestamp;
	
	private volatile long mQueueTime;
	private volatile long mResolveArgsTime;
	private volatile long mCmdTransitionTime;
	private volatile long mExecutionTime;
	private volatile long mTotalTime;
	
	public AbstractCommand(final long id, final PlaybackAction action, final PlaybackState targetState) {
		this.id = id;
		this.action = action;
		this.targetState = targetState;
	}

	@Override
	public long getId() {
		return id;
	}
	
	@Override
	public PlaybackAction getAction() {
		return action;
	}
	
	@Override
	public PlaybackState getTargetState() {
		return targetState;
	}
	
	@Override
	public boolean isSynthetic() {
		// Any negative id counts as synthetic; ids of zero or above count as user-issued.
		return id < 0;
	}
	
	@Override
	public PlaybackRelation relate(PlaybackCommand relative) {
		// Actions are compared only when both domains are exclusive or the domains are equal;
		// otherwise the commands are unrelated. Both domains must be non-null here, so implicit
		// commands need prepare before relate.
		return ((this.getDomain().exclusive && relative.getDomain().exclusive) || this.getDomain().equals(relative.getDomain())) ?
				this.action.relate(relative.getAction()) : PlaybackRelation.None;
	}

	@Override
	public CommandValidity validate(final PlaybackEntireState pbState) {
		return verify(pbState) ? CommandValidity.Valid : CommandValidity.Invalid;
	}
	
	/**
	 * Checks whether the given Result matches this Command.
	 * @param res A received result.
	 * @return True if the given Result matches this Command, false otherwise.
	 */
	@Override
	public boolean isFulfilledBy(final Result res) {
		return res.matches(this);
	}

	@Override
	public void rollback(final FailureReason reason, final Long cancellationTime) {
		// Rollback closes the timing the same way commit does; the reason and cancellation time
		// are not used here.
		onCmdCompleted();
	}
	
	@Override
	public void commit() {
		onCmdCompleted();
	}

	@Override
	public void accumulate(PlaybackCommand source) {
		// Do nothing
	}
	
	@Override
	public boolean discards(EventResult er) {
		return false;
	}
	
	@Override
	public boolean equals(final Object o) {
		if (!(o instanceof AbstractCommand)) {
			return false;
		}
		AbstractCommand cmd = (AbstractCommand)o;
		
		// Subclasses compare their own fields on top of this id, action and target check.
		return id == cmd.id && action.equals(cmd.action) && targetState.equals(cmd.targetState);
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(id, action, targetState);
	}

	@Override
	public void offer() {
		mCmdOfferTimestamp = System.currentTimeMillis();
	}
	
	@Override
	public void resolve() {
		final long currentTimestamp = System.currentTimeMillis();
		// Example: offer at 1000 ms and resolve at 1040 ms give a queue time of 40 ms.
		mQueueTime = currentTimestamp - mCmdOfferTimestamp;
		mCmdTimestamp = currentTimestamp;
	}
	
	@Override
	public void afterResolve() {
		final long currentTimestamp = System.currentTimeMillis();
		mResolveArgsTime = currentTimestamp - mCmdTimestamp;
		mCmdTimestamp = currentTimestamp;
	}
	
	@Override
	public void execute() {
		final long currentTimestamp = System.currentTimeMillis();
		mCmdTransitionTime = currentTimestamp - mCmdTimestamp;
		mCmdTimestamp = currentTimestamp;
	}
	
	@Override
	public long getQueueTime() {
		return mQueueTime;
	}
	
	@Override
	public long getResolveArgsTime() {
		return mResolveArgsTime;
	}
	
	@Override
	public long getTransitionCmdTime() {
		return mCmdTransitionTime;
	}
	
	@Override
	public long getProcessingTime() {
		return mExecutionTime;
	}
	
	@Override
	public long getCmdTotalTime() {
		return mTotalTime;
	}
	
	@Override
	public long getCommandInitiatedTimestamp() {
		return mCmdOfferTimestamp;
	}
	
	private void onCmdCompleted() {
		final long currentTimestamp = System.currentTimeMillis();
		// Continuing the example, afterResolve at 1055, execute at 1060 and commit at 1200 give
		// 15, 5 and 140 ms, and a total of 200 ms counted from the offer.
		mExecutionTime = currentTimestamp - mCmdTimestamp;
		mTotalTime = currentTimestamp - mCmdOfferTimestamp;
	}
}
