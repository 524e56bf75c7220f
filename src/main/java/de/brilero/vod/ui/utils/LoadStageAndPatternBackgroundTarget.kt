/*
 * Glide target for the stage image. When the bitmap arrives, it is scaled against the background
 * view's width, divided by a device-type ratio, and set as the stage background unless the stage
 * type is NO_STAGE. It then starts the pattern load and the logo and cut-out load. The height
 * computed here drives both later steps: the pattern gets newHeight, and the cut-outs get the
 * scaled stage drawable's intrinsic height. If backgroundView is null, nothing happens.
 */
package de.brilero.vod.ui.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import de.brilero.vod.api.config.model.page.StageType
import de.brilero.vod.ui.modular.fragment.CharactersAndLogoWebpView
import de.brilero.vod.ui.modular.fragment.ScrollablePatternWithStageAreaView

class LoadStageAndPatternBackgroundTarget (private var backgroundView: ScrollablePatternWithStageAreaView?,
                                      private var context: Context,
                                      private val isMobileImage: Boolean,
                                      private val stageType: StageType,
                                      private var patternUrl: String,
                                      private var isCharacterPage: Boolean,
                                      private var characterAndLogoFrescoView: CharactersAndLogoWebpView,
                                      private var logo: String,
                                      private var cutOutLeft: String,
                                      private var cutOutRight: String): CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        if (backgroundView != null) {
            // The ratio differs by device type; isMobileImage selects which ratio applies.
            val widthScaleRatio = BackgroundUtils.getScaleRatioByDeviceType(context, isMobileImage = isMobileImage)

            val targetWidth : Int = (backgroundView!!.width / widthScaleRatio).toInt()
            // Integer arithmetic, floored at the view width. Example: view width 1000 and ratio 2
            // give targetWidth 500; a 400x800 bitmap gives 400*500/800 = 250, which is raised to
            // 1000.
            val newHeight = ((resource.width*targetWidth) / resource.height).coerceAtLeast(backgroundView!!.width)
            // Both sizes are forced to at least 1, so scaleBackground never gets a zero size, for
            // example when the view has not been laid out and its width is 0.
            val stageDrawable: Drawable? = BackgroundUtils.scaleBackground(resource, backgroundView!!, targetWidth.coerceAtLeast(1), newHeight.coerceAtLeast(1))
            // The identity check works for enum constants because each constant is a single
            // instance.
            if (stageType !== StageType.NO_STAGE) {
                backgroundView!!.setStageBackground(stageDrawable)
            }

            // An empty pattern url skips the pattern load, but the logo and cut-out step below
            // still runs.
            if (patternUrl.isNotEmpty()) {
                BackgroundUtils.loadPatternBackground(patternUrl, newHeight, context, backgroundView, isCharacterPage)
            }


            // If scaleBackground returned null, a height of 1 is passed instead of the stage
            // height.
            BackgroundUtils.setLogoAndCharacterCutOuts(backgroundView!!, characterAndLogoFrescoView, logo, cutOutLeft, cutOutRight, stageDrawable?.intrinsicHeight ?: 1, context)

        }
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        // Do nothing so far
    }

}
