/*
 * Consumer side of a command queue: blocking, timed and non-removing retrieval, removal by command
 * id, draining everything, and cancelling a queued command.
 */
package de.brilero.vod.playback.generic;

import de.brilero.vod.playback.generic.commands.PlaybackCommand;

import java.util.Collection;
import java.util.concurrent.TimeUnit;

public interface QueueProvider<E> {

    void cancelQueuedCommand(E command);

    E take() throws InterruptedException;

    E peek() throws InterruptedException;

    E poll(long timeout, TimeUnit unit)
            throws InterruptedException;

    Collection<PlaybackCommand> remove(long commandId) throws InterruptedException;

    Collection<E> purge() throws InterruptedException;
}
