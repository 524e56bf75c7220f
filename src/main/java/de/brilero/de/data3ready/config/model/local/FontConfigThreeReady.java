/*
 * Holds one parsed font definition. FontTypeAdapter converts the type key into a FontType, and the
 * three size and spacing factors act as multipliers.
 */
package de.brilero.de.data3ready.config.model.local;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import de.brilero.vod.api.config.model.local.FontConfig;
import de.brilero.vod.api.config.model.local.FontType;

public class FontConfigThreeReady implements FontConfig {

    @JsonAdapter(FontTypeAdapter.class)
    @SerializedName("type")
    private FontType fontType;

    @SerializedName("name")
    private String name;

    @SerializedName("textSizeFactor")
    private float textSizeFactor;

    @SerializedName("lineSpacingExtraFactor")
    private float lineSpacingExtraFactor;

    @SerializedName("letterSpacingFactor")
    private float letterSpacingFactor;

    @Override
    public FontType getFontType() {
        return fontType;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * A missing JSON key leaves a float field at 0, so 0 is read as the neutral multiplier 1. For
     * example, an absent textSizeFactor yields 1, while 1.2 is returned unchanged. The two getters
     * below follow the same rule, which also turns an explicit 0 into 1.
     */
    @Override
    public float getTextSizeFactor() {
        return textSizeFactor == 0 ? 1 : textSizeFactor;
    }

    @Override
    public float getLineSpacingExtraFactor() {
        return lineSpacingExtraFactor == 0 ? 1 : lineSpacingExtraFactor;
    }

    @Override
    public float getLetterSpacingFactor() {
        return letterSpacingFactor == 0 ? 1 : letterSpacingFactor;
    }
}
