/*
 * Converts ModuleDataType enum values to and from JSON strings for Gson. Writing emits the
 * constant's name, or a JSON null for a null value. Reading lowercases the incoming string and
 * matches it against the fixed keys below, so matching ignores case, and any value it does not
 * recognise becomes Mixed.
 */
package de.brilero.de.data3ready.config.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import de.brilero.vod.api.config.model.page.ModuleDataType;

import java.io.IOException;

public class ModuleDataTypeAdapter extends TypeAdapter<ModuleDataType> {

    private static final String APPS = "apps";
    private static final String MOVIES = "movie";
    private static final String SERIES = "series";
    private static final String PERSON = "person";
    private static final String EDITORIAL = "editorial";
    private static final String GALLERY = "gallery";
    private static final String MIXED = "mixed";

    @Override
    public void write(JsonWriter jsonWriter, ModuleDataType moduleDataType) throws IOException {
        if (moduleDataType == null) {
            jsonWriter.nullValue();
            return;
        }
        jsonWriter.value(moduleDataType.name());
    }

    @Override
    public ModuleDataType read(JsonReader jsonReader) throws IOException {
        String value = jsonReader.nextString();
        if (value == null) {
            return ModuleDataType.Mixed;
        }

        // Lowercasing first lets "GALLERY" and "Gallery" both reach the gallery case and return
        // Gallery.
        switch (value.toLowerCase()) {
            case APPS:
                return ModuleDataType.Apps;
            case MOVIES:
                return ModuleDataType.Movies;
            case SERIES:
                return ModuleDataType.Series;
            case PERSON:
                return ModuleDataType.Person;
            case EDITORIAL:
                return ModuleDataType.Editorial;
            case GALLERY:
                return ModuleDataType.Gallery;
            // This case has no return, so "mixed" falls through to default; an unknown value such
            // as "audio" also gives Mixed.
            case MIXED:

            default:
                return ModuleDataType.Mixed;
        }
    }
}
