/*
 * Converts a JSON array of sort strings into a map from sort field to sort order, and writes such
 * a map back through the serialization context. Each string of the form field[order] yields one
 * entry. For example, ["title[asc]","date[desc]"] becomes {title: "asc", date: "desc"}.
 */
package de.brilero.de.data3ready.config.controlcenter;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ControlCenterSortJsonAdapter implements JsonDeserializer<Map<String, String>>, JsonSerializer<Map<String, String>> {

    @Override
    public Map<String, String> deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        final Map<String, String> sortMap = new HashMap<>();
        final JsonArray jsonSorts = json.getAsJsonArray();
        if (jsonSorts == null || jsonSorts.size() == 0) {
            return sortMap;
        }
        for (JsonElement jsonSort : jsonSorts) {
            final String sortValue = jsonSort.getAsString();
            // Strings without '[' are ignored. A string with '[' but no ']' is skipped by the
            // check below.
            if (sortValue.contains("[")) {
                final int indexSortStart = sortValue.indexOf('[');
                final int indexSortEnd = sortValue.indexOf(']');
                if (indexSortEnd == -1 || indexSortStart == -1) {
                    continue;
                }
                final String sortType = sortValue.substring(0, indexSortStart);
                final String sortOrder = sortValue.substring(indexSortStart + 1, indexSortEnd);
                // If a field appears twice, the later order wins. The HashMap does not keep the
                // array's order.
                sortMap.put(sortType, sortOrder);
            }
        }
        return sortMap;
    }

    @Override
    public JsonElement serialize(final Map<String, String> controlCenterItemSortMap, final Type type, final JsonSerializationContext context) {
        // An empty map is written as JSON null rather than as an empty object.
        if (controlCenterItemSortMap.isEmpty()) {
            return context.serialize(null);
        }
        return context.serialize(controlCenterItemSortMap);
    }
}
