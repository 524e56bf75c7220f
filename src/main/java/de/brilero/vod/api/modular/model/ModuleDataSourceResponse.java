package de.brilero.vod.api.modular.model;

import android.util.Range;

import java.util.List;

/**
 * One page of a module's items: the items, the range that was requested for them (null when the
 * whole list was requested) and the total number of items the source holds.
 */
public class ModuleDataSourceResponse<T> {

    private final List<T> items;
    private final Range<Integer> requestRange;
    private final int totalItemsCount;

    /**
     * The total is the number of the given items.
     */
    public ModuleDataSourceResponse(List<T> items, Range<Integer> requestRange) {
        this(items, requestRange, items != null ? items.size() : 0);
    }

    public ModuleDataSourceResponse(List<T> items, Range<Integer> requestRange, int totalItemsCount) {
        this.items = items;
        this.requestRange = requestRange;
        this.totalItemsCount = totalItemsCount;
    }

    public List<T> getItems() {
        return items;
    }

    public Range<Integer> getRequestRange() {
        return requestRange;
    }

    public int getTotalItemsCount() {
        return totalItemsCount;
    }
}
