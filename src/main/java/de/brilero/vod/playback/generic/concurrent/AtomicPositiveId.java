/*
 * Hands out increasing positive ids that threads can share; from the default 0 it yields 1, 2, 3
 * and so on.
 */
package de.brilero.vod.playback.generic.concurrent;

import java.util.concurrent.atomic.AtomicLong;

public class AtomicPositiveId extends AtomicLong {

    private static final long serialVersionUID = -9118340760352021637L;

    public AtomicPositiveId() {
        super(0);
    }

    public AtomicPositiveId(long initialValue) {
        super(initialValue);
    }

    public long getNextId() {
        long current, next;
        do {
            current = get();
            next = current + 1;

            // Adding one to Long.MAX_VALUE wraps to Long.MIN_VALUE, so the sequence restarts at 1.
            if (next < 0) {
                // Above Long.MAX, back to 1
                next = 1;
            }
        } while (!compareAndSet(current, next));

        return next;
    }
}
