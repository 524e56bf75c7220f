/*
 * Gson deserializer that turns a JSON array into a String array by converting each element to
 * text, and turns any other JSON value into an empty array.
 */
package de.brilero.de.data3ready.helper;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class FilterGsonConverter implements JsonDeserializer<String[]> {
    @Override
    public String[] deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // An object or a single string, for example, yields an empty array instead of an
        // exception.
        if (json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            String[] filter = new String[array.size()];
            int size = array.size();

            for (int i = 0; i < size; i++) {
                // Numbers and booleans come back as their text, so [1, true] gives {"1", "true"}.
                filter[i] = array.get(i).getAsString();
            }
            return filter;
        } else {
            return new String[0];
        }
    }
}
