/*
 * Holds the font_style setting. The getter substitutes FontStyle.DEFAULT when the key is absent or
 * null, so it never returns null.
 */
package de.brilero.de.data3ready.config.model.local;

import com.google.gson.annotations.SerializedName;

import de.brilero.vod.api.config.model.local.FontStyle;
import de.brilero.vod.api.config.model.local.StyleSettings;

public class StyleSettingsThreeReady implements StyleSettings {

    @SerializedName("font_style")
    private FontStyle fontStyle;

    @Override
    public FontStyle getFontStyle() {
        return fontStyle == null ? FontStyle.DEFAULT : fontStyle;
    }
}
