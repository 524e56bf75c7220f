/*
 * Glide target that takes a decoded animated WebP, sets it as the repeating pattern of the
 * background view and starts its animation. The url, character-page flag, staging width and
 * context are not used on success. They are kept only so that a failed load can retry the same
 * image through BackgroundUtils.scaleImageBitmapAndLoadImageRepeatedPattern.
 */
package de.brilero.vod.ui.utils

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.modular.fragment.ScrollablePatternWithStageAreaView

class LoadAnimatedRepeatedPatternTarget (private var backgroundView: ScrollablePatternWithStageAreaView,
                                         private var context: Context,
                                         private var url: String,
                                         private var isCharacterPage: Boolean,
                                         private var stagingWidth: Int): CustomTarget<WebpDrawable>() {
    override fun onResourceReady(webpDrawable: WebpDrawable, transition: Transition<in WebpDrawable>?) {
        try {
            // An exception from setting the pattern or from starting the animation is logged with
            // its message and not rethrown.
            backgroundView.setPatternBackground(webpDrawable)
            backgroundView.startAnimation()
        } catch (e: Exception) {
            Log.e(BackgroundUtils.TAG, e.message)
        }
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        Log.w(BackgroundUtils.TAG, "loadAnimatedRepeatedPattern onLoadFailed, trying to call scaleImageBitmapAndLoadImageRepeatedPattern")
        // Retries the same url by handing all stored constructor values to the bitmap-scaling
        // route after Glide's own failure handling has run.
        BackgroundUtils.scaleImageBitmapAndLoadImageRepeatedPattern(context, url, backgroundView, isCharacterPage, stagingWidth)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        // Do nothing so far
    }

}
