/*
 * Holds the app's layout theme, meaning colours, menu alpha values, image references, background
 * patterns and gradient values, and hands them out through the LayoutConfig getters. An instance
 * gets its values in one of three ways: Gson fills the fields from JSON through the
 * @SerializedName keys, update() copies them from the LayoutConfig that the observed component
 * subject publishes, or the Parcel constructor rebuilds them from data written by writeToParcel.
 * The Parcel read order and the write order must match field for field. A few getters derive their
 * result rather than returning a stored field.
 */
package de.brilero.de.data3ready.config.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import de.brilero.de.data3ready.config.adapter.ColorTypeAdapter;
import de.brilero.vod.api.component.ComponentObserver;
import de.brilero.vod.api.config.model.BaseConfig;
import de.brilero.vod.api.config.model.LayoutConfig;
import de.brilero.vod.api.generic.helper.ColorUtils;

/**
 * Acts as an observer of a BaseConfig subject and as a LayoutConfig value holder at the same time,
 * so the same object that was parsed or unparceled can later be refreshed in place by update().
 * Other code that holds a reference keeps seeing the latest values without swapping objects.
 */
public class LayoutConfigImpl extends ComponentObserver<BaseConfig> implements LayoutConfig {

    /**
     * Each colour field marked with ColorTypeAdapter is read by that adapter instead of Gson's
     * default int handling, so the JSON value does not need to be a plain number. If a key is
     * missing from the JSON, the field keeps Java's default of 0.
     */
    @JsonAdapter(ColorTypeAdapter.class)
    @SerializedName("font")
    private int font;
    /**
     * A missing "secondary_font" key leaves this field at 0, just like the other adapter-read
     * colours; no fallback to font exists in this class.
     */
    @JsonAdapter(ColorTypeAdapter.class)
    @SerializedName("secondary_font")
    private int secondaryFont;
    @JsonAdapter(ColorTypeAdapter.class)
    @SerializedName("placeholder")
    private int placeHolder;
    @JsonAdapter(ColorTypeAdapter.class)
    @SerializedName("background")
    private int background;
    @JsonAdapter(ColorTypeAdapter.class)
    @SerializedName("legal_page_background")
    private int legalPageBackground;
    @JsonAdapter(ColorTypeAdapter.class)
    @SerializedName("notification_background_color")
    private int notificationBackgroundColor;
    /**
     * Image fields are plain strings with no adapter, so they hold whatever text the JSON gives.
     * If the key is absent they stay null, and callers of the getters must allow for null.
     */
    @SerializedName("background_image")
    private String backgroundImagePhone;
    @SerializedName("background_image_web_tablet")
    private String backgroundImageTablet;
    @SerializedName("login_background")
    private String loginBackground;
    @SerializedName("logo")
    private String logo;
    /**
     * Read by Gson as a JSON boolean. If the key is absent it stays false, and through a Parcel it
     * travels as a single byte.
     */
    @SerializedName("advanced")
    private boolean advanced;
    @JsonAdapter(ColorTypeAdapter.class)
    @SerializedName("navigation_background")
    private int navigationBackground;
    @JsonAdapter(ColorTypeAdapter.class)
    @SerializedName("navigation_border")
    private int navigationBorder;
    /**
     * The three menu alphas are raw floats taken straight from JSON, with no range check in this
     * class. A missing key leaves 0f.
     */
    @SerializedName("menu_default_alpha")
    private float menuDefault;
    @SerializedName("menu_pressed_alpha")
    private float menuPressed;
    @SerializedName("menu_selected_alpha")
    private float menuSelected;
    @JsonAdapter(ColorTypeAdapter.class)
    @SerializedName("menu_font")
    private int menuFont;
    @JsonAdapter(ColorTypeAdapter.class)
    @SerializedName("menu_selector_active")
    private int menuSelectorActive;
    @JsonAdapter(ColorTypeAdapter.class)
    @SerializedName("primary")
    private int primary;
    /**
     * The secondary colour is the only field that three getters read: getSeekBarPrimaryColor and
     * getContentProgressBarPrimaryColor return it as stored, and getSeekBarSecondaryColor returns
     * it with transparency applied. Changing this one value changes all three results.
     */
    @JsonAdapter(ColorTypeAdapter.class)
    @SerializedName("secondary")
    private int secondary;
    @JsonAdapter(ColorTypeAdapter.class)
    @SerializedName("button_background")
    private int buttonBackground;
    @JsonAdapter(ColorTypeAdapter.class)
    @SerializedName("button_pressed")
    private int buttonPressed;
    @JsonAdapter(ColorTypeAdapter.class)
    @SerializedName("button_font")
    private int buttonFont;
    @JsonAdapter(ColorTypeAdapter.class)
    @SerializedName("secondary_button_background")
    private int secondaryButtonBackground;
    @JsonAdapter(ColorTypeAdapter.class)
    @SerializedName("secondary_button_pressed")
    private int secondaryButtonPressed;
    @JsonAdapter(ColorTypeAdapter.class)
    @SerializedName("secondary_button_font")
    private int secondaryButtonFont;
    @JsonAdapter(ColorTypeAdapter.class)
    @SerializedName("secondary_button_border")
    private int secondaryButtonBorder;
    /**
     * Returned only by getContentProgressPrimary. getContentProgressBarPrimaryColor reads
     * secondary instead, so the two getters can give different values.
     */
    @JsonAdapter(ColorTypeAdapter.class)
    @SerializedName("content_progress_primary")
    private int contentProgressPrimary;
    @JsonAdapter(ColorTypeAdapter.class)
    @SerializedName("content_progress_background")
    private int contentProgressBackground;
    @JsonAdapter(ColorTypeAdapter.class)
    @SerializedName("black_color")
    private int blackColor;
    /**
     * Also returned by getSeekBarBackgroundColor, so the white colour and the seek bar background
     * always match.
     */
    @JsonAdapter(ColorTypeAdapter.class)
    @SerializedName("white_color")
    private int whiteColor;
    @JsonAdapter(ColorTypeAdapter.class)
    @SerializedName("notification_font_color")
    private int notificationFontColor;
    @JsonAdapter(ColorTypeAdapter.class)
    @SerializedName("notification_button_background_color")
    private int notificationButtonBackgroundColor;
    @JsonAdapter(ColorTypeAdapter.class)
    @SerializedName("tertiary_color")
    private int tertiaryColor;
    /**
     * Like the other image references, this one is stored as raw text and is null when absent.
     */
    @SerializedName("notification_background_image")
    private String notificationBackgroundImage;
    @SerializedName("welcome_logo")
    private String welcomeLogo;

