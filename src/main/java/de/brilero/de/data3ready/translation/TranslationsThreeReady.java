/*
 * Collects single translations in the order they are added and exposes them as a lookup map keyed
 * by the lowercased term. The map is built lazily on the first getTranslations call that finds it
 * empty, and is then reused. Entries added after the map is filled do not appear in it.
 */
package de.brilero.de.data3ready.translation;

import com.google.gson.annotations.JsonAdapter;

import de.brilero.de.data3ready.retrofit.TranslationDeserializerThreeReady;
import de.brilero.vod.api.translation.Translation;
import de.brilero.vod.api.translation.Translations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 3Ready API implementation of translations
 * TranslationDeserializerThreeReady is attached as a deserializer to be able to deserialize 3Ready specific json
 * format to Translations object.
 */
@JsonAdapter(TranslationDeserializerThreeReady.class)
public class TranslationsThreeReady implements Translations {

    private final ArrayList<TranslationThreeReady> list = new ArrayList<>();
    private final Map<String, String> translationMap;

    public TranslationsThreeReady() {
        translationMap = new HashMap<>();
    }

    public void add(TranslationThreeReady translationThreeReady) {
        list.add(translationThreeReady);
    }

    @Override
    public Map<String, String> getTranslations() {

        if (translationMap.isEmpty()) {

            for (Translation translation : list) {
                // A later term that differs only in case overwrites an earlier one: "Home" then
                // "HOME" leave one key "home" holding the second definition.
                translationMap.put(translation.getTerm().toLowerCase(), translation.getDefinition());
            }
        }

        return translationMap;
    }
}
