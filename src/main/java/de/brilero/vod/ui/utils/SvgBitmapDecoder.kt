package de.brilero.vod.ui.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import com.bumptech.glide.load.Option
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.request.target.Target
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException
import java.io.IOException
import java.io.InputStream

/**
 * Enables Glide to decode SVG images, by converting the SVG data to a bitmap.
 */
class SvgBitmapDecoder(private val bitmapPool: BitmapPool) : ResourceDecoder<InputStream, Bitmap> {

    /**
     * This decoder is used only for requests that set SVG_DECODER to true. Others are left to
     * Glide's other decoders.
     */
    override fun handles(source: InputStream, options: Options): Boolean = options[SVG_DECODER] ?: false

    @Throws(IOException::class)
    override fun decode(
        source: InputStream,
        w: Int,
        h: Int,
        options: Options,
    ): Resource<Bitmap> {
        var width = w
        var height = h
        try {
            val svg = SVG.getFromInputStream(source)
            // If neither target width nor height is specified, use the image default size, if present.
            if (width == Target.SIZE_ORIGINAL && height == Target.SIZE_ORIGINAL) {
                width = svg.documentWidth.toInt()
                height = svg.documentHeight.toInt()

                // No width or height specified.
                // Try using the viewport's width and height.
                if (width <= 0 || height <= 0) {
                    // The viewBox is used as a fallback when the document declares no positive
                    // width or height.
                    val viewBox = svg.documentViewBox
                    width = viewBox?.width()?.toInt() ?: 0
                    height = viewBox?.height()?.toInt() ?: 0
                }
            } else {
                if (width == Target.SIZE_ORIGINAL) { // adjust width if only target height is specified
                    // The aspect ratio is width over height. Example: height 100 at ratio 2 gives
                    // width 200. A ratio that cannot be determined yields a non-positive value,
                    // which is rejected below.
                    width = (height * svg.documentAspectRatio).toInt()
                }
                if (height == Target.SIZE_ORIGINAL) { // adjust height if only target width is specified
                    height = (width / svg.documentAspectRatio).toInt()
                }
            }

            // At this point, if a dimension was not specified or declared in the document,
            // its value must not have been set
            if (width <= 0 || height <= 0) {
                // This exception is not caught here and passes straight to the caller.
                throw IllegalArgumentException(
                    "Either the Target or the SVG document must declare a size.",
                )
            } else {
                // The bitmap comes from Glide's pool, and BitmapResource returns it there when it
                // is recycled. ARGB_8888 keeps transparent areas.
                val bitmap = bitmapPool[width, height, Bitmap.Config.ARGB_8888]
                svg.renderToCanvas(Canvas(bitmap))
                return BitmapResource.obtain(bitmap, bitmapPool)!!
            }
        } catch (e: SVGParseException) {
            // Parse errors are wrapped as IOException, which the declared signature allows.
            throw IOException("Cannot load SVG from stream", e)
        }
    }

    companion object {
        val SVG_DECODER: Option<Boolean> = Option.memory("SVG_DECODER")
        /**
         * Matching is case-insensitive on the very end of the string, so a URL with a query or
         * fragment after ".svg" does not match. Null gives false.
         */
        fun isSvgExtensionInUrl(url: String?) = url?.endsWith(".svg", ignoreCase = true) ?: false
    }
}
