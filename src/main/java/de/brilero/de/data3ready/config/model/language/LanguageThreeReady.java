/*
 * Gson fills these fields by reflection from the JSON keys default, name, image and url, and the
 * Language getters expose them read-only. setName is the only mutator and lets callers overwrite
 * the parsed name.
 */
package de.brilero.de.data3ready.config.model.language;

import com.google.gson.annotations.SerializedName;

import de.brilero.vod.api.config.model.language.Language;

public class LanguageThreeReady implements Language {

    @SerializedName("default")
    private boolean isDefault;

    private String name;

    @SerializedName("image")
    private String image;

    @SerializedName("url")
    private String url;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public boolean isDefault() {
        return isDefault;
    }

    public String getImage() {
        return image;
    }

    public void setName(String name) {
        this.name = name;
    }
}