    @JsonAdapter(ColorTypeAdapter.class)
    @SerializedName("radio_metadata_background")
    private int radioMetadataBackground;
    @JsonAdapter(ColorTypeAdapter.class)
    @SerializedName("radio_currently_playing_asset_color")
    private int radioCurrentlyPlayingAssetColor;
    @JsonAdapter(ColorTypeAdapter.class)
    @SerializedName("radio_next_asset_color")
    private int radioNextAssetColor;
    @JsonAdapter(ColorTypeAdapter.class)
    @SerializedName("radio_player_gradient_color_1")
    private int radioPlayerGradientColor1;
    @JsonAdapter(ColorTypeAdapter.class)
    @SerializedName("radio_player_gradient_color_2")
    private int radioPlayerGradientColor2;
    @SerializedName("radio_player_placeholder_image")
    private String radioPlayerPlaceholderImage;
    @JsonAdapter(ColorTypeAdapter.class)
    @SerializedName("brand_world_ad_font")
    private int brandWorldAdFont;
    @JsonAdapter(ColorTypeAdapter.class)
    @SerializedName("brand_world_ad_background")
    private int brandWorldAdBackground;

    /**
     * Pattern fields come in pairs: a general variant and, further down, a "_mobile" variant under
     * a separate JSON key. Neither one falls back to the other in this class.
     */
    @SerializedName("background_pattern")
    private String backgroundPattern;
    @SerializedName("game_filter_background_pattern")
    private String gameFilterBackgroundPattern;
    @SerializedName("video_filter_background_pattern")
    private String videoFilterBackgroundPattern;
    @SerializedName("game_filter_background_image")
    private String gameFilterBackgroundImage;
    @SerializedName("lottery_filter_background_image")
    private String lotteryFilterBackgroundImage;
    @SerializedName("video_filter_background_image")
    private String videoFilterBackgroundImage;

    @JsonAdapter(ColorTypeAdapter.class)
    @SerializedName("stage_background_color")
    private int stageBackgroundColor;

    @JsonAdapter(ColorTypeAdapter.class)
    @SerializedName("pattern_background_color")
    private int patternBackgroundColor;

    @SerializedName("background_pattern_mobile")
    private String backgroundPatternMobile;
    @SerializedName("video_filter_background_pattern_mobile")
    private String videoFilterBackgroundPatternMobile;
    @SerializedName("audio_filter_background_pattern_mobile")
    private String audioFilterBackgroundPatternMobile;
    @SerializedName("audio_filter_background_pattern")
    private String audioFilterBackgroundPattern;
    @SerializedName("game_filter_background_pattern_mobile")
    private String gameFilterBackgroundPatternMobile;
    @SerializedName("lottery_filter_background_pattern")
    private String lotteryFilterBackgroundPattern;
    @SerializedName("lottery_filter_background_pattern_mobile")
    private String lotteryFilterBackgroundPatternMobile;

    /**
     * Unlike the int colour fields, the gradient colours are kept as strings and do not pass
     * through ColorTypeAdapter, so callers get the raw JSON text. Several pairs are declared with
     * colour 2 before colour 1. The Parcel code follows this declaration order, so reordering
     * these fields means changing both Parcel methods the same way.
     */
    @SerializedName("lottery_pattern_background_gradient_color_1")
    private String lotteryPatternBackgroundGradientColor1;
    @SerializedName("lottery_pattern_background_gradient_color_2")
    private String lotteryPatternBackgroundGradientColor2;
    @SerializedName("audio_pattern_background_gradient_color_2")
    private String audioPatternBackgroundGradientColor2;
    @SerializedName("audio_pattern_background_gradient_color_1")
    private String audioPatternBackgroundGradientColor1;
    @SerializedName("game_pattern_background_gradient_color_2")
    private String gamePatternBackgroundGradientColor2;
    @SerializedName("game_pattern_background_gradient_color_1")
    private String gamePatternBackgroundGradientColor1;
    @SerializedName("video_pattern_background_gradient_color_2")
    private String videoPatternBackgroundGradientColor2;
    @SerializedName("video_pattern_background_gradient_color_1")
    private String videoPatternBackgroundGradientColor1;
    @SerializedName("pattern_background_gradient_color_2")
    private String patternBackgroundGradientColor2;
    @SerializedName("pattern_background_gradient_color_1")
    private String patternBackgroundGradientColor1;

