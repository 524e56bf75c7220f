/*
 * Multi-image callback that turns the bitmap stored under logo into the background view's stage
 * foreground.
 */
package de.brilero.vod.ui.utils

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import de.brilero.vod.ui.modular.fragment.ScrollablePatternWithStageAreaView
import java.util.HashMap

class SetLogoLoaderCallback(private var logo: String,
                            private var backgroundView: ScrollablePatternWithStageAreaView): MultipleImageLoaderCallback {

    /**
     * Cuts out logo and sets it as the stage foreground of the background view
     */
    override fun loaded(images: HashMap<String, Bitmap>) {
        val logoBitmap = images[logo]
        var backgroundBitmap: Bitmap? = null
        if (logoBitmap != null) {
            backgroundBitmap = BackgroundUtils.getBitmapWithLogoOnly(backgroundView, logoBitmap)
        }
        // If the logo is missing from the map, backgroundBitmap stays null and a BitmapDrawable
        // wrapping null is still set, which replaces any existing stage foreground.
        val stageForegroundBitmap = BitmapDrawable(backgroundView.resources, backgroundBitmap)
        backgroundView.setStageForeground(stageForegroundBitmap)
    }
}
