/*
 * Runs playback commands strictly one at a time. A dispatch thread blocks on the command queue and
 * validates each command against the controller's current state. When needed, it first dispatches
 * a synthetic transition command recursively. It then hands execution to a separate execute thread
 * and waits on the result queue for a matching result within the command's timeout. The matching
 * result, or a failure built from any exception, is paired with the command, completed with
 * playback details, posted to the ResultDispatcher and reported to the plugin. onCreate must run
 * before onDestroy, which stops and interrupts both threads.
 */
package de.brilero.vod.playback.generic;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import de.brilero.vod.api.logger.Log;
import de.brilero.vod.playback.generic.commands.EventCommand;
import de.brilero.vod.playback.generic.commands.InactivateCommand;
import de.brilero.vod.playback.generic.commands.PlaybackCommand;
import de.brilero.vod.playback.generic.commands.ReleaseCommand;
import de.brilero.vod.playback.generic.commands.ResumeCommand;
import de.brilero.vod.playback.generic.commands.StartCommand;
import de.brilero.vod.playback.generic.commands.StopCommand;
import de.brilero.vod.playback.generic.contract.CommandValidity;
import de.brilero.vod.playback.generic.contract.FailureReason;
import de.brilero.vod.playback.generic.contract.PlaybackState;
import de.brilero.vod.playback.generic.contract.PlaybackType;
import de.brilero.vod.playback.generic.controls.PlaybackControl;
import de.brilero.vod.playback.generic.model.PlaybackDetailsBuilder;
import de.brilero.vod.playback.generic.model.PlaybackEntireState;
import de.brilero.vod.playback.generic.plugin.PlaybackPlugin;
import de.brilero.vod.playback.generic.plugin.PlaybackPluginException;
import de.brilero.vod.playback.generic.results.EventResult;
import de.brilero.vod.playback.generic.results.ExactFailure;
import de.brilero.vod.playback.generic.results.Failure;
import de.brilero.vod.playback.generic.results.Result;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class CommandDispatcher implements Lifecycleable, PlaybackDispatcher {

    static final String TAG = TagUtils.makeTag(CommandDispatcher.class);
    /**
     * The controller and result dispatcher are held weakly and resolved on each use.
     */
    private final WeakReference<ControlProvider> controller;
    private final WeakReference<ResultDispatcher> resultDispatcher;
    private final PlaybackPlugin plugin;
    /**
     * A single runnable instance lets stopDispatching clear the same loop flag that the dispatch
     * thread checks.
     */
    private final DispatchCommandRunnable runnable = new DispatchCommandRunnable();
    private QueueProvider<PlaybackCommand> commandQ;
    private QueueProvider<Result> resultQ;
    private Handler dispatchHandler;
    private ExecuteHandler executeHandler;
    /**
     * Holds the most recent non-synthetic StartCommand on an exclusive domain whose result was
     * favorable. It is written on the dispatch thread and read elsewhere, hence volatile.
     */
    private volatile StartCommand lastCommand;
    /**
     * Non-null only while dispatchNextCommand is handling a command. discardEvent reads it from
     * other threads.
     */
    private volatile PlaybackCommand dispatchingCommand;

    CommandDispatcher(final QueueProvider<PlaybackCommand> dispatchCmdQueue, final QueueProvider<Result> dispatchResultQueue,
                      final WeakReference<ControlProvider> controller, final WeakReference<ResultDispatcher> resultDispatcher,
            final PlaybackPlugin plugin ) {
        commandQ = dispatchCmdQueue;
        resultQ = dispatchResultQueue;
        this.controller = controller;
        this.plugin = plugin;
        this.resultDispatcher = resultDispatcher;
    }

    @Override
    public void onCreate() {
        // The execute thread must exist before the dispatch loop is posted, because
        // dispatchCommand relies on executeHandler.
        executeHandler = createExecuteHandler();
        final HandlerThread dispatchThread = new HandlerThread(":dispatchC");
        dispatchThread.start();
        dispatchHandler = new Handler(dispatchThread.getLooper());
        // The runnable loops until cancelled, so this looper handles nothing else while
        // dispatching.
        dispatchHandler.post(runnable);

        Log.d(TAG, "CREATED");
    }

    @Override
    public void onDestroy() {
        stopDispatching();
        // We can not just `quit` as we have to interrupt the dispatch thread while it may remain waiting for a command
        // to dispatch.
        final Looper lp = dispatchHandler.getLooper();
        lp.quit();
        lp.getThread().interrupt();
        dispatchHandler = null;

        // Quitting drops any pending execute message. Interrupting aborts the handler's
        // lockInterruptibly, so a late completion is discarded.
        final Looper le = executeHandler.getLooper();
        le.quit();
        le.getThread().interrupt();
        executeHandler = null;

        commandQ = null;
        resultQ = null;

        Log.d(TAG, "DESTROYED");
    }

    @Override
    public boolean discardEvent( final EventResult eventResult )
    {
        // A single read of the volatile field makes the null check and the discards call use the
        // same command.
        final PlaybackCommand discarding = dispatchingCommand;
        return discarding != null && discarding.discards( eventResult );
    }

    @Override
    public PlaybackCommand getLastCommand() {
        return lastCommand;
    }

    public void stopDispatching() {
        runnable.cancel();
    }

    /**
     * Handles one loop iteration. An interrupt is logged and swallowed, so the run loop simply
     * re-checks its flag.
     */
    void dispatchNextCommand() {
        try {
            final PlaybackCommand com = commandQ.take();
            Log.d(TAG, "Took from command Q: " + com);
            dispatchingCommand = com;
            dispatchCommand(com);
        } catch (final InterruptedException e) {
            Log.w(TAG, "Interrupted while waiting for next PlaybackCommand");
        } finally {
            // Cleared even when dispatching throws, so discardEvent never sees a finished command.
            dispatchingCommand = null;
        }
    }

    private ExecuteHandler createExecuteHandler() {
        HandlerThread t = new HandlerThread(":executeC");
        t.start();
        return new ExecuteHandler(t.getLooper());
    }

    private void dispatchCommand(PlaybackCommand command) {
        Result result = null;
        ControlProvider originController = controller.get();
        Log.i(TAG, "dispatchCommand: " + command);

        // Validation and plugin hooks see this state snapshot. It is re-read only after an
        // injected transition.
        PlaybackEntireState ds = originController.getPlaybackEntireState();
        try {
            final CommandValidity commandValidity = command.validate(ds);
            boolean needsTransition = false;
            // The Transitional values mean the command becomes valid once the exclusive playback
            // is moved to commandValidity.targetState.
            switch (commandValidity) {
                case Valid:
                    break;
                case Invalid:
                    throw new IllegalArgumentException("Invalid command [" + command + "] for state [" + ds + "]");
                case TransitionalStopped:
                case TransitionalPlaying:
                case TransitionalInactive:
                    needsTransition = true;
                    break;
                default:
                    throw new UnsupportedOperationException("Unknown command validity ["+commandValidity+"]");
            }

            // Resolution always happens before any transition is injected, so a synthetic command
            // runs against an already-resolved command.
            plugin.onBeforeResolve(command, ds);
            command.resolve();
            command.afterResolve();
            plugin.onAfterResolve(command, ds);

            final PlaybackType exclusiveType = ds.getExclusiveType();
            // A transition is injected only when some type currently holds exclusivity. Otherwise
            // the command proceeds against the unchanged state.
            if (needsTransition && exclusiveType != null && command != null) {
                try {
                    Log.w(TAG, "needsTransition == true, ds = " + ds + ", cmd = " + command +
                            ", commandValidity.targetState = " + commandValidity.targetState);
                    // The plugin may replace the target state based on the exclusive type's domain
                    // and the command's domain.
                    final PlaybackState targetState = plugin.onBeforeInject(exclusiveType.getDomain(), command.getDomain(), commandValidity.targetState);
                    final PlaybackCommand synthetic = createSyntheticCommand(ds.getExclusiveType(), targetState );
                    Log.w(TAG, "Injecting: " + synthetic);

                    // Inject the synthetic command first, then re-check the command against the new state
                    dispatchCommand(synthetic);
                    ds = originController.getPlaybackEntireState();
                    if ( !command.verify(ds) )
                        throw new IllegalArgumentException("Invalid command [" + command + "] for state [" + ds + "]");
                } catch (final Exception e) {
                    Log.e(TAG, "dispatchCommand caught exception: ", e);
                    // Rethrown so the outer catches turn it into an ExactFailure for the original
                    // command.
                    throw e;
                }
            }

            plugin.onBeforeExecute(command, ds, originController.getControl(command.getDomain()).getDetails());
            // Results left over from earlier commands are discarded so they cannot be mistaken for
            // this command's result.
            final Collection<Result> purged = resultQ.purge();
            if (!purged.isEmpty()) {
                Log.d(TAG, "Purged [" + purged.size() + "] obsolete results before execution");
            }

            long execTimeout = command.getTimeout();
            // The return value is the budget left after execution. For example, a 5000 ms timeout
            // with execution taking 1200 ms leaves about 3800 ms to wait for a result.
            execTimeout = executeHandler.executeCommand(command, execTimeout, TimeUnit.MILLISECONDS);
            Log.d(TAG, "Command consumed: " + command);

            boolean waitingForResult = true;
            while (waitingForResult) {
                Log.d(TAG, "Waiting for next result..");
                final long startNanos = System.nanoTime();
                // Non-matching results are consumed and dropped, and each wait shrinks the budget.
                // For example, 3800 ms minus an 800 ms wait leaves 3000 ms for the next poll. A
                // null poll ends in a timeout failure.
                result = resultQ.poll(execTimeout, TimeUnit.MILLISECONDS);
                if (result == null) {
                    throw new TimeoutException("No result for " + command.toString());
                }
                Log.d(TAG, "Result received, checking..");
                execTimeout -= TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos);

                if (command.isFulfilledBy(result)) {
                    Log.d(TAG, "Result matched!");
                    waitingForResult = false;
                }
            }


        } catch (final InterruptedException e) {
            Log.e(TAG, "Interrupted while dispatching " + command, e);
        } catch (final TimeoutException e) {
            Log.e(TAG, "Timeout while executing " + command, e);
            // Exceptions map to failure reasons. A timeout gives TimedOut. An invalid or
            // unverifiable command gives Invalid. A plugin exception gives its own reason, and
            // anything else gives Generic.
            result = new ExactFailure(command.getId(), FailureReason.TimedOut, e);
        } catch( IllegalArgumentException e ) {
            Log.e( TAG, "Illegal Argument Exception " + command, e );
            Log.e(TAG, e.getMessage());
            result = new ExactFailure(command.getId(), FailureReason.Invalid, e);
        } catch( PlaybackPluginException e ) {
            Log.e(TAG, e.getMessage());
            result = new ExactFailure(command.getId(), e.reason, e);
        } catch (final Exception e) {
            Log.e(TAG, "Failed to dispatch PlaybackCommand " + command, e);
            if (command != null) {
                result = new ExactFailure(command.getId(), FailureReason.Generic, e);
            }
        } finally {
            // Runs for injected synthetic commands as well, since they pass through this same
            // method.
            completeCommandResult(command, result);
        }
    }

    private void completeCommandResult(final PlaybackCommand command, Result result) {
        // Nothing is completed, posted or reported when the dispatch was interrupted and produced
        // no result.
        if (command != null && result != null) {
            result.pairWith(command);
            // The result is applied with the id of the command at the head of the queue, or null
            // when the queue is empty.
            result.apply(command, getNextCmdId());

            final ResultDispatcher r = resultDispatcher.get();
            if (r != null) {
                final boolean eventDispatch = command instanceof EventCommand;
                if (eventDispatch) {
                    // For event commands, the object posted is the command's own event result
                    // rather than the matched result.
                    result = ((EventCommand) command).getEventResult();
                }

                try {
                    final ControlProvider controlProvider = controller.get();
                    PlaybackDetailsBuilder cpb;
                    // Exclusive domains share one details builder. Other domains take the builder
                    // of their own control.
                    if (command.getDomain().exclusive) {
                        cpb = controlProvider.getExclusiveDetails();
                    } else {
                        cpb = controlProvider.getControl(command.getDomain()).getDetails();
                    }

                    // The command adds its own details only when the builder's state is not
                    // active.
                    if (!cpb.getState().active) {
                        command.detail(cpb);
                    }
                    result.complete(cpb.build());
                } catch (Exception e) {
                    Log.e(TAG, "Failed to complete CommandResult", e);
                }
                // Synthetic transition results stay internal and are posted only when the command
                // is an event command.
                if (eventDispatch || !command.isSynthetic()) {
                    r.postCommandResult(result);
                }
            }

            // Only a favorable, non-synthetic StartCommand on an exclusive domain replaces
            // lastCommand.
            if (result.isFavorable() && command.getDomain().exclusive && !command.isSynthetic() && command instanceof StartCommand) {
                lastCommand = (StartCommand) command;
            }
            try {
                // Plugin errors are logged so they cannot stop the fallback cleanup below.
                plugin.onResult(command, result);
            } catch (final Exception e) {
                Log.e(TAG, "Error while dispatching result to plugins", e);
            }

            // Runs after the plugin sees the result, for every command that produced one.
            cancelNextStartFallbackCommands(command, result);
        }
    }

    /**
     * Maps the target state to a new command. Its id comes from the synthetic counter, and it is
     * prepared with the control of the target type's domain. Any other state throws, which
     * dispatchCommand reports as Invalid.
     */
    private PlaybackCommand createSyntheticCommand(final PlaybackType targetType, final PlaybackState targetState) {
        final ControlProvider cProvider = controller.get();
        if (cProvider == null) {
            throw new IllegalStateException("Cannot create synthetic command: missing ControlProvider");
        }
        PlaybackControl control = cProvider.getControl(targetType.getDomain());

        switch (targetState) {
            case Started: {
                ResumeCommand resume = new ResumeCommand(PlaybackCommand.syntheticIdCounter.getNextId());
                resume.prepare(targetType, control);
                return resume;
            }
            case Inactive: {
                InactivateCommand inactive = new InactivateCommand(PlaybackCommand.syntheticIdCounter.getNextId());
                inactive.prepare(targetType, control);
                return inactive;
            }
            case Stopped: {
                StopCommand stopped = new StopCommand(PlaybackCommand.syntheticIdCounter.getNextId());
                stopped.prepare(targetType, control);
                return stopped;
            }
            case Released: {
                ReleaseCommand released = new ReleaseCommand(PlaybackCommand.syntheticIdCounter.getNextId());
                released.prepare(targetType, control);
                return released;
            }
            default:
                throw new IllegalArgumentException("Don't know how to synthesise command for type ["+targetType+"] and target state ["+targetState+"]");

        }
    }

    private void cancelNextStartFallbackCommands(final PlaybackCommand command, final Result result) {
        try {
            // After a StartCommand that did not fail, queued commands sharing its id are asked to
            // be removed from the command queue.
            if (!(result instanceof Failure) && command instanceof StartCommand) {
                commandQ.remove(command.getId());
            }
        } catch (final Exception e) {

        }
    }

    /**
     * Peeks without removing the head. Null is returned for an empty queue or on any error, for
     * example when the queue has been nulled by onDestroy.
     */
    public Long getNextCmdId() {
        try {
            final PlaybackCommand nextCommand = commandQ.peek();
            return nextCommand == null ? null : nextCommand.getId();
        } catch (Exception e) {
            Log.d("GetNextCmdId exception " + e.getMessage());
            return null;
        }
    }

    public PlaybackCommand getDispatchingCommand() {
        return dispatchingCommand;
    }

    /**
     * The flag is checked only between commands, so cancel takes effect after the current take or
     * dispatch returns.
     */
    private final class DispatchCommandRunnable implements Runnable {
        private volatile boolean run = true;

        DispatchCommandRunnable() {}

        @Override
        public void run() {
            Log.d(TAG, "Started dispatching from queue.");
            while (run) {
                dispatchNextCommand();
            }
            Log.d(TAG, "Stopped dispatching from queue.");
        }

        public void cancel() {
            run = false;
        }
    }

    /**
     * Runs command.execute on its own looper thread while the dispatch thread waits with a
     * timeout. The lock and condition hand back completion and any RuntimeException. The fields
     * executing, current and error are shared under this lock.
     */
    private static final class ExecuteHandler extends Handler {
        private volatile boolean executing = false;
        private final Lock lock = new ReentrantLock();
        private final Condition done = lock.newCondition();
        private PlaybackCommand current;
        private RuntimeException error;

        public ExecuteHandler(final Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(final Message msg) {
            PlaybackCommand command = (PlaybackCommand) msg.obj;
            RuntimeException failure = null;
            try {
                try {
                    command.execute();
                } catch (RuntimeException e) {
                    failure = e;
                }
                lock.lockInterruptibly();
                try {
                    // Signals only if the command is still the current one. A command that already
                    // timed out and finishes late therefore cannot complete the next command's
                    // wait.
                    if (command == current) {
                        executing = false;
                        error = failure;
                        done.signal();
                    }
                } finally {
                    lock.unlock();
                }
            } catch (InterruptedException e) {
            }
        }

        /**
         * Returns the remaining time in the caller's unit. It throws TimeoutException if the
         * command is not done in time, and rethrows execute's RuntimeException on the dispatch
         * thread.
         */
        long executeCommand(final PlaybackCommand command, final long timeout, TimeUnit unit)
                throws InterruptedException, TimeoutException {
            lock.lockInterruptibly();
            try {
                current = command;
                error = null;
                executing = true;
                // For example, 5000 ms becomes 5,000,000,000 ns. A signal after 1.2 s leaves about
                // 3,800,000,000 ns, which converts back to 3800 ms, truncated.
                long nanos = unit.toNanos(timeout);
                Message m = obtainMessage();
                m.obj = command;
                // The message is sent while the lock is held, so the handler cannot signal until
                // awaitNanos releases the lock and the wait has begun.
                sendMessage(m);
                // Wait up to `timeout` for the command to be executed
                while (executing && nanos > 0L) {
                    nanos = done.awaitNanos(nanos);
                }
                // Executing stays true on timeout. The handler still runs the command later, but
                // its completion is ignored once current changes.
                if (executing) {
                    throw new TimeoutException();
                }
                if (error != null) {
                    throw error;
                }
                return unit.convert(nanos, TimeUnit.NANOSECONDS);
            } finally {
                lock.unlock();
            }
        }
    }

}
