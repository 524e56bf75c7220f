/*
 * Extends the module config with a placeholder image and its alt text, read from "image" and
 * "image_alt". The copy constructor copies both fields on top of the base-class copy.
 */
package de.brilero.de.data3ready.config.model.page;

import com.google.gson.annotations.SerializedName;

import de.brilero.vod.api.config.model.page.StagePlaceholderModuleConfig;

public class StagePlaceholderModuleConfigImpl extends ModuleConfigImpl implements StagePlaceholderModuleConfig {

    @SerializedName("image")
    private String image;
    @SerializedName("image_alt")
    private String imageAlt;

    public StagePlaceholderModuleConfigImpl() {
    }

    public StagePlaceholderModuleConfigImpl(StagePlaceholderModuleConfigImpl moduleConfig) {
        super(moduleConfig);
        this.image = moduleConfig.image;
        this.imageAlt = moduleConfig.imageAlt;
    }

    @Override
    public String getImage() {
        return image;
    }

    @Override
    public String getImageAlt() {
        return imageAlt;
    }
}
