/*
 * Converts ModuleVariant values to and from JSON strings for Gson. Writing emits the constant's
 * name or a JSON null. Reading lowercases the string and maps it through one switch over the keys
 * below. Unlike the sibling adapters, a value that matches no key yields null rather than a
 * fallback, so code that uses the parsed variant has to allow for null.
 */
package de.brilero.de.data3ready.config.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import de.brilero.vod.api.config.model.page.ModuleVariant;

import java.io.IOException;

public class ModuleVariantTypeAdapter extends TypeAdapter<ModuleVariant> {

    /**
     * The plain "default" and "with_metadata" are the BRILERO variants. The toggolino ones carry a
     * suffix.
     */
    private static final String DEFAULT_BRILERO = "default";
    /**
     * Maps to WITH_METADATA_BRILERO, while the plain "default" key maps to DEFAULT rather than to
     * a BRILERO-specific constant.
     */
    private static final String WITH_METADATA_BRILERO = "with_metadata";
    private static final String DEFAULT_TOGGOLINO = "default_toggolino";
    private static final String WITH_METADATA_TOGGOLINO = "with_metadata_toggolino";
    private static final String SEASON_SELECTOR = "season_selector";
    private static final String MULTI_MODULE = "multi_module";
    private static final String GALLERY = "gallery";
    private static final String IMAGE_TEXT = "image_text";
    private static final String WERBUNG_CONTAINING_WITHOUT_METADATA = "werbung_containing_without_metadata";
    private static final String WERBUNG_CONTAINING_WITH_METADATA = "werbung_containing_with_metadata";
    private static final String WITHOUT_THUMBNAIL = "without_thumbnail";
    private static final String MULTI_MODULE_UNLIMITED_ITEMS = "multi_module_unlimited_items";
    /**
     * Read lowercases its input before matching, so this key must stay all lowercase.
     * "Multi_Module_Unlimited_1Phone&3Tablet" still matches it, and the enum constant it maps to
     * spells the counts out in words.
     */
    private static final String MULTI_MODULE_UNLIMITED_ONE_PHONE_AND_THREE_TABLETS = "multi_module_unlimited_1phone&3tablet";
    private static final String IMAGE_TEXT_PORTRAIT = "image_text_portrait";
    private static final String RADIO_WITHOUT_THUMBNAIL = "radio_without_thumbnail";
    private static final String WITH_METADATA_WITHOUT_THUMBNAIL = "with_metadata_without_thumbnail";
    private static final String SEASON_SELECTOR_WITH_METADATA = "season_selector_with_metadata";
    private static final String MULTI_MODULE_STANDALONE_VERSION = "multi_module_standalone_version";
    private static final String BRANDWORLD_LIGHT_WITH_METADATA = "brandworld_light_with_metadata";
    private static final String ALL_CHARACTERS = "all_characters";
    private static final String BRANDWORLD_LIGHT_DEFAULT = "brandworld_light_default";

    /**
     * Second key for ModuleVariant.DEFAULT; in read it shares a case label with DEFAULT_BRILERO.
     */
    private static final String DEFAULT = "";


    @Override
    public void write(JsonWriter jsonWriter, ModuleVariant moduleVariant) throws IOException {
        if (moduleVariant == null) {
            jsonWriter.nullValue();
            return;
        }
        jsonWriter.value(moduleVariant.name());
    }

    @Override
    public ModuleVariant read(JsonReader jsonReader) throws IOException {
        String value = jsonReader.nextString();
        if (value == null) {
            return ModuleVariant.DEFAULT;
        }
        // Each case is an exact string equality, not a prefix test, so "season_selector" and
        // "season_selector_with_metadata" never collide and the order of the cases does not
        // matter. For example, "Gallery" becomes "gallery" and returns GALLERY.
        switch (value.toLowerCase()) {
            case DEFAULT_BRILERO:
            case DEFAULT:
                return ModuleVariant.DEFAULT;
            case WITH_METADATA_BRILERO:
                return ModuleVariant.WITH_METADATA_BRILERO;
            case DEFAULT_TOGGOLINO:
                return ModuleVariant.DEFAULT_TOGGOLINO;
            case WITH_METADATA_TOGGOLINO:
                return ModuleVariant.WITH_METADATA_TOGGOLINO;
            case SEASON_SELECTOR:
                return ModuleVariant.SEASON_SELECTOR;
            case SEASON_SELECTOR_WITH_METADATA:
                return ModuleVariant.SEASON_SELECTOR_WITH_METADATA;
            case MULTI_MODULE:
                return ModuleVariant.MULTI_MODULE;
            case GALLERY:
                return ModuleVariant.GALLERY;
            case IMAGE_TEXT:
                return ModuleVariant.IMAGE_TEXT;
            case WERBUNG_CONTAINING_WITHOUT_METADATA:
                return ModuleVariant.WERBUNG_CONTAINING_WITHOUT_METADATA;
            case WERBUNG_CONTAINING_WITH_METADATA:
                return ModuleVariant.WERBUNG_CONTAINING_WITH_METADATA;
            case WITHOUT_THUMBNAIL:
                return ModuleVariant.WITHOUT_THUMBNAIL;
            case MULTI_MODULE_UNLIMITED_ITEMS:
                return ModuleVariant.MULTI_MODULE_UNLIMITED_ITEMS;
            case MULTI_MODULE_UNLIMITED_ONE_PHONE_AND_THREE_TABLETS:
                return ModuleVariant.MULTI_MODULE_UNLIMITED_ONE_PHONE_AND_THREE_TABLETS;
            case IMAGE_TEXT_PORTRAIT:
                return ModuleVariant.IMAGE_TEXT_PORTRAIT;
            case RADIO_WITHOUT_THUMBNAIL:
                return ModuleVariant.RADIO_WITHOUT_THUMBNAIL;
            case WITH_METADATA_WITHOUT_THUMBNAIL:
                return ModuleVariant.WITH_METADATA_WITHOUT_THUMBNAIL;
            case MULTI_MODULE_STANDALONE_VERSION:
                return ModuleVariant.MULTI_MODULE_STANDALONE_VERSION;
            case BRANDWORLD_LIGHT_WITH_METADATA:
                return ModuleVariant.BRANDWORLD_LIGHT_WITH_METADATA;
            case ALL_CHARACTERS:
                return ModuleVariant.ALL_CHARACTERS;
            case BRANDWORLD_LIGHT_DEFAULT:
                return ModuleVariant.BRANDWORLD_LIGHT_DEFAULT;
            // Returns null, not DEFAULT, so an unknown variant such as "carousel" reaches the
            // caller as null instead of being mapped to a known variant.
            default:
                return null;
        }
    }
}
