/*
 * Starts web channel playback once the bitmap for item has finished loading, passing the bitmap on
 * success and null on failure, so playback starts either way. WebChannelItemObserver creates this
 * listener only after checking that the item is a WebChannelItem, so the cast holds there.
 */
package de.brilero.vod.ui.generic

import android.graphics.Bitmap
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.api.generic.model.WebChannelItem
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.generic.helper.UiUtils

class WebChannelBitmapListener(
        private val navigator: Navigator,
        private val item: ContentItem
) : UiUtils.BitmapLoadListener {

    override fun onBitmapLoaded(bitmap: Bitmap?) {
        navigator.playWebChannel(item as WebChannelItem?, bitmap)
    }

    override fun onBitmapFailed(e: Exception) {
        navigator.playWebChannel(item as WebChannelItem?, null)
        Log.d(Navigator.TAG, "onBitmapFailed: $e")
    }
}
