/*
 * Loads an image URL into an ImageView through Coil's shared image loader, but only when URLUtils
 * accepts the URL as an image; any other URL leaves the view untouched. SVG URLs get a dedicated
 * SVG decoder and optional foreground and background tints. Other images use Coil's default
 * decoding and get no tint.
 */
package de.brilero.vod.ui.generic.helper

import android.graphics.PorterDuff
import android.widget.ImageView
import androidx.core.content.ContextCompat
import coil.Coil
import coil.ImageLoader
import coil.decode.Decoder
import coil.decode.SvgDecoder
import coil.fetch.SourceResult
import coil.request.ImageRequest
import coil.request.Options

object CoilUtils {

    /**
     * A rejected URL returns at once, so a view that already shows an image keeps it.
     */
    fun ImageView.loadImage(url: String?, tintColor: Int? = null, backgroundTintColor: Int? = null) {
        if (URLUtils.isImage(url)) {
            if (URLUtils.isSvg(url)) {
                // Create an ImageLoader instance
                val imageLoader = Coil.imageLoader(context)

                // Build the ImageRequest
                val request = ImageRequest.Builder(context)
                    .data(url)
                    .target(this)
                    .decoderFactory(::createSvgDecoder) // Use a private method as the decoder factory
                    .build()

                // Enqueue the request
                imageLoader.enqueue(request)

                // The tints are set right after the request is enqueued, not when the image
                // arrives, and only on the SVG path.
                tintColor?.also { color ->
                    setColorFilter(color, PorterDuff.Mode.SRC_IN)
                }

                // used for background tint
                backgroundTintColor?.also { color ->
                    backgroundTintList = ContextCompat.getColorStateList(context, color)
                    // backgroundTintColor is treated as a color resource id, not a color int,
                    // because it goes through getColorStateList.
                    backgroundTintMode = PorterDuff.Mode.SRC_IN
                }

            } else {
                Coil.imageLoader(context).enqueue(
                    ImageRequest.Builder(context)
                        .data(url)
                        .target(this)
                        .build()
                )
            }
        }
    }

    // Decoder factory for SVG images
    private fun createSvgDecoder(result: SourceResult, options: Options, imageLoader: ImageLoader): Decoder {
        // Fits the decoder factory shape that the request builder expects and hands the fetched
        // source to SvgDecoder.
        return SvgDecoder(result.source, options)
    }

}
