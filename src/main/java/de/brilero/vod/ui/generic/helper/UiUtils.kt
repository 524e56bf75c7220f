/*
 * Groups stateless helpers that views call directly: density conversion, GradientDrawable shapes
 * built by one private roundedShape factory behind many public names, Glide loads into image
 * views, custom targets or listeners, and text formatting and styling. The drawable builders
 * differ only in which of corner radius, stroke width, stroke colour and fill they pass on. dp
 * values use the context's display metrics, or the system's when there is no context. Image loads
 * are bound by Glide to the view or context passed in, and most helpers taking a nullable view do
 * nothing when it is null.
 */
package de.brilero.vod.ui.generic.helper

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.TransitionDrawable
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.api.generic.model.LotteryThumbnail
import de.brilero.vod.ui.generic.Navigator
import java.util.concurrent.TimeUnit

/**
 * View helpers shared by the UI: dp conversion, rounded and bordered backgrounds, image loading
 * through Glide, html text and run-length formatting.
 */
object UiUtils {

    /**
     * Width divided by height, so a 320 px wide frame is 320 / ASPECT_RATIO_16_9 = 180 px high.
     */
    const val ASPECT_RATIO_16_9 = 16.0 / 9.0

    /**
     * Used by the default rounded background and the focus frames and converted with system
     * metrics: at density 2 it is 16 px.
     */
    private const val DEFAULT_CORNER_RADIUS_DP = 8f

    /** Result of [loadBitmap]: the bitmap, or the failure (the caller decides what to show). */
    interface BitmapLoadListener {
        /**
         * Receives the bitmap object Glide delivered to the target, unchanged.
         */
        fun onBitmapLoaded(bitmap: Bitmap?)
        /**
         * Receives an exception built in loadBitmap with the URL in its message, not Glide's own
         * cause.
         */
        fun onBitmapFailed(e: Exception?)
    }

    /** An image span drawn centred on the text line instead of on its baseline. */
    class CustomCenterImageSpan(drawable: Drawable) : ImageSpan(drawable) {
        override fun draw(
            canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float,
            top: Int, y: Int, bottom: Int, paint: Paint
        ) {
            // The drawable's bounds height, not its intrinsic height, decides the vertical offset.
            val drawable = drawable
            // save and restore keep the translation from moving whatever the canvas draws after
            // this span.
            canvas.save()
            // For top 0, bottom 40 and a drawable 20 px high, transY = 0 + (40 - 20) / 2 = 10;
            // integer division rounds an odd gap down.
            val transY = top + (bottom - top - drawable.bounds.height()) / 2
            canvas.translate(x, transY.toFloat())
            drawable.draw(canvas)
            canvas.restore()
        }
    }

    // ------------------------------------------------------------------ startup

    /**
     * Ends the startup screens before a deep link is opened: the home page is put in place under
     * the linked page, so that back leads home.
     */
    @JvmStatic
    fun finishStartup() {
        // Does nothing when Components has no Navigator. The flags reset the filter, force the
        // menu to reload and mark the load as part of the startup flow.
        Components.get(Navigator::class.java)?.loadDefaultLandingPage(
            resetFilter = true,
            forceReloadMenu = true,
            initialLoadingFromStartupFlow = true
        )
    }

    // ------------------------------------------------------------------ sizes

    @JvmStatic
    fun dpToPx(context: Context?, dp: Float): Int = dpToPxFloat(context, dp).toInt()

