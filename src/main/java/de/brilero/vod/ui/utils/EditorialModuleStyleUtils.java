package de.brilero.vod.ui.utils;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import de.brilero.vod.api.config.model.page.ModuleStyle;

/**
 * Every getter returns Color.TRANSPARENT for a null style, so callers get an invisible color
 * instead of a null check or a default color.
 */
public class EditorialModuleStyleUtils {

    /**
     * Returns the color for the 'Next Asset' text color.
     *
     * @param moduleColorStyle The {@link ModuleStyle}.
     */
    @ColorInt
    public static int getNextAssetColor(@Nullable ModuleStyle moduleColorStyle) {

        return moduleColorStyle != null ? moduleColorStyle.getNextAssetColor() : Color.TRANSPARENT;
    }

    /**
     * Returns the color for the 'Currently Playing' text color.
     *
     * @param moduleColorStyle The {@link ModuleStyle}.
     */
    @ColorInt
    public static int getCurrentlyPlayingAssetColor(@Nullable ModuleStyle moduleColorStyle) {

        return moduleColorStyle != null ? moduleColorStyle.getCurrentlyPlayingAssetColor() : Color.TRANSPARENT;
    }

    /**
     * Returns the color for the metadata background.
     *
     * @param moduleColorStyle The {@link ModuleStyle}.
     */
    @ColorInt
    public static int getMetadataBackgroundColor(@Nullable ModuleStyle moduleColorStyle) {

        return moduleColorStyle != null ? moduleColorStyle.getMetadataBackgroundColor() : Color.TRANSPARENT;
    }
}