    /**
     * Stored as raw text and null when the JSON has no such key.
     */
    @SerializedName("asset_card_placeholder_image")
    private String assetCardPlaceholderImage;

    /**
     * Stored as raw text and null when absent. It is the last field that both Parcel methods
     * handle.
     */
    @SerializedName("splash_animation")
    private String splashAnimation;

    /**
     * Returns the same field as the non-override getFont, so the two getters always agree.
     */
    @Override
    public int getFontColor() {
        return font;
    }

    @Override
    public int getSecondaryFontColor() {
        return secondaryFont;
    }

    @Override
    public int getPageBackgroundColor() {
        return background;
    }

    @Override
    public int getLegalPageBackgroundColor() {
        return legalPageBackground;
    }

    @Override
    public int getNotificationBackgroundColor() {
        return notificationBackgroundColor;
    }

    @Override
    public int getNavigationBackground() {
        return navigationBackground;
    }

    @Override
    public int getNavigationBorder() {
        return navigationBorder;
    }

    /**
     * Returns the float as parsed or copied, with no clamping. A value outside 0 to 1 reaches the
     * caller unchanged.
     */
    @Override
    public float getMenuDefaultAlpha() {
        return menuDefault;
    }

    @Override
    public float getMenuPressedAlpha() {
        return menuPressed;
    }

    @Override
    public float getMenuSelectedAlpha() {
        return menuSelected;
    }

    @Override
    public int getMenuItemFontColor() {
        return menuFont;
    }

    /**
     * Backed by the field read from the "menu_selector_active" key.
     */
    @Override
    public int getSelectedSubmenuSelectorColor() {
        return menuSelectorActive;
    }

    @Override
    public int getPrimaryColor() {
        return primary;
    }

    @Override
    public int getButtonPressedColor() {
        return buttonPressed;
    }

    @Override
    public int getButtonFontColor() {
        return buttonFont;
    }

    @Override
    public int getSecondaryButtonBackgroundColor() {
        return secondaryButtonBackground;
    }

    @Override
    public int getSecondaryButtonPressedColor() {
        return secondaryButtonPressed;
    }

    @Override
    public int getSecondaryButtonFontColor() {
        return secondaryButtonFont;
    }

    @Override
    public int getSecondaryButtonBorderColor() {
        return secondaryButtonBorder;
    }

    /**
     * Returns the secondary field, not a seek bar field of its own. update() reads this getter to
     * fill secondary, so copying from another LayoutConfigImpl brings secondary across unchanged.
     */
    @Override
    public int getSeekBarPrimaryColor() {
        return secondary;
    }

    @Override
    public int getPlaceholderColor() {
        return placeHolder;
    }

    /**
     * Not stored; the value is recomputed on each call by passing secondary and the factor 0.2f to
     * ColorUtils.applyTransparencyToColor. It follows any later change to secondary, whether from
     * update() or unparceling.
     */
    @Override
    public int getSeekBarSecondaryColor() {
        return ColorUtils.INSTANCE.applyTransparencyToColor(secondary, 0.2f);
    }

    /**
     * Shares whiteColor with getWhiteColor instead of having its own field.
     */
    @Override
    public int getSeekBarBackgroundColor() {
        return whiteColor;
    }

    /**
     * Returns secondary, the same value as getSeekBarPrimaryColor. The field
     * contentProgressPrimary is reached only through getContentProgressPrimary.
     */
    @Override
    public int getContentProgressBarPrimaryColor() {
        return secondary;
    }

    @Override
    public int getContentProgressBarBackgroundColor() {
        return contentProgressBackground;
    }

    /**
     * Returns the phone image read from the "background_image" key. The tablet image is kept
     * separately and returned by getBackgroundImageTablet.
     */
    @Override
    public String getBackgroundImage() {
        return backgroundImagePhone;
    }

    @Override
    public String getBackgroundImageTablet() {
        return backgroundImageTablet;
    }

    @Override
    public String getBackgroundPattern() {
        return backgroundPattern;
    }

    @Override
    public String getLoginBackgroundImage() {
        return loginBackground;
    }

    @Override
    public String getBackgroundPatternMobile() {
        return backgroundPatternMobile;
    }

    @Override
    public String getVideoFilterBackgroundPatternMobile() {
        return videoFilterBackgroundPatternMobile;
    }

    @Override
    public String getGameFilterBackgroundPatternMobile() {
        return gameFilterBackgroundPatternMobile;
    }

