/*
 * Glide target that turns a downloaded bitmap into the background view's pattern. On character
 * pages the bitmap is scaled to stagingWidth with its aspect ratio kept and then cropped for the
 * view. On other pages it is scaled to the view's width and tiled vertically. Exceptions in either
 * branch are logged and not rethrown, and a null view leaves everything unchanged.
 */
package de.brilero.vod.ui.utils

import android.graphics.Bitmap
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.modular.fragment.ScrollablePatternWithStageAreaView

class ScaleImageBitmapRepeatedPatternTarget(private var backgroundView: ScrollablePatternWithStageAreaView?,
                                       private var isCharacterPage: Boolean,
                                       private var stagingWidth: Int): CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        Log.d(BackgroundUtils.TAG, "scaleImageBitmapAndLoadImageRepeatedPattern onResourceReady")
        if (backgroundView != null) {
            if (isCharacterPage) {
                try {
                    // The height keeps the aspect ratio in integer math. Example: a 600x900 bitmap
                    // with stagingWidth 400 becomes 400x600. A stagingWidth of 0 makes
                    // createScaledBitmap throw, and the catch below logs it.
                    val scaledBitmap = Bitmap.createScaledBitmap(resource, stagingWidth, resource.height * stagingWidth / resource.width, false)
                    backgroundView!!.setPatternBackground(BitmapDrawable(backgroundView!!.resources, BackgroundUtils.getCroppedBitmapForBackground(scaledBitmap, backgroundView!!)))
                } catch (e: Exception) {
                    Log.e(BackgroundUtils.TAG, e.message)
                }

            } else {
                try {
                    var actualHeight = resource.height
                    // The height is capped at the view's height only when the bitmap is taller and
                    // the view has a nonzero height.
                    if (resource.height > backgroundView!!.height) {
                        // only when necessary
                        if (backgroundView!!.height != 0) {
                            actualHeight = backgroundView!!.height
                        }
                    }
                    // scale
                    val scaledBitmap = Bitmap.createScaledBitmap(resource,
                        if (backgroundView!!.width == 0) resource.width else backgroundView!!.width,
                        actualHeight, false)
                    // scale vertically
                    val newHeight = (resource.height.toFloat() * (scaledBitmap.width.toFloat()/resource.width)).toFloat()
                    val scaledBitmap2 = Bitmap.createScaledBitmap(resource,
                        scaledBitmap.width, newHeight.toInt(), false)
                    val bitmap = UiUtils.drawableToBitmap(BitmapDrawable(backgroundView!!.resources, scaledBitmap2))
                    val repeatedDrawable = BitmapDrawable(backgroundView!!.resources, bitmap)
                    // Only the Y tile mode is set, so the tile repeats down the view but not
                    // across it.
                    repeatedDrawable.tileModeY = Shader.TileMode.REPEAT
                    backgroundView!!.setPatternBackground(repeatedDrawable)
                } catch (e: Exception) {
                    Log.e(BackgroundUtils.TAG, e.message)
                }

            }
        }
    }

    override fun onLoadCleared(placeholder: Drawable?) {

    }
}
