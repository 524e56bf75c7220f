/*
 * Builds layered page backgrounds and switches media cards between static, animated-WebP and MP4
 * presentation. For a page, setPageBackground resolves a stage image, a repeating pattern and two
 * gradient colors, either from explicit URLs or from the page's LayoutConfig with fallback to the
 * global Config, chosen by the tracked ContentType. It then resets the
 * ScrollablePatternWithStageAreaView and starts Glide loads whose CustomTarget callbacks hand
 * bitmaps or WebpDrawables to that view. Once the stage bitmap arrives, its height drives the
 * MultipleImageLoader loading and canvas composition of the logo and character cut-outs, while
 * animated WebP parts are placed on a CharactersAndLogoWebpView and played with Fresco. The card
 * helpers pick an image view, a Fresco drawee or an AnimatedExoWrapper player by URL extension and
 * toggle the views' visibility so that one of them shows, keeping all state in the passed views
 * and holders.
 */
package de.brilero.vod.ui.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.core.view.OneShotPreDrawListener
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.AbstractDraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.exoplayer2.ui.PlayerView
import de.brilero.de.data3ready.generic.model.EnhancedGalleryModuleItemImpl
import de.brilero.de.data3ready.vod.model.LotteryItemImpl
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.LayoutConfig
import de.brilero.vod.api.config.model.page.ContentType
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.config.model.page.ModuleItem
import de.brilero.vod.api.config.model.page.PageConfig
import de.brilero.vod.api.config.model.page.StageType
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.generic.model.LotteryItem
import de.brilero.vod.api.generic.model.VideoItem
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.utils.ContentTypeTracker
import de.brilero.vod.ui.R
import de.brilero.vod.ui.animated.AnimatedExoWrapper
import de.brilero.vod.ui.databinding.EnhancedGalleryModuleCardBinding
import de.brilero.vod.ui.databinding.LotteryEdgeCardPresenterBinding
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.modular.fragment.CharactersAndLogoWebpView
import de.brilero.vod.ui.modular.fragment.ScrollablePatternWithStageAreaView
import de.brilero.vod.ui.modular.presenter.card.brandworld.EnhancedGalleryModuleCardPresenter
import de.brilero.vod.ui.modular.presenter.card.lottery.EdgeLotteryCardPresenter
import de.brilero.vod.ui.modular.presenter.module.stripe.brandworld.FullScreenBannerPresenter
import java.util.regex.Pattern
import kotlin.math.roundToInt

/**
 * All members live in the companion object, so callers use them as static helpers without creating
 * an instance.
 */
