/*
 * First step of the animated pattern route. The pattern is loaded as a still bitmap only to learn
 * how tall it becomes at the view's scaled width. That height and the url are then passed to
 * BackgroundUtils.loadAnimatedRepeatedPattern together with finalDrawableWidth, stagingWidth and
 * the character-page flag. Nothing is drawn here, and a null view means no hand-off.
 */
package de.brilero.vod.ui.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.modular.fragment.ScrollablePatternWithStageAreaView

class ScaleWebpBitmapAnimatedPatternTarget(private var backgroundView: ScrollablePatternWithStageAreaView?,
                                           private var context: Context,
                                           private var url: String,
                                           private var finalDrawableWidth: Int,
                                           private var stagingWidth: Int,
                                           private var isCharacterPage: Boolean) : CustomTarget<Bitmap>() {

    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
        Log.d(BackgroundUtils.TAG, "scaleWebpBitmapAndLoadAnimatedRepeatedPattern onResourceReady")
        // check if already instantiated
        if (backgroundView != null) {
            // The mobile-image ratio is requested whatever the device type.
            val scaleRatio = BackgroundUtils.getScaleRatioByDeviceType(context, true)
            val targetWidth : Int = (backgroundView!!.width / scaleRatio).toInt()
            // Same formula as the stage target, integer arithmetic floored at the view width.
            // Example: view width 900 and ratio 1.5 give 600; a 300x600 bitmap gives 300 and is
            // raised to 900.
            val newHeight = ((bitmap.width*targetWidth) / bitmap.height).coerceAtLeast(backgroundView!!.width)
            val calculatedPatternDrawable = BackgroundUtils.scaleBackground(bitmap, backgroundView!!, targetWidth.coerceAtLeast(1), newHeight.coerceAtLeast(1))

            // If scaleBackground returns null, the animated load is never started.
            if (calculatedPatternDrawable != null) {
                // call loadAnimatedRepeatedPattern method to load pattern animated if webp
                BackgroundUtils.loadAnimatedRepeatedPattern(context, url, finalDrawableWidth, calculatedPatternDrawable.intrinsicHeight, backgroundView, stagingWidth, isCharacterPage)
            }
        }
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        // Do nothing so far
    }
}