    @Override
    public String getLotteryFilterBackgroundPattern() {
        return lotteryFilterBackgroundPattern;
    }

    @Override
    public String getLotteryFilterBackgroundPatternMobile() {
        return lotteryFilterBackgroundPatternMobile;
    }

    @Override
    public String getAudioFilterBackgroundPattern() {
        return audioFilterBackgroundPattern;
    }

    @Override
    public String getAudioFilterBackgroundPatternMobile() {
        return audioFilterBackgroundPatternMobile;
    }

    /**
     * Returns the gradient string exactly as stored, which may be null. Any parsing into a colour
     * is left to the caller.
     */
    @Override
    public String getPatternBackgroundGradientColor1() {
        return patternBackgroundGradientColor1;
    }

    @Override
    public String getPatternBackgroundGradientColor2() {
        return patternBackgroundGradientColor2;
    }

    @Override
    public String getVideoPatternBackgroundGradientColor1() {
        return videoPatternBackgroundGradientColor1;
    }

    @Override
    public String getVideoPatternBackgroundGradientColor2() {
        return videoPatternBackgroundGradientColor2;
    }

    @Override
    public String getGamePatternBackgroundGradientColor1() {
        return gamePatternBackgroundGradientColor1;
    }

    @Override
    public String getGamePatternBackgroundGradientColor2() {
        return gamePatternBackgroundGradientColor2;
    }

    @Override
    public String getAudioPatternBackgroundGradientColor1() {
        return audioPatternBackgroundGradientColor1;
    }

    @Override
    public String getAudioPatternBackgroundGradientColor2() {
        return audioPatternBackgroundGradientColor2;
    }

    @Override
    public String getLotteryPatternBackgroundGradientColor1() {
        return lotteryPatternBackgroundGradientColor1;
    }

    @Override
    public String getLotteryPatternBackgroundGradientColor2() {
        return lotteryPatternBackgroundGradientColor2;
    }

    @Override
    public String getLogo() {
        return logo;
    }

    /**
     * Returns false unless JSON, update() or a Parcel set it.
     */
    @Override
    public boolean isAdvanced() {
        return advanced;
    }

    @Override
    public int getWhiteColor() {
        return whiteColor;
    }

    @Override
    public int getBlackColor() {
        return blackColor;
    }

    @Override
    public int getNotificationFontColor() {
        return notificationFontColor;
    }

    @Override
    public int getNotificationButtonBackgroundColor() {
        return notificationButtonBackgroundColor;
    }

    @Override
    public int getTertiaryColor() {
        return tertiaryColor;
    }

    @Override
    public String getNotificationBackgroundImage() {
        return notificationBackgroundImage;
    }

    @Override
    public String getWelcomeLogo() {
        return welcomeLogo;
    }

    @Override
    public int getRadioMetadataBackground() {
        return radioMetadataBackground;
    }

    @Override
    public int getRadioCurrentlyPlayingAssetColor() {
        return radioCurrentlyPlayingAssetColor;
    }

    @Override
    public int getRadioNextAssetColor() {
        return radioNextAssetColor;
    }

    @Override
    public int getRadioPlayerGradientColor1() {
        return radioPlayerGradientColor1;
    }

    @Override
    public int getRadioPlayerGradientColor2() {
        return radioPlayerGradientColor2;
    }

    @Override
    public String getRadioPlayerPlaceholderImage() {
        return radioPlayerPlaceholderImage;
    }

    /**
     * Not part of the LayoutConfig overrides and returns the same field as getFontColor. update()
     * copies through getFontColor, so a caller that only has a LayoutConfig reference cannot reach
     * this method.
     */
    public int getFont() {
        return font;
    }

    @Override
    public int getBrandWorldAdFont() {
        return brandWorldAdFont;
    }

    @Override
    public int getBrandWorldAdBackground() {
        return brandWorldAdBackground;
    }

    @Override
    public String getVideoFilterBackgroundImage() {
        return videoFilterBackgroundImage;
    }

    @Override
    public String getVideoFilterBackgroundPattern() {
        return videoFilterBackgroundPattern;
    }

    @Override
    public String getGameFilterBackgroundImage() {
        return gameFilterBackgroundImage;
    }

    @Override
    public String getLotteryFilterBackgroundImage() {
        return lotteryFilterBackgroundImage;
    }

    @Override
    public String getGameFilterBackgroundPattern() {
        return gameFilterBackgroundPattern;
    }

    /**
     * Read from "stage_background_color" through the colour adapter, and 0 if absent.
     */
    @Override
    public int getStageBackgroundColor() {
        return stageBackgroundColor;
    }

    @Override
    public int getPatternBackgroundColor() {
        return patternBackgroundColor;
    }

    /**
     * Returns the colour read from "button_background". update() copies buttonBackground through
     * this getter.
     */
    @Override
    public int getButtonBackground() {
        return buttonBackground;
    }

    /**
     * The only accessor for contentProgressPrimary. update() reads it from the source config to
     * keep the field in step.
     */
    @Override
    public int getContentProgressPrimary() {
        return contentProgressPrimary;
    }

    @Override
    public String getAssetCardPlaceholderImage() {
        return assetCardPlaceholderImage;
    }

