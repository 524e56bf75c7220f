/*
 * Turns a JSON object keyed by language name into a LanguageSettingsThreeReady holding one
 * LanguageThreeReady per key. Each value is deserialized through the Gson context, and the key
 * becomes the language's name.
 */
package de.brilero.de.data3ready.retrofit;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import de.brilero.de.data3ready.config.model.language.LanguageSettingsThreeReady;
import de.brilero.de.data3ready.config.model.language.LanguageThreeReady;
import de.brilero.vod.api.config.model.language.Language;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LanguagesDeserializerThreeReady implements JsonDeserializer<LanguageSettingsThreeReady> {

    @Override
    public LanguageSettingsThreeReady deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        JsonObject jsonObject       = json.getAsJsonObject();
        Set<Map.Entry<String, JsonElement>> setOfData = jsonObject.entrySet();
        List<Language> languageList = new ArrayList<>();

        // Entries come in the order of the JSON object, so {"de": {...}, "en": {...}} gives a list
        // of two languages, "de" then "en". An empty object gives an empty list.
        for(Map.Entry<String, JsonElement> l : setOfData) {
            String key = l.getKey();
            // Each value must itself be a JSON object, or the cast fails. The name comes from the
            // key, not from the value's body, so any name field inside the value is overwritten.
            LanguageThreeReady language = context.deserialize(jsonObject.getAsJsonObject(key), LanguageThreeReady.class);
            language.setName(key);
            languageList.add(language);
        }
        return new LanguageSettingsThreeReady(languageList);
    }
}
