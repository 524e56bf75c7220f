/*
 * Loads a batch of image URLs as bitmaps with Glide, bypassing both the disk and memory caches. It
 * hands the collected map to the callback once every URL has loaded or failed. count holds the
 * outstanding loads for the batch, and a failure still adds an entry for its URL. Because count
 * and the map belong to the instance, each instance handles one batch at a time.
 */
package de.brilero.vod.ui.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import de.brilero.vod.api.logger.Log
import java.util.HashMap

class MultipleImageLoader {

    companion object {
        val TAG = MultipleImageLoader.Companion::class.java.canonicalName
    }

    private var count = 0
    private val imagesToReturn: HashMap<String, Bitmap> = HashMap()

    fun loadImages(
        urls: List<String>,
        context: Context,
        multipleImageLoaderCallback: MultipleImageLoaderCallback
    ) {
        // With an empty list count stays 0 and the callback is never called.
        count = urls.size
        for (url in urls) {
            try {
                val requestOptions = Glide
                    .with(context)
                    .asBitmap()
                    .load(url)
                // The SVG decoder option is switched on only for URLs that SvgBitmapDecoder
                // reports as having an SVG extension.
                requestOptions.apply(RequestOptions.option(SvgBitmapDecoder.SVG_DECODER, SvgBitmapDecoder.isSvgExtensionInUrl(url)))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            if (url.contains(".webp")) {
                                val bitmap = Bitmap.createBitmap(
                                    resource.width, resource.height,
                                    Bitmap.Config.ARGB_8888
                                )
                                imagesToReturn[url] = bitmap
                            } else {
                                imagesToReturn[url] = resource
                            }
                            // With three URLs the callback fires after the third completion.
                            // Entries are keyed by URL, so a repeated URL leaves one map entry
                            // although it was counted twice.
                            count--
                            if (count == 0) {
                                multipleImageLoaderCallback.loaded(imagesToReturn)
                            }
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            // A failed load is stored as a 1x1 bitmap, so callers still find a key
                            // for that URL.
                            val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                            imagesToReturn[url] = bitmap

                            count--
                            if (count == 0) {
                                multipleImageLoaderCallback.loaded(imagesToReturn)
                            }
                            super.onLoadFailed(errorDrawable)
                        }
                    })
            } catch (e: java.lang.Exception) {
                // An exception while building a request is only logged, and count is not reduced
                // for that URL.
                Log.e(TAG, e)
            }
        }
    }
}