    @Override
    public String getSplashAnimation() {
        return splashAnimation;
    }

    /**
     * Pulls a full snapshot from the subject's updated state and overwrites every field of this
     * object with the values returned by the matching LayoutConfig getters. No field is merged or
     * skipped. If the state is null or is not a LayoutConfig, the method returns without touching
     * anything, so the previous values stay in effect.
     */
    @Override
    public void update() {
        // Both conditions must hold before any cast is attempted, so a state of any other
        // BaseConfig type never reaches the casts below.
        if(getComponentSubject().getUpdatedState() != null &&
                getComponentSubject().getUpdatedState() instanceof LayoutConfig) {
            // Each assignment fetches the state again through
            // getComponentSubject().getUpdatedState() and casts it. All copies read from whatever
            // object that call returns at that moment.
            this.font = ((LayoutConfig) getComponentSubject().getUpdatedState()).getFontColor();
            this.secondaryFont = ((LayoutConfig) getComponentSubject().getUpdatedState()).getSecondaryFontColor();
            this.placeHolder = ((LayoutConfig) getComponentSubject().getUpdatedState()).getPlaceholderColor();
            this.background = ((LayoutConfig) getComponentSubject().getUpdatedState()).getPageBackgroundColor();
            this.legalPageBackground = ((LayoutConfig) getComponentSubject().getUpdatedState()).getLegalPageBackgroundColor();
            this.notificationBackgroundColor = ((LayoutConfig) getComponentSubject().getUpdatedState()).getNotificationBackgroundColor();
            this.backgroundPattern = ((LayoutConfig) getComponentSubject().getUpdatedState()).getBackgroundPattern();
            this.videoFilterBackgroundImage = ((LayoutConfig) getComponentSubject().getUpdatedState()).getVideoFilterBackgroundImage();
            this.gameFilterBackgroundImage = ((LayoutConfig) getComponentSubject().getUpdatedState()).getGameFilterBackgroundImage();
            this.videoFilterBackgroundPattern = ((LayoutConfig) getComponentSubject().getUpdatedState()).getVideoFilterBackgroundPattern();
            this.gameFilterBackgroundPattern = ((LayoutConfig) getComponentSubject().getUpdatedState()).getGameFilterBackgroundPattern();
            this.stageBackgroundColor = ((LayoutConfig) getComponentSubject().getUpdatedState()).getStageBackgroundColor();
            this.patternBackgroundColor = ((LayoutConfig) getComponentSubject().getUpdatedState()).getPatternBackgroundColor();
            this.backgroundImagePhone = ((LayoutConfig) getComponentSubject().getUpdatedState()).getBackgroundImage();
            this.backgroundImageTablet = ((LayoutConfig) getComponentSubject().getUpdatedState()).getBackgroundImageTablet();
            this.loginBackground = ((LayoutConfig) getComponentSubject().getUpdatedState()).getLoginBackgroundImage();
            this.logo = ((LayoutConfig) getComponentSubject().getUpdatedState()).getLogo();
            // Boolean flag copied along with the colours, so a refresh can switch advanced mode on
            // or off.
            this.advanced = ((LayoutConfig) getComponentSubject().getUpdatedState()).isAdvanced();
            this.navigationBackground = ((LayoutConfig) getComponentSubject().getUpdatedState()).getNavigationBackground();
            this.navigationBorder = ((LayoutConfig) getComponentSubject().getUpdatedState()).getNavigationBorder();
            this.menuDefault = ((LayoutConfig) getComponentSubject().getUpdatedState()).getMenuDefaultAlpha();
            this.menuPressed = ((LayoutConfig) getComponentSubject().getUpdatedState()).getMenuPressedAlpha();
            this.menuSelected = ((LayoutConfig) getComponentSubject().getUpdatedState()).getMenuSelectedAlpha();
            this.menuFont = ((LayoutConfig) getComponentSubject().getUpdatedState()).getMenuItemFontColor();
            this.menuSelectorActive = ((LayoutConfig) getComponentSubject().getUpdatedState()).getSelectedSubmenuSelectorColor();
            this.primary = ((LayoutConfig) getComponentSubject().getUpdatedState()).getPrimaryColor();
            // secondary is filled from getSeekBarPrimaryColor, because LayoutConfig has no getter
            // named after secondary. In this class that getter returns secondary, so the value
            // survives the copy.
            this.secondary = ((LayoutConfig) getComponentSubject().getUpdatedState()).getSeekBarPrimaryColor();
            this.buttonBackground = ((LayoutConfig) getComponentSubject().getUpdatedState()).getButtonBackground();
            this.buttonPressed = ((LayoutConfig) getComponentSubject().getUpdatedState()).getButtonPressedColor();
            this.buttonFont = ((LayoutConfig) getComponentSubject().getUpdatedState()).getButtonFontColor();
            this.secondaryButtonBackground = ((LayoutConfig) getComponentSubject().getUpdatedState()).getSecondaryButtonBackgroundColor();
            this.secondaryButtonPressed = ((LayoutConfig) getComponentSubject().getUpdatedState()).getSecondaryButtonPressedColor();
            this.secondaryButtonFont = ((LayoutConfig) getComponentSubject().getUpdatedState()).getSecondaryButtonFontColor();
            this.secondaryButtonBorder = ((LayoutConfig) getComponentSubject().getUpdatedState()).getSecondaryButtonBorderColor();
            // Reads getContentProgressPrimary rather than getContentProgressBarPrimaryColor. Using
            // the latter here would copy secondary into contentProgressPrimary.
            this.contentProgressPrimary = ((LayoutConfig) getComponentSubject().getUpdatedState()).getContentProgressPrimary();
            this.contentProgressBackground = ((LayoutConfig) getComponentSubject().getUpdatedState()).getContentProgressBarBackgroundColor();
            this.blackColor = ((LayoutConfig) getComponentSubject().getUpdatedState()).getBlackColor();
            // whiteColor also feeds getSeekBarBackgroundColor, so this one copy updates both
            // getters.
            this.whiteColor = ((LayoutConfig) getComponentSubject().getUpdatedState()).getWhiteColor();
            this.radioPlayerGradientColor1 = ((LayoutConfig) getComponentSubject().getUpdatedState()).getRadioPlayerGradientColor1();
            this.radioPlayerGradientColor2 = ((LayoutConfig) getComponentSubject().getUpdatedState()).getRadioPlayerGradientColor2();
            this.welcomeLogo = ((LayoutConfig) getComponentSubject().getUpdatedState()).getWelcomeLogo();
            this.notificationFontColor = ((LayoutConfig) getComponentSubject().getUpdatedState()).getNotificationFontColor();
            this.notificationButtonBackgroundColor = ((LayoutConfig) getComponentSubject().getUpdatedState()).getNotificationButtonBackgroundColor();
            this.tertiaryColor = ((LayoutConfig) getComponentSubject().getUpdatedState()).getTertiaryColor();
            this.notificationBackgroundImage = ((LayoutConfig) getComponentSubject().getUpdatedState()).getNotificationBackgroundImage();
            this.radioMetadataBackground = ((LayoutConfig) getComponentSubject().getUpdatedState()).getRadioMetadataBackground();
            this.radioCurrentlyPlayingAssetColor = ((LayoutConfig) getComponentSubject().getUpdatedState()).getRadioCurrentlyPlayingAssetColor();
            this.radioNextAssetColor = ((LayoutConfig) getComponentSubject().getUpdatedState()).getRadioNextAssetColor();
            this.radioPlayerPlaceholderImage = ((LayoutConfig) getComponentSubject().getUpdatedState()).getRadioPlayerPlaceholderImage();
            this.brandWorldAdFont = ((LayoutConfig) getComponentSubject().getUpdatedState()).getBrandWorldAdFont();
            this.brandWorldAdBackground = ((LayoutConfig) getComponentSubject().getUpdatedState()).getBrandWorldAdBackground();
            this.gameFilterBackgroundPatternMobile = ((LayoutConfig) getComponentSubject().getUpdatedState()).getGameFilterBackgroundPatternMobile();
            this.lotteryFilterBackgroundImage = ((LayoutConfig) getComponentSubject().getUpdatedState()).getLotteryFilterBackgroundImage();
            this.lotteryFilterBackgroundPattern = ((LayoutConfig) getComponentSubject().getUpdatedState()).getLotteryFilterBackgroundPattern();
            this.lotteryFilterBackgroundPatternMobile = ((LayoutConfig) getComponentSubject().getUpdatedState()).getLotteryFilterBackgroundPatternMobile();
            this.audioFilterBackgroundPattern = ((LayoutConfig) getComponentSubject().getUpdatedState()).getAudioFilterBackgroundPattern();
            this.audioFilterBackgroundPatternMobile = ((LayoutConfig) getComponentSubject().getUpdatedState()).getAudioFilterBackgroundPatternMobile();
            this.videoFilterBackgroundPatternMobile = ((LayoutConfig) getComponentSubject().getUpdatedState()).getVideoFilterBackgroundPatternMobile();
            this.backgroundPatternMobile = ((LayoutConfig) getComponentSubject().getUpdatedState()).getBackgroundPatternMobile();
            this.patternBackgroundGradientColor1 = ((LayoutConfig) getComponentSubject().getUpdatedState()).getPatternBackgroundGradientColor1();
            this.patternBackgroundGradientColor2 = ((LayoutConfig) getComponentSubject().getUpdatedState()).getPatternBackgroundGradientColor2();
            this.videoPatternBackgroundGradientColor1 = ((LayoutConfig) getComponentSubject().getUpdatedState()).getVideoPatternBackgroundGradientColor1();
            this.videoPatternBackgroundGradientColor2 = ((LayoutConfig) getComponentSubject().getUpdatedState()).getVideoPatternBackgroundGradientColor2();
            this.gamePatternBackgroundGradientColor1 = ((LayoutConfig) getComponentSubject().getUpdatedState()).getGamePatternBackgroundGradientColor1();
            this.gamePatternBackgroundGradientColor2 = ((LayoutConfig) getComponentSubject().getUpdatedState()).getGamePatternBackgroundGradientColor2();
            this.audioPatternBackgroundGradientColor1 = ((LayoutConfig) getComponentSubject().getUpdatedState()).getAudioPatternBackgroundGradientColor1();
            this.audioPatternBackgroundGradientColor2 = ((LayoutConfig) getComponentSubject().getUpdatedState()).getAudioPatternBackgroundGradientColor2();
            this.lotteryPatternBackgroundGradientColor1 = ((LayoutConfig) getComponentSubject().getUpdatedState()).getLotteryPatternBackgroundGradientColor1();
            this.lotteryPatternBackgroundGradientColor2 = ((LayoutConfig) getComponentSubject().getUpdatedState()).getLotteryPatternBackgroundGradientColor2();
            this.assetCardPlaceholderImage = ((LayoutConfig) getComponentSubject().getUpdatedState()).getAssetCardPlaceholderImage();
            // splashAnimation is the last field copied, matching its position as the last field
            // declared.
            this.splashAnimation = ((LayoutConfig) getComponentSubject().getUpdatedState()).getSplashAnimation();
        }
    }

