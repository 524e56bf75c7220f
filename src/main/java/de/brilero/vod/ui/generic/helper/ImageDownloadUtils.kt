/*
 * Downloads a set of image URLs with Glide into a map the caller supplies, keyed by URL, and
 * signals completion once every non-empty URL has either loaded or failed. Completion is detected
 * by comparing the map size with the set size minus the failures. Null and empty entries count as
 * failures from the start.
 */
package de.brilero.vod.ui.generic.helper

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

object ImageDownloadUtils {

    /**
     * Downloads the images from the [imageSet] into [resultMap] and invokes [downloadReadyCallback] when done
     */
    fun downloadImages(
        context: Context?,
        imageSet: Set<String?>,
        resultMap: MutableMap<String, Drawable>,
        downloadReadyCallback: () -> Unit
    ) {
        // no context or no input
        if (context == null || imageSet.isEmpty()) {
            // With no context or an empty set, the callback fires synchronously and nothing is
            // loaded.
            downloadReadyCallback()
            return
        }

        // Convert to drawable and download them
        var failedImagesCount = imageSet.count { it.isNullOrEmpty() }

        // Each request completes on its own, and every callback shares the captured
        // failedImagesCount, which is how the requests agree on when the batch is done.
        for (imageUrl in imageSet) {
            if (imageUrl.isNullOrEmpty()) {
                continue
            }

            Glide.with(context)
                .load(imageUrl)
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        // Example: for {a, b, null} the target starts at 3 - 1 = 2. If b fails,
                        // the target drops to 1, so when a loads, the map size reaches 1 and the
                        // callback fires.
                        resultMap[imageUrl] = resource

                        // all images were downloaded
                        if (resultMap.size == imageSet.size - failedImagesCount) {
                            downloadReadyCallback()
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                        // Clearing empties the whole shared map, not just the entry for this URL.
                        resultMap.clear()
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        // count failures
                        failedImagesCount++

                        // all images were downloaded
                        if (resultMap.size == imageSet.size - failedImagesCount) {
                            downloadReadyCallback()
                        }
                    }
                })
        }
    }
}
