/*
 * Holds one term and its definition, read from JSON by Gson or set through the constructor;
 * getDefinition turns a missing definition into an empty string, so callers never get null from
 * it.
 */
package de.brilero.de.data3ready.translation;

import com.google.gson.annotations.SerializedName;

import de.brilero.vod.api.translation.Translation;

/**
 * 3Ready API implementation of a translation
 */
public class TranslationThreeReady implements Translation {

    @SerializedName("term")
    private String term;

    @SerializedName("definition")
    private String definition;

    @Override
    public String getTerm() {
        return term;
    }

    @Override
    public String getDefinition() {

        if (definition == null) {
            return "";
        }

        return definition;
    }

    public TranslationThreeReady(String term, String definition) {
        this.term = term;
        this.definition = definition;
    }
}
