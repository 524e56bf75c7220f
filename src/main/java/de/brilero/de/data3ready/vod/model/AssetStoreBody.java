/*
 * Request body that Gson serializes into the JSON posted to the asset endpoints, mapping each
 * field to its wire key through SerializedName. The order ids are not sent as a flat array but are
 * wrapped in a nested Order object. The sort list is written by its own adapter as raw JSON, and
 * offset and size go through IntegerAdapter. Apart from alg and sort, which are final, every field
 * can be changed after construction through the setters.
 */
package de.brilero.de.data3ready.vod.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import de.brilero.de.data3ready.config.adapter.IntegerAdapter;
import de.brilero.de.data3ready.generic.model.FilterBody;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Request body for asset requests
 */
public class AssetStoreBody {

    private static final String TAG = "AssetStoreBody";

    @SerializedName("filter")
    private FilterBody mFilterBody;

    @SerializedName("formatter")
    private String mFormatter;

    @SerializedName("formatter_episode")
    private String mFormatterEpisode;

    @SerializedName("formatter_season")
    private String mFormatterSeason;

    /**
     * Serialized as an object such as {"id": ["a", "b"]}; it stays null until setOrder gets a
     * non-empty array.
     */
    @SerializedName("order")
    private Order mOrder;

    @SerializedName("availableAs")
    private String mAvailableAs;

    @SerializedName("alg")
    private final String mAlg;

    @JsonAdapter(SortAdapter.class)
    @SerializedName("sort")
    private final List<?> mSort;

    @JsonAdapter(IntegerAdapter.class)
    @SerializedName("offset")
    private int mOffset;

    @JsonAdapter(IntegerAdapter.class)
    @SerializedName("size")
    private int mSize;

    @SerializedName("expand")
    private String[] mExpand;

    public AssetStoreBody(
            FilterBody filterBody,
            String formatter,
            String formatterEpisode,
            String formatterSeason,
            String[] order,
            List<?> sort,
            String availableAs,
            String alg,
            int offset,
            int size,
            String[] expand) {
        this.mFilterBody = filterBody;
        this.mFormatter = formatter;
        this.mFormatterEpisode = formatterEpisode;
        this.mFormatterSeason = formatterSeason;
        this.mAlg = alg;
        // Goes through setOrder rather than a plain assignment, so the ids are wrapped in an Order
        // and a null or empty array leaves the field null.
        setOrder(order);
        this.mAvailableAs = availableAs;
        this.mSort = sort;
        this.mOffset = offset;
        this.mSize = size;
        this.mExpand = expand;
    }

    public void setFilterBody(FilterBody mFilterBody) {
        this.mFilterBody = mFilterBody;
    }

    public void setFormatter(String mFormatter) {
        this.mFormatter = mFormatter;
    }

    public void setFormatterEpisode(String mFormatterEpisode) {
        this.mFormatterEpisode = mFormatterEpisode;
    }

    public void setFormatterSeason(String mFormatterSeason) {
        this.mFormatterSeason = mFormatterSeason;
    }

    public void setOrder(String[] order) {
        // Null or empty input is ignored and leaves any existing order in place; it does not clear
        // it.
        if (order == null || order.length == 0) {
            return;
        }

        // An existing Order is reused, so a second call replaces its ids rather than creating a
        // new object.
        if (mOrder == null) {
            mOrder = new Order();
        }

        mOrder.setIds(order);
    }

    public void setAvailableAs(String mAvailableAs) {
        this.mAvailableAs = mAvailableAs;
    }

    public void setExpand(String[] mExpand) {
        this.mExpand = mExpand;
    }

    public void setOffset(int mOffset) {
        this.mOffset = mOffset;
    }

    public void setSize(int mSize) {
        this.mSize = mSize;
    }

    @Override
    public String toString() {
        // Concatenates the values with no separators between them; Arrays.toString prints the
        // elements of the expand array rather than its identity.
        return Arrays.toString(mExpand)
                + mAlg
                + mSize
                + mOffset
                + mSort
                + mAvailableAs
                + mFormatterSeason
                + mFormatterEpisode
                + mFormatter
                + mFilterBody.toString();
    }

    public class Order {
        @SerializedName("id")
        private String[] mIds;

        public void setIds(String[] ids) {
            this.mIds = ids;
        }
    }

    // Writes the sort list as raw json; reading is not supported
    private static class SortAdapter extends TypeAdapter<List<?>> {

        @Override
        public void write(JsonWriter out, List<?> value) throws IOException {

            if (value == null) {
                out.nullValue();
                return;
            }

            // A fresh Gson turns the list into a JSON string, and jsonValue inserts that string
            // verbatim. The elements are therefore serialized by their own runtime structure,
            // whatever the list's generic type.
            out.jsonValue(new Gson().toJson(value));
        }

        @Override
        public List<?> read(JsonReader in) throws IOException {
            throw new UnsupportedOperationException("Deserialization not supported");
        }
    }
}
