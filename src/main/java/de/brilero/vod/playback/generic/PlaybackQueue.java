/*
 * Serializes incoming playback commands onto a dedicated handler thread, while a consumer drains
 * the queue from another thread. On that thread each command is checked for lateness, resolved if
 * implicit, related to the commands already waiting, and then queued. Both offer variants post to
 * that thread, where OfferCallback or OfferTask runs processCommand, so commands are admitted one
 * at a time. Two deques share one lock and condition: event commands skip every admission check
 * and are always handed out before user commands. Commands dropped during admission or removed by
 * id are reported to the result dispatcher as an ExactFailure. onCreate must run before any offer,
 * and onDestroy stops the thread and empties both deques.
 */
package de.brilero.vod.playback.generic;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import de.brilero.vod.api.logger.Log;
import de.brilero.vod.playback.generic.commands.EventCommand;
import de.brilero.vod.playback.generic.commands.ImplicitCommand;
import de.brilero.vod.playback.generic.commands.PlaybackCommand;
import de.brilero.vod.playback.generic.commands.StartCommand;
import de.brilero.vod.playback.generic.contract.FailureReason;
import de.brilero.vod.playback.generic.contract.PlaybackRelation;
import de.brilero.vod.playback.generic.contract.PlaybackType;
import de.brilero.vod.playback.generic.controls.PlaybackControl;
import de.brilero.vod.playback.generic.results.ExactFailure;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class PlaybackQueue implements Lifecycleable, QueueProvider<PlaybackCommand>, QueueConsumer<PlaybackCommand> {

    static final String TAG = TagUtils.makeTag(PlaybackQueue.class);

    /**
     * Created in onCreate, so offer must not be called before it.
     */
    private Handler offerHandler;
    /**
     * Id of the newest command admitted to userQ; a command with a smaller id that arrives later
     * is discarded as delayed. Starting at Long.MIN_VALUE lets the first command through whatever
     * its id.
     */
    private volatile long lastCommandId = Long.MIN_VALUE;
    /**
     * Newest admitted StartCommand of an exclusive domain, which is the base for preparing
     * implicit commands; processCommand reads it without the lock, hence volatile.
     */
    private volatile PlaybackCommand lastCommand;
    private final ReentrantLock lock = new ReentrantLock();
    /**
     * Signalled once per admitted command, so one waiting take or poll wakes.
     */
    private final Condition notEmpty = lock.newCondition();
    /**
     * User commands in admission order; they are subject to relation rules, removal by id and
     * lateness checks.
     */
    private final Deque<PlaybackCommand> userQ = new LinkedList<>();
    /**
     * Event commands, always handed out before any user command.
     */
    private final Deque<EventCommand> eventQ = new LinkedList<>();

    /**
     * Weak references, so the queue does not keep the dispatchers or the control provider alive;
     * controller is checked for null where it is used.
     */
    private final WeakReference<ResultDispatcher> resultDispatcher;
    private final WeakReference<PlaybackDispatcher> commandDispatcher;
    private final WeakReference<ControlProvider> controller;

    public PlaybackQueue(WeakReference<ResultDispatcher> rd, WeakReference<PlaybackDispatcher> cd, WeakReference<ControlProvider> controller) {
        this.resultDispatcher = rd;
        this.commandDispatcher = cd;
        this.controller = controller;
    }

    @Override
    public void onCreate() {
        // Every offer posts to this thread's looper, so processCommand never runs for two offered
        // commands at once.
        HandlerThread handlerThread = new HandlerThread(":queuing");
        handlerThread.start();
        offerHandler = new Handler(handlerThread.getLooper(), new OfferCallback());
        Log.d(TAG, "CREATED");
    }

    @Override
    public void onDestroy() {
        // Looper.quit drops messages still waiting, so offered but unprocessed commands get no
        // result; the interrupt releases a processCommand blocked in lockInterruptibly.
        Looper looper = offerHandler.getLooper();
        looper.quit();
        looper.getThread().interrupt();
        // Both deques are emptied without posting any Cancelled result.
        this.clear();
        Log.d(TAG, "DESTROYED");
    }

    @Override
    public boolean offer(PlaybackCommand playbackCommand) {
        playbackCommand.offer();
        Message msg = offerHandler.obtainMessage();
        msg.obj = playbackCommand;
        Log.d(TAG, "Offering command: " + playbackCommand);
        // Reports only whether the message was posted, not whether processCommand admitted the
        // command.
        return offerHandler.sendMessage(msg);
    }

    @Override
    public boolean offer(PlaybackCommand playbackCommand, long time, TimeUnit unit) throws InterruptedException, TimeoutException, ExecutionException {
        // Wrapping processCommand in a FutureTask lets the caller block for its boolean outcome.
        OfferTask task = new OfferTask(playbackCommand);
        // A failed post returns false without waiting. get throws TimeoutException if the handler
        // thread has not finished in time, and the posted task may still admit the command
        // afterwards. get throws ExecutionException if processCommand threw.
        return offerHandler.post(task) && task.get(time, unit);
    }

    @Override
    public PlaybackCommand take() throws InterruptedException {
        ReentrantLock lock = this.lock;
        lock.lockInterruptibly();
        try {
            PlaybackCommand x;
            // An event is returned as soon as one exists, otherwise a user command; with both
            // empty the thread waits on notEmpty and rechecks both deques, events first, after
            // every wake-up.
            while ((x = eventQ.poll()) == null)
                if ((x = userQ.poll()) == null)
                    notEmpty.await();
                else
                    return x;
            return x;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public PlaybackCommand peek() throws InterruptedException {
        ReentrantLock lock = this.lock;
        lock.lockInterruptibly();
        try {
            PlaybackCommand x;
            // Same priority as take, but nothing is removed and null is returned when both deques
            // are empty.
            if ((x = eventQ.peek()) == null)
                x = userQ.peek();
            return x;
        } finally {
            lock.unlock();
        }
    }


    @Override
    public PlaybackCommand poll(long timeout, TimeUnit unit) throws InterruptedException {
        ReentrantLock lock = this.lock;
        lock.lockInterruptibly();
        try {
            long nanos = unit.toNanos(timeout);
            PlaybackCommand x;
            while ((x = eventQ.poll()) == null)
                if ((x = userQ.poll()) == null) {
                    // awaitNanos returns the time left, so repeated wake-ups stay within the total
                    // timeout; e.g. a timeout of 0 with both deques empty returns null at once.
                    if (nanos <= 0L)
                        return null;
                    nanos = notEmpty.awaitNanos(nanos);
                }
                else
                    return x;
            return x;
        } finally {
            lock.unlock();
        }

    }

    @Override
    public Collection<PlaybackCommand> remove(long id) throws InterruptedException {
        ReentrantLock lock = this.lock;
        lock.lockInterruptibly();
        try {
            if (userQ.isEmpty())
                return Collections.emptyList();

            PlaybackCommand x;
            List<PlaybackCommand> collection = new ArrayList<>();

            // Only a leading run of head commands with this id is removed, each with a Cancelled
            // result; a match behind a command with another id stays queued, and events are
            // untouched.
            while ((x = userQ.peek()) != null && x.getId() == id) {
                collection.add(x);
                cancelQueuedCommand(x);
                userQ.remove(x);
            }

            return collection;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public Collection<PlaybackCommand> purge() throws InterruptedException {
        ReentrantLock lock = this.lock;
        lock.lockInterruptibly();
        try {
            PlaybackCommand x;
            // Drains events first, then user commands, so the list keeps take order; unlike
            // remove, no Cancelled results are posted.
            int i = eventQ.size() + userQ.size();
            if (i > 0) {
                List<PlaybackCommand> collection = new ArrayList<>(i);

                while ((x = eventQ.poll()) != null) {
                    collection.add(x);
                }

                while ((x = userQ.poll()) != null) {
                    collection.add(x);
                }

                return collection;
            } else {
                return Collections.emptyList();
            }

        } finally {
            lock.unlock();
        }
    }


    boolean processCommand(PlaybackCommand playbackCommand) throws InterruptedException {
        // The comparison is strict: with last admitted id 7, a command with id 5 is discarded as
        // Delayed, while another command with id 7 passes.
        if (discardDelayed(lastCommandId, playbackCommand))
            return false;

        // An implicit command is turned into a concrete one using lastCommand's type and the
        // PlaybackControl of its domain; any failure posts a Generic failure under the implicit
        // command's own id.
        if (playbackCommand instanceof ImplicitCommand) {
            PlaybackCommand last = this.lastCommand;
            try {
                playbackCommand = prepareImplicitCommand((ImplicitCommand) playbackCommand, last);
            } catch (Exception e) {
                Log.e(TAG, "Failed to prepare ImplicitCommand", e);
                postFailedResult(playbackCommand, FailureReason.Generic);
                return false;
            }
        }

        ReentrantLock lock = this.lock;
        lock.lockInterruptibly();
        try {
            Deque<PlaybackCommand> playbackCommands = this.userQ;
            // Walks from the newest to the oldest queued command and lets the new command decide
            // how it relates to each one; the walk covers the whole deque unless the new command
            // cancels itself.
            Iterator<PlaybackCommand> it = playbackCommands.descendingIterator();
            while (it.hasNext()) {
                PlaybackCommand queued = it.next();
                PlaybackRelation pr = playbackCommand.relate(queued);
                switch (pr) {
                    case Cumulate:
                        // the queued command is merged into the new one and then dropped
                        playbackCommand.accumulate(queued);
                        Log.d(TAG, queued.toString() + " is cancelled by " + playbackCommand.toString());
                        it.remove();
                        cancelQueuedCommand(queued);
                        break;
                    case CancelBoth:
                        Log.d(TAG, queued.toString() + " is cancelled by " + playbackCommand.toString());
                        it.remove();
                        cancelQueuedCommand(queued);
                        // falls through: the offered command is cancelled as well
                    case CancelSelf:
                        Log.d(TAG, playbackCommand.toString() + " self cancelled after relating to " + queued.toString());
                        postFailedResult(playbackCommand, FailureReason.Cancelled);
                        return false;
                    case CancelOther:
                        Log.d(TAG, queued.toString() + " is cancelled by " + playbackCommand.toString());
                        it.remove();
                        cancelQueuedCommand(queued);
                        break;
                    case None:
                        break;
                    default:
                        Log.w(TAG, "Unknown PlaybackRelation [" + pr + "]");
                        break;
                }
            }

            // LinkedList.offer always returns true, so the bookkeeping below runs for every
            // command that gets this far.
            boolean offer = playbackCommands.offer(playbackCommand);
            if (offer) {
                // Only admission advances the lateness threshold, so commands dropped above do not
                // raise it.
                this.lastCommandId = playbackCommand.getId();
                // Only exclusive-domain StartCommands become the base for later implicit commands.
                if (playbackCommand.getDomain().exclusive && playbackCommand instanceof StartCommand)
                    this.lastCommand = playbackCommand;

                notEmpty.signal();
            }

            return offer;
        } finally {
            lock.unlock();
        }

    }

    /**
     * Events bypass lateness, implicit preparation and relation checks. lock() is used rather than
     * lockInterruptibly, so this keeps waiting for the lock even when the thread is interrupted.
     */
    boolean offerEventCommand(EventCommand command) {
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            boolean offer = eventQ.offer(command);
            notEmpty.signal();
            return offer;
        } finally {
            lock.unlock();
        }
    }


    /**
     * Same as the untimed variant, except that an interrupt while waiting for the lock throws
     * InterruptedException.
     */
    boolean offerEventCommand(EventCommand command, long timeout, TimeUnit unit) throws InterruptedException, TimeoutException, ExecutionException {
        ReentrantLock lock = this.lock;
        lock.lockInterruptibly();
        try {
            boolean offer = eventQ.offer(command);
            notEmpty.signal();
            return offer;
        } finally {
            lock.unlock();
        }
    }

    private void clear() {
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            eventQ.clear();
            userQ.clear();
        } finally {
            lock.unlock();
        }

    }

    private boolean discardDelayed(long lastId, PlaybackCommand playbackCommand) {
        if (lastId > playbackCommand.getId()) {
            Log.w(TAG, playbackCommand.toString() + " was late so it is discarded.");
            postFailedResult(playbackCommand, FailureReason.Delayed);

            return true;
        }

        return false;
    }

    /**
     * Throws IllegalStateException when there is no earlier explicit command, when the control
     * provider has been collected, or when no control exists for the last command's domain.
     * processCommand turns each of these into a Generic failure.
     */
    private PlaybackCommand prepareImplicitCommand(ImplicitCommand command, PlaybackCommand last) {
        if (last == null)
            throw new IllegalStateException("Implicit [" + command.getAction() + "] called without a previous explicit command");

        PlaybackType type = last.getType();
        ControlProvider controlProvider = controller.get();
        if (controlProvider == null)
            throw new IllegalStateException("Missing ControlProvider");

        PlaybackControl playbackControl = controlProvider.getControl(type.getDomain());
        if (playbackControl == null)
            throw new IllegalStateException("Missing PlaybackControl for domain " + type.getDomain());

        return command.prepare(type, playbackControl);
    }


    private void postFailedResult(PlaybackCommand playbackCommand, FailureReason reason) {
        // Only the command id and the reason reach the dispatcher; no detail object is attached.
        ExactFailure exactResult = new ExactFailure(playbackCommand.getId(), reason, null);
        resultDispatcher.get().postCommandResult(exactResult);
    }

    @Override
    public void cancelQueuedCommand(PlaybackCommand playbackCommand) {
        Log.d(TAG, "cancel command: " + playbackCommand.toString());
        postFailedResult(playbackCommand, FailureReason.Cancelled);
        // If the cancelled command was the base for implicit commands, fall back to the
        // dispatcher's last executed command, so later implicit commands build on one that
        // actually ran. If the dispatcher is gone, the cancelled command stays as the base.
        if (lastCommand == playbackCommand) {
            PlaybackDispatcher playbackDispatcher = commandDispatcher.get();
            if (playbackDispatcher != null) {
                lastCommand = playbackDispatcher.getLastCommand();
                Log.d(TAG, "Using as last command the last executed: " + lastCommand);
            }
        }
    }

    /**
     * Searches user commands only; isInstance also matches subclasses of klass.
     */
    public boolean isCommandQueued(Class<? extends PlaybackCommand> klass) throws InterruptedException {
        ReentrantLock lock = this.lock;
        lock.lockInterruptibly();
        try {
            Deque<PlaybackCommand> playbackCommands = this.userQ;
            Iterator<PlaybackCommand> it = playbackCommands.iterator();
            while (it.hasNext()) {
                PlaybackCommand queued = it.next();
                if (klass.isInstance(queued))
                    return true;
            }

            return false;
        } finally {
            lock.unlock();
        }
    }

    /**
     * OfferTask uses this as its Callable, so exceptions from processCommand reach the caller
     * blocked in get; run instead only logs them.
     */
    private class OfferRunnable implements Runnable, Callable<Boolean> {

        private final PlaybackCommand cmd;

        OfferRunnable(PlaybackCommand cmd) {
            this.cmd = cmd;
        }

        @Override
        public void run() {
            try {
                call();
            } catch (Exception e) {
                Log.e(TAG, "Failed to offer " + cmd, e);
            }
        }

        @Override
        public Boolean call() throws Exception {
            return processCommand(cmd);
        }

    }

    private class OfferTask extends FutureTask<Boolean> {

        OfferTask(PlaybackCommand cmd) {
            super(new OfferRunnable(cmd));
        }

    }

    /**
     * Runs on the queuing thread for each untimed offer. Exceptions are logged so the looper keeps
     * running, and returning true marks the message as handled.
     */
    private class OfferCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            try {
                processCommand((PlaybackCommand) msg.obj);
            } catch (Exception e) {
                Log.e(TAG, "Failed to offer " + msg.obj, e);
            }

            return true;
        }

    }
}