    /**
     * A public no-argument constructor that leaves every field at its Java default. Gson can use
     * it to create an instance before filling fields from JSON.
     */
    public LayoutConfigImpl() {
    }

    /**
     * Rebuilds an instance from a Parcel by reading values in exactly the order that writeToParcel
     * wrote them. Each read consumes the next value by position, not by name, so adding, removing
     * or moving one line here without the same change in writeToParcel shifts every later field
     * onto the wrong data.
     */
    protected LayoutConfigImpl(Parcel in) {
        font = in.readInt();
        secondaryFont = in.readInt();
        placeHolder = in.readInt();
        background = in.readInt();
        legalPageBackground = in.readInt();
        notificationBackgroundColor = in.readInt();
        // Parcel.readString can return null, which restores a null image reference written by
        // writeString.
        backgroundImagePhone = in.readString();
        backgroundImageTablet = in.readString();
        loginBackground = in.readString();
        logo = in.readString();
        // Rebuilds the boolean from the single byte written by writeToParcel: any nonzero byte
        // gives true, and 1 is what writeToParcel writes.
        advanced = in.readByte() != 0;
        navigationBackground = in.readInt();
        navigationBorder = in.readInt();
        // The three menu alphas are read as floats. Reading them with readInt would take the same
        // slots and misplace every following field.
        menuDefault = in.readFloat();
        menuPressed = in.readFloat();
        menuSelected = in.readFloat();
        menuFont = in.readInt();
        menuSelectorActive = in.readInt();
        primary = in.readInt();
        secondary = in.readInt();
        buttonBackground = in.readInt();
        buttonPressed = in.readInt();
        buttonFont = in.readInt();
        secondaryButtonBackground = in.readInt();
        secondaryButtonPressed = in.readInt();
        secondaryButtonFont = in.readInt();
        secondaryButtonBorder = in.readInt();
        contentProgressPrimary = in.readInt();
        contentProgressBackground = in.readInt();
        blackColor = in.readInt();
        whiteColor = in.readInt();
        notificationFontColor = in.readInt();
        notificationButtonBackgroundColor = in.readInt();
        tertiaryColor = in.readInt();
        notificationBackgroundImage = in.readString();
        welcomeLogo = in.readString();
        radioMetadataBackground = in.readInt();
        radioCurrentlyPlayingAssetColor = in.readInt();
        radioNextAssetColor = in.readInt();
        radioPlayerGradientColor1 = in.readInt();
        radioPlayerGradientColor2 = in.readInt();
        radioPlayerPlaceholderImage = in.readString();
        brandWorldAdFont = in.readInt();
        brandWorldAdBackground = in.readInt();
        backgroundPattern = in.readString();
        gameFilterBackgroundPattern = in.readString();
        videoFilterBackgroundPattern = in.readString();
        gameFilterBackgroundImage = in.readString();
        lotteryFilterBackgroundImage = in.readString();
        videoFilterBackgroundImage = in.readString();
        stageBackgroundColor = in.readInt();
        patternBackgroundColor = in.readInt();
        backgroundPatternMobile = in.readString();
        videoFilterBackgroundPatternMobile = in.readString();
        audioFilterBackgroundPatternMobile = in.readString();
        audioFilterBackgroundPattern = in.readString();
        gameFilterBackgroundPatternMobile = in.readString();
        lotteryFilterBackgroundPattern = in.readString();
        lotteryFilterBackgroundPatternMobile = in.readString();
        // These gradient strings follow the field declaration order, in which some pairs come as
        // colour 2 then colour 1. This order must match writeToParcel, not the order of the
        // getters.
        lotteryPatternBackgroundGradientColor1 = in.readString();
        lotteryPatternBackgroundGradientColor2 = in.readString();
        audioPatternBackgroundGradientColor2 = in.readString();
        audioPatternBackgroundGradientColor1 = in.readString();
        gamePatternBackgroundGradientColor2 = in.readString();
        gamePatternBackgroundGradientColor1 = in.readString();
        videoPatternBackgroundGradientColor2 = in.readString();
        videoPatternBackgroundGradientColor1 = in.readString();
        patternBackgroundGradientColor2 = in.readString();
        patternBackgroundGradientColor1 = in.readString();
        assetCardPlaceholderImage = in.readString();
        // Last read, matching the last write in writeToParcel. A new field added to the class must
        // be added at the same position in both methods.
        splashAnimation = in.readString();
    }

