/*
 * Accepts elements either without waiting or by waiting up to a timeout for the outcome of
 * handling each one.
 */
package de.brilero.vod.playback.generic;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public interface QueueConsumer<E> {

    boolean offer(E e);

    boolean offer(E e, long timeout, TimeUnit unit)
            throws InterruptedException, TimeoutException, ExecutionException;

}
