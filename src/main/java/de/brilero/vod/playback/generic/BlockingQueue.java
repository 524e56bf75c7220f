/*
 * Serves as both the consumer and the provider side of the playback command and result queues. It
 * is an unbounded linked blocking queue that adds a drain-everything operation.
 */
package de.brilero.vod.playback.generic;

import de.brilero.vod.playback.generic.commands.PlaybackCommand;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class BlockingQueue<E> extends LinkedBlockingQueue<E> implements QueueConsumer<E>, QueueProvider<E> {

    private static final long serialVersionUID = -4355953418185867870L;

    @Override
    public Collection<PlaybackCommand> remove(long commandId) {
        return new ArrayList<>();
    }

    /**
     * The size snapshot is used only to skip allocation when the queue is empty and to presize the
     * list. Polling then continues until null, so elements added after the check are drained too.
     * If the queue is empty at the check, an immutable empty list is returned and nothing is
     * polled.
     */
    @Override
    public Collection<E> purge() {
        final int size = size();
        if (size > 0) {
            final List<E> list = new ArrayList<>(size);
            E elem;
            while ((elem = poll()) != null) {
                list.add(elem);
            }
            return list;
        }
        return Collections.emptyList();
    }

    @Override
    public void cancelQueuedCommand( E cancelled )
    {
    }
}
