/*
 * Gson model for a paged list response. size, offset and total_items are read as integers through
 * IntegerAdapter, items holds the page's entries of type T, and the getters return the parsed
 * values unchanged.
 */
package de.brilero.de.data3ready.retrofit.model;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import de.brilero.de.data3ready.config.adapter.IntegerAdapter;

import java.util.List;

public class ItemsResponse<T> {

    @JsonAdapter(IntegerAdapter.class)
    @SerializedName("size")
    private int size;

    @JsonAdapter(IntegerAdapter.class)
    @SerializedName("offset")
    private int offset;

    @JsonAdapter(IntegerAdapter.class)
    @SerializedName("total_items")
    private int totalItems;

    @SerializedName("items")
    private List<T> items;

    public int getSize() {
        return size;
    }

    public int getOffset() {
        return offset;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public List<T> getItems() {
        return items;
    }
}
