package de.brilero.vod.ui.generic.adapter;

import android.database.Observable;

/**
 * Base class for adapters.
 */

abstract public class ObjectAdapter {

    /**
     * Observer to watch for changes to the data structure; receives notifications.
     * The observer receives calls to {@link DataObserver#onChanged()}, {@link DataObserver#onItemRangeChanged(int, int)},
     * {@link DataObserver#onItemRangeInserted(int, int)}, and {@link DataObserver#onItemRangeRemoved(int, int)}.
     * This class does nothing; clients of ObjectAdapter may want to extend this
     * class and override the methods of interest.
     */
    abstract public static class DataObserver {
        /**
         * This method is called when the entire data structure has changed.
         */
        public void onChanged() {
        }

        /**
         * This method is called when items in the range <code>(positionStart, positionStart +
         * itemCount)</code> have changed.
         *
         * <p>Note: The default implementation calls {@link #onChanged()}. Subclasses can override
         * this method to get more details.
         *
         * @param positionStart Position of the first changed item.
         * @param itemCount Number of changed items.
         */
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // The defaults fall back to onChanged, so an observer that overrides only onChanged
            // still sees every kind of change.
            onChanged();
        }

        /**
         * This method is called when items in the range <code>(positionStart, positionStart +
         * itemCount)</code> have been inserted.
         *
         * <p>Note: The default implementation calls {@link #onChanged()}. Subclasses can override
         * this method to get more details.
         *
         * @param positionStart Position of the first inserted item.
         * @param itemCount Number of inserted items.
         */
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        /**
         * This method is called when items in the range <code>(positionStart, positionStart +
         * itemCount)</code> have been removed.
         *
         * <p>Note: The default implementation calls {@link #onChanged()}. Subclasses can override
         * this method to get more details.
         *
         * @param positionStart Position of the first removed item.
         * @param itemCount Number of removed items.
         */
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    }

    /**
     * Each adapter has its own list of observers.
     */
    private final DataObservable mObservable = new DataObservable();

    /**
     * Registers an observer to receive notifications of data changes.
     */
    public final void registerObserver(DataObserver observer) {
        // android.database.Observable throws IllegalArgumentException for null and
        // IllegalStateException for an observer that is already registered.
        mObservable.registerObserver(observer);
    }

    /**
     * Unregisters an observer from receiving notifications of data changes.
     */
    public final void unregisterObserver(DataObserver observer) {
        // Unregistering an observer that is not registered throws IllegalStateException.
        mObservable.unregisterObserver(observer);
    }

    /**
     * Notifies that items in the range <code>(positionStart, positionStart + itemCount)</code>
     * have changed.
     *
     * @param positionStart Position of the first changed item.
     * @param itemCount Number of changed items.
     */
    public final void notifyItemRangeChanged(int positionStart, int itemCount) {
        // Public, unlike the insert and remove notifications, which only subclasses can send.
        mObservable.dispatchRangeChanged(positionStart, itemCount);
    }

    /**
     * Notifies that items in the range <code>(positionStart, positionStart + itemCount)</code>
     * have been inserted.
     *
     * @param positionStart Position of the first inserted item.
     * @param itemCount Number of inserted items.
     */
    protected final void notifyItemRangeInserted(int positionStart, int itemCount) {
        mObservable.dispatchRangeInserted(positionStart, itemCount);
    }

    /**
     * Notifies that items in the range <code>(positionStart, positionStart + itemCount)</code>
     * have been removed.
     *
     * @param positionStart Position of the first removed item.
     * @param itemCount Number of removed items.
     */
    protected final void notifyItemRangeRemoved(int positionStart, int itemCount) {
        mObservable.dispatchRangeRemoved(positionStart, itemCount);
    }

    /**
     * Availability flag of this adapter; the bridge adapter also uses it to decide on stable ids.
     */
    private boolean available;

    /**
     * @return the current availability flag of this adapter.
     */
    public final boolean isAvailable() {
        return available;
    }

    /**
     * Notifies that the entire data set has changed.
     */
    protected final void notifyChanged() {
        mObservable.dispatchChanged();
    }

    /**
     * Sets the availability state of this {@link ObjectAdapter}.
     * @param available {@code true} if the adapter is available, {@code false} otherwise.
     */
    public final void setAvailable(boolean available) {
        final boolean oldAvailable = this.available;
        this.available = available;
        // The hook runs only on an actual change, so setting the same value twice is silent.
        if (oldAvailable != available) {
            onAvailableChanged();
        }
    }

    /**
     * Called when the availability state of the adapter changes.
     */
    protected void onAvailableChanged() {
    }

    /**
     * mObservers comes from android.database.Observable. The dispatch loops below read it without
     * taking its lock.
     */
    private static final class DataObservable extends Observable<DataObserver> {

        DataObservable() {
        }

        /**
         * Invokes {@link DataObserver#onChanged} on each observer.
         * Called when the contents of the data set have changed.
         */
        public void dispatchChanged() {
            // Walks from last to first so an observer that unregisters itself during its callback
            // does not make the loop skip another observer. The same holds for the other dispatch
            // methods.
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onChanged();
            }
        }

        /**
         * Invokes {@link DataObserver#onItemRangeInserted} on each observer.
         * Called when an item range has been inserted.
         *
         * @param positionStart Position of the first item that was inserted.
         * @param itemCount Number of items inserted.
         */
        public void dispatchRangeInserted(int positionStart, int itemCount) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemRangeInserted(positionStart, itemCount);
            }
        }

        /**
         * Invokes {@link DataObserver#onItemRangeRemoved} on each observer.
         * Called when an item range has been removed.
         *
         * @param positionStart Position of the first item that was removed.
         * @param itemCount Number of items removed.
         */
        public void dispatchRangeRemoved(int positionStart, int itemCount) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemRangeRemoved(positionStart, itemCount);
            }
        }

        /**
         * Invokes {@link DataObserver#onItemRangeChanged} on each observer.
         * Called when an item range has been changed.
         *
         * @param positionStart Position of the first item that was changed.
         * @param itemCount Number of items changed.
         */
        public void dispatchRangeChanged(int positionStart, int itemCount) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemRangeChanged(positionStart, itemCount);
            }
        }

    }
}
