/*
 * Read-only Gson adapter that turns a JSON object of "and"/"or" arrays into a FilterBody. Each
 * array element is an object whose keys map to arrays of strings shaped like "key[v1, v2]". Each
 * string first goes through placeholder replacement, is then split into a filter key and values,
 * and the values become either a list or a range-operator map. The result is stored through
 * putOrFilter or putAndFilter, chosen by the inner object key. Values under "type" are adjusted
 * from global ContentTypeTracker and VerticalDetailPageTracker state, so the same JSON can parse
 * differently depending on app state at read time.
 */
package de.brilero.de.data3ready.generic.helpers;

import android.util.Log;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import de.brilero.de.data3ready.generic.model.FilterBody;
import de.brilero.vod.api.component.Components;
import de.brilero.vod.api.config.model.page.ContentType;
import de.brilero.vod.api.helpers.FilterParameterCalculator;
import de.brilero.vod.api.helpers.FilterReplacements;
import de.brilero.vod.api.utils.ContentTypeTracker;
import de.brilero.vod.api.utils.VerticalDetailPageTracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FilterTypeAdapter extends TypeAdapter<FilterBody> {

    private static final String TAG = FilterTypeAdapter.class.getCanonicalName();

    private static final String KEY_AND = "and", KEY_OR = "or";

    private static final String FILTER_GAME = "game";
    private static final String FILTER_CHARACTER = "character";
    private static final String FILTER_TYPE = "type";
    private static final String FILTER_NOT = "not|";

    @Override
    public void write(JsonWriter out, FilterBody value) throws IOException {
        // we don't need to implement this
    }

    @Override
    public FilterBody read(JsonReader in) throws IOException {
        // This body is returned even if parsing stops partway, so it then holds only the top-level
        // groups finished before the error.
        FilterBody responseFilterBody = new FilterBody();
        try {
            in.beginObject();
            while (in.hasNext()) {
                String topLevelKey = in.nextName(); // For e.g. "or" or "and"
                List<FilterBody> filters = new ArrayList<>();

                in.beginArray(); // Start of each "or"/"and" array
                while (in.hasNext()) {
                    in.beginObject(); // Each object within the array
                    while (in.hasNext()) {
                        // Each inner key gets its own FilterBody, so one object with two keys adds
                        // two entries to the group, and keys whose strings yielded nothing are
                        // dropped.
                        FilterBody filterBody = new FilterBody();
                        String key = in.nextName();
                        readFilterStringArrayValues(in, filterBody, key);
                        if (!filterBody.isEmpty()) {
                            filters.add(filterBody);
                        }
                    }
                    in.endObject();
                }

                // A group whose entries were all empty is not set at all, rather than being set as
                // an empty list.
                if (!filters.isEmpty()) {
                    responseFilterBody.setFilter(topLevelKey, filters);
                }
                in.endArray(); // End of each "or"/"and" array
            }
            in.endObject();
        } catch (Exception e) {
            Log.e(TAG, "read: ", e);
        }
        return responseFilterBody;
    }

    /**
     * Errors inside one value array are logged here and not rethrown, so the outer loop in read
     * keeps going after them.
     */
    private void readFilterStringArrayValues(JsonReader in, FilterBody filterBody, String key) {
        try {
            in.beginArray();
            while (in.hasNext()) {
                String value = buildReplaceableFilter(in.nextString());
                if (value != null) {
                    processFilter(filterBody, key, value);
                }
            }
            in.endArray();
        } catch (Exception e) {
            Log.e(TAG, "readFilterArrayValues: ", e);
        }
    }

    /**
     * Example: "type[video, game]" gives key "type" and list [video, game], adjusted by
     * modifyFilterForMixedType because the key is "type". For "genre[not|a, b]" the computed
     * values are discarded and the bracket text with spaces removed, "not|a,b", is stored as a
     * single string.
     */
    private void processFilter(FilterBody filterBody, String key, String value) {
        String filterKey = createKey(value);
        List<String> filterValues = createListOfValues(value);

        Object values = createMapOfValues(filterKey.equals(FILTER_TYPE) ? modifyFilterForMixedType(filterValues) : filterValues);

        if (value.contains(FILTER_NOT)) {
            String notValues = value.substring(value.indexOf("[") + 1, value.indexOf("]")).replaceAll(" ", "");
            handlePuttingFilters(filterBody, key, filterKey, notValues);
        } else {
            handlePuttingFilters(filterBody, key, filterKey, values);
        }
    }

    /**
     * Inner keys other than exactly "or" or "and" match neither case, so their filters are dropped
     * without any log.
     */
    private void handlePuttingFilters(FilterBody filterBody, String key, String filterKey, Object filterValue) {
        switch (key) {
            case KEY_OR:
                filterBody.putOrFilter(filterKey, filterValue);
                break;
            case KEY_AND:
                filterBody.putAndFilter(filterKey, filterValue);
                break;
            default:
                break;
        }
    }

    /**
     * Only applies while no vertical detail page is open. Example: GAME with [video, game] becomes
     * [game], and VIDEO with [video, game] becomes [video]. The VIDEO branch changes the caller's
     * list in place, which works because createListOfValues returns a LinkedList.
     */
    private static List<String> modifyFilterForMixedType(List<String> values) {
        ContentType contentType = Components.get(ContentTypeTracker.class).getContentType();
        if (!VerticalDetailPageTracker.INSTANCE.isVerticalDetailPageOpened()) {
            if (contentType == ContentType.GAME && !values.contains(FILTER_CHARACTER)) {
                return Collections.singletonList(FILTER_GAME);
            }
            if (contentType == ContentType.VIDEO) {
                values.remove(FILTER_GAME);
            }
        }
        return values;
    }

    /**
     * When parseFilters returns replacements, the string with those replacements applied is
     * returned; otherwise the input string comes back unchanged.
     */
    private String buildReplaceableFilter(String inputFilter) {
        if (inputFilter == null) {
            return null;
        }

        FilterReplacements filterReplacements = FilterReplacements.Companion.parseFilters(inputFilter);
        if (filterReplacements != null) {
            // Calculate the replacement values before applying them
            FilterParameterCalculator.INSTANCE.calculate(filterReplacements.getReplacements());
            return filterReplacements.apply();
        }
        return inputFilter;
    }

    /**
     * Example: "age [gte|12]" gives "age"; a string without both brackets is returned whole as the
     * key.
     */
    public static String createKey(String paramValue) {
        if (paramValue != null && paramValue.contains("[") && paramValue.contains("]")) {
            int startIndex = paramValue.indexOf("[");
            return paramValue.substring(0, startIndex).trim();
        }
        return paramValue;
    }

    /**
     * Commas may have spaces on either side, so "[a , b]" gives [a, b]. The LinkedList is mutable
     * so later code can remove items; a string without brackets gets an immutable empty list.
     */
    public static List<String> createListOfValues(String paramValue) {
        if (paramValue != null && paramValue.contains("[") && paramValue.contains("]")) {
            String innerValues = paramValue.substring(paramValue.indexOf("[") + 1, paramValue.indexOf("]"));
            String[] splitValue = innerValues.split("\\s*,\\s*");
            return new LinkedList<>(Arrays.asList(splitValue));
        }
        return Collections.emptyList();
    }

    /**
     * Operator prefixes are assumed to start the value, because the fixed substring offsets cut
     * off 3 or 4 characters. Example: [gte|12, lt|18] gives {gte=12, lt=18}. "gte|" never matches
     * "gt|", because an "e" comes between "gt" and "|".
     */
    public static Object createMapOfValues(List<String> filterValues) {
        Map<String, Object> gteValue = new HashMap<>();
        for (String value : filterValues) {
            if (value.contains("gt|")) {
                gteValue.put("gt", value.substring(3));
            }
            if (value.contains("gte|")) {
                gteValue.put("gte", value.substring(4));
            }
            if (value.contains("lt|")) {
                gteValue.put("lt", value.substring(3));
            }
            if (value.contains("lte|")) {
                gteValue.put("lte", value.substring(4));
            }
        }
        // One operator value is enough to return the map instead of the list, so plain values
        // mixed into the same list, such as "a" in [a, gt|5], are dropped.
        if (gteValue.isEmpty()) {
            return filterValues;
        }
        return gteValue;
    }

}
