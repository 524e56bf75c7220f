/*
 * Indexes font configurations by FontType and answers style lookups, falling back to the REGULAR
 * entry for types that were never registered.
 */
package de.brilero.de.data3ready.config.model.local;

import de.brilero.vod.api.config.model.local.FontConfig;
import de.brilero.vod.api.config.model.local.FontStyleist;
import de.brilero.vod.api.config.model.local.FontType;

import java.util.HashMap;
import java.util.Map;

public class FontStyleistThreeReady implements FontStyleist {

    private Map<FontType, FontConfig> fontConfigMap = new HashMap<>();

    /**
     * Adds entries without clearing the map, so a later config with the same type replaces the
     * earlier one.
     */
    @Override
    public void setFontConfigs(FontConfig[] fontConfigs) {
        for (FontConfig config : fontConfigs) {
            this.fontConfigMap.put(config.getFontType(), config);
        }
    }

    /**
     * The result is null when REGULAR is also missing.
     */
    @Override
    public FontConfig getFontConfig(FontType fontStyle) {
        FontConfig config = fontConfigMap.get(fontStyle);
        return config != null ? config : fontConfigMap.get(FontType.REGULAR);
    }
}