class BackgroundUtils {
    companion object {
        /**
         * Log tag built from the class's canonical name; several log calls below use other
         * presenters' tags instead.
         */
        val TAG: String = BackgroundUtils::class.java.canonicalName
        /**
         * Returned by getScaleRatioByDeviceType when no Context is available, so a division or
         * multiplication by it leaves the value unchanged.
         */
        private const val DEFAULT_SCALE_RATIO = 1f
        /**
         * getScaleRatioByDeviceType chooses among these five ratios by device class, the animated
         * flag and isMobileImage. The animated pair multiplies the first-frame height in
         * createScaleWebpTarget (200 px on a phone gives 700 px), and the non-animated ones divide
         * the background width when setPageBackground sizes the full-screen drawee.
         */
        private const val REPEATED_BITMAP_SCALE_RATIO_MOBILE = 1.4568182f
        private const val REPEATED_BITMAP_SCALE_RATIO_MOBILE_16_BY_9 = 1.7777778f
        private const val REPEATED_BITMAP_SCALE_RATIO_TABLET = 4.3636365f
        private const val ANIMATED_REPEATED_BITMAP_SCALE_RATIO_MOBILE = 3.5f
        private const val ANIMATED_REPEATED_BITMAP_SCALE_RATIO_TABLET = 2.6f
        const val BITMAP_SIZE_CRASH_PROTECTION_VALUE = 1
        /**
         * setPageBackground passes one of these two transparent images as the full-screen stage
         * when the real one is an animated WebP or MP4: the landscape one on tablets, the portrait
         * one otherwise.
         */
        private const val TRANSPARENT_BACKGROUND_LANDSCAPE = "https://images.example/static-files/full_screen_transparent_banner/FB_905x153_transparent.png"
        private const val TRANSPARENT_BACKGROUND_PORTRAIT = "https://images.example/static-files/full_screen_transparent_banner/FB_426x260_transparent.png"

        /**
         * Resizes a bitmap so its longer side equals scaleByWidth and the aspect ratio is kept; a
         * square source counts as landscape. Example: 400×200 with 100 gives 100×50, and 200×400
         * with 100 gives 50×100, so for portrait sources the value is applied to the height
         * despite the parameter name. Callers use the result's width and height for placement, so
         * changing the rounding moves both drawn and laid-out images.
         */
        private fun scale(source: Bitmap, scaleByWidth: Int): Bitmap {
            return try {
                var targetWidth = scaleByWidth
                var targetHeight: Int
                if (source.width >= source.height) {
                    val aspectRatio = source.width.toFloat() / source.height
                    // roundToInt keeps the height close to the true ratio; a target size of 0
                    // makes createScaledBitmap throw, which lands in the catch.
                    targetHeight = (scaleByWidth / aspectRatio).roundToInt()
                } else {
                    val aspectRatio = source.height.toFloat() / source.width
                    targetHeight = scaleByWidth
                    targetWidth = (scaleByWidth / aspectRatio).roundToInt()
                }
                Bitmap.createScaledBitmap(
                    source,
                    targetWidth,
                    targetHeight,
                    false
                )
            } catch (e: Exception) {
                // On any failure the bitmap is requested again at its own size, so callers get a
                // bitmap rather than an exception; a second failure here is not caught.
                Log.e(TAG, e.message)
                Bitmap.createScaledBitmap(
                    source,
                    source.width,
                    source.height,
                    false
                )
            }
        }

        /**
         * Chooses the pattern loader by URL text: any URL containing ".webp" anywhere, query
         * included, takes the two-step animated path, and everything else is loaded once as a
         * static bitmap. stagingWidth and isCharacterPage are passed through untouched to the
         * view's pattern setters.
         */
        internal fun loadPatternBackground(
            url: String,
            stagingWidth: Int,
            context: Context,
            backgroundView: ScrollablePatternWithStageAreaView?,
            isCharacterPage: Boolean = false
        ) {
            if (url.contains(".webp")) {
                scaleWebpBitmapAndLoadAnimatedRepeatedPattern(
                    context,
                    url,
                    backgroundView,
                    stagingWidth,
                    isCharacterPage
                )
            } else {
                scaleImageBitmapAndLoadImageRepeatedPattern(
                    context,
                    url,
                    backgroundView,
                    isCharacterPage,
                    stagingWidth
                )
            }
        }

        /**
         * Builds the callback for a MultipleImageLoader request of logo, left and right cut-out,
         * whose result map is keyed by those same URL strings. It first lets loadWebps position
         * and start any animated WebP parts, then composes the static parts into one bitmap that
         * becomes the view's logo drawable. Everything is laid out against resourceHeight, the
         * stage bitmap's height, and the current width of backgroundView.
         */
        private fun createMergedCutOutsLoadCallback(
            logo: String,
            context: Context,
            resourceHeight: Int,
            backgroundView: ScrollablePatternWithStageAreaView,
            characterAndLogoFrescoView: CharactersAndLogoWebpView?,
            cutOutLeft: String,
            cutOutRight: String
        ): MultipleImageLoaderCallback {
            return object : MultipleImageLoaderCallback {
                override fun loaded(imageUrlBitmapMap: HashMap<String, Bitmap>) {
                    loadWebps(
                        context, imageUrlBitmapMap, resourceHeight, backgroundView.width,
                        characterAndLogoFrescoView, logo, cutOutLeft, cutOutRight
                    )
                    // A missing map entry makes one of the !! lookups throw; the catch only prints
                    // the trace, so in that case no logo drawable is set for this load.
                    try {
                        // A tablet with a static left cut-out merges logo, left and right. With a
                        // WebP left cut-out but a static logo, only the logo is drawn, while
                        // loadWebps handles WebP cut-outs on tablets as animations. On phones the
                        // logo and left cut-out are always merged, whatever their format. A tablet
                        // whose logo and left cut-out are both WebP gets null.
                        val mergedBitmap = if (DeviceUtils.isTablet(context) and !cutOutLeft.contains(".webp")) {
                            getMergedBitmapForTablet(
                                backgroundView,
                                imageUrlBitmapMap[logo]!!,
                                imageUrlBitmapMap[cutOutLeft]!!,
                                imageUrlBitmapMap[cutOutRight]!!,
                                resourceHeight
                            )
                        } else if (DeviceUtils.isTablet(context) and !logo.contains(".webp")) {
                            getBitmapWithLogoOnly(
                                backgroundView,
                                imageUrlBitmapMap[logo]!!
                            )
                        } else if (!DeviceUtils.isTablet(context)) {
                            getMergedBitmapForMobile(
                                backgroundView,
                                imageUrlBitmapMap[logo]!!,
                                imageUrlBitmapMap[cutOutLeft]!!,
                                resourceHeight
                            )
                        } else {
                            null
                        }
                        // A null result, from the last branch or a failed canvas creation, leaves
                        // the view's current logo drawable untouched.
                        mergedBitmap?.let {
                            backgroundView.setLogoDrawable(BitmapDrawable(backgroundView.resources, it))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        /**
         * Callback for a logo-only load: when the map holds a bitmap for the logo URL,
         * getBitmapWithLogoOnly centers it on a canvas that becomes the logo drawable; a missing
         * bitmap or a failed composition changes nothing.
         */
        private fun createLogoLoadCallback(
            logo: String,
            backgroundView: ScrollablePatternWithStageAreaView
        ): MultipleImageLoaderCallback {
            return object : MultipleImageLoaderCallback {
                override fun loaded(imageUrlBitmapMap: HashMap<String, Bitmap>) {
                    imageUrlBitmapMap[logo]?.let { logoBitmap ->
                        getBitmapWithLogoOnly(backgroundView, logoBitmap)?.let {
                            backgroundView.setLogoDrawable(BitmapDrawable(backgroundView.resources, it))
                        }
                    }
                }
            }
        }


        /**
         * Entry point for logo and cut-out loading, called once the stage bitmap is ready with its
         * height as resourceHeight. Every non-empty, non-WebP URL gets its query replaced by a
         * height from R.dimen.character_height, while WebP URLs pass unchanged. If either cut-out
         * argument is non-null, even an empty one, all three go through the merged loader; only
         * with both null is a non-empty logo loaded alone.
         */
        internal fun setLogoAndCharacterCutOuts(
            backgroundView: ScrollablePatternWithStageAreaView,
            characterAndLogoFrescoView: CharactersAndLogoWebpView?,
            logo: String?,
            cutOutLeft: String?,
            cutOutRight: String?,
            resourceHeight: Int,
            context: Context?
        ) {

            // getDimension returns pixels as a Float, so the parameter text carries a decimal, for
            // example 240.0 for a 240 px dimension.
            val characterHeight = backgroundView.resources.getDimension(R.dimen.character_height).toString()
            // These stay empty strings for null or empty inputs, and such empty strings are still
            // passed to the merged loader as list entries and map keys.
            var logoQparams = ""
            var cutOutLeftQparams: String = ""
            var cutOutRightQparams: String = ""

            if (!cutOutLeft.isNullOrEmpty()) {
                cutOutLeftQparams = cutOutLeft
                cutOutLeftQparams = addQueryParameter(cutOutLeftQparams, characterHeight)
            }
            if (!cutOutRight.isNullOrEmpty()) {
                cutOutRightQparams = cutOutRight
                cutOutRightQparams = addQueryParameter(cutOutRightQparams, characterHeight)

            }
            if (!logo.isNullOrEmpty()) {
                logoQparams = logo
                logoQparams = addQueryParameter(logoQparams, characterHeight)
            }
            when {
                // The test is on nullness of the raw arguments, not emptiness, so an empty left
                // cut-out with a null right one still takes the merged path.
                cutOutLeft != null || cutOutRight != null ->
                    if (logoQparams.toString().isNotEmpty())
                        setMergedLogoAndCharacterCutOuts(
                            context,
                            backgroundView,
                            characterAndLogoFrescoView,
                            logoQparams,
                            cutOutLeftQparams.toString(),
                            cutOutRightQparams.toString(),
                            resourceHeight
                        )
                    else
                        setMergedLogoAndCharacterCutOuts(
                            context,
                            backgroundView,
                            characterAndLogoFrescoView,
                            "",
                            cutOutLeftQparams.toString(),
                            cutOutRightQparams.toString(),
                            resourceHeight
                        )

                else -> {
                    /**
                     * No cut out, only a logo
                     */
                    if (logoQparams.isNotEmpty()) {
                        setLogo(context, backgroundView, logoQparams)
                    }
                }
            }
        }

        /**
         * Stretches the bitmap to exactly width×height, ignoring its aspect ratio, then keeps the
         * horizontal middle at the view's width. Returns null if scaling or cropping fails, for
         * example on a zero or negative size, or when the crop yields nothing.
         */
        fun scaleBackground(
            resource: Bitmap,
            backgroundView: View,
            height: Int,
            width: Int
        ): BitmapDrawable? {
            return try {
                val scaledBitmap = Bitmap.createScaledBitmap(
                    resource,
                    width,
                    height,
                    false
                )
                getCroppedBitmapForBackground(scaledBitmap, backgroundView)?.let {
                    BitmapDrawable(backgroundView.resources, it)
                }
            } catch (e: Exception) {
                Log.e(TAG, e.message)
                null
            }
        }

        /**
         * Crops the horizontal center of the bitmap to the width of the background view
         */
        internal fun getCroppedBitmapForBackground(resource: Bitmap?, backgroundView: View): Bitmap? {
            if (resource == null) return null
            return try {
                // A resource narrower than the view is kept whole from x = 0. createBitmap throws
                // for a view of width 0, and the catch then returns null.
                val startX = if (resource.width >= backgroundView.width) {
                    (resource.width / 2 - backgroundView.width / 2).coerceAtLeast(0)
                } else {
                    0
                }
                // remainingWidth only matters when the resource is narrower than the view, where
                // startX is 0 and the whole width is kept; for a wider resource the two integer
                // halves keep startX plus the view width within the resource.
                val remainingWidth = resource.width - startX
                // Example: a 1200 px wide resource and an 800 px view give startX = 600 - 400 =
                // 200 and a crop width of 800, with the full height kept.
                Bitmap.createBitmap(
                    resource,
                    startX,
                    0,
                    if (backgroundView.width + startX <= resource.width) backgroundView.width else remainingWidth,
                    resource.height
                )
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Starts a one-URL load for the logo; with a null Context nothing is requested.
         */
        private fun setLogo(
            context: Context?,
            backgroundView: ScrollablePatternWithStageAreaView,
            logo: String
        ) {
            // A new loader is created for each call, so separate logo loads do not share a loader
            // instance.
            val multipleImageLoader = MultipleImageLoader()
            context?.let {
                multipleImageLoader.loadImages(
                    mutableListOf(logo), it,
                    createLogoLoadCallback(
                        logo,
                        backgroundView
                    )
                )
            }
        }

        /**
         * Requests logo, left and right cut-out in one batch and hands all three to the merged
         * callback together. The callback looks bitmaps up by the same strings, so the URLs must
         * stay identical between this list and the callback. With a null Context nothing is
         * loaded.
         */
        private fun setMergedLogoAndCharacterCutOuts(
            context: Context?,
            backgroundView: ScrollablePatternWithStageAreaView,
            characterAndLogoFrescoView: CharactersAndLogoWebpView?,
            logo: String,
            cutOutLeft: String,
            cutOutRight: String,
            resourceHeight: Int
        ) {
            Log.d(
                TAG,
                "setMergedLogoAndCharacterCutOuts logo = $logo, cutOutLeft = $cutOutLeft, cutOutRight = $cutOutRight"
            )
            val multipleImageLoader = MultipleImageLoader()
            context?.let {
                multipleImageLoader.loadImages(
                    mutableListOf(
                        logo,
                        cutOutLeft,
                        cutOutRight
                    ), it,
                    createMergedCutOutsLoadCallback(
                        logo,
                        it,
                        resourceHeight,
                        backgroundView,
                        characterAndLogoFrescoView,
                        cutOutLeft,
                        cutOutRight
                    )
                )
            }
        }


        /**
         * No Context gives 1; animated gives 2.6 on tablets and 3.5 on phones; otherwise tablets
         * get 4.3636365, and phones get 1.7777778 with isMobileImage set or 1.4568182 without it.
         * isMobileImage has no effect on tablets or for animated patterns. Example: a phone with
         * isAnimated false and isMobileImage true returns 1.7777778.
         */
        fun getScaleRatioByDeviceType(
            context: Context?,
            isAnimated: Boolean = false,
            isMobileImage: Boolean = false
        ): Float {
            return if (context == null) DEFAULT_SCALE_RATIO else {
                if (isAnimated) {
                    if (DeviceUtils.isTablet(context)) {
                        ANIMATED_REPEATED_BITMAP_SCALE_RATIO_TABLET
                    } else {
                        ANIMATED_REPEATED_BITMAP_SCALE_RATIO_MOBILE
                    }
                } else {
                    if (DeviceUtils.isTablet(context)) {
                        REPEATED_BITMAP_SCALE_RATIO_TABLET
                    } else {
                        if (isMobileImage)
                            REPEATED_BITMAP_SCALE_RATIO_MOBILE_16_BY_9
                        else
                            REPEATED_BITMAP_SCALE_RATIO_MOBILE
                    }
                }
            }
        }

        /**
         * First step of the animated pattern: the WebP is fetched as a plain Bitmap with both
         * Glide caches bypassed, and createScaleWebpTarget shows it as a static pattern before the
         * animated load starts. The screen width from display metrics becomes the target width of
         * that later request. The catch covers errors raised while the request is built; load
         * failures reach the target instead.
         */
        private fun scaleWebpBitmapAndLoadAnimatedRepeatedPattern(
            context: Context,
            url: String,
            backgroundView: ScrollablePatternWithStageAreaView?,
            stagingWidth: Int,
            isCharacterPage: Boolean
        ) {
            val screenWidth = context.resources.displayMetrics.widthPixels

            try {
                Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(
                        createScaleWebpTarget(
                            backgroundView,
                            context,
                            url,
                            screenWidth,
                            stagingWidth,
                            isCharacterPage
                        )
                    )
            } catch (e: Exception) {
                Log.e(TAG, e)
            }
        }

        /**
         * Target for the first step: computes the animated height from the static bitmap, shows
         * the cropped bitmap as the pattern, then starts loadAnimatedRepeatedPattern. With a null
         * backgroundView every step is a no-op and no animated request is made.
         */
        private fun createScaleWebpTarget(
            backgroundView: ScrollablePatternWithStageAreaView?,
            context: Context,
            url: String,
            screenWidth: Int,
            stagingWidth: Int,
            isCharacterPage: Boolean
        ): CustomTarget<Bitmap> {
            return object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    try {
                        // Example: a 200 px tall frame gives 200 × 3.5 = 700 px on a phone and 200
                        // × 2.6 = 520 px on a tablet; this height is the size override for the
                        // animated request.
                        val height =
                            (resource.height * getScaleRatioByDeviceType(
                                context,
                                true
                            )).toInt()
                        val croppedBitmap =
                            backgroundView?.let { getCroppedBitmapForBackground(resource, it) }
                        backgroundView?.setRepeatedPatternBackground(
                            croppedBitmap,
                            false,
                            stagingWidth,
                            isCharacterPage
                        )
                        // The animated request is made only once the view holds a repeated image
                        // drawable, so when setRepeatedPatternBackground leaves none, the static
                        // frame is the only load attempted.
                        if (backgroundView?.repeatedImageDrawable != null) {
                            loadAnimatedRepeatedPattern(
                                context,
                                url,
                                screenWidth,
                                height,
                                backgroundView,
                                stagingWidth,
                                isCharacterPage
                            )
                        }
                    } catch (e: Exception) {
                        Log.e(
                            BackgroundUtils::class.java.name,
                            e.localizedMessage
                        )
                    }
                }

                /**
                 * Clearing the request, for example when Glide releases the target, removes the
                 * pattern gradient from the view.
                 */
                override fun onLoadCleared(placeholder: Drawable?) {
                    backgroundView?.removeRepeatedPatternGradient()
                }
            }
        }

        /**
         * Loads a pattern as one static bitmap, with its query replaced by the fixed pattern
         * query. The SVG decoder option carries whether SvgBitmapDecoder sees an SVG extension in
         * that rewritten URL. Both caches are bypassed, so each call fetches again.
         */
        internal fun scaleImageBitmapAndLoadImageRepeatedPattern(
            context: Context,
            url: String,
            backgroundView: ScrollablePatternWithStageAreaView?,
            isCharacterPage: Boolean,
            stagingWidth: Int
        ) {
            try {
                Glide.with(context)
                    .asBitmap()
                    .load(getImgixUrlForBackgroundPattern(url))
                    .apply(SvgBitmapDecoder.Companion.let {
                        RequestOptions.option(
                            it.SVG_DECODER,
                            it.isSvgExtensionInUrl(getImgixUrlForBackgroundPattern(url))
                        )
                    })
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(
                        createImageRepeatedPatternTarget(
                            backgroundView, isCharacterPage,
                            stagingWidth
                        )
                    )
            } catch (exception: Exception) {
                Log.e(TAG, exception)
            }
        }

        /**
         * Target for static patterns: unlike the WebP path, the bitmap is handed over uncropped,
         * together with stagingWidth and isCharacterPage, and clearing the request removes the
         * pattern gradient.
         */
        private fun createImageRepeatedPatternTarget(
            backgroundView: ScrollablePatternWithStageAreaView?,
            isCharacterPage: Boolean,
            stagingWidth: Int
        ): CustomTarget<Bitmap> {
            return object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    backgroundView?.setRepeatedPatternBackground(
                        resource, false,
                        stagingWidth, isCharacterPage
                    )
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    backgroundView?.removeRepeatedPatternGradient()
                }
            }
        }

        /**
         * Second step of the animated pattern: loads the WebP as an animated WebpDrawable sized to
         * screenWidth × drawableHeight, with CenterCrop applied to its frames through
         * WebpDrawableTransformation. Example: on a 1080 px wide phone with a 200 px first frame,
         * the override is 1080 × 700. Both caches are bypassed as in the first step.
         */
        internal fun loadAnimatedRepeatedPattern(
            context: Context,
            url: String,
            screenWidth: Int,
            drawableHeight: Int,
            backgroundView: ScrollablePatternWithStageAreaView?,
            stagingWidth: Int,
            isCharacterPage: Boolean
        ) {
            try {
                Glide.with(context)
                    .`as`(WebpDrawable::class.java)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .apply(RequestOptions().override(screenWidth, drawableHeight))
                    .optionalTransform(
                        WebpDrawable::class.java,
                        WebpDrawableTransformation(CenterCrop())
                    ).into(
                        createAnimatedRepeatedPatternTarget(
                            backgroundView, context, url,
                            isCharacterPage, stagingWidth
                        )
                    )
            } catch (e: Exception) {
                Log.e(TAG, e)
            }
        }

        /**
         * Target for the stage image. The first flag passed to the view is the inverse of
         * isMobileImage, and the pattern URL is handed over together with the stage bitmap. When
         * any logo or cut-out URL is non-empty, its loading starts only now, with the stage
         * bitmap's height as resourceHeight, so all logo and cut-out sizes depend on the loaded
         * stage.
         */
        private fun createStageAndPatternTarget(
            backgroundView: ScrollablePatternWithStageAreaView?,
            context: Context,
            isMobileImage: Boolean,
            stageType: StageType?,
            patternUrl: String,
            isCharacterPage: Boolean,
            characterAndLogoFrescoView: CharactersAndLogoWebpView?,
            logo: String?,
            cutOutLeft: String?,
            cutOutRight: String?
        ): CustomTarget<Bitmap> =
            object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    if (isMobileImage) {
                        backgroundView?.setStageAndPatternBackground(
                            false,
                            resource,
                            null, stageType, patternUrl,
                            isCharacterPage
                        )
                    } else {
                        backgroundView?.setStageAndPatternBackground(
                            true,
                            resource,
                            null, stageType, patternUrl,
                            isCharacterPage
                        )
                    }
                    // The merged logo canvases are created at this stage height; with no logo and
                    // no cut-outs this step is skipped.
                    if (!logo.isNullOrEmpty() || !cutOutLeft.isNullOrEmpty() || !cutOutRight.isNullOrEmpty()) {
                        backgroundView?.let {
                            setLogoAndCharacterCutOuts(
                                it,
                                characterAndLogoFrescoView,
                                logo,
                                cutOutLeft,
                                cutOutRight,
                                resource.height,
                                context
                            )
                        }
                    }
                }

                // Clearing the stage request removes the view's solid color.
                override fun onLoadCleared(placeholder: Drawable?) {
                    backgroundView?.removeSolidColor()
                }
            }

        /**
         * Target for the animated pattern: the drawable goes to the view with stagingWidth and
         * isCharacterPage, and clearing the request removes the pattern gradient.
         */
        private fun createAnimatedRepeatedPatternTarget(
            backgroundView: ScrollablePatternWithStageAreaView?,
            context: Context,
            url: String,
            isCharacterPage: Boolean,
            stagingWidth: Int
        ): CustomTarget<WebpDrawable> {
            return object : CustomTarget<WebpDrawable>() {
                override fun onResourceReady(
                    resource: WebpDrawable,
                    transition: Transition<in WebpDrawable>?
                ) {
                    backgroundView?.setAnimatedRepeatedPatternBackground(
                        resource,
                        scaleImageBitmapAndLoadImageRepeatedPattern(
                            context,
                            url,
                            backgroundView, isCharacterPage, stagingWidth
                        ), stagingWidth, isCharacterPage
                    )
                    // Starts the animation once the drawable has been handed to the view; a
                    // CustomTarget does not start a WebpDrawable by itself.
                    resource.start()
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    backgroundView?.removeRepeatedPatternGradient()
                }
            }
        }


        /**
         * This and the following getters share one rule: the page's LayoutConfig value wins unless
         * it is null or empty, and otherwise the global LayoutConfig value is returned as is, even
         * if that one is empty too. Example: a page value of "" with a global value of "x" returns
         * "x"; a null page config with a null global config returns null.
         */
        private fun getGamePageBackgroundGradient1(
            pageLayoutConfig: LayoutConfig?,
            layoutConfig: LayoutConfig?
        ): String? {
            return if (pageLayoutConfig?.gamePatternBackgroundGradientColor1.isNullOrEmpty()) {
                layoutConfig?.gamePatternBackgroundGradientColor1
            } else {
                pageLayoutConfig?.gamePatternBackgroundGradientColor1
            }
        }

        private fun getGamePageBackgroundGradient2(
            pageLayoutConfig: LayoutConfig?,
            layoutConfig: LayoutConfig?
        ): String? {
            return if (pageLayoutConfig?.gamePatternBackgroundGradientColor2.isNullOrEmpty()) {
                layoutConfig?.gamePatternBackgroundGradientColor2
            } else {
                pageLayoutConfig?.gamePatternBackgroundGradientColor2
            }
        }

        /**
         * The tablet pattern getters read the fields without the Mobile suffix and the Mobile
         * getters read the Mobile fields; setPageBackground chooses between them with
         * DeviceUtils.isTablet.
         */
        private fun getGamePageBackgroundPatternTablet(
            pageLayoutConfig: LayoutConfig?,
            layoutConfig: LayoutConfig?
        ): String? {
            return if (pageLayoutConfig?.gameFilterBackgroundPattern.isNullOrEmpty()) {
                layoutConfig?.gameFilterBackgroundPattern
            } else {
                pageLayoutConfig?.gameFilterBackgroundPattern
            }
        }

        private fun getGamePageBackgroundPatternMobile(
            pageLayoutConfig: LayoutConfig?,
            layoutConfig: LayoutConfig?
        ): String? {
            return if (pageLayoutConfig?.gameFilterBackgroundPatternMobile.isNullOrEmpty()) {
                layoutConfig?.gameFilterBackgroundPatternMobile
            } else {
                pageLayoutConfig?.gameFilterBackgroundPatternMobile
            }
        }

        /**
         * Lottery counterparts of the game getters, with the same page-then-global fallback.
         */
        private fun getLotteryPageBackgroundGradient1(
            pageLayoutConfig: LayoutConfig?,
            layoutConfig: LayoutConfig?
        ): String? {
            return if (pageLayoutConfig?.lotteryPatternBackgroundGradientColor1.isNullOrEmpty()) {
                layoutConfig?.lotteryPatternBackgroundGradientColor1
            } else {
                pageLayoutConfig?.lotteryPatternBackgroundGradientColor1
            }
        }

        private fun getLotteryPageBackgroundGradient2(
            pageLayoutConfig: LayoutConfig?,
            layoutConfig: LayoutConfig?
        ): String? {
            return if (pageLayoutConfig?.lotteryPatternBackgroundGradientColor2.isNullOrEmpty()) {
                layoutConfig?.lotteryPatternBackgroundGradientColor2
            } else {
                pageLayoutConfig?.lotteryPatternBackgroundGradientColor2
            }
        }

        private fun getLotteryPageBackgroundPatternTablet(
            pageLayoutConfig: LayoutConfig?,
            layoutConfig: LayoutConfig?
        ): String? {
            return if (pageLayoutConfig?.lotteryFilterBackgroundPattern.isNullOrEmpty()) {
                layoutConfig?.lotteryFilterBackgroundPattern
            } else {
                pageLayoutConfig?.lotteryFilterBackgroundPattern
            }
        }

        private fun getLotteryPageBackgroundPatternMobile(
            pageLayoutConfig: LayoutConfig?,
            layoutConfig: LayoutConfig?
        ): String? {
            return if (pageLayoutConfig?.lotteryFilterBackgroundPatternMobile.isNullOrEmpty()) {
                layoutConfig?.lotteryFilterBackgroundPatternMobile
            } else {
                pageLayoutConfig?.lotteryFilterBackgroundPatternMobile
            }
        }

        /**
         * Video getters, used by setPageBackground for ContentType.VIDEO.
         */
        private fun getVideoPageBackgroundGradient1(
            pageLayoutConfig: LayoutConfig?,
            layoutConfig: LayoutConfig?
        ): String? {
            return if (pageLayoutConfig?.videoPatternBackgroundGradientColor1.isNullOrEmpty()) {
                layoutConfig?.videoPatternBackgroundGradientColor1
            } else {
                pageLayoutConfig?.videoPatternBackgroundGradientColor1
            }
        }

        private fun getVideoPageBackgroundGradient2(
            pageLayoutConfig: LayoutConfig?,
            layoutConfig: LayoutConfig?
        ): String? {
            return if (pageLayoutConfig?.videoPatternBackgroundGradientColor2.isNullOrEmpty()) {
                layoutConfig?.videoPatternBackgroundGradientColor2
            } else {
                pageLayoutConfig?.videoPatternBackgroundGradientColor2
            }
        }

        private fun getVideoPageBackgroundPatternTablet(
            pageLayoutConfig: LayoutConfig?,
            layoutConfig: LayoutConfig?
        ): String? {
            return if (pageLayoutConfig?.videoFilterBackgroundPattern.isNullOrEmpty()) {
                layoutConfig?.videoFilterBackgroundPattern
            } else {
                pageLayoutConfig?.videoFilterBackgroundPattern
            }
        }

        private fun getVideoPageBackgroundPatternMobile(
            pageLayoutConfig: LayoutConfig?,
            layoutConfig: LayoutConfig?
        ): String? {
            return if (pageLayoutConfig?.videoFilterBackgroundPatternMobile.isNullOrEmpty()) {
                layoutConfig?.videoFilterBackgroundPatternMobile
            } else {
                pageLayoutConfig?.videoFilterBackgroundPatternMobile
            }
        }

        /**
         * Audio getters; for audio pages setPageBackground reads gradients and patterns and sets
         * no stage image.
         */
        private fun getAudioPageBackgroundGradient1(
            pageLayoutConfig: LayoutConfig?,
            layoutConfig: LayoutConfig?
        ): String? {
            return if (pageLayoutConfig?.audioPatternBackgroundGradientColor1.isNullOrEmpty()) {
                layoutConfig?.audioPatternBackgroundGradientColor1
            } else {
                pageLayoutConfig?.audioPatternBackgroundGradientColor1
            }
        }

        private fun getAudioPageBackgroundGradient2(
            pageLayoutConfig: LayoutConfig?,
            layoutConfig: LayoutConfig?
        ): String? {
            return if (pageLayoutConfig?.audioPatternBackgroundGradientColor2.isNullOrEmpty()) {
                layoutConfig?.audioPatternBackgroundGradientColor2
            } else {
                pageLayoutConfig?.audioPatternBackgroundGradientColor2
            }
        }

        private fun getAudioPageBackgroundPatternTablet(
            pageLayoutConfig: LayoutConfig?,
            layoutConfig: LayoutConfig?
        ): String? {
            return if (pageLayoutConfig?.audioFilterBackgroundPattern.isNullOrEmpty()) {
                layoutConfig?.audioFilterBackgroundPattern
            } else {
                pageLayoutConfig?.audioFilterBackgroundPattern
            }
        }

        private fun getAudioPageBackgroundPatternMobile(
            pageLayoutConfig: LayoutConfig?,
            layoutConfig: LayoutConfig?
        ): String? {
            return if (pageLayoutConfig?.audioFilterBackgroundPatternMobile.isNullOrEmpty()) {
                layoutConfig?.audioFilterBackgroundPatternMobile
            } else {
                pageLayoutConfig?.audioFilterBackgroundPatternMobile
            }
        }

        /**
         * Default getters serve both ContentType.DEFAULT and ContentType.RADIO; their stage comes
         * from the backgroundImage field.
         */
        private fun getDefaultPageBackgroundImage(
            pageLayoutConfig: LayoutConfig?,
            layoutConfig: LayoutConfig?
        ): String? {
            return if (pageLayoutConfig?.backgroundImage.isNullOrEmpty()) {
                layoutConfig?.backgroundImage
            } else {
                pageLayoutConfig?.backgroundImage
            }
        }

        private fun getDefaultPageBackgroundGradient1(
            pageLayoutConfig: LayoutConfig?,
            layoutConfig: LayoutConfig?
        ): String? {
            return if (pageLayoutConfig?.patternBackgroundGradientColor1.isNullOrEmpty()) {
                layoutConfig?.patternBackgroundGradientColor1
            } else {
                pageLayoutConfig?.patternBackgroundGradientColor1
            }
        }

        private fun getDefaultPageBackgroundGradient2(
            pageLayoutConfig: LayoutConfig?,
            layoutConfig: LayoutConfig?
        ): String? {
            return if (pageLayoutConfig?.patternBackgroundGradientColor2.isNullOrEmpty()) {
                layoutConfig?.patternBackgroundGradientColor2
            } else {
                pageLayoutConfig?.patternBackgroundGradientColor2
            }
        }

        private fun getDefaultPageBackgroundPatternTablet(
            pageLayoutConfig: LayoutConfig?,
            layoutConfig: LayoutConfig?
        ): String? {
            return if (pageLayoutConfig?.backgroundPattern.isNullOrEmpty()) {
                layoutConfig?.backgroundPattern
            } else {
                pageLayoutConfig?.backgroundPattern
            }
        }

        private fun getDefaultPageBackgroundPatternMobile(
            pageLayoutConfig: LayoutConfig?,
            layoutConfig: LayoutConfig?
        ): String? {
            return if (pageLayoutConfig?.backgroundPatternMobile.isNullOrEmpty()) {
                layoutConfig?.backgroundPatternMobile
            } else {
                pageLayoutConfig?.backgroundPatternMobile
            }
        }

        /**
         * The filter background images are the stage images for lottery, game and video pages,
         * where the default content types use backgroundImage.
         */
        private fun getLotteryFilterBackgroundImage(
            pageLayoutConfig: LayoutConfig?,
            layoutConfig: LayoutConfig?
        ): String? {
            return if (pageLayoutConfig?.lotteryFilterBackgroundImage.isNullOrEmpty()) {
                layoutConfig?.lotteryFilterBackgroundImage
            } else {
                pageLayoutConfig?.lotteryFilterBackgroundImage
            }
        }

        private fun getGameFilterBackgroundImage(
            pageLayoutConfig: LayoutConfig?,
            layoutConfig: LayoutConfig?
        ): String? {
            return if (pageLayoutConfig?.gameFilterBackgroundImage.isNullOrEmpty()) {
                layoutConfig?.gameFilterBackgroundImage
            } else {
                pageLayoutConfig?.gameFilterBackgroundImage
            }
        }

        private fun getVideoFilterBackgroundImage(
            pageLayoutConfig: LayoutConfig?,
            layoutConfig: LayoutConfig?
        ): String? {
            return if (pageLayoutConfig?.videoFilterBackgroundImage.isNullOrEmpty()) {
                layoutConfig?.videoFilterBackgroundImage
            } else {
                pageLayoutConfig?.videoFilterBackgroundImage
            }
        }

        /**
         * Rewrites a stage URL so its query is a fixed crop query, the first string when
         * isMobileImage is set and the second otherwise. The pattern .*\? is greedy, so the match
         * runs to the last question mark and everything after it is dropped before the fixed query
         * is appended; a URL without a question mark gets one added. Example: a.jpg?w=5 and a.jpg
         * both become a.jpg? followed by the query. A null URL returns null.
         */
        fun getImgixUrlForBackgroundStaging(
            url: String?,
            isMobileImage: Boolean = false
        ): String? {
            if (url == null) return null
            val pattern = Pattern.compile(".*\\?")
            val matcher = pattern.matcher(url)
            val backgroundStagingUrlFormat = if (isMobileImage) {
                "rect=center%2Cbottom%2C1920%2C1080"
            } else {
                "rect=center%2Cbottom%2C3840%2C880"
            }
            return if (matcher.find()) {
                matcher.group() + backgroundStagingUrlFormat
            } else {
                "$url?$backgroundStagingUrlFormat"
            }
        }

        /**
         * Same rewrite for pattern URLs, with one fixed query and no null case.
         */
        private fun getImgixUrlForBackgroundPattern(
            url: String,
        ): String {
            val pattern = Pattern.compile(".*\\?")
            val matcher = pattern.matcher(url)
            val backgroundStagingUrlFormat = "rect=center%2Cbottom%2C3840"
            return if (matcher.find()) {
                matcher.group() + backgroundStagingUrlFormat
            } else {
                "$url?$backgroundStagingUrlFormat"
            }
        }

        /**
         * Draws the logo alone, centered on a transparent ARGB_8888 canvas as wide as the view.
         */
        internal fun getBitmapWithLogoOnly(
            backgroundView: ScrollablePatternWithStageAreaView,
            logo: Bitmap
        ): Bitmap? {
            // merged is assigned before drawing, so if drawing throws, the canvas bitmap is still
            // returned; only a failed createBitmap, such as for a view of width 0, yields null.
            var merged: Bitmap? = null
            try {
                // The canvas height is four ninths of the view width in integer math, and the logo
                // is fitted into half of it. Example: a 900 px view gives a 900×400 canvas; a
                // 400×100 logo becomes 200×50 and is drawn at x = 450 - 100 = 350, y = 200 - 25 =
                // 175.
                val height = backgroundView.width * 4 / 9
                val width = backgroundView.width
                merged = Bitmap.createBitmap(
                    width,
                    height,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(merged)
                val logoScaled = scale(logo, height / 2)
                canvas.drawBitmap(
                    logoScaled,
                    (width / 2) - logoScaled.width / 2f,
                    height / 2f - logoScaled.height / 2,
                    null
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return merged
        }

        /**
         * Phone layout on a canvas of view width by stage height: the logo is fitted into
         * resourceHeight / 1.7 and the left cut-out into resourceHeight / 1.4, so a 700 px stage
         * gives boxes of 411 and 500 px. The right cut-out is not used. A view of width 0 makes
         * createBitmap throw and null is returned.
         */
        internal fun getMergedBitmapForMobile(
            backgroundView: ScrollablePatternWithStageAreaView,
            logo: Bitmap,
            left: Bitmap,
            resourceHeight: Int
        ): Bitmap? {
            var merged: Bitmap? = null
            try {
                merged = Bitmap.createBitmap(
                    backgroundView.width,
                    resourceHeight,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(merged)
                val logoScaled = scale(logo, (resourceHeight / 1.7).toInt())
                val leftScaled = scale(left, (resourceHeight / 1.4).toInt())
                // The logo's left edge sits padding_logo_left_px left of the center, and its
                // vertical middle matches the middle of the left cut-out's bottom band: with a 700
                // px stage, a 500 px tall cut-out and a 200 px tall logo, y = 200 + 250 - 100 =
                // 350.
                canvas.drawBitmap(
                    logoScaled,
                    ((backgroundView.width / 2) - backgroundView.context.resources.getDimension(R.dimen.padding_logo_left_px)),
                    ((resourceHeight - leftScaled.height) +
                            ((leftScaled.height / 2f) - logoScaled.height / 2f)),
                    null
                )
                // The left cut-out is bottom-aligned and ends padding_right_bitmap_left_px left of
                // the center line; it is drawn after the logo, so it covers the logo where they
                // overlap.
                canvas.drawBitmap(
                    leftScaled, ((backgroundView.width / 2) - leftScaled.width -
                            backgroundView.context.resources.getDimension(R.dimen.padding_right_bitmap_left_px)),
                    resourceHeight - leftScaled.height.toFloat(), null
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return merged
        }

        /**
         * Tablet layout: logo, right and left cut-out are each fitted into resourceHeight / 1.3,
         * which is 500 px for a 650 px stage. The logo is centered horizontally and vertically
         * matches the middle of the right cut-out's bottom band. Both cut-outs are bottom-aligned
         * and placed padding_right_bitmap_left_px outside the logo's edges, the right one drawn
         * first; later draws cover earlier ones where they overlap.
         */
        internal fun getMergedBitmapForTablet(
            backgroundView: ScrollablePatternWithStageAreaView,
            logo: Bitmap,
            left: Bitmap,
            right: Bitmap,
            resourceHeight: Int
        ): Bitmap? {
            var merged: Bitmap? = null
            try {

                merged = Bitmap.createBitmap(
                    backgroundView.width,
                    resourceHeight,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(merged)
                val logoScaled = scale(logo, (resourceHeight / 1.3).toInt())
                val rightScaled = scale(right, (resourceHeight / 1.3).toInt())
                canvas.drawBitmap(
                    logoScaled,
                    ((backgroundView.width / 2) - logoScaled.width / 2f),
                    ((resourceHeight - rightScaled.height) +
                            ((rightScaled.height / 2f) - logoScaled.height / 2f)),
                    null
                )
                // Example: a 2000 px view with a 500 px wide logo puts the right cut-out's left
                // edge at 1000 + 250 + padding.
                canvas.drawBitmap(
                    rightScaled,
                    (backgroundView.width / 2) + (logoScaled.width / 2f) + backgroundView.context.resources.getDimension(
                        R.dimen.padding_right_bitmap_left_px
                    ), resourceHeight - rightScaled.height.toFloat(), null
                )

                // The left cut-out ends the same padding left of the logo, so its x also subtracts
                // its own width: 1000 - 250 - padding - leftWidth.
                val leftScaled = scale(left, (resourceHeight / 1.3).toInt())
                canvas.drawBitmap(
                    leftScaled, ((backgroundView.width / 2) -
                            (logoScaled.width / 2f) -
                            backgroundView.context.resources.getDimension(R.dimen.padding_right_bitmap_left_px)
                            - leftScaled.width), resourceHeight - leftScaled.height.toFloat(), null
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return merged
        }


        /**
         * Replaces the whole query of a non-WebP URL with a single height parameter; URLs
         * containing ".webp" are returned as they are. Example: a.png?x=1 with "240.0" becomes
         * a.png?height=240.0.
         */
        private fun addQueryParameter(url: String, imageHeight: String): String =
            if (url.contains(".webp")) {
                url
            } else {
                Uri.parse(url).buildUpon()
                    .clearQuery()
                    .appendQueryParameter("height", imageHeight)
                    .build()
                    .toString()
            }


        /**
         * The lint suppression covers the ignored value returned by Glide's into call. The stage
         * URL is rewritten by getImgixUrlForBackgroundStaging, and createStageAndPatternTarget
         * then shows stage and pattern and starts logo and cut-out loading; isMobileImage picks
         * both the crop query and the first flag passed to the view.
         */
        @SuppressLint("CheckResult")
        private fun loadStageAndPatternBackground(
            stageUrlString: String?,
            repeatedBackgroundString: String,
            logo: String?,
            cutOutLeft: String?,
            cutOutRight: String?,
            context: Context,
            backgroundView: ScrollablePatternWithStageAreaView?,
            characterAndLogoFrescoView: CharactersAndLogoWebpView?,
            isCharacterPage: Boolean,
            stageType: StageType?,
            isMobileImage: Boolean
        ) {
            /**
             * Stage urls are without query params, so they are transformed to fit our width and height
             */
            try {
                // Both Glide caches are bypassed, so every call fetches the stage again; errors
                // while building the request are only logged.
                Glide.with(context)
                    .asBitmap()
                    .load(getImgixUrlForBackgroundStaging(stageUrlString, isMobileImage))
                    .apply(SvgBitmapDecoder.Companion.let {
                        RequestOptions.option(
                            it.SVG_DECODER,
                            it.isSvgExtensionInUrl(
                                getImgixUrlForBackgroundStaging(stageUrlString, isMobileImage)
                            )
                        )
                    })
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(
                        createStageAndPatternTarget(
                            backgroundView,
                            context,
                            isMobileImage,
                            stageType,
                            repeatedBackgroundString,
                            isCharacterPage,
                            characterAndLogoFrescoView,
                            logo, cutOutLeft, cutOutRight
                        )
                    )
            } catch (exception: Exception) {
                Log.e(TAG, exception)
            }
        }

        /**
         * Returns a started player only for an animated item with an MP4 source; every other case
         * returns null. The MP4 is taken from video when that contains ".mp4", else from the first
         * entry of videos if that contains ".mp4". A non-animated item, with animated false or
         * null, is shown as a WebP animation or a static image instead.
         */
        fun handleEditorialModuleImage(
            item: ModuleItem,
            imageView: ImageView,
            exoPlayerView: PlayerView,
            frescoAnimationView: SimpleDraweeView
        ): AnimatedExoWrapper? {
            return if (item.animated == true) {
                if (item.video.isNullOrEmpty().not()
                    && item.video?.contains(".mp4") == true
                ) {
                    item.video?.let {
                        playEditorialModuleAnimationWithPlayer(
                            it, imageView,
                            frescoAnimationView, exoPlayerView
                        )
                    }
                } else if (item.videos.isNullOrEmpty().not()) {
                    item.videos?.firstOrNull()?.let {
                        // This return leaves the whole function, so a non-MP4 first entry yields
                        // null with no view changes.
                        return if (it.contains(".mp4")) {
                            playEditorialModuleAnimationWithPlayer(
                                it,
                                imageView,
                                frescoAnimationView, exoPlayerView
                            )
                        } else null
                    }
                } else {
                    // An animated item without an MP4 video and without videos changes no views.
                    return null
                }
            } else {
                // The image is shown as a side effect, and null is returned because no player was
                // created.
                handleModuleImageBackground(
                    item, imageView,
                    exoPlayerView, frescoAnimationView
                )
                null
            }
        }

        /**
         * Same split for gallery cards: animated items play their video, others show their image
         * and return null.
         */
        fun handleEnhancedGalleryImage(
            item: EnhancedGalleryModuleItemImpl,
            binding: EnhancedGalleryModuleCardBinding
        ): AnimatedExoWrapper? {
            return if (item.animated == true) {
                handleEnhancedGalleryVideoItem(item.video, binding)
            } else {
                handleEnhancedGalleryImageItem(item.image, binding)
                null
            }
        }

        /**
         * Only an MP4 video is played; a non-MP4 one is logged, and a null one returns null
         * silently, in both cases leaving visibility as it was.
         */
        private fun handleEnhancedGalleryVideoItem(
            video: String?,
            binding: EnhancedGalleryModuleCardBinding
        ): AnimatedExoWrapper? {
            if (video != null) {
                if (video.contains(".mp4")) {
                    // The image view is made INVISIBLE rather than GONE, so it keeps its space in
                    // the layout while the player shows.
                    binding.enhancedGalleryImageView.visibility = View.INVISIBLE
                    binding.enhancedGalleryFrescoSimpleDraweeView.visibility =
                        View.GONE
                    binding.enhancedGalleryModuleExoview.visibility = View.VISIBLE
                    val exoWrapper = AnimatedExoWrapper()
                    exoWrapper.attachAndPlay(binding.enhancedGalleryModuleExoview, video)
                    return exoWrapper
                }
                Log.e(EnhancedGalleryModuleCardPresenter.LOG_TAG, "Animation was not MP4")
            }
            return null
        }

        /**
         * A WebP image goes to the Fresco drawee and anything else to the static image view; a
         * null image changes nothing.
         */
        private fun handleEnhancedGalleryImageItem(
            image: String?,
            binding: EnhancedGalleryModuleCardBinding
        ) {
            if (image != null) {
                if (image.contains(".webp")) {
                    binding.let {
                        playEditorialModuleWebpAnimation(
                            image,
                            it.enhancedGalleryImageView,
                            it.enhancedGalleryModuleExoview,
                            it.enhancedGalleryFrescoSimpleDraweeView
                        )
                    }
                } else {
                    loadEnhancedGalleryStaticImage(image, binding)
                }
            }
        }

        /**
         * Shows only the static image view and loads the URL into it through UiUtils.
         */
        private fun loadEnhancedGalleryStaticImage(
            imageUrl: String?,
            binding: EnhancedGalleryModuleCardBinding
        ) {
            binding.enhancedGalleryImageView.visibility = View.VISIBLE
            binding.enhancedGalleryFrescoSimpleDraweeView.visibility =
                View.GONE
            binding.enhancedGalleryModuleExoview.visibility = View.GONE
            UiUtils.loadImage(
                imageUrl,
                binding.enhancedGalleryImageView
            )
        }

        /**
         * Uses image, falling back to firstImage; a null result still takes the static branch and
         * is passed on to UiUtils.loadEditorialImage.
         */
        private fun handleModuleImageBackground(
            item: ModuleItem,
            imageView: ImageView,
            exoPlayerView: PlayerView,
            frescoAnimationView: SimpleDraweeView
        ) {
            val url = item.image ?: item.firstImage
            if (url?.contains(".webp") == true) {
                playEditorialModuleWebpAnimation(url, imageView, exoPlayerView, frescoAnimationView)
            } else {
                showEditorialModuleImageBackground(url, imageView, exoPlayerView, frescoAnimationView)
            }
        }

        private fun showEditorialModuleImageBackground(
            imageUrl: String?,
            imageView: ImageView,
            exoPlayerView: PlayerView,
            frescoAnimationView: SimpleDraweeView
        ) {
            exoPlayerView.visibility = View.GONE
            frescoAnimationView.visibility = View.GONE
            imageView.visibility = View.VISIBLE
            UiUtils.loadEditorialImage(
                imageUrl, imageView
            )
        }

        /**
         * The visibility switch happens even for a null URL, in which case no controller is set.
         */
        private fun playEditorialModuleWebpAnimation(
            animationUrl: String?,
            imageView: ImageView,
            exoPlayerView: PlayerView,
            frescoAnimationView: SimpleDraweeView
        ) {
            imageView.visibility = View.INVISIBLE
            exoPlayerView.visibility = View.GONE
            frescoAnimationView.visibility = View.VISIBLE
            animationUrl?.let { initAnimatedImage(frescoAnimationView, it) }
        }

        /**
         * Shows only the player view, attaches a new AnimatedExoWrapper to it and hands the
         * wrapper back to the caller.
         */
        private fun playEditorialModuleAnimationWithPlayer(
            video: String,
            imageView: ImageView,
            frescoAnimationView: SimpleDraweeView,
            exoPlayerView: PlayerView
        ): AnimatedExoWrapper {
            imageView.visibility = View.INVISIBLE
            frescoAnimationView.visibility = View.GONE
            exoPlayerView.visibility = View.VISIBLE
            val exoWrapper = AnimatedExoWrapper()
            exoWrapper.attachAndPlay(exoPlayerView, video)
            return exoWrapper
        }

        /**
         * Clears the drawee's controller first, then attaches a Fresco controller for the URL with
         * auto-play on, so an animated image starts once loaded, and makes the drawee visible.
         */
        fun initAnimatedImage(draweeWebpStatic: SimpleDraweeView, animationUrl: String) {
            draweeWebpStatic.controller = null
            val draweeController: AbstractDraweeController<*, *> = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(animationUrl))
                .setAutoPlayAnimations(true)
                .build()
            draweeWebpStatic.controller = draweeController
            draweeWebpStatic.visibility = View.VISIBLE
        }

        /**
         * True only when the layout manager is a LinearLayoutManager and item 0 is fully visible;
         * any other or missing layout manager gives false, as does a list with no fully visible
         * item.
         */
        fun isScrolledToTop(recyclerView: RecyclerView): Boolean {
            val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return false
            return manager.findFirstCompletelyVisibleItemPosition() == 0
        }

        /**
         * True when the list cannot scroll further up, which also holds for content too short to
         * scroll at all.
         */
        fun isScrollingReachedTop(recyclerView: RecyclerView): Boolean {
            return !recyclerView.canScrollVertically(-1)
        }

        /**
         * Hides all three banner views first, then shows one of them. For an animated config it
         * picks an animation URL by device and plays it if it is an MP4; a missing videos object
         * or URL is only logged, leaving the banner blank. A non-animated or null config takes the
         * static image path.
         */
        fun handleFullscreenBannerImage(
            moduleConfig: ModuleConfig?,
            viewHolder: FullScreenBannerPresenter.ViewHolder?
        ) {
            if (viewHolder == null) return
            viewHolder.binding.fullscreenBannerImageView.visibility = View.INVISIBLE
            viewHolder.binding.moduleExoview.visibility = View.GONE
            viewHolder.binding.frescoSimpleDraweeView.visibility = View.GONE
            // animated is checked against null first, so a null value counts as not animated.
            if (moduleConfig?.animated != null && moduleConfig.animated) {
                moduleConfig.videos?.let {
                    val animationUrl = getFullscreenBannerAnimationUrl(viewHolder, it)
                    if (animationUrl != null) {
                        playFullscreenBannerAnimation(viewHolder, animationUrl)
                    } else {
                        Log.e(FullScreenBannerPresenter.logTag, "animationUrl was not valid")
                    }
                } ?: Log.e(FullScreenBannerPresenter.logTag, "videos object was not valid")
            } else {
                handleFullScreenBannerImageBackground(viewHolder, moduleConfig)
            }
        }

        /**
         * Tablets use only the landscape video; phones prefer the portrait one and fall back to
         * landscape.
         */
        fun getFullscreenBannerAnimationUrl(
            holder: FullScreenBannerPresenter.ViewHolder,
            videos: VideoItem
        ): String? {
            return if (DeviceUtils.isTablet(holder.binding.root.context)) {
                videos.landscapeImage?.video
            } else {
                videos.portraitImage?.video ?: videos.landscapeImage?.video
            }
        }

        /**
         * Only MP4 URLs are played; the new wrapper is stored on the holder in place of any
         * earlier reference there, and other URLs are logged with no view shown.
         */
        fun playFullscreenBannerAnimation(
            holder: FullScreenBannerPresenter.ViewHolder,
            animation: String
        ) {
            if (animation.contains(".mp4")) {
                holder.binding.moduleExoview.visibility = View.VISIBLE
                holder.exoWrapper = AnimatedExoWrapper()
                holder.exoWrapper?.attachAndPlay(holder.binding.moduleExoview, animation)
            } else {
                Log.e(TAG, "Animation file extension was not was not MP4 or WEBP")
            }
        }

        /**
         * Shows the image view and hides player and drawee, then picks a URL: tablets use the
         * landscape image; phones use the portrait image whenever a portrait image object exists,
         * even if its image is null, and the landscape image otherwise. A WebP URL goes through
         * the Fresco drawee, which switches visibility again; other URLs go to
         * UiUtils.setImageUrl.
         */
        fun handleFullScreenBannerImageBackground(
            holder: FullScreenBannerPresenter.ViewHolder?,
            moduleConfig: ModuleConfig?
        ) {
            holder?.binding?.fullscreenBannerImageView?.visibility = View.VISIBLE
            holder?.binding?.moduleExoview?.visibility = View.GONE
            holder?.binding?.frescoSimpleDraweeView?.visibility = View.GONE
            // The context comes from the binding's root view; without a holder nothing is loaded.
            val context = holder?.binding?.root?.context
            if (holder != null && context != null) {
                val imageUrl = if (DeviceUtils.isTablet(context)) {
                    moduleConfig?.images?.landscapeImage?.image
                } else {
                    if (moduleConfig?.images?.portraitImage != null) {
                        moduleConfig?.images?.portraitImage?.image
                    } else {
                        moduleConfig?.images?.landscapeImage?.image
                    }
                }

                if (imageUrl?.contains(".webp") == true) {
                    playEditorialModuleWebpAnimation(
                        imageUrl,
                        holder.binding.fullscreenBannerImageView,
                        holder.binding.moduleExoview,
                        holder.binding.frescoSimpleDraweeView
                    )
                } else {
                    UiUtils.setImageUrl(
                        holder.binding.fullscreenBannerImageView,
                        imageUrl
                    )
                }
            }
        }

        /**
         * Each extended source that is present can end the method: one not flagged as video
         * returns null, after loading the card image if it is flagged as image, and a video with a
         * URL returns from playLotteryCardAnimation. Only a missing source or a video flag without
         * URL moves on to the next source. Example: an extended thumbnail video marked isImage
         * returns null after loading the plain thumbnail image.
         */
        fun handleEdgeLotteryCardBackground(
            item: LotteryItem,
            holder: EdgeLotteryCardPresenter.LotteryViewHolder
        ): AnimatedExoWrapper? {
            // Source order: the extended thumbnail video, then the extended thumbnail, then the plain
            // thumbnail image.
            item.imageExtended.let { imageExtended ->
                imageExtended?.lotteryThumbnailVideo?.let { thumbnailVideo ->
                    if (thumbnailVideo.isVideo != true) {
                        // The image loaded here is always item.images.lotteryThumbnail, not the
                        // extended source's URL.
                        if (thumbnailVideo.isImage == true) {
                            loadLotteryCardImage(holder, item)
                        }
                        return null
                    }
                    // playLotteryCardAnimation returns null for a URL without ".mp4", so such a
                    // video source ends the method with no view changes.
                    thumbnailVideo.url?.let {
                        return playLotteryCardAnimation(
                            holder,
                            it
                        )
                    }
                }
                imageExtended?.lotteryThumbnail?.let { thumbnail ->
                    if (thumbnail.isVideo != true) {
                        if (thumbnail.isImage == true) {
                            loadLotteryCardImage(holder, item)
                        }
                        return null
                    }
                    thumbnail.url?.let {
                        return playLotteryCardAnimation(
                            holder,
                            it
                        )
                    }
                }
                (item.images)
                    ?.lotteryThumbnail
                    ?.let { thumb ->
                        if (thumb.contains(".mp4")) {
                            // For the plain thumbnail the extension decides: ".mp4" plays,
                            // anything else is loaded as an image; a null thumbnail falls through
                            // to return null.
                            return playLotteryCardAnimation(holder, thumb)
                        } else {
                            loadLotteryCardImage(holder, item)
                        }
                    }
            }
            return null
        }

        /**
         * Releases and clears any player on the holder before showing an image, so a reused holder
         * does not keep playing an earlier video. A WebP thumbnail goes to the Fresco drawee;
         * anything else is loaded into the cover with a placeholder drawable.
         */
        private fun loadLotteryCardImage(
            holder: EdgeLotteryCardPresenter.LotteryViewHolder,
            item: LotteryItem
        ) {
            holder.player?.releasePlayer()
            holder.player = null
            if ((item.images)?.lotteryThumbnail?.contains(".webp") == true) {
                playEditorialModuleWebpAnimation(
                    (item.images)?.lotteryThumbnail,
                    (holder.binding as LotteryEdgeCardPresenterBinding).ivCover,
                    (holder.binding as LotteryEdgeCardPresenterBinding).moduleExoview,
                    (holder.binding as LotteryEdgeCardPresenterBinding).frescoSimpleDraweeView,
                )
            } else {
                UiUtils.loadImage(
                    (item.images)?.lotteryThumbnail,
                    (holder.binding as LotteryEdgeCardPresenterBinding).ivCover,
                    R.drawable.ic_placeholder_no_background
                )
            }
        }

        /**
         * Switches the card to its player view, stores the new wrapper on the holder and returns
         * it; the casts throw ClassCastException for any binding type other than
         * LotteryEdgeCardPresenterBinding.
         */
        private fun playLotteryCardAnimation(
            holder: EdgeLotteryCardPresenter.LotteryViewHolder,
            animationUrl: String
        ): AnimatedExoWrapper? {
            if (animationUrl.contains(".mp4")) {
                (holder.binding as LotteryEdgeCardPresenterBinding).ivCover.visibility = View.INVISIBLE
                (holder.binding as LotteryEdgeCardPresenterBinding).frescoSimpleDraweeView.visibility = View.GONE
                (holder.binding as LotteryEdgeCardPresenterBinding).moduleExoview.visibility = View.VISIBLE
                holder.player = AnimatedExoWrapper()
                holder.player?.attachAndPlay((holder.binding as LotteryEdgeCardPresenterBinding).moduleExoview, animationUrl)
                return holder.player
            }
            return null
        }

        /**
         * Handles a full-screen background that is an animated WebP or MP4 before delegating to
         * the eleven-argument overload; any other value is delegated unchanged.
         */
        fun setPageBackground(
            pageConfig: PageConfig?,
            fullScreenBackground: String?,
            repeatingBackground: String?,
            logo: String?,
            cutOutLeft: String?,
            cutOutRight: String?,
            context: Context?,
            backgroundView: ScrollablePatternWithStageAreaView?,
            isCharacterPage: Boolean = false,
            isMobileImage: Boolean,
            frescoView: SimpleDraweeView?,
            characterAndLogoFrescoView: CharactersAndLogoWebpView?,
            animatedExoWrapper: AnimatedExoWrapper?
        ) {
            when {
                fullScreenBackground?.contains(".webp") == true ||
                        fullScreenBackground?.contains(".mp4") == true -> {

                    // Example: a 1080 px wide phone background gives a drawee height of 1080 /
                    // 1.4568182 ≈ 741 px, and a 2048 px tablet gives 2048 / 4.3636365 ≈ 469 px;
                    // without a Context the ratio is 1 and the height equals the width.
                    val scaleRatioByDeviceType = getScaleRatioByDeviceType(context)
                    // The listener runs once at the next pre-draw pass, when the view's width is
                    // measured; only a WebP URL is then started in the drawee.
                    backgroundView?.let { view ->
                        OneShotPreDrawListener.add(view) {
                            // Size the full-screen animation to the measured background before playing it
                            frescoView?.layoutParams?.height = (view.width / scaleRatioByDeviceType).toInt()
                            fullScreenBackground?.let { url ->
                                if (url.contains(".webp")) {
                                    frescoView?.let { draweeView -> initAnimatedImage(draweeView, url) }
                                }
                            }
                        }
                    }
                    // The default gradient is hidden, and the delegate then loads the device's
                    // transparent banner image as the stage, so pattern, gradients and cut-outs
                    // still load through the stage path.
                    backgroundView?.setDefaultGradientVisibility(false)
                    // Without a Context the ?: branch delegates with the original animated URL
                    // instead.
                    context?.let {
                        val transparentBackgroundImage =
                            if (DeviceUtils.isTablet(it)) TRANSPARENT_BACKGROUND_LANDSCAPE
                            else TRANSPARENT_BACKGROUND_PORTRAIT
                        // The overload takes characterAndLogoFrescoView before isCharacterPage, so
                        // these positional arguments must keep that order.
                        setPageBackground(
                            pageConfig,
                            transparentBackgroundImage,
                            repeatingBackground,
                            logo, cutOutLeft,
                            cutOutRight, it,
                            backgroundView,
                            characterAndLogoFrescoView,
                            isCharacterPage,
                            isMobileImage
                        )
                    } ?: setPageBackground(
                        pageConfig, fullScreenBackground, repeatingBackground,
                        logo, cutOutLeft, cutOutRight, context, backgroundView,
                        characterAndLogoFrescoView, isCharacterPage, isMobileImage
                    )
                }

                else -> setPageBackground(
                    pageConfig, fullScreenBackground, repeatingBackground,
                    logo, cutOutLeft, cutOutRight, context, backgroundView,
                    characterAndLogoFrescoView, isCharacterPage, isMobileImage
                )
            }
        }

        /**
         * Explicit URLs win only when fullScreenBackground and repeatingBackground are both
         * non-null, and then both gradient colors stay null. Otherwise a page config is needed,
         * and values come from the getters for the tracked ContentType, each page value falling
         * back to the global layout config; content types not listed leave everything null. With
         * neither source only the reset below happens.
         */
        fun setPageBackground(
            pageConfig: PageConfig?,
            fullScreenBackground: String?,
            repeatingBackground: String?,
            logo: String?,
            cutOutLeft: String?,
            cutOutRight: String?,
            context: Context?,
            backgroundView: ScrollablePatternWithStageAreaView?,
            characterAndLogoFrescoView: CharactersAndLogoWebpView?,
            isCharacterPage: Boolean = false,
            isMobileImage: Boolean = false
        ) {
            var stageUrl: String? = null
            var patternUrl: String? = null
            var gradient1: String? = null
            var gradient2: String? = null
            if (fullScreenBackground != null && repeatingBackground != null) {
                stageUrl = fullScreenBackground
                patternUrl = repeatingBackground
            } else if (pageConfig != null) {
                // A missing Config leaves only page-level values, since each getter then returns
                // the page value or null.
                val layoutConfig =
                    Components.get(Config::class.java)?.layoutConfig
                // The branch follows the content type held by ContentTypeTracker, not anything in
                // pageConfig; a missing tracker or content type leaves all four values null.
                Components.get(ContentTypeTracker::class.java)?.contentType?.let {
                    when (it) {
                        ContentType.DEFAULT,
                        ContentType.RADIO -> {
                            stageUrl =
                                getDefaultPageBackgroundImage(
                                    pageConfig.layoutConfig,
                                    layoutConfig
                                )
                            gradient1 =
                                getDefaultPageBackgroundGradient1(
                                    pageConfig.layoutConfig,
                                    layoutConfig
                                )
                            gradient2 =
                                getDefaultPageBackgroundGradient2(
                                    pageConfig.layoutConfig,
                                    layoutConfig
                                )
                            // The pattern needs a Context to choose between tablet and phone
                            // fields; without one patternUrl stays null and nothing is loaded
                            // below, though gradients are still applied.
                            context?.let { ctx ->
                                patternUrl = if (DeviceUtils.isTablet(ctx)) {
                                    getDefaultPageBackgroundPatternTablet(
                                        pageConfig.layoutConfig,
                                        layoutConfig
                                    )
                                } else {
                                    getDefaultPageBackgroundPatternMobile(
                                        pageConfig.layoutConfig,
                                        layoutConfig
                                    )
                                }
                            }
                        }
                        ContentType.VIDEO -> {
                            stageUrl =
                                getVideoFilterBackgroundImage(pageConfig.layoutConfig, layoutConfig)
                            gradient1 =
                                getVideoPageBackgroundGradient1(pageConfig.layoutConfig, layoutConfig)
                            gradient2 =
                                getVideoPageBackgroundGradient2(pageConfig.layoutConfig, layoutConfig)
                            context?.let { ctx ->
                                patternUrl = if (DeviceUtils.isTablet(ctx)) {
                                    getVideoPageBackgroundPatternTablet(
                                        pageConfig.layoutConfig,
                                        layoutConfig
                                    )
                                } else {
                                    getVideoPageBackgroundPatternMobile(
                                        pageConfig.layoutConfig,
                                        layoutConfig
                                    )
                                }
                            }
                        }
                        ContentType.AUDIO -> {
                            stageUrl = null
                            gradient1 =
                                getAudioPageBackgroundGradient1(pageConfig.layoutConfig, layoutConfig)
                            gradient2 =
                                getAudioPageBackgroundGradient2(pageConfig.layoutConfig, layoutConfig)
                            context?.let { ctx ->
                                patternUrl = if (DeviceUtils.isTablet(ctx)) {
                                    getAudioPageBackgroundPatternTablet(
                                        pageConfig.layoutConfig,
                                        layoutConfig
                                    )
                                } else {
                                    getAudioPageBackgroundPatternMobile(
                                        pageConfig.layoutConfig,
                                        layoutConfig
                                    )
                                }
                            }
                        }
                        ContentType.GAME -> {
                            stageUrl =
                                getGameFilterBackgroundImage(pageConfig.layoutConfig, layoutConfig)
                            gradient1 =
                                getGamePageBackgroundGradient1(pageConfig.layoutConfig, layoutConfig)
                            gradient2 =
                                getGamePageBackgroundGradient2(pageConfig.layoutConfig, layoutConfig)
                            context?.let { ctx ->
                                patternUrl = if (DeviceUtils.isTablet(ctx)) {
                                    getGamePageBackgroundPatternTablet(
                                        pageConfig.layoutConfig,
                                        layoutConfig
                                    )
                                } else {
                                    getGamePageBackgroundPatternMobile(
                                        pageConfig.layoutConfig,
                                        layoutConfig
                                    )
                                }
                            }
                        }
                        ContentType.LOTTERY -> {
                            stageUrl =
                                getLotteryFilterBackgroundImage(
                                    pageConfig.layoutConfig,
                                    layoutConfig
                                )
                            gradient1 =
                                getLotteryPageBackgroundGradient1(
                                    pageConfig.layoutConfig,
                                    layoutConfig
                                )
                            gradient2 =
                                getLotteryPageBackgroundGradient2(
                                    pageConfig.layoutConfig,
                                    layoutConfig
                                )
                            context?.let { ctx ->
                                patternUrl = if (DeviceUtils.isTablet(ctx)) {
                                    getLotteryPageBackgroundPatternTablet(
                                        pageConfig.layoutConfig,
                                        layoutConfig
                                    )
                                } else {
                                    getLotteryPageBackgroundPatternMobile(
                                        pageConfig.layoutConfig,
                                        layoutConfig
                                    )
                                }
                            }
                        }
                        else -> {}
                    }
                }
            }
            // Old drawables are reset and the gradients applied before any load starts, so this
            // happens even when nothing is loaded afterwards.
            backgroundView?.resetDrawables()
            backgroundView?.setGradientColors(gradient1, gradient2)
            // A stage needs a pattern URL too: with a stage but no pattern nothing is loaded. A
            // non-empty stage takes the combined stage-and-pattern path; otherwise a non-empty
            // pattern is loaded alone.
            if (context != null && patternUrl != null) {
                if (!stageUrl.isNullOrEmpty()) {
                    loadStageAndPatternBackground(
                        stageUrl, patternUrl!!, logo, cutOutLeft,
                        cutOutRight, context, backgroundView, characterAndLogoFrescoView, isCharacterPage, pageConfig?.stageType,
                        isMobileImage
                    )
                } else {
                    if (patternUrl!!.isNotEmpty()) {
                        // Pattern-only loads pass 1 as stagingWidth.
                        loadPatternBackground(patternUrl!!, 1, context, backgroundView, isCharacterPage)
                    }
                }
            }
        }

        /**
         * Positions and starts the animated WebP parts on the CharactersAndLogoWebpView, using the
         * decoded bitmaps only for their sizes. Cut-outs are animated only on tablets and only
         * when their URL contains ".webp"; a WebP logo is animated on phones as well. Sizes and
         * offsets reuse the factors and paddings of getMergedBitmapForTablet and
         * getMergedBitmapForMobile, so animated parts land where static ones would be drawn. A
         * null view skips everything.
         */
        internal fun loadWebps(
            context: Context,
            imageUrlBitmapMap: HashMap<String, Bitmap>,
            resourceHeight: Int,
            resourceWidth: Int,
            characterAndLogoFrescoView: CharactersAndLogoWebpView?,
            logo: String,
            cutOutLeft: String,
            cutOutRight: String
        ) {
            val isTablet = DeviceUtils.isTablet(context)
            // Example: a 650 px stage gives 500 px on a tablet and 382 px on a phone.
            val scaleByWidth = (resourceHeight / if (isTablet) 1.3 else 1.7).toInt()
            var cutOutsHeight = 0
            var logoWidth = 0
            // logoWidth is measured from the logo bitmap whatever its format, because the cut-out
            // offsets below depend on it even when only the cut-outs are animated.
            characterAndLogoFrescoView?.let { frescoView ->
                imageUrlBitmapMap[logo]?.let { logoBitmap ->
                    logoWidth = scale(logoBitmap, scaleByWidth).width
                }
                imageUrlBitmapMap[cutOutLeft]?.let { leftCutOut ->
                    if (cutOutLeft.contains(".webp") && isTablet) {
                        val bitmap = scale(leftCutOut, scaleByWidth)
                        // The left cut-out's height is kept for centering the logo; the right
                        // one's height is used only when no left cut-out was laid out.
                        cutOutsHeight = bitmap.height
                        // Example: a 2000 px wide view with a 500 px wide logo places the left
                        // cut-out at x = 1000 - 250 - padding - its width, with its bottom on the
                        // stage's bottom edge.
                        frescoView.setCutOutLeftLayout(
                            bitmap.width, bitmap.height,
                            (
                                    (resourceWidth.div(2)).toFloat().minus(logoWidth/2f).minus(
                                        context.resources.getDimension(R.dimen.padding_right_bitmap_left_px)
                                    ).minus(bitmap.width)
                                    ).toInt(),
                            (resourceHeight - bitmap.height)
                        )
                        cutOutLeft.let {
                            initAnimatedImage(frescoView.cutOutLeftDraweeView, it)
                        }
                    }
                }
                imageUrlBitmapMap[cutOutRight]?.let { rightCutOut ->
                    if (cutOutRight.contains(".webp") && isTablet) {
                        val bitmap = scale(rightCutOut, scaleByWidth)
                        if (cutOutsHeight == 0) {
                            cutOutsHeight = bitmap.height
                        }
                        // The right cut-out starts padding_right_bitmap_left_px right of the
                        // logo's right edge, at 1000 + 250 + padding in the same example.
                        frescoView.setCutOutRightLayout(
                            bitmap.width,
                            bitmap.height,
                            (
                                    (resourceWidth.div(2)).toFloat().plus(logoWidth/2f).plus(
                                            context.resources.getDimension(R.dimen.padding_right_bitmap_left_px)
                                    )
                            ).toInt(),
                            (resourceHeight - bitmap.height)
                        )
                        cutOutRight.let {
                            initAnimatedImage(frescoView.cutOutRightDraweeView, it)
                        }
                    }
                }
                // The logo bitmap is scaled again here so both its width and height are available
                // for the layout.
                imageUrlBitmapMap[logo]?.let { bitmap ->
                    val finalLogo = scale(bitmap, scaleByWidth)
                    if (logo.contains(".webp")) {
                        // On tablets the logo is centered horizontally; on phones its left edge
                        // sits padding_logo_left_px left of the center, as in
                        // getMergedBitmapForMobile. Vertically it is centered on the stage when no
                        // WebP cut-out was laid out, else on the cut-outs' bottom band. Example: a
                        // 650 px stage and a 200 px tall logo give y = 225 without cut-outs and
                        // (650 - 500) + (250 - 100) = 300 with 500 px cut-outs.
                        frescoView.setLogoLayout(
                            finalLogo.width,
                            finalLogo.height,
                            if (isTablet) {
                                resourceWidth / 2 - finalLogo.width / 2
                            } else {
                                (resourceWidth.div(2) -
                                        context.resources.getDimension(R.dimen.padding_logo_left_px)).toInt()
                            },
                            if (cutOutsHeight == 0) {
                                (resourceHeight / 2f - finalLogo.height / 2f).toInt()
                            } else {
                                ((resourceHeight - cutOutsHeight) +
                                        (cutOutsHeight / 2f - finalLogo.height / 2f)).toInt()
                            }
                        )
                        logo.let {
                            initAnimatedImage(frescoView.logoDraweeView, it)
                        }
                    }
                }
            }
        }
    }
}
