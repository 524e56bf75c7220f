/*
 * Hands out decreasing negative ids that threads can share; from the default 0 it yields -1, -2,
 * -3 and so on.
 */
package de.brilero.vod.playback.generic.concurrent;

import java.util.concurrent.atomic.AtomicLong;

public class AtomicNegativeId extends AtomicLong {

    private static final long serialVersionUID = -6755361461806162961L;

    public AtomicNegativeId() {
        super(0);
    }

    public AtomicNegativeId(long initialValue) {
        super(initialValue);
    }

    public long getNextId() {
        long current, next;
        // Retries when another thread changes the value between get and compareAndSet, so two
        // callers never get the same next value from one current value.
        do {
            current = get();
            next = current - 1;

            // Subtracting one from Long.MIN_VALUE wraps to Long.MAX_VALUE, which is positive, so
            // the sequence restarts at -1.
            if (next > 0) {
                // Below Long.MIN, back to -1
                next = -1;
            }
        } while (!compareAndSet(current, next));

        return next;
    }
}
