/*
 * Holds one style block of the page config, filled by Gson: each colour key goes through
 * ColorTypeAdapter, and nested "items_style" and "default_style" blocks are read as further
 * instances of this class. Some colours are nullable so the code can tell whether they were set.
 * The rest are plain Int with default 0, so an absent key and an explicit transparent colour
 * cannot be told apart. The computed getters at the end turn the nullable colours into usable
 * values: a null falls back to black for text and title colours and to transparent for the
 * background. @Parcelize generates the parcel code from the constructor properties.
 */
package de.brilero.de.data3ready.config.model.page

import android.graphics.Color
import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import de.brilero.de.data3ready.config.adapter.ColorTypeAdapter
import de.brilero.vod.api.config.model.page.GradientStyle
import de.brilero.vod.api.config.model.page.ModuleStyle
import kotlinx.parcelize.Parcelize

/**
 * The style of a module or of its items from the page config ("style"/"colors"): colors are
 * color strings read as ints, sizes plain numbers; a key left out keeps its default.
 */
@Parcelize
data class ModuleStyleImpl(
    @SerializedName("background_image")
    override val backgroundImage: String? = null,
    @JsonAdapter(ColorTypeAdapter::class) @SerializedName("background_color")
    override val backgroundColor: Int? = null,
    @SerializedName("corner_radius")
    override val cornerRadius: Int? = null,
    @JsonAdapter(ColorTypeAdapter::class) @SerializedName("text_color")
    override val textColor: Int? = null,
    @JsonAdapter(ColorTypeAdapter::class) @SerializedName("title_color")
    override val titleColor: Int? = null,
    @SerializedName("items_style")
    override val itemsStyle: ModuleStyleImpl? = null,
    @SerializedName("font_size")
    override val fontSize: Int? = null,
    @SerializedName("title_font_size")
    override val titleFontSize: Int? = null,
    @JsonAdapter(ColorTypeAdapter::class) @SerializedName("title_text_color")
    override val titleTextColor: Int? = null,
    @JsonAdapter(ColorTypeAdapter::class) @SerializedName("title_background_color")
    override val titleBackgroundColor: Int? = null,
    @JsonAdapter(ColorTypeAdapter::class) @SerializedName("border_color")
    override val borderColor: Int = 0,
    @SerializedName("background_gradient")
    override val backgroundGradient: GradientStyleImpl? = null,
    @JsonAdapter(ColorTypeAdapter::class) @SerializedName("primary_color")
    override val primaryColor: Int = 0,
    @JsonAdapter(ColorTypeAdapter::class) @SerializedName("secondary_color")
    override val secondaryColor: Int = 0,
    @JsonAdapter(ColorTypeAdapter::class) @SerializedName("tertiary_color")
    override val tertiaryColor: Int = 0,
    @JsonAdapter(ColorTypeAdapter::class) @SerializedName("season_selector_color")
    override val seasonSelectorColor: Int = 0,
    @JsonAdapter(ColorTypeAdapter::class) @SerializedName("season_selector_background_color")
    override val seasonSelectorBackgroundColor: Int = 0,
    @JsonAdapter(ColorTypeAdapter::class) @SerializedName("selected_season_color")
    override val selectedSeasonColor: Int = 0,
    @JsonAdapter(ColorTypeAdapter::class) @SerializedName("hovered_season_color")
    override val hoveredSeasonColor: Int = 0,
    @JsonAdapter(ColorTypeAdapter::class) @SerializedName("background_outline_color")
    override val backgroundOutlineColor: Int = 0,
    @JsonAdapter(ColorTypeAdapter::class) @SerializedName("subtitle_color")
    override val subtitleColor: Int = 0,
    @JsonAdapter(ColorTypeAdapter::class) @SerializedName("highlighted_text_color")
    override val highlightedTextColor: Int = 0,
    @JsonAdapter(ColorTypeAdapter::class) @SerializedName("currently_playing_asset_color")
    override val currentlyPlayingAssetColor: Int = 0,
    @JsonAdapter(ColorTypeAdapter::class) @SerializedName("next_asset_color")
    override val nextAssetColor: Int = 0,
    @JsonAdapter(ColorTypeAdapter::class) @SerializedName("placeholder_color")
    override val placeholderColor: Int = 0,
    @JsonAdapter(ColorTypeAdapter::class) @SerializedName("input_field_background_color")
    override val inputFieldBackgroundColor: Int = 0,
    @JsonAdapter(ColorTypeAdapter::class) @SerializedName("input_field_border_color")
    override val inputFieldBorderColor: Int = 0,
    @JsonAdapter(ColorTypeAdapter::class) @SerializedName("input_field_label_color")
    override val inputFieldLabelColor: Int = 0,
    @JsonAdapter(ColorTypeAdapter::class) @SerializedName("input_text_color")
    override val inputTextColor: Int = 0,
    @SerializedName("background_outline_width")
    override val backgroundOutlineWidth: Int = 0,
    @JsonAdapter(ColorTypeAdapter::class) @SerializedName("primary_contrast")
    override val primaryContrast: Int = 0,
    @JsonAdapter(ColorTypeAdapter::class) @SerializedName("link_color")
    override val linkColor: Int = 0,
    @JsonAdapter(ColorTypeAdapter::class) @SerializedName("metadata_background_color")
    override val metadataBackgroundColor: Int = 0,
    @JsonAdapter(ColorTypeAdapter::class) @SerializedName("question_module_outline_color")
    override val questionModuleOutlineColor: Int = 0,
    @JsonAdapter(ColorTypeAdapter::class) @SerializedName("question_module_background_color")
    override val questionModuleBackgroundColor: Int = 0,
    @SerializedName("default_style")
    override val defaultStyle: ModuleStyleImpl? = null,
    @JsonAdapter(ColorTypeAdapter::class) @SerializedName("cta_background_color")
    override val ctaBackgroundColor: Int = 0,
    @JsonAdapter(ColorTypeAdapter::class) @SerializedName("cta_text_color")
    override val ctaTextColor: Int = 0,
    @JsonAdapter(ColorTypeAdapter::class) @SerializedName("cta_border_color")
    override val ctaBorderColor: Int = 0,
    @JsonAdapter(ColorTypeAdapter::class) @SerializedName("secondary_button_background_color")
    override val secondaryButtonBackgroundColor: Int = 0,
    @JsonAdapter(ColorTypeAdapter::class) @SerializedName("secondary_button_border_color")
    override val secondaryButtonBorderColor: Int = 0,
    @JsonAdapter(ColorTypeAdapter::class) @SerializedName("secondary_button_text_color")
    override val secondaryButtonTextColor: Int = 0,
    @SerializedName("radio_card_background_image")
    override val radioCardBackgroundImage: String? = null,
    @SerializedName("radio_card_brilero_radio_logo")
    override val radioCardBrileroRadioLogo: String? = null,
    @SerializedName("radio_card_moderators")
    override val radioCardModerators: String? = null,
    @SerializedName("auto_scroll_interval")
    override val autoScrollInterval: Int = 0
) : ModuleStyle {

    // Both null and "" count as no image, so "background_image": "" behaves like a missing key.
    override val hasBackgroundImage: Boolean
        get() = !backgroundImage.isNullOrEmpty()

    // A colour string that cannot be parsed is read as 0 by ColorTypeAdapter and counts as set;
    // only a field left null gives false.
    override val hasTextColor: Boolean
        get() = textColor != null

    // Checks titleColor only; a style that sets just title_text_color still reports false here.
    override val hasTitleColor: Boolean
        get() = titleColor != null

    // Falls back to opaque black only on null. A read value of 0 is kept, so an unparsable text
    // colour draws transparent text, not black.
    override val textColorWithFallback: Int
        get() = textColor ?: DEFAULT_TEXT_COLOR

    // Uses the same black default as the text colour, so a style with neither colour draws both
    // text and title in black.
    override val titleColorWithFallback: Int
        get() = titleColor ?: DEFAULT_TEXT_COLOR

    // Chains two fallbacks: title_text_color first, then title_color, then black. For example, a
    // block with only "title_color" uses that colour for the title text, and a block with neither
    // uses Color.BLACK.
    override val titleTextColorWithFallback: Int
        get() = titleTextColor ?: titleColorWithFallback

    // Color.TRANSPARENT is 0, the same value ColorTypeAdapter gives an unparsable colour, so a
    // missing background and a malformed one both draw nothing.
    override val backgroundColorWithFallback: Int
        get() = backgroundColor ?: Color.TRANSPARENT

    companion object {
        /**
         * Color.BLACK is opaque black (0xFF000000); it is the last fallback for the text colour,
         * the title colour and the title text colour.
         */
        private const val DEFAULT_TEXT_COLOR = Color.BLACK
    }
}

/**
 * A background gradient from one color to another.
 */
@Parcelize
data class GradientStyleImpl(
    @JsonAdapter(ColorTypeAdapter::class) @SerializedName("from_color")
    override val fromColor: Int = 0,
    @JsonAdapter(ColorTypeAdapter::class) @SerializedName("to_color")
    override val toColor: Int = 0
) : GradientStyle