    /**
     * Writes each field to the Parcel in declaration order, ints, floats and strings with their
     * typed writers and the boolean as a byte. The component subject link from the superclass is
     * not written, so an unparceled copy holds values only.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(font);
        dest.writeInt(secondaryFont);
        dest.writeInt(placeHolder);
        dest.writeInt(background);
        dest.writeInt(legalPageBackground);
        dest.writeInt(notificationBackgroundColor);
        // writeString accepts null, so an absent image reference survives the round trip as null.
        dest.writeString(backgroundImagePhone);
        dest.writeString(backgroundImageTablet);
        dest.writeString(loginBackground);
        dest.writeString(logo);
        // Encodes true as 1 and false as 0 in one byte, which the Parcel constructor turns back
        // into a boolean with a nonzero test.
        dest.writeByte((byte) (advanced ? 1 : 0));
        dest.writeInt(navigationBackground);
        dest.writeInt(navigationBorder);
        dest.writeFloat(menuDefault);
        dest.writeFloat(menuPressed);
        dest.writeFloat(menuSelected);
        dest.writeInt(menuFont);
        dest.writeInt(menuSelectorActive);
        dest.writeInt(primary);
        // secondary is written as its stored value; the derived seek bar secondary colour is not
        // written and is recomputed after unparceling.
        dest.writeInt(secondary);
        dest.writeInt(buttonBackground);
        dest.writeInt(buttonPressed);
        dest.writeInt(buttonFont);
        dest.writeInt(secondaryButtonBackground);
        dest.writeInt(secondaryButtonPressed);
        dest.writeInt(secondaryButtonFont);
        dest.writeInt(secondaryButtonBorder);
        dest.writeInt(contentProgressPrimary);
        dest.writeInt(contentProgressBackground);
        dest.writeInt(blackColor);
        dest.writeInt(whiteColor);
        dest.writeInt(notificationFontColor);
        dest.writeInt(notificationButtonBackgroundColor);
        dest.writeInt(tertiaryColor);
        dest.writeString(notificationBackgroundImage);
        dest.writeString(welcomeLogo);
        dest.writeInt(radioMetadataBackground);
        dest.writeInt(radioCurrentlyPlayingAssetColor);
        dest.writeInt(radioNextAssetColor);
        dest.writeInt(radioPlayerGradientColor1);
        dest.writeInt(radioPlayerGradientColor2);
        dest.writeString(radioPlayerPlaceholderImage);
        dest.writeInt(brandWorldAdFont);
        dest.writeInt(brandWorldAdBackground);
        dest.writeString(backgroundPattern);
        dest.writeString(gameFilterBackgroundPattern);
        dest.writeString(videoFilterBackgroundPattern);
        dest.writeString(gameFilterBackgroundImage);
        dest.writeString(lotteryFilterBackgroundImage);
        dest.writeString(videoFilterBackgroundImage);
        dest.writeInt(stageBackgroundColor);
        dest.writeInt(patternBackgroundColor);
        dest.writeString(backgroundPatternMobile);
        dest.writeString(videoFilterBackgroundPatternMobile);
        dest.writeString(audioFilterBackgroundPatternMobile);
        dest.writeString(audioFilterBackgroundPattern);
        dest.writeString(gameFilterBackgroundPatternMobile);
        dest.writeString(lotteryFilterBackgroundPattern);
        dest.writeString(lotteryFilterBackgroundPatternMobile);
        dest.writeString(lotteryPatternBackgroundGradientColor1);
        dest.writeString(lotteryPatternBackgroundGradientColor2);
        dest.writeString(audioPatternBackgroundGradientColor2);
        dest.writeString(audioPatternBackgroundGradientColor1);
        dest.writeString(gamePatternBackgroundGradientColor2);
        dest.writeString(gamePatternBackgroundGradientColor1);
        dest.writeString(videoPatternBackgroundGradientColor2);
        dest.writeString(videoPatternBackgroundGradientColor1);
        dest.writeString(patternBackgroundGradientColor2);
        dest.writeString(patternBackgroundGradientColor1);
        dest.writeString(assetCardPlaceholderImage);
        // Last write, matching the read of splashAnimation at the end of the Parcel constructor.
        dest.writeString(splashAnimation);

    }

    /**
     * Returns 0 because the Parcel holds only primitives and strings, with no file descriptors or
     * other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable factory that Android uses to rebuild instances. Its name must stay CREATOR, and
     * it must be public and static for the platform to find it.
     */
    public static final Parcelable.Creator<LayoutConfigImpl> CREATOR = new Parcelable.Creator<LayoutConfigImpl>() {
        @Override
        public LayoutConfigImpl createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which reads every field back in write
            // order.
            return new LayoutConfigImpl(in);
        }

        @Override
        public LayoutConfigImpl[] newArray(int size) {
            // Returns an array of the requested size filled with nulls; no instances are created
            // here.
            return new LayoutConfigImpl[size];
        }
    };
}
