/*
 * Converts between a JSON array of filter strings and a nested map for a query. deserialize splits
 * each string on "&filter=", turns each piece of the form type[values] into a one-entry map, and
 * gathers all those maps in a list under the key "and". serialize lets the context build the JSON
 * tree, then walks it recursively and re-serializes string members of objects through the context.
 * Example: ["genre[action,drama]&filter=age[rating|12]"] becomes {and: [{genre:
 * ["action","drama"]}, {age: {rating: "12"}}]}.
 */
package de.brilero.de.data3ready.config.controlcenter;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ControlCenterFilterJsonAdapter implements JsonDeserializer<Map<String, Object>>, JsonSerializer<Map<String, Object>> {

    @Override
    public Map<String, Object> deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        final Map<String, Object> resultMap = new HashMap<>();
        final List<Object> resultFilter = new ArrayList<>();
        final JsonArray jsonFilters = json.getAsJsonArray();
        // Input with no filters yields an empty map with no "and" key.
        if (jsonFilters == null || jsonFilters.size() == 0) {
            return resultMap;
        }
        for (JsonElement jsonFilter : jsonFilters) {
            final String filterValue = jsonFilter.getAsString();
            //check if this filter chain has more than one filter
            final String[] splittedFilters = filterValue.split("&filter=");
            // Each piece keeps its own map, so two pieces with the same type stay as separate list
            // entries rather than overwriting each other.
            for (final String splittedFilter : splittedFilters) {
                final Map<String, Object> filterMap = new HashMap<>();
                if (splittedFilter.contains("[")) {
                    final int indexFilterStart = splittedFilter.indexOf('[');
                    final int indexFilterEnd = splittedFilter.indexOf(']');
                    // The start index is already known to exist, so in practice this skips a piece
                    // that has '[' but no ']'; such a piece adds nothing to the list.
                    if (indexFilterEnd == -1 || indexFilterStart == -1) {
                        continue;
                    }
                    final String filterType = splittedFilter.substring(0, indexFilterStart);
                    final String filterValues = splittedFilter.substring(indexFilterStart + 1, indexFilterEnd);
                    // A comma takes precedence over a pipe, so "a|b,c" yields the array ["a|b",
                    // "c"] and not a child map.
                    if (filterValues.contains(",")) {
                        filterMap.put(filterType, filterValues.split(","));
                    } else if (filterValues.contains("|")) {
                        // The limit of 2 keeps later pipes in the value, so "x|y|z" becomes {x:
                        // "y|z"}.
                        final String[] filterTypeAndValue = filterValues.split("\\|", 2);
                        final Map<String, Object> childMap = new HashMap<>();
                        childMap.put(filterTypeAndValue[0], filterTypeAndValue[1]);
                        filterMap.put(filterType, childMap);
                    } else {
                        filterMap.put(filterType, filterValues);
                    }
                }
                // A piece without '[' still adds an empty map here, so "foo" contributes {} to the
                // "and" list.
                resultFilter.add(filterMap);
            }
        }

        //finally apply an and filter to this map to make sure that everything that is selected is true in the result
        if (resultFilter.size() > 0) {
            resultMap.put("and", resultFilter);
        }
        return resultMap;
    }

    @Override
    public JsonElement serialize(final Map<String, Object> map, final Type type, final JsonSerializationContext context) {
        final JsonElement parsedElement = context.serialize(map);
        resolveParamsInJson(null, null, parsedElement, context);

        return parsedElement;
    }


    /**
     * Iterates recursively through all JsonObjects and arrays and re-serializes the string values of object members.
     */
    private void resolveParamsInJson(final JsonObject parentObject, final String jsonKey,
                                     final JsonElement jsonElement, final JsonSerializationContext context) {
        // Only string members of objects are replaced, using the owning object and key so the new
        // element takes the old one's place.
        if (parentObject != null && jsonKey != null && jsonElement.isJsonPrimitive() && jsonElement.getAsJsonPrimitive().isString()) {
            final String value = jsonElement.getAsJsonPrimitive().getAsString();
            parentObject.add(jsonKey, context.serialize(value));
        } else if (jsonElement.isJsonObject()) {
            final JsonObject anotherParentObject = jsonElement.getAsJsonObject();
            for (final Map.Entry<String, JsonElement> entry : anotherParentObject.entrySet()) {
                resolveParamsInJson(anotherParentObject, entry.getKey(), entry.getValue(), context);
            }
        } else if (jsonElement.isJsonArray()) {
            final JsonArray jsonArray = jsonElement.getAsJsonArray();
            for (final JsonElement arrayElement : jsonArray) {
                // Array elements recurse with no parent, so plain strings directly inside arrays
                // stay unchanged; only objects nested in arrays are processed.
                resolveParamsInJson(null, null, arrayElement, context);
            }
        }
    }

}
