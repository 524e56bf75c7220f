/*
 * Lists the display variants a page module can declare, read from JSON by Gson. Each constant's
 * SerializedName value is the name Gson writes and reads. The alternate list adds names that are
 * accepted only when reading, mostly the upper-case form, so "gallery" and "GALLERY" both give
 * GALLERY. A string that matches no name gives null from Gson rather than an error. Parcelize lets
 * the value travel inside Android parcels.
 */
package de.brilero.vod.api.config.model.page

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Suppress("EnumEntryName")
@Parcelize
enum class ModuleVariant : Parcelable {
    /**
     * Besides "default", an empty string in the JSON also deserializes to DEFAULT, while
     * serializing always writes "default".
     */
    @SerializedName(value = "default", alternate = [""])
    DEFAULT,
    /**
     * The primary wire name is spelled "togolino" while the alternate is "DEFAULT_TOGGOLINO"; both
     * read as this constant, and writing emits "default_togolino".
     */
    @SerializedName(value = "default_togolino", alternate = ["DEFAULT_TOGGOLINO"])
    DEFAULT_TOGGOLINO,
    @SerializedName(value = "brandworld_light_default", alternate = ["BRANDWORLD_LIGHT_DEFAULT"])
    BRANDWORLD_LIGHT_DEFAULT,
    @SerializedName(value = "brandworld_light_with_metadata", alternate = ["BRANDWORLD_LIGHT_WITH_METADATA"])
    BRANDWORLD_LIGHT_WITH_METADATA,
    @SerializedName(value = "season_selector", alternate = ["SEASON_SELECTOR"])
    SEASON_SELECTOR,
    @SerializedName(value = "season_selector_with_metadata", alternate = ["SEASON_SELECTOR_WITH_METADATA"])
    SEASON_SELECTOR_WITH_METADATA,
    @SerializedName(value = "multi_module", alternate = ["MULTI_MODULE"])
    MULTI_MODULE,
    @SerializedName(value = "image_text", alternate = ["IMAGE_TEXT"])
    IMAGE_TEXT,
    @SerializedName(value = "image_text_portrait", alternate = ["IMAGE_TEXT_PORTRAIT"])
    IMAGE_TEXT_PORTRAIT,
    /**
     * The constant name differs from the wire name: "with_metadata" maps to WITH_METADATA_BRILERO.
     */
    @SerializedName(value = "with_metadata", alternate = ["WITH_METADATA"])
    WITH_METADATA_BRILERO,
    @SerializedName(value = "with_metadata_toggolino", alternate = ["WITH_METADATA_TOGGOLINO"])
    WITH_METADATA_TOGGOLINO,
    @SerializedName(value = "multi_module_standalone_version", alternate = ["MULTI_MODULE_STANDALONE_VERSION"])
    MULTI_MODULE_STANDALONE_VERSION,
    @SerializedName(value = "multi_module_unlimited_items", alternate = ["MULTI_MODULE_UNLIMITED_ITEMS"])
    MULTI_MODULE_UNLIMITED_ITEMS,
    /**
     * The wire names contain digits and an ampersand, which a Kotlin identifier cannot hold, so
     * the constant spells them out in words.
     */
    @SerializedName(value = "multi_module_unlimited_1phone&3tablet", alternate = ["MULTI_MODULE_UNLIMITED_1PHONE&3TABLET"])
    MULTI_MODULE_UNLIMITED_ONE_PHONE_AND_THREE_TABLETS,
    @SerializedName(value = "werbung_containing_with_metadata", alternate = ["WERBUNG_CONTAINING_WITH_METADATA"])
    WERBUNG_CONTAINING_WITH_METADATA,
    @SerializedName(value = "werbung_containing_without_metadata", alternate = ["WERBUNG_CONTAINING_WITHOUT_METADATA"])
    WERBUNG_CONTAINING_WITHOUT_METADATA,
    @SerializedName(value = "without_thumbnail", alternate = ["WITHOUT_THUMBNAIL"])
    WITHOUT_THUMBNAIL,
    @SerializedName(value = "radio_without_thumbnail", alternate = ["RADIO_WITHOUT_THUMBNAIL"])
    RADIO_WITHOUT_THUMBNAIL,
    @SerializedName(value = "with_metadata_without_thumbnail", alternate = ["WITH_METADATA_WITHOUT_THUMBNAIL"])
    WITH_METADATA_WITHOUT_THUMBNAIL,
    @SerializedName(value = "gallery", alternate = ["GALLERY"])
    GALLERY,
    @SerializedName(value = "all_characters", alternate = ["ALL_CHARACTERS"])
    ALL_CHARACTERS;
}
