/*
 * Callback for a multi-image load whose result map is keyed by the same strings as logo,
 * cutOutLeft and cutOutRight. The logo and the two cut-outs are merged into one stage foreground
 * bitmap only when all three are present. A phone merge uses the logo and the left cut-out, and a
 * tablet merge uses the logo and both cut-outs. Whether or not the merge happened, the whole map
 * is then passed to BackgroundUtils.loadWebps. callbackContext goes to loadWebps, while context is
 * used only for the tablet check.
 */
package de.brilero.vod.ui.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.ui.modular.fragment.CharactersAndLogoWebpView
import de.brilero.vod.ui.modular.fragment.ScrollablePatternWithStageAreaView
import java.util.HashMap

class MergedLogoCutOutsLoaderCallback(private var logo: String,
                                      private var callbackContext: Context,
                                      private var resourceHeight: Int,
                                      private var backgroundView: ScrollablePatternWithStageAreaView,
                                      private var logoCharacterFrescoView: CharactersAndLogoWebpView,
                                      private var cutOutLeft: String,
                                      private var cutOutRight: String,
                                      private var context: Context): MultipleImageLoaderCallback {

    override fun loaded(images: HashMap<String, Bitmap>) {
        val logoBitmap = images[logo]
        if (logoBitmap != null) {
            val cutOutLeftBitmap = images[cutOutLeft]
            if (cutOutLeftBitmap != null) {
                val cutOutRightBitmap = images[cutOutRight]
                if (cutOutRightBitmap != null) {
                    // The right cut-out must be present even on phones, although only the tablet
                    // merge uses it.
                    if (!DeviceUtils.isTablet(context)) {

                        backgroundView.setStageForeground(BitmapDrawable(backgroundView.resources, BackgroundUtils.getMergedBitmapForMobile(backgroundView, logoBitmap, cutOutLeftBitmap, resourceHeight)))
                    } else {

                        backgroundView.setStageForeground(BitmapDrawable(backgroundView.resources, BackgroundUtils.getMergedBitmapForTablet(backgroundView, logoBitmap, cutOutRightBitmap, cutOutLeftBitmap, resourceHeight)))
                    }
                }
            }
        }
        // Runs even when a lookup failed, so loadWebps receives the full map and the view's
        // current width in every case.
        BackgroundUtils.loadWebps(callbackContext, images, resourceHeight, backgroundView.width, logoCharacterFrescoView, logo, cutOutLeft, cutOutRight)
    }
}
