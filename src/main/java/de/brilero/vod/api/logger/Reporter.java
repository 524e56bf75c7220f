package de.brilero.vod.api.logger;

import java.util.concurrent.TimeUnit;

/**
 * Base class for all event reporters
 *
 * @param <E> Event name type implemented as enum
 * @param <D> Event detail type implemented as enum inherited from Event.Detail
 */
public abstract class Reporter<E extends Enum<E> & Event.Kind, D extends Enum<D> & Event.Detail<E>> {

	public abstract boolean canSend(Event<E, D> event);

	/**
	 * @return Size of the batch for this reporter
	 */
	public abstract int getBatchSize();

	/**
	 * @return Time interval between batch sends
	 */
	public abstract long getBatchPeriod();

	public abstract void sendEvent(Event<E, D> event) throws Exception;

	public void onCreate() {}

	public void onDestroy() {}

	/**
	 * Must match the name passed to EventHandler.initializeReporter, which Log.init builds from
	 * the canonical class name.
	 */
	public String getId() {return this.getClass().getCanonicalName();}

	/**
	 * Sends one at a time. The first exception stops the rest of the batch.
	 */
	public void sendEvents(Event<E, D>[] events) throws Exception {
		for (Event<E, D> item : events)
			sendEvent(item);
	}

	/**
	 * @return Maximum amount of the batch which may be collected in one job, by default is the
	 * same as batch size
	 */
	public int maxBatchSize() {return getBatchSize();}

	/**
	 * @return Maximum period of time, in milliseconds, while events may exist in store,
	 * default is 1 day
	 */
	public long maxKeepPeriod() {return TimeUnit.DAYS.toMillis(1);}

	/**
	 * A batch size of 0 means each event is sent instantly. Recurrent needs a non-zero batch size
	 * and a positive period.
	 */
	public final boolean isInstant() {return getBatchSize() == 0;}

	public final boolean isRecurrent() {return !isInstant() && getBatchPeriod() > 0;}
}
