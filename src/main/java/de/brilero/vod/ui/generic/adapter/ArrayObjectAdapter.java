/*
 * Keeps the items for an ItemBridgeAdapter in an ArrayList. Each edit sends the matching
 * ObjectAdapter notice, so observers such as the bridge's DataObserver can pass exact insert,
 * remove and change ranges on to the RecyclerView. Replacing the whole list (setItems, replaceAll)
 * sends a full-change notice instead.
 */
package de.brilero.vod.ui.generic.adapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ArrayObjectAdapter extends ObjectAdapter implements Serializable {

    /**
     * This is the live list: setItems stores the caller's list as it is and getItems returns it,
     * so changes made through that reference send no notices.
     */
    private List<Object> items = new ArrayList<>();
    private int maxSize;

    public void setItems(List<Object> items) {
        this.items = items;
        notifyChanged2();
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public int removeRange(int itemPosition, int itemCount) {
        // Limits the count to the items left after itemPosition: size 5, position 3, count 10
        // gives 2. A result of zero or less returns 0 and sends no notice.
        int sizeToRemove = Math.min(itemCount, size() - itemPosition);
        if (sizeToRemove <= 0) {
            return 0;
        }
        for (int i = 0; i < sizeToRemove; i++) {
            // Removing at the same index on each pass works because later items shift down into
            // it.
            items.remove(itemPosition);
        }
        notifyItemRangeRemoved(itemPosition, sizeToRemove);
        return sizeToRemove;
    }

    public List<Object> getItems() {
        return this.items;
    }

    public int getMaxSize() {
        return this.maxSize;
    }

    /**
     * This method calls the method off the super and this method is more visible.
     */
    public void notifyChanged2() {
        super.notifyChanged();
    }

    public int size(){
        return items.size();
    }

    public int indexOf(Object item) {
        return items.indexOf(item);
    }

    public Object get(int position) {
        // A position at or past the end returns null instead of throwing.
        if (items != null && items.size() > position) {
            return items.get(position);
        }
        return null;
    }

    public void add(Object item) {
        add(items.size(), item);
    }

    public void add(int index, Object item) {
        items.add(index, item);
        notifyItemRangeInserted(index, 1);
    }

    public void addAll(int position, Collection<?> collection) {
        int numberOfItems = collection.size();
        if (numberOfItems == 0) {
            return;
        }
        // Overwrites from position onward, then inserts the rest. With size 5, position 3 and four
        // new items, endPosition is clamped to 5, 2 items are removed and 4 added, and it sends
        // changed(3,2) then inserted(5,2).
        if (position < items.size()) {
            int endPosition = position + numberOfItems;
            if (endPosition > items.size()) {
                endPosition = items.size();
            }
            for (int i = position; i < endPosition; i++) {
                items.remove(position);
            }
            items.addAll(position, collection);
            int replacedCount = endPosition - position;
            notifyItemRangeChanged(position, replacedCount);
            if (numberOfItems > replacedCount) {
                notifyItemRangeInserted(endPosition, numberOfItems - replacedCount);
            }
        } else {
            // At or past the end, the collection is appended to the list's tail.
            items.addAll(collection);
            notifyItemRangeInserted(position, numberOfItems);
        }
    }

    public void clear() {
        int size = items.size();
        if (size == 0) {
            return;
        }
        items.clear();
        notifyItemRangeRemoved(0, size);
    }

    public void replaceAll(Collection<?> collection) {
        int newSize = collection.size();

        // An empty collection first sends a removal notice through clear, and the full-change
        // notice below is still sent after it.
        if (newSize == 0) {
            clear();
        }

        items = new ArrayList<>(collection);
        notifyChanged2();
    }
}
