/*
 * Drives a tappable module card that either cycles through an item's images or videos in place or
 * forwards the tap to the item's page action. The presenter inflates the card and, on bind, has
 * the holder reset its carousel position, background and media. On click it plays a press
 * animation through the holder and decides only when that ends: the animated flag picks the video
 * path, otherwise the image path. With an IMAGE_CAROUSEL action and more than one entry, the
 * holder logs the swap, advances carouselIndex and shows the next entry. With any other action and
 * exactly one entry, it calls back into the presenter, which records teaser analytics and runs the
 * new action.
 */
package de.brilero.vod.ui.modular.presenter.card.brandworld

import android.animation.Animator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.exoplayer2.ui.PlayerView
import de.brilero.de.data3ready.helper.AnalyticsUtil
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.component.LazyComponentDelegate
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.config.model.page.ModuleItem
import de.brilero.vod.api.config.model.page.ModuleStyle
import de.brilero.vod.api.config.model.page.NewActionType
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.R
import de.brilero.vod.ui.animated.AnimatedExoWrapper
import de.brilero.vod.ui.databinding.TransparentImageModuleCardBinding
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.generic.presenter.BaseModularCardPresenter
import de.brilero.vod.ui.generic.view.gallerydots.AnimatorListener
import de.brilero.vod.ui.modular.presenter.card.generic.AnimationEndedListener
import de.brilero.vod.ui.utils.ActionUtils
import de.brilero.vod.ui.utils.AnimationUtils
import de.brilero.vod.ui.utils.BackgroundUtils

