package de.brilero.vod.api.config.model.page

import android.os.Parcelable

interface ModuleStyle : Parcelable {
    /** Represents background and text styling of module **/
    val hasBackgroundImage: Boolean
    val backgroundImage: String?
    val backgroundColor: Int?
    val cornerRadius: Int?
    val textColor: Int?
    val titleColor: Int?
    val hasTextColor: Boolean
    val hasTitleColor: Boolean
    /**
     * itemsStyle and defaultStyle are of this same type, so one style can contain further styles.
     */
    val itemsStyle: ModuleStyle?
    val fontSize: Int?
    val titleFontSize: Int?

    /** Represents title text color of module **/
    val titleTextColor: Int?
    val titleBackgroundColor: Int?

    val borderColor: Int
    val backgroundGradient: GradientStyle?

    /** Represents all colors of AudioPlayer **/
    val primaryColor: Int
    val secondaryColor: Int
    val tertiaryColor: Int

    /** Represents all colors of SeasonSelector **/
    val seasonSelectorColor: Int
    val seasonSelectorBackgroundColor: Int
    val selectedSeasonColor: Int
    val hoveredSeasonColor: Int

    /** Represents all colors of AudioDetails **/
    val backgroundOutlineColor: Int
    val subtitleColor: Int
    val highlightedTextColor: Int

    /** Represents all colors of EpisodeList **/
    val currentlyPlayingAssetColor: Int
    val nextAssetColor: Int

    /** Represents textbox colors **/
    val placeholderColor: Int
    val inputFieldBackgroundColor: Int
    val inputFieldBorderColor: Int
    val inputFieldLabelColor: Int
    val inputTextColor: Int

    /** Represents modal colors **/
    val backgroundOutlineWidth: Int
    val primaryContrast: Int
    val linkColor: Int
    val metadataBackgroundColor: Int
    /**
     * The nullable textColor, titleColor, titleTextColor and backgroundColor each have a non-null
     * WithFallback counterpart for callers that need a plain Int.
     */
    val textColorWithFallback: Int
    val titleColorWithFallback: Int
    val titleTextColorWithFallback: Int
    val backgroundColorWithFallback: Int

    /** Represents Question Module Output **/
    val questionModuleOutlineColor: Int
    val questionModuleBackgroundColor: Int

    val defaultStyle: ModuleStyle?

    /** Represents CTA button colors **/
    val ctaBackgroundColor: Int
    val ctaTextColor: Int
    val ctaBorderColor: Int

    /** Represents secondary button colors **/
    val secondaryButtonBackgroundColor: Int
    val secondaryButtonBorderColor: Int
    val secondaryButtonTextColor: Int

    /** Represents radio card properties **/
    val radioCardBackgroundImage: String?
    val radioCardBrileroRadioLogo: String?
    val radioCardModerators: String?

    /** Represents auto scroll interval **/
    val autoScrollInterval: Int
}
