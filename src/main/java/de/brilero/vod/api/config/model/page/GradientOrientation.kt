/*
 * Maps a configured gradient orientation to Android's GradientDrawable.Orientation so that config
 * values can drive drawable gradients.
 */
package de.brilero.vod.api.config.model.page

import android.graphics.drawable.GradientDrawable

/**
 * [GradientOrientation] definitions
 */
enum class GradientOrientation(private val attrValue: GradientDrawable.Orientation) {
    TOP_BOTTOM(GradientDrawable.Orientation.TOP_BOTTOM),
    LEFT_RIGHT(GradientDrawable.Orientation.LEFT_RIGHT);

    companion object {
        /**
         * A null orientation yields null instead of throwing.
         */
        fun getAttribute(orientation: GradientOrientation?): GradientDrawable.Orientation? = orientation?.attrValue
    }
}