class ClickableImageModuleCardPresenter(context: Context?) :
    BaseModularCardPresenter<ClickableImageModuleCardPresenter.ViewHolder, ModuleItem>(context) {

    /**
     * Resolved lazily from Components and nullable, so every use goes through a safe call and
     * analytics is skipped when no handler is registered.
     */
    private val analyticsLogHandler: AnalyticsLogHandler? by LazyComponentDelegate {
        Components.get(
            AnalyticsLogHandler::class.java
        )
    }

    companion object {
        /**
         * Exposed through getLogTag so the inner holder's Log.e calls share the presenter's tag.
         */
        private val TAG = ClickableImageModuleCardPresenter::class.java.canonicalName
        fun getLogTag(): String? = TAG
    }

    /**
     * Declared inner so it can reach the presenter's analyticsLogHandler and getLogTag. It owns
     * per-card state (the video player wrapper and the carousel position), and applyStyle resets
     * both whenever the holder is rebound.
     */
    inner class ViewHolder(view: View) : BaseModularCardPresenter.ViewHolder(view) {

        /**
         * Player attached to moduleExoview, or null while an image is shown.
         */
        private var animatedWrapper: AnimatedExoWrapper? = null
        // Position in the image/video carousel, advanced on every swap
        private var carouselIndex = 0
        private val binding: TransparentImageModuleCardBinding =
            TransparentImageModuleCardBinding.bind(view)
        /**
         * Captured once from the inflated layout so applyStyle can restore the layout's own
         * background; without it a recycled holder would keep the previous item's color or
         * gradient.
         */
        private val defaultBackgroundState = binding.backgroundView.background?.constantState

        fun onClicked(
            module: ModuleConfig?,
            item: ModuleItem?,
            animationEndedListener: AnimationEndedListener
        ) {
            // Nothing else happens until the press animation finishes, so the swap or navigation
            // always follows the visual feedback.
            AnimationUtils.animateBrileroOnClickCards(
                itemView,
                object : AnimatorListener() {
                    override fun onAnimationEnd(animation: Animator) {
                        // Set before dispatching so the finding method is already recorded when
                        // the carousel logs or the action runs.
                        analyticsLogHandler?.setCTIMPageFindingMethod(
                            getModuleTitle(module)
                        )

                        // Both branches end in the same dispatch, so any non-null item is
                        // dispatched and a null item does nothing after the animation.
                        if (item?.moduleNewAction != null &&
                            item.moduleNewAction?.actionType?.contains(NewActionType.IMAGE_CAROUSEL.type) == true
                        ) {
                            dispatchCarousel(module, item, animationEndedListener)
                        } else if (item != null) {
                            dispatchCarousel(module, item, animationEndedListener)
                        }
                    }
                })
        }

        fun getBinding(): TransparentImageModuleCardBinding {
            return binding
        }

        /**
         * Runs on every bind in this order: reset the index, restore the default background,
         * release the old player, then let BackgroundUtils set up the media views, which may
         * return a new wrapper to hold.
         */
        fun applyStyle(
            module: ModuleConfig?,
            item: ModuleItem,
            moduleStyle: ModuleStyle?
        ) {
            val imageView: ImageView = binding.imageView
            val exoPlayerView: PlayerView = binding.moduleExoview
            val simpleDraweeView: SimpleDraweeView = binding.frescoSimpleDraweeView

            carouselIndex = 0
            binding.backgroundView.background = defaultBackgroundState?.newDrawable()
            animatedWrapper?.releasePlayer()
            this.animatedWrapper = BackgroundUtils.handleEditorialModuleImage(
                item, imageView, exoPlayerView, simpleDraweeView
            )

            // Precedence: an item gradient wins and returns early; otherwise a module gradient
            // replaces any item color; an item color only stays when neither gradient is set.
            item.style?.let { style ->
                style.backgroundColor?.let { color ->
                    binding.backgroundView.setBackgroundColor(color.toInt())
                }
                style.backgroundGradient?.let { gradient ->
                    binding.backgroundView.background = GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        intArrayOf(gradient.fromColor, gradient.toColor)
                    )
                    // Leaves applyStyle, so the module-level gradient below cannot override the
                    // item gradient.
                    return
                }
            }

            moduleStyle?.backgroundGradient?.let { gradient ->
                binding.backgroundView.background = GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(gradient.fromColor, gradient.toColor)
                )
            }
        }

        private fun dispatchCarousel(
            module: ModuleConfig?,
            item: ModuleItem,
            animationEndedListener: AnimationEndedListener
        ) {
            // A null or false animated flag takes the image path.
            if (item.animated == true) {
                handleAnimatedCarousel(module, item, animationEndedListener)
            } else {
                handleImageCarousel(module, item, animationEndedListener)
            }
        }

        private fun handleImageCarousel(
            module: ModuleConfig?,
            item: ModuleItem,
            animationEndedListener: AnimationEndedListener
        ) {
            // Any playing video is released first, even when the method then returns because there
            // are no images.
            animatedWrapper?.releasePlayer()
            animatedWrapper = null

            val imageUrls = item.images
            if (imageUrls.isNullOrEmpty()) return

            // carouselIndex only grows; the modulo wraps it into range. With 3 images and
            // carouselIndex 4, the current image is index 1.
            val currentImageUrl = imageUrls[carouselIndex % imageUrls.size]
            // Zero-based position of the image being left, passed to analytics as text.
            val imageNumber = (carouselIndex % imageUrls.size).toString()
            val binding = getBinding()

            // Requires actionType to equal the string exactly.
            if (item.moduleNewAction?.actionType == "IMAGE_CAROUSEL") {
                if (imageUrls.size > 1) {
                    val analyticsLogHandlerInstance = Components.get(
                        AnalyticsLogHandler::class.java
                    )
                    analyticsLogHandlerInstance?.logSwitchingAnImageByClickingInteraction(
                        getModuleTitle(module),
                        imageNumber,
                        currentImageUrl
                    )

                    // Example with 3 images and carouselIndex 2: analytics logs "2" with image 2,
                    // carouselIndex becomes 3, and nextIndex 0 wraps back to the first image.
                    carouselIndex++
                    val nextIndex = carouselIndex % imageUrls.size
                    val nextImageUrl = imageUrls[nextIndex]

                    // URLs containing .webp go to the Fresco view via initAnimatedImage; every
                    // other URL, null included, goes to the plain ImageView. INVISIBLE keeps the
                    // ImageView's layout space while the drawee shows.
                    if (nextImageUrl != null && nextImageUrl.contains(".webp")) {
                        binding.frescoSimpleDraweeView.visibility = View.VISIBLE
                        binding.moduleExoview.visibility = View.GONE
                        binding.imageView.visibility = View.INVISIBLE
                        BackgroundUtils.initAnimatedImage(
                            binding.frescoSimpleDraweeView,
                            nextImageUrl
                        )
                    } else {
                        binding.frescoSimpleDraweeView.visibility = View.GONE
                        binding.moduleExoview.visibility = View.GONE
                        binding.imageView.visibility = View.VISIBLE
                        UiUtils.loadImage(nextImageUrl, binding.imageView)
                    }
                    // Uses nextIndex so the spoken label matches the newly shown image; getOrNull
                    // yields null when the accessibility or alt list is shorter than the image
                    // list.
                    AccessibilityTextProvider
                        .applyAccessibilityTextWithFallback(
                            binding.backgroundView,
                            item.accessibility?.getOrNull(nextIndex)?.imageLabel,
                            item.imageAltList?.getOrNull(nextIndex)
                        )
                } else {
                    Log.e(
                        getLogTag(),
                        "handleImageCarousel: imageUrls size should be higher than one to trigger image-swap"
                    )
                }
            } else if (imageUrls.size == 1) {
                // A single image without the carousel action hands control back to the presenter's
                // listener, which performs the click action.
                animationEndedListener.onAnimationEnded()
            } else {
                // Several images without the carousel action only log; no page is opened.
                Log.e(
                    getLogTag(),
                    "handleImageCarousel: imageUrls size should be one to lead to another page"
                )
            }
        }

        private fun handleAnimatedCarousel(
            module: ModuleConfig?,
            item: ModuleItem,
            animationEndedListener: AnimationEndedListener
        ) {
            val videoUrls = item.videos
            if (videoUrls.isNullOrEmpty()) return

            val currentVideoUrl = videoUrls[carouselIndex % videoUrls.size]
            val videoNumber = (carouselIndex % videoUrls.size).toString()

            if (item.moduleNewAction?.actionType == "IMAGE_CAROUSEL") {
                if (videoUrls.size > 1) {
                    // Logs through the lazily resolved handler rather than fetching it again.
                    analyticsLogHandler?.logSwitchingAnImageByClickingInteraction(
                        getModuleTitle(module),
                        videoNumber,
                        currentVideoUrl
                    )

                    carouselIndex++
                    val nextIndex = carouselIndex % videoUrls.size
                    val nextVideoUrl = videoUrls[nextIndex]

                    // Only URLs containing .mp4 are played. Otherwise carouselIndex has still
                    // advanced, but the views and the current player stay as they were.
                    if (nextVideoUrl != null && nextVideoUrl.contains(".mp4")) {
                        binding.moduleExoview.visibility = View.VISIBLE
                        binding.frescoSimpleDraweeView.visibility = View.GONE
                        binding.imageView.visibility = View.GONE

                        // The old player is released before the new wrapper is created, so only
                        // one player is attached to moduleExoview.
                        animatedWrapper?.releasePlayer()
                        animatedWrapper = null

                        animatedWrapper = AnimatedExoWrapper()
                        // Reads the list entry again; a null entry leaves the new wrapper
                        // unattached.
                        videoUrls[nextIndex]?.let { anUrl ->
                            animatedWrapper?.attachAndPlay(binding.moduleExoview, anUrl)
                        }
                    }
                } else {
                    Log.e(
                        getLogTag(),
                        "handleAnimatedCarousel: videoUrls size should be higher than one to trigger video-swap"
                    )
                }
            } else if (videoUrls.size == 1) {
                animationEndedListener.onAnimationEnded()
            } else {
                Log.e(
                    getLogTag(),
                    "handleAnimatedCarousel: videoUrls size should be one to lead to another page"
                )
            }
        }

        /**
         * Returns null only when there is no module. A non-empty title is preferred over titleId,
         * and an empty string means a module with neither.
         */
        private fun getModuleTitle(moduleConfig: ModuleConfig?): String? {
            return when {
                moduleConfig == null -> null
                moduleConfig.title?.isNotEmpty() == true -> moduleConfig.title
                moduleConfig.titleId?.isNotEmpty() == true -> moduleConfig.titleId
                else -> ""
            }
        }
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        // attachToRoot is false, leaving the adapter to add the view.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.transparent_image_module_card, parent, false)
        return ViewHolder(view)
    }

    override fun bindItem(moduleConfig: ModuleConfig?, holder: ViewHolder?, item: ModuleItem?) {
        // A null item skips both the base binding and the styling. The holder styles from the
        // module's default itemsStyle.
        if (item == null) return
        super.bindItem(moduleConfig, holder, item)
        holder?.applyStyle(moduleConfig, item, moduleConfig?.moduleStyle?.defaultStyle?.itemsStyle)
    }

    override fun unbindViewHolder(holder: ViewHolder?, item: ModuleItem?, position: Int) {
        if (item == null) return
        // Uses the adapter position, not carouselIndex, to pick the accessibility label and alt
        // text for the unbound card.
        AccessibilityTextProvider.applyAccessibilityTextWithFallback(
            holder?.getBinding()?.backgroundView,
            item.accessibility?.getOrNull(position)?.imageLabel,
            item.imageAltList?.getOrNull(position)
        )
    }

    override fun onModuleClick(moduleConfig: ModuleConfig?, holder: ViewHolder?, item: ModuleItem?) {
        if (item == null) return
        // The base click runs first. The listener below fires only from the single-entry,
        // non-carousel paths.
        super.onModuleClick(moduleConfig, holder, item)
        holder?.onClicked(moduleConfig, item, object : AnimationEndedListener {
            override fun onAnimationEnded() {
                // Teaser analytics runs only when teaser is true; null and false skip it, and the
                // action below runs either way.
                item.teaser?.let {
                    if (it) {
                        AnalyticsUtil.handleTeaserClick(moduleConfig, item)
                    }
                }
                ActionUtils.handleClickByNewAction(moduleConfig, item)
            }
        })
    }
}
