/*
 * Converts ModuleItemActionType values to and from JSON strings for Gson. Writing emits the
 * constant's name or a JSON null; reading uppercases the string, compares it with the keys below,
 * and falls back to PAGE for anything else.
 */
package de.brilero.de.data3ready.config.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import de.brilero.vod.api.config.model.page.ModuleItemActionType;

import java.io.IOException;
import java.util.Locale;

public class ModuleItemActionTypeAdapter extends TypeAdapter<ModuleItemActionType> {

    private static final String APPLICATION = "APPLICATION";
    private static final String INTENT = "INTENT";
    private static final String MODULE = "MODULE";
    private static final String CATEGORY = "CATEGORY";
    private static final String DEEP_LINK = "DEEP_LINK";

    @Override
    public void write(JsonWriter jsonWriter, ModuleItemActionType moduleItemActionType) throws IOException {
        if (moduleItemActionType == null) {
            jsonWriter.nullValue();
            return;
        }
        jsonWriter.value(moduleItemActionType.name());
    }

    @Override
    public ModuleItemActionType read(JsonReader jsonReader) throws IOException {
        String value = jsonReader.nextString();
        if (value == null) {
            return ModuleItemActionType.PAGE;
        }

        // Locale.ROOT keeps the uppercasing independent of the device locale, so a key like
        // "intent" becomes "INTENT" even where locale rules map letters differently.
        switch (value.toUpperCase(Locale.ROOT)) {
            case APPLICATION:
                return ModuleItemActionType.APPLICATION;
            case INTENT:
                return ModuleItemActionType.INTENT;
            case MODULE:
                return ModuleItemActionType.MODULE;
            case CATEGORY:
                return ModuleItemActionType.CATEGORY;
            case DEEP_LINK:
                return ModuleItemActionType.DEEP_LINK;
            // There is no key for PAGE, so "page" and every unmatched value, for example "web",
            // end up here.
            default:
                return ModuleItemActionType.PAGE;
        }
    }
}
