/*
 * Runnable that sizes an animated header from the background view's current width and then starts
 * it. The height is width / scaleRatio, so a view that is not yet laid out (width 0) yields height
 * 0. Example: width 1080 and ratio 1.5 give 720. Urls containing ".webp" go to the Fresco view,
 * which is initialised with fullScreenBackground rather than url. Other urls go to the player
 * wrapper, which receives url itself.
 */
package de.brilero.vod.ui.utils

import android.view.View
import com.facebook.drawee.view.SimpleDraweeView
import de.brilero.vod.ui.animated.AnimatedExoWrapper
import de.brilero.vod.ui.modular.fragment.ScrollablePatternWithStageAreaView

class PageBackgroundPreDrawRunnable (private val targetView: View,
                                     private val backgroundView: ScrollablePatternWithStageAreaView,
                                     private val scaleRatio: Float,
                                     private val url: String,
                                     private val frescoView: SimpleDraweeView?,
                                     private val animatedExoWrapper: AnimatedExoWrapper?,
                                     private val fullScreenBackground: String): Runnable {
    override fun run() {
        // height of the animation derived from the width of the background view
        val newHeight = backgroundView.width / scaleRatio

        // The fraction is truncated; 1000 / 1.5 = 666.67 becomes 666.
        var height = newHeight.toInt()
        if (url.contains(".webp")) {
            if (frescoView != null) {
                val params = frescoView.layoutParams
                // If the view has no layout params, the height is not applied, but the null params
                // are still assigned back and the image is still initialised.
                params?.height = height
                frescoView.layoutParams = params
                frescoView.invalidate()
                BackgroundUtils.initAnimatedImage(frescoView, fullScreenBackground)
            }

        } else if (animatedExoWrapper != null) {
            animatedExoWrapper.setViewHeight(height)
            animatedExoWrapper.startPlayback(url)
        }
    }
}
