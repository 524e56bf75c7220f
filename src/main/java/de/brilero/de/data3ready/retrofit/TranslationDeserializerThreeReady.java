/*
 * Reads a translations response into a TranslationsThreeReady by taking each key and string value
 * under the top-level "data" object and adding them as TranslationThreeReady pairs. Other
 * top-level keys are ignored, and a response without a "data" key yields an empty collection.
 */
package de.brilero.de.data3ready.retrofit;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import de.brilero.de.data3ready.translation.TranslationThreeReady;
import de.brilero.de.data3ready.translation.TranslationsThreeReady;

import java.lang.reflect.Type;
import java.util.Map;

public class TranslationDeserializerThreeReady implements JsonDeserializer<TranslationsThreeReady> {

    private static final String DATA = "data";

    @Override
    public TranslationsThreeReady deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        TranslationsThreeReady translationsThreeReady = new TranslationsThreeReady();

        for(Map.Entry<String, JsonElement> parentEntry : json.getAsJsonObject().entrySet()) {
            // The match ignores case, so "data", "Data" and "DATA" all qualify. If several such
            // keys are present, each one's entries are added.
            if(DATA.equalsIgnoreCase(parentEntry.getKey())) {
                for(Map.Entry<String, JsonElement> dataEntry : parentEntry.getValue().getAsJsonObject().entrySet()) {
                    String name     = dataEntry.getKey();
                    // Each value must be readable as a string. For {"data": {"ok": "OK"}} one
                    // translation ("ok", "OK") is added, while an object value under "data" makes
                    // getAsString throw and aborts the whole parse.
                    String value    = dataEntry.getValue().getAsString();
                    TranslationThreeReady translation = new TranslationThreeReady(name, value);
                    translationsThreeReady.add(translation);
                }
            }
        }
        return translationsThreeReady;
    }
}
