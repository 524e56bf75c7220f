package de.brilero.de.data3ready.config.controlcenter;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the control-center search term, given as a string or as an array of strings like the
 * filter and sort entries; the strings of an array are joined with a space. An empty term is
 * written as JSON null.
 */
public class ControlCenterTermJsonAdapter implements JsonDeserializer<String>, JsonSerializer<String> {

    @Override
    public String deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (!json.isJsonArray()) {
            return json.getAsString();
        }
        final JsonArray jsonTerms = json.getAsJsonArray();
        final List<String> terms = new ArrayList<>();
        for (JsonElement jsonTerm : jsonTerms) {
            if (!jsonTerm.isJsonNull()) {
                terms.add(jsonTerm.getAsString());
            }
        }
        return terms.isEmpty() ? null : TextUtils.join(" ", terms);
    }

    @Override
    public JsonElement serialize(final String term, final Type type, final JsonSerializationContext context) {
        if (TextUtils.isEmpty(term)) {
            return context.serialize(null);
        }
        return context.serialize(term);
    }
}
