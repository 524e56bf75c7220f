/*
 * Parcelable layout part of the config, holding image references, colors and alpha levels. Colors
 * are mostly Int values and images are strings. The base images are non-null, while most pattern,
 * gradient and filter fields are nullable. Gradient colors in the pattern group are strings rather
 * than Ints, so they need parsing before use.
 */
package de.brilero.vod.api.config.model

import android.os.Parcelable

interface LayoutConfig : BaseConfig, Parcelable {
    val splashAnimation: String
    val logo: String
    val welcomeLogo: String
    val backgroundImage: String
    val backgroundImageTablet: String
    /**
     * Colors from here on are plain Int values. The type does not say whether they are ARGB values
     * or resource ids.
     */
    val whiteColor: Int
    val blackColor: Int
    val primaryColor: Int
    val secondaryFontColor: Int
    val fontColor: Int
    val menuItemFontColor: Int
    val buttonFontColor: Int
    val buttonBackground: Int
    val brandWorldAdBackground: Int
    val brandWorldAdFont: Int
    val secondaryButtonFontColor: Int
    val secondaryButtonBackgroundColor: Int
    val secondaryButtonBorderColor: Int
    val radioMetadataBackground:Int
    val radioCurrentlyPlayingAssetColor:Int
    val radioNextAssetColor:Int
    val radioPlayerGradientColor1:Int
    val radioPlayerGradientColor2:Int
    val tertiaryColor: Int
    val stageBackgroundColor: Int
    val navigationBackground: Int
    val navigationBorder: Int
    val contentProgressBarPrimaryColor: Int
    val contentProgressBarBackgroundColor: Int
    val contentProgressPrimary: Int
    val seekBarPrimaryColor: Int
    val seekBarSecondaryColor: Int
    val seekBarBackgroundColor: Int
    val buttonPressedColor: Int
    val secondaryButtonPressedColor: Int
    val selectedSubmenuSelectorColor: Int
    val pageBackgroundColor: Int
    val notificationBackgroundColor: Int
    val notificationButtonBackgroundColor: Int
    val notificationFontColor: Int
    val notificationBackgroundImage: String
    /**
     * Three alpha levels for menu items, covering the default, selected and pressed states.
     */
    val menuDefaultAlpha: Float
    val menuSelectedAlpha: Float
    val menuPressedAlpha: Float
    val isAdvanced: Boolean
    /**
     * Nullable pattern group: each filter kind has a tablet field and a Mobile variant, and its
     * gradient colors are strings, not Ints like the colors above.
     */
    val backgroundPattern: String?
    val backgroundPatternMobile: String?
    val videoFilterBackgroundPattern: String?
    val videoPatternBackgroundGradientColor1: String?
    val videoPatternBackgroundGradientColor2: String?
    val videoFilterBackgroundPatternMobile: String?
    val audioFilterBackgroundPattern: String?
    val audioPatternBackgroundGradientColor1: String?
    val audioPatternBackgroundGradientColor2: String?
    val audioFilterBackgroundPatternMobile: String?
    val gameFilterBackgroundPattern: String?
    val gameFilterBackgroundPatternMobile: String?
    val legalPageBackgroundColor: Int
    /**
     * Non-null, unlike the pattern images around it.
     */
    val loginBackgroundImage: String
    /**
     * String gradient pair for games, matching the video and audio pairs above.
     */
    val gamePatternBackgroundGradientColor1: String?
    val gamePatternBackgroundGradientColor2: String?
    val lotteryFilterBackgroundPattern: String?
    val lotteryFilterBackgroundPatternMobile: String?
    val lotteryPatternBackgroundGradientColor1: String?
    val lotteryPatternBackgroundGradientColor2: String?
    val patternBackgroundColor: Int
    /**
     * Generic gradient pair, nullable strings like the per-filter pairs.
     */
    val patternBackgroundGradientColor1: String?
    val patternBackgroundGradientColor2: String?
    val assetCardPlaceholderImage: String
    /**
     * An Int color, while the card placeholder image just above is a non-null string.
     */
    val placeholderColor: Int
    /**
     * Filter background images and the radio placeholder are all nullable strings.
     */
    val videoFilterBackgroundImage: String?
    val gameFilterBackgroundImage: String?
    val lotteryFilterBackgroundImage: String?
    val radioPlayerPlaceholderImage: String?
}