    /**
     * At density 2.0, 8 dp gives 16.0 px. dpToPx truncates this result, so 3 dp at density 1.5
     * (4.5 px) becomes 4 px.
     */
    @JvmStatic
    fun dpToPxFloat(context: Context?, dp: Float): Float {
        val metrics = context?.resources?.displayMetrics ?: Resources.getSystem().displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics)
    }

    // ------------------------------------------------------------------ drawables

    private fun roundedShape(cornerRadius: Float, strokeWidth: Int, strokeColor: Int, fillColor: Int) =
        GradientDrawable().apply {
            // A RECTANGLE with cornerRadius 0 has square corners.
            shape = GradientDrawable.RECTANGLE
            this.cornerRadius = cornerRadius
            setColor(fillColor)
            // A width of 0 or less draws no border and ignores strokeColor, which is why the
            // fill-only builders pass 0, 0.
            if (strokeWidth > 0) {
                setStroke(strokeWidth, strokeColor)
            }
        }

    /** A rounded fill in [color] with the default corner radius. */
    @JvmStatic
    fun createRoundedBackground(color: Int): Drawable =
        roundedShape(dpToPxFloat(null, DEFAULT_CORNER_RADIUS_DP), 0, 0, color)

    /**
     * The radius is in pixels, unlike the one-argument form, which converts the 8 dp default.
     */
    @JvmStatic
    fun createRoundedBackground(color: Int, cornerRadius: Int): Drawable =
        roundedShape(cornerRadius.toFloat(), 0, 0, color)

    /** A rounded fill in [fillColor] with a [strokeWidth] px border in [strokeColor]. */
    @JvmStatic
    fun createRoundedBackground(cornerRadius: Float, strokeWidth: Int, strokeColor: Int, fillColor: Int): Drawable =
        roundedShape(cornerRadius, strokeWidth, strokeColor, fillColor)

    @JvmStatic
    fun createRoundedDrawable(context: Context?, color: Int, cornerRadius: Float): Drawable =
        roundedShape(cornerRadius, 0, 0, color)

    @JvmStatic
    fun createRoundedDrawable(color: Int, cornerRadius: Float): Drawable =
        roundedShape(cornerRadius, 0, 0, color)

    @JvmStatic
    fun createRoundedDrawable(cornerRadius: Float, strokeWidth: Int, strokeColor: Int, fillColor: Int): Drawable =
        roundedShape(cornerRadius, strokeWidth, strokeColor, fillColor)

    /**
     * These builders, like the createRoundedDrawable forms above, pass their arguments unchanged
     * to roundedShape, so a stroke width of 0 yields a plain rounded fill.
     */
    @JvmStatic
    fun createRoundedBorderDrawable(cornerRadius: Float, strokeWidth: Int, strokeColor: Int, fillColor: Int): Drawable =
        roundedShape(cornerRadius, strokeWidth, strokeColor, fillColor)

    @JvmStatic
    fun createBorderedBackground(cornerRadius: Float, strokeWidth: Int, strokeColor: Int, fillColor: Int): Drawable =
        roundedShape(cornerRadius, strokeWidth, strokeColor, fillColor)

    @JvmStatic
    fun createOutlinedBackground(cornerRadius: Float, outlineWidth: Int, outlineColor: Int, fillColor: Int): Drawable =
        roundedShape(cornerRadius, outlineWidth, outlineColor, fillColor)

    @JvmStatic
    fun createLabelBackground(cornerRadius: Float, strokeWidth: Int, strokeColor: Int, fillColor: Int): Drawable =
        roundedShape(cornerRadius, strokeWidth, strokeColor, fillColor)

    /**
     * The Int radius is used as pixels, as a float.
     */
    @JvmStatic
    fun createMarkerBackground(color: Int, cornerRadius: Int): Drawable =
        roundedShape(cornerRadius.toFloat(), 0, 0, color)

    @JvmStatic
    fun createColorBackground(color: Int, cornerRadius: Int): Drawable =
        roundedShape(cornerRadius.toFloat(), 0, 0, color)

    /** A button shape: [fillColor] inside a 2 dp border in [strokeColor]. */
    @JvmStatic
    fun createButtonDrawable(context: Context?, fillColor: Int, strokeColor: Int, cornerRadius: Float): Drawable =
        roundedShape(cornerRadius, dpToPx(context, 2f), strokeColor, fillColor)

    /**
     * Fill only: stroke width 0 means no border.
     */
    @JvmStatic
    fun createButtonDrawable(context: Context?, fillColor: Int, cornerRadius: Float): Drawable =
        roundedShape(cornerRadius, 0, 0, fillColor)

    /** A transparent rectangle with a border only. */
    @JvmStatic
    fun createStrokeBackground(strokeWidth: Int, strokeColor: Int): Drawable =
        roundedShape(0f, strokeWidth, strokeColor, Color.TRANSPARENT)

    /**
     * Transparent fill inside a rounded border; the Int radius is in pixels.
     */
    @JvmStatic
    fun createStrokeDrawable(strokeWidth: Int, strokeColor: Int, cornerRadius: Int): Drawable =
        roundedShape(cornerRadius.toFloat(), strokeWidth, strokeColor, Color.TRANSPARENT)

    @JvmStatic
    fun createBorderDrawable(strokeWidth: Int, strokeColor: Int, cornerRadius: Int): Drawable =
        roundedShape(cornerRadius.toFloat(), strokeWidth, strokeColor, Color.TRANSPARENT)

    /** The focus frame of a card: a 3 dp border with rounded corners. */
    @JvmStatic
    fun createFocusBorderDrawable(borderColor: Int): Drawable =
        roundedShape(dpToPxFloat(null, DEFAULT_CORNER_RADIUS_DP), dpToPx(null, 3f), borderColor, Color.TRANSPARENT)

    /**
     * Gives the same frame as createFocusBorderDrawable, an 8 dp radius and a 3 dp stroke, using
     * system metrics; at density 2 that is a 16 px radius and a 6 px stroke.
     */
    @JvmStatic
    fun createBorderBackground(borderColor: Int): Drawable =
        roundedShape(dpToPxFloat(null, DEFAULT_CORNER_RADIUS_DP), dpToPx(null, 3f), borderColor, Color.TRANSPARENT)

    /** [color] with its alpha set to [alpha] (0..255). */
    @JvmStatic
    fun createColorOverlay(color: Int, alpha: Int): Drawable =
        ColorDrawable(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)))

    /**
     * A BitmapDrawable that has a bitmap returns that same bitmap object. Any other drawable is
     * rendered into a new ARGB_8888 bitmap of its intrinsic size.
     */
    @JvmStatic
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable && drawable.bitmap != null) {
            return drawable.bitmap
        }
        // Drawables without an intrinsic size, such as a ColorDrawable (-1), get a 1×1 bitmap,
        // because createBitmap rejects sizes of 0 or less.
        val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 1
        val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 1
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The bounds set here stay on the drawable passed in after this returns.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Null in, null out.
     */
    @JvmStatic
    fun toBitmap(drawable: Drawable?): Bitmap? = drawable?.let { drawableToBitmap(it) }

    // ------------------------------------------------------------------ images

    @JvmStatic
    @JvmOverloads
    fun loadImage(remoteURL: String?, imageView: ImageView?, placeholder: Int = 0) {
        // Without a view there is nothing for Glide to bind to, so nothing loads.
        if (imageView == null) return
        // Glide.with(imageView) ties the request to the view's lifecycle, and into() cancels an
        // earlier request on the same view.
        val request = Glide.with(imageView).load(remoteURL)
        // 0 means no placeholder. Otherwise the same resource shows while loading and when the
        // load fails.
        if (placeholder != 0) {
            request.placeholder(placeholder).error(placeholder).into(imageView)
        } else {
            request.into(imageView)
        }
    }

    /** Loads the locator (URL) into [imageView]. */
    @JvmStatic
    fun loadImage(imageView: ImageView?, imageLocator: String?) = loadImage(imageLocator, imageView)

    /** Loads the thumbnail of [item], or shows the placeholder when it has none. */
    @JvmStatic
    fun loadImage(imageView: ImageView?, item: ContentItem?, placeholder: Int) =
        loadImage(item?.thumbnail, imageView, placeholder)

    @JvmStatic
    fun loadImageUrl(remoteURL: String?, imageView: ImageView?, placeholder: Int) =
        loadImage(remoteURL, imageView, placeholder)

    /**
     * Reads only the item's thumbnail, as loadImage(imageView, item, placeholder) does.
     */
    @JvmStatic
    fun loadCoverImage(imageView: ImageView?, item: ContentItem?, placeholder: Int) =
        loadImage(item?.thumbnail, imageView, placeholder)

    /**
     * Only the url of the lottery thumbnail is used; a null thumbnail loads null.
     */
    @JvmStatic
    fun loadImageWithPlaceholder(thumbnail: LotteryThumbnail?, imageView: ImageView?, placeholder: Int) =
        loadImage(thumbnail?.url, imageView, placeholder)

    /**
     * This and the next two forms load without a placeholder.
     */
    @JvmStatic
    fun loadEditorialImage(remoteURL: String?, imageView: ImageView?) = loadImage(remoteURL, imageView)

    @JvmStatic
    fun setImageUrl(imageView: ImageView?, remoteURL: String?) = loadImage(remoteURL, imageView)

    @JvmStatic
    fun bindImage(remoteURL: String?, imageView: ImageView?) = loadImage(remoteURL, imageView)

    /** Shows the next image of a slideshow; the current one stays until the new one is loaded. */
    @JvmStatic
    fun swapImage(remoteURL: String?, imageView: ImageView?) {
        if (imageView == null) return
        // The current image is copied into its own bitmap, so the placeholder keeps its pixels
        // after Glide clears the earlier request on this view.
        val current = imageView.drawable?.let {
            BitmapDrawable(imageView.resources, drawableToBitmap(it).copy(Bitmap.Config.ARGB_8888, false))
        }
        // With no current drawable the placeholder is null, so the view stays empty until the new
        // image arrives.
        Glide.with(imageView).load(remoteURL).placeholder(current).into(imageView)
    }

    /**
     * Sets the drawable at once without a Glide request; a Glide load still running on this view
     * can later replace it.
     */
    @JvmStatic
    fun loadDrawable(imageView: ImageView?, drawable: Drawable?) {
        imageView?.setImageDrawable(drawable)
    }

    @JvmStatic
    fun setImageDrawable(drawable: Drawable?, imageView: ImageView?) {
        imageView?.setImageDrawable(drawable)
    }

    @JvmStatic
    fun setDrawable(drawable: Drawable?, imageView: ImageView?) {
        imageView?.setImageDrawable(drawable)
    }

    /**
     * A null bitmap clears the image.
     */
    @JvmStatic
    fun loadDecodedImage(bitmap: Bitmap?, imageView: ImageView?) {
        imageView?.setImageBitmap(bitmap)
    }

    /**
     * Loads a character coin with its transparent margin cut away; the placeholder is shown when
     * it has no URL or fails.
     */
    @JvmStatic
    fun cutAndLoadNonTransparentArea(remoteURL: String?, imageView: ImageView?, placeholder: Int) {
        if (imageView == null) return
        // A null or empty URL shows the placeholder at once without starting a Glide request.
        if (remoteURL.isNullOrEmpty()) {
            imageView.setImageResource(placeholder)
            return
        }
        // asBitmap is needed because the crop reads pixels. A CustomTarget receives the bitmap at
        // its original size, not at the view's size.
        Glide.with(imageView).asBitmap().load(remoteURL).error(placeholder)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // A 100×100 coin whose visible pixels span x 10..89 and y 5..94 is shown as
                    // 80×90.
                    imageView.setImageBitmap(cropTransparentArea(resource))
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    // errorDrawable is the placeholder given to error().
                    imageView.setImageDrawable(errorDrawable)
                }

                override fun onLoadCleared(placeholderDrawable: Drawable?) {
                    // Glide may reuse the bitmap once the load is cleared, so the view lets go of
                    // it. No placeholder() is set, so this drawable is null and the view is
                    // emptied.
                    imageView.setImageDrawable(placeholderDrawable)
                }
            })
    }

    /**
     * Scans every pixel for the smallest box that holds all pixels with non-zero alpha; partly
     * transparent pixels count as visible.
     */
    private fun cropTransparentArea(bitmap: Bitmap): Bitmap {
        // The edges start inverted, so the first visible pixel sets all four of them.
        var left = bitmap.width
        var top = bitmap.height
        var right = -1
        var bottom = -1
        for (y in 0 until bitmap.height) {
            for (x in 0 until bitmap.width) {
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
                    if (x < left) left = x
                    if (x > right) right = x
                    if (y < top) top = y
                    if (y > bottom) bottom = y
                }
            }
        }
        // A fully transparent bitmap leaves right at -1, so it is returned uncropped.
        if (right < left || bottom < top) return bitmap
        // Both edges are inclusive, hence +1: left 10 and right 89 give a width of 80.
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1)
    }

    /**
     * Bound to the lifecycle of [context]; the result reaches the caller only through the
     * listener.
     */
    @JvmStatic
    fun loadBitmap(context: Context, remoteURL: String?, listener: BitmapLoadListener) {
        Glide.with(context).asBitmap().load(remoteURL)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    listener.onBitmapLoaded(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    // Only the URL is reported; Glide's own failure cause is not passed on.
                    listener.onBitmapFailed(Exception("Failed to load bitmap $remoteURL"))
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    /** The page background: the image when there is one, the colour otherwise (and beneath it). */
    @JvmStatic
    fun setViewBackground(view: View?, backgroundImage: String?, backgroundColor: Int?) {
        if (view == null) return
        // The colour goes on first, so it shows while the image loads and stays when the load
        // fails.
        backgroundColor?.let { view.setBackgroundColor(it) }
        // With no image, only the colour (if any) is applied.
        if (backgroundImage.isNullOrEmpty()) return
        Glide.with(view).load(backgroundImage).into(object : CustomTarget<Drawable>() {
            // The drawable this target put on the view, kept to tell it apart from a background
            // set since then.
            private var shown: Drawable? = null

            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                shown = resource
                view.background = resource
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                // Restores the view only when it still shows this target's drawable, so a
                // background set elsewhere in the meantime is kept. With no colour the background
                // becomes null.
                if (shown != null && view.background === shown) {
                    view.background = backgroundColor?.let { ColorDrawable(it) }
                }
                shown = null
            }
        })
    }

    @JvmStatic
    fun setLayoutBackground(view: View?, backgroundImage: String?, backgroundColor: Int?) =
        setViewBackground(view, backgroundImage, backgroundColor)

    @JvmStatic
    fun applyBackground(view: View?, backgroundImage: String?, backgroundColor: Int?) =
        setViewBackground(view, backgroundImage, backgroundColor)

    @JvmStatic
    fun crossfadeDrawable(imageView: ImageView?, newDrawable: Drawable?, oldDrawable: Drawable?) {
        if (imageView == null) return
        // With either drawable missing there is nothing to fade between, so newDrawable is set
        // directly; null empties the view.
        if (newDrawable == null || oldDrawable == null) {
            imageView.setImageDrawable(newDrawable)
            return
        }
        // Layer 0 is the old drawable and layer 1 the new one; startTransition(300) fades from the
        // first to the second over 300 ms.
        val transition = TransitionDrawable(arrayOf(oldDrawable, newDrawable))
        // Cross-fading also fades the old layer out, so it does not stay visible beneath a partly
        // transparent new image.
        transition.isCrossFadeEnabled = true
        imageView.setImageDrawable(transition)
        transition.startTransition(300)
    }

    @JvmStatic
    fun fadeIn(view: View?, duration: Long) {
        if (view == null) return
        // Alpha goes to 0 before the view is made visible, so it never shows at full opacity
        // before the animation starts.
        view.alpha = 0f
        view.visibility = View.VISIBLE
        ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).setDuration(duration).start()
    }

    /** Enables or disables [view] and, for a group, all of its children. */
    @JvmStatic
    fun enableDisableView(view: View?, enabled: Boolean) {
        if (view == null) return
        view.isEnabled = enabled
        // Recurses depth-first, so every descendant, not only direct children, gets the same
        // state.
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                enableDisableView(view.getChildAt(i), enabled)
            }
        }
    }

    // ------------------------------------------------------------------ text

    @JvmStatic
    fun fromHtml(text: String?): Spanned = Html.fromHtml(text ?: "", Html.FROM_HTML_MODE_LEGACY)

    /**
     * Unlike fromHtml, which turns null into an empty Spanned, this keeps null as null.
     */
    @JvmStatic
    fun toSpanned(text: String?): Spanned? = text?.let { fromHtml(it) }

    @JvmStatic
    fun formatText(text: String): Spanned = fromHtml(text)

    /** A run length in milliseconds as minutes, e.g. "12 Min.". */
    @JvmStatic
    fun formatRunLength(runLength: Long): String {
        // Truncates to whole minutes but never goes below 1: 30 000 ms gives 0, shown as "1 Min.",
        // and 750 000 ms gives "12 Min.".
        val minutes = TimeUnit.MILLISECONDS.toMinutes(runLength).coerceAtLeast(1)
        return "$minutes Min."
    }

    /** A run length in milliseconds as "m:ss", or "h:mm:ss" from an hour on. */
    @JvmStatic
    fun formatDuration(runLength: Long): String {
        // Integer division drops partial seconds: 3 725 400 ms gives 3 725 s, which is 1 h, 2 min
        // and 5 s, so "1:02:05"; 65 000 ms gives "1:05".
        val totalSeconds = runLength / 1000
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        return if (hours > 0) {
            String.format("%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%d:%02d", minutes, seconds)
        }
    }

    /** Whether [text] fits on the lines of [textView] at its current width and text size. */
    @JvmStatic
    fun isTextFitting(textView: TextView?, text: String?): Boolean {
        // Nothing to measure counts as fitting, so callers leave the view as it is.
        if (textView == null || text == null) return true
        val width = textView.width - textView.paddingLeft - textView.paddingRight
        // Before layout the width is 0, so the text is treated as fitting.
        if (width <= 0) return true
        // A maxLines outside 1 until Int.MAX_VALUE, including the unlimited default, counts as one
        // line.
        val lines = if (textView.maxLines in 1 until Int.MAX_VALUE) textView.maxLines else 1
        // Compares the one-line text width with the room on all lines: a 350 px text fits a 200 px
        // wide view of two lines (400 px).
        return textView.paint.measureText(text) <= width * lines
    }

    /** Lets a title shrink into its box instead of being cut: one line less each time it overflows. */
    @JvmStatic
    fun adjustTextView(textView: TextView?) {
        if (textView == null) return
        // END ellipsizing cuts any text that still overflows after the shrink.
        textView.ellipsize = TextUtils.TruncateAt.END
        if (!isTextFitting(textView, textView.text?.toString())) {
            // Shrinks the current size by 10 percent once per call, e.g. 20 px to 18 px; calling
            // it again on the same view shrinks it again.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.textSize * 0.9f)
        }
    }

    @JvmStatic
    fun clearTextView(textView: TextView?) {
        // Sets an empty string, not null.
        textView?.text = ""
    }

    /** A one-line scrolling text (radio bar singer and title). */
    @JvmStatic
    fun prepareTextView(textView: TextView?) {
        if (textView == null) return
        textView.isSingleLine = true
        textView.ellipsize = TextUtils.TruncateAt.MARQUEE
        // -1 repeats the marquee forever.
        textView.marqueeRepeatLimit = -1
        // A marquee scrolls only while the view is selected.
        textView.isSelected = true
    }

    @JvmStatic
    fun setupTitle(textView: TextView?) {
        if (textView == null) return
        // Up to two lines, with an ellipsis at the end of the second.
        textView.maxLines = 2
        textView.ellipsize = TextUtils.TruncateAt.END
    }

    /**
     * setupTitleView and styleTitle both apply setupTitle unchanged.
     */
    @JvmStatic
    fun setupTitleView(textView: TextView?) = setupTitle(textView)

    @JvmStatic
    fun styleTitle(textView: TextView?) = setupTitle(textView)

    @JvmStatic
    fun resetTitle(textView: TextView?) {
        if (textView == null) return
        textView.text = ""
        // Also makes the view visible, whatever its visibility was before.
        textView.visibility = View.VISIBLE
    }

    @JvmStatic
    fun applyTextStyle(textView: TextView?) {
        if (textView == null) return
        // Puts the view in single-line mode, so the text does not wrap and is cut with an
        // ellipsis.
        textView.isSingleLine = true
        textView.ellipsize = TextUtils.TruncateAt.END
    }

    @JvmStatic
    fun applyMetadataStyle(textView: TextView?) {
        if (textView == null) return
        // Limits the view to one shown line through maxLines, unlike applyTextStyle, which
        // switches to single-line mode.
        textView.maxLines = 1
        textView.ellipsize = TextUtils.TruncateAt.END
    }
}
