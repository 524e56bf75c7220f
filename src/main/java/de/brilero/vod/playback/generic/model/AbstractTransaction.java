/*
 * Runs an asynchronous transaction and delivers its outcome on the main thread. run calls the
 * subclass's begin to get a cid, files the instance in a shared 1024-slot table indexed by that
 * cid, and arms a 20-second timeout; a non-positive cid posts an immediate commit instead. The
 * static commit or rollBack later takes the entry out of the table, cancels the timeout and posts
 * a message, and InternalCallback then calls the subclass's commit or rollback on the main looper.
 */
package de.brilero.vod.playback.generic.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import de.brilero.vod.api.logger.Log;
import de.brilero.vod.playback.generic.TagUtils;
import de.brilero.vod.playback.generic.contract.FailureReason;

import java.util.concurrent.atomic.AtomicReferenceArray;

public abstract class AbstractTransaction implements Transaction, Runnable {

    static final String TAG = TagUtils.makeTag(AbstractTransaction.class);

    /**
     * Cids that are equal modulo this value share one slot, and the later transaction overwrites
     * the earlier one.
     */
    private static final int REGISTRY_SIZE = 1024;
    private static final long TRANSACTION_TIMEOUT = 20000;

    /**
     * Bound to the main looper, so commit, rollback and timeout handling always run on the main
     * thread, whatever thread run uses.
     */
    private static final Handler mainHandler;
    static {
        mainHandler = new Handler(Looper.getMainLooper(), new InternalCallback());
    }

    private static final AtomicReferenceArray<AbstractTransaction> REGISTRY
            = new AtomicReferenceArray<AbstractTransaction>(REGISTRY_SIZE);

    /**
     * Set by onCommit or onRollback just before posting, and read by InternalCallback; run never
     * assigns it.
     */
    PlaybackDetails details;
    FailureReason reason;

    protected long cid;

    /**
     * Atomically takes and clears the slot, so each stored transaction is handed out at most once.
     * The double modulo keeps the index non-negative: cid -5 gives -5, +1024 = 1019, mod 1024 =
     * 1019; cid 2050 gives 2.
     */
    public static Transaction obtain(long cid) {
        int id = (int) ((cid % REGISTRY_SIZE + REGISTRY_SIZE) % REGISTRY_SIZE);
        return REGISTRY.getAndSet(id, null);
    }

    /**
     * Does nothing if the slot is empty, for example after a timeout has cleared it or a second
     * call for the same cid.
     */
    public static void commit(long cid, PlaybackDetails details) {
        Transaction tr = obtain(cid);
        if (tr != null) {
            tr.onCommit(details);
        }
    }

    public static void rollBack(long cid, PlaybackDetails details, FailureReason reason) {
        Transaction tr = obtain(cid);
        if (tr != null) {
            tr.onRollback(reason, details);
        }
    }

    @Override
    public void run() {
        try {
            cid = begin();

            int id = (int) ((cid % REGISTRY_SIZE + REGISTRY_SIZE) % REGISTRY_SIZE);
            // Registering lets commit and rollBack find this instance; a displaced occupant can
            // then end only through its own pending timeout message.
            AbstractTransaction old = REGISTRY.getAndSet(id, this);
            if (old != null) {
                Log.d(TAG, "Discarded old transaction [" + (old).cid + "]");
            }
            if (cid <= 0) {
                Message message = mainHandler.obtainMessage(MESSAGE_COMMIT);
                message.obj = this;
                mainHandler.sendMessage(message);
            } else {
                Message message = mainHandler.obtainMessage(MESSAGE_TIMEOUT);
                message.obj = this;
                mainHandler.sendMessageDelayed(message, TRANSACTION_TIMEOUT);
            }
        } catch (Exception ex) {
            Log.e(TAG, "Failed to begin playback transaction", ex);
        }
    }

    @Override
    public void onCommit(PlaybackDetails details) {
        // removeMessages matches both the code and this object, so only this transaction's own
        // timeout is cancelled.
        mainHandler.removeMessages(MESSAGE_TIMEOUT, this);

        this.details = details;

        Message message = mainHandler.obtainMessage(MESSAGE_COMMIT);
        message.obj = this;
        mainHandler.sendMessage(message);
    }

    @Override
    public void onRollback(FailureReason reason, PlaybackDetails details) {
        // Same hand-off as onCommit, but it also stores the reason for InternalCallback.
        mainHandler.removeMessages(MESSAGE_TIMEOUT, this);

        this.details = details;
        this.reason = reason;

        Message message = mainHandler.obtainMessage(MESSAGE_ROLLBACK);
        message.obj = this;
        mainHandler.sendMessage(message);
    }

    protected abstract long begin();

    protected abstract void commit(PlaybackDetails details);

    protected abstract void rollback(FailureReason reason, PlaybackDetails details);

    static final int MESSAGE_COMMIT = 1;
    static final int MESSAGE_ROLLBACK = MESSAGE_COMMIT + 1;
    static final int MESSAGE_TIMEOUT = MESSAGE_ROLLBACK + 1;

    /**
     * Exceptions thrown by the subclass are logged, not propagated; any unknown code returns
     * false, which leaves the message to the Handler's default handling.
     */
    static final class InternalCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case MESSAGE_COMMIT:
                    try {
                        AbstractTransaction tr = (AbstractTransaction) message.obj;
                        tr.commit(tr.details);
                    } catch (Exception ex) {
                        Log.e(TAG, "Failed to commit transaction", ex);
                    }
                    return true;
                case MESSAGE_ROLLBACK:
                    try {
                        AbstractTransaction tr = (AbstractTransaction) message.obj;
                        tr.rollback(tr.reason, tr.details);
                    } catch (Exception ex) {
                        Log.e(TAG, "Failed to rollback transaction", ex);
                    }
                    return true;
                case MESSAGE_TIMEOUT:
                    try {
                        AbstractTransaction tr = (AbstractTransaction) message.obj;
                        // The slot is cleared only if it still holds this transaction, so a newer
                        // one in the same slot survives; rollback then gets TimedOut and null
                        // details.
                        REGISTRY.compareAndSet((int) ((tr.cid % REGISTRY_SIZE + REGISTRY_SIZE) % REGISTRY_SIZE), tr, null);
                        tr.rollback(FailureReason.TimedOut, null);
                    } catch (Exception ex) {
                        Log.e(TAG, "Failed to rollback transaction", ex);
                    }
                    return true;
            }
            return false;
        }
    }
}
