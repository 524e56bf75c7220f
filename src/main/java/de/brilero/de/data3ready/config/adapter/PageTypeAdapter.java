/*
 * Converts PageType values to and from JSON strings for Gson. Writing emits the constant's name or
 * a JSON null. Reading lowercases the string and returns Dynamic only for "dynamic", and Static
 * for anything else.
 */
package de.brilero.de.data3ready.config.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import de.brilero.vod.api.config.model.page.PageType;

import java.io.IOException;

public class PageTypeAdapter extends TypeAdapter<PageType> {

    private static final String DYNAMIC = "dynamic";
    private static final String STATIC = "static";


    @Override
    public void write(JsonWriter jsonWriter, PageType pageType) throws IOException {
        if (pageType == null) {
            jsonWriter.nullValue();
            return;
        }
        jsonWriter.value(pageType.name());
    }

    @Override
    public PageType read(JsonReader jsonReader) throws IOException {
        String value = jsonReader.nextString();
        if (value == null) {
            return PageType.Static;
        }
        switch (value.toLowerCase()) {
            case DYNAMIC:
                return PageType.Dynamic;
            // "static" falls through to default, so "STATIC", "landing" and any other value all
            // become Static.
            case STATIC:
            default:
                return PageType.Static;

        }
    }
}
