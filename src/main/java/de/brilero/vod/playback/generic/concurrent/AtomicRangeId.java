/*
 * Cycles ids through the inclusive range min..max and lets threads share them, using the same
 * compare-and-set retry loop as the other id counters.
 */
package de.brilero.vod.playback.generic.concurrent;

import java.util.concurrent.atomic.AtomicLong;

public class AtomicRangeId extends AtomicLong {

    private static final long serialVersionUID = 451503941627742529L;

    private final long min;
    private final long max;

    public AtomicRangeId(long min, long max) {
        // The counter starts at min, so the first id returned is min + 1, not min.
        this(min, max, min);
    }

    public AtomicRangeId(long min, long max, long initialValue) {
        super(initialValue);
        this.min = min;
        this.max = max;
    }

    public long getNextId() {
        long current, next;
        do {
            current = get();
            next = current + 1;

            // Also catches a start value below min and a wrap past Long.MAX_VALUE; for example,
            // min 1 and max 3 starting at 1 give 2, 3, then 1.
            if (next < min || next > max) {
                next = min;
            }
        } while (!compareAndSet(current, next));

        return next;
    }
}
