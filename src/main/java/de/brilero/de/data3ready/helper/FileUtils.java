/*
 * Reads a JSON file from the Android app's assets and turns it into an object of a requested
 * class. readJsonFromAssets opens the asset, wraps it in a reader and passes it to getGson.
 * getGson builds one shared Gson instance on its first call and reuses it on every later call.
 * That instance carries custom deserializers for content, game, module item, module config, page
 * config and recommendation types, plus one for string arrays.
 */
package de.brilero.de.data3ready.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.brilero.de.data3ready.config.model.page.ModuleConfigImpl;
import de.brilero.de.data3ready.config.model.page.ModuleItemImpl;
import de.brilero.de.data3ready.config.model.page.PageConfigImpl;
import de.brilero.de.data3ready.generic.deserializer.ContentItemDeserializer;
import de.brilero.de.data3ready.generic.deserializer.GameItemDeserializer;
import de.brilero.de.data3ready.generic.deserializer.GenreAndSagaRecoResponseDeserializer;
import de.brilero.de.data3ready.generic.deserializer.ModuleConfigDeserializer;
import de.brilero.de.data3ready.generic.deserializer.ModuleItemDeserializer;
import de.brilero.de.data3ready.generic.deserializer.PageConfigDeserializer;
import de.brilero.de.data3ready.vod.model.ContentItemImpl;
import de.brilero.de.data3ready.vod.model.GameItemImpl;
import de.brilero.vod.api.account.model.GenreAndSagaRecommendationsImpl;

import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {

    /**
     * Shared by all callers and null until the first getGson call.
     */
    private static Gson gson;

    private static Gson getGson() {
        // Registering the adapters happens only when the instance is first built, so later calls
        // skip the builder entirely.
        if (gson == null) {
            gson = new GsonBuilder().registerTypeAdapter(ContentItemImpl.class, new ContentItemDeserializer())
                    .registerTypeAdapter(GameItemImpl.class, new GameItemDeserializer())
                    .registerTypeAdapter(ModuleItemImpl.class, new ModuleItemDeserializer())
                    .registerTypeAdapter(ModuleConfigImpl.class, new ModuleConfigDeserializer())
                    .registerTypeAdapter(String[].class, new FilterGsonConverter())
                    .registerTypeAdapter(PageConfigImpl.class, new PageConfigDeserializer())
                    .registerTypeAdapter(GenreAndSagaRecommendationsImpl.class, new GenreAndSagaRecoResponseDeserializer())
                    .create();
        }
        return gson;
    }


    /**
     * Any failure from opening the asset or from Gson parsing propagates to the caller, and
     * try-with-resources closes the reader and the stream in either case; the reader uses the
     * platform default charset.
     */
    public static <T> T readJsonFromAssets(Context context, String assetName, Class<T> clazz) throws Exception {
        try (InputStream inputStream = context.getAssets().open(assetName);
             InputStreamReader isReader = new InputStreamReader(inputStream)) {
            return getGson().fromJson(isReader, clazz);
        }
    }
}
