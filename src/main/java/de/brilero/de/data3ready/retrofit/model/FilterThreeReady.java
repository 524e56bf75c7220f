/*
 * Request filter for the ThreeReady API, built with FilterBuilder and serialized by Gson through
 * the control center JSON adapters. Callers start with newBuilder, add a term, sort fields, raw
 * filter entries and per-field conditions, then call build, which folds the collected AND and OR
 * conditions into the filter map under the keys "and" and "or" before copying the builder's state
 * into a new instance.
 */
package de.brilero.de.data3ready.retrofit.model;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import de.brilero.de.data3ready.config.adapter.IntegerAdapter;
import de.brilero.de.data3ready.config.controlcenter.ControlCenterFilterJsonAdapter;
import de.brilero.de.data3ready.config.controlcenter.ControlCenterSortJsonAdapter;
import de.brilero.de.data3ready.config.controlcenter.ControlCenterTermJsonAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Filter object for the ThreeReady module
 */
public class FilterThreeReady implements Serializable {

    @JsonAdapter(value = ControlCenterFilterJsonAdapter.class)
    @SerializedName("filter")
    private Map<String, Object> filter;

    @JsonAdapter(value = IntegerAdapter.class)
    @SerializedName("offset")
    private Integer offset;

    @JsonAdapter(value = IntegerAdapter.class)
    @SerializedName("size")
    private Integer size;

    @JsonAdapter(value = ControlCenterTermJsonAdapter.class)
    @SerializedName("term")
    private String term;

    @JsonAdapter(value = ControlCenterSortJsonAdapter.class)
    @SerializedName("sort")
    private Map<String, String> sort;

    /**
     * Lets Gson and subclasses create an instance with every field null.
     */
    protected FilterThreeReady() {
    }

    /**
     * Takes the builder's maps by reference, so changes made through the builder after build also
     * show up in the built filter.
     */
    protected FilterThreeReady(final FilterBuilder builder) {
        this.filter = builder.filter;
        this.offset = builder.offset;
        this.size = builder.size;
        this.term = builder.term;
        this.sort = builder.sort;
    }

    public Map<String, Object> getFilter() {
        return filter;
    }

    public Map<String, String> getSort() {
        return sort;
    }

    public Integer getOffset() {
        return offset;
    }

    public Integer getSize() {
        return size;
    }

    public static class FilterBuilder {
        /**
         * Replaced by every newBuilder call, so it holds the most recently created builder; before
         * any call it is a default builder with null offset and size.
         */
        static FilterBuilder instance = new FilterBuilder();

        private Integer offset;
        private Integer size;
        private String term;

        private Map<String, Object> filter = new HashMap<>();
        private Map<String, String> sort = new HashMap<>();

        private ArrayList<Map<String, Object>> andFilters = new ArrayList<>();
        private ArrayList<Map<String, Object>> orFilters = new ArrayList<>();

        /**
         * Offset and size are stored as given and may be null.
         */
        public static FilterBuilder newBuilder(final Integer offset, final Integer size) {
            FilterBuilder builder = new FilterBuilder();
            builder.offset = offset;
            builder.size = size;
            instance = builder;
            return builder;
        }

        public FilterBuilder withTerm(final String term) {
            this.term = term;
            return this;
        }

        /**
         * Setting the same field again overwrites it; addSort("title", false) stores "title" ->
         * "desc".
         */
        public FilterBuilder addSort(final String field, final boolean asc) {
            sort.put(field, asc ? "asc" : "desc");
            return this;
        }

        /**
         * Entries overwrite existing sort fields with the same name; unlike addFilters, a null map
         * is not skipped and HashMap.putAll throws NullPointerException.
         */
        public FilterBuilder addSortFields(final Map<String, String> sort) {
            this.sort.putAll(sort);
            return this;
        }

        /**
         * A null map is ignored; keys already present are overwritten.
         */
        public FilterBuilder addFilters(final Map<String, Object> filter) {
            if (filter != null) {
                this.filter.putAll(filter);
            }
            return this;
        }

        /**
         * The operator must be non-null because equals is called on it. With "in" the value is
         * stored directly, as {"genre": value}; any other operator nests it, so
         * addAndField("year", "gte", 2000) adds {"year": {"gte": 2000}} to the AND list.
         */
        public FilterBuilder addAndField(String field, String operator, Object value) {
            Map<String, Object> map = new HashMap<>();
            if (operator.equals("in")) {
                map.put(field, value);
            } else {
                Map<String, Object> string2ComparisonMap = new HashMap<>();
                string2ComparisonMap.put(operator, value);
                map.put(field, string2ComparisonMap);
            }
            andFilters.add(map);
            return this;
        }

        /**
         * Builds the entry like addAndField but appends it to the OR list.
         */
        public FilterBuilder addOrField(String field, String operator, Object value) {
            Map<String, Object> map = new HashMap<>();
            if (operator.equals("in")) {
                map.put(field, value);
            } else {
                Map<String, Object> string2ComparisonMap = new HashMap<>();
                string2ComparisonMap.put(operator, value);
                map.put(field, string2ComparisonMap);
            }
            orFilters.add(map);
            return this;
        }

        /**
         * Empty lists are left out; otherwise they overwrite any "and" or "or" key passed through
         * addFilters. With one AND entry the filter becomes {"and": [{"year": {"gte": 2000}}]}.
         */
        public FilterThreeReady build() {
            if (andFilters.size() > 0){
                filter.put("and", andFilters);
            }
            if (orFilters.size() > 0){
                filter.put("or", orFilters);
            }
            return new FilterThreeReady(this);
        }
    }
}
