/*
 * Turns a module item into a tappable card whose face is a still image, an animated webp or a
 * video, over a solid or gradient background. bindItem resets the view holder and styles it.
 * onModuleClick plays the card's press animation, and when that ends, either advances an image or
 * video carousel or, for a non-carousel item with exactly one entry, runs teaser analytics and the
 * item's navigation action. The view holder keeps the carousel position and the current video
 * wrapper between calls, and releases a wrapper before it replaces it.
 */
package de.brilero.vod.ui.modular.presenter.card.brandworld

import android.animation.Animator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import de.brilero.vod.ui.databinding.StandaloneTransparentImageModuleCardBinding
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.generic.presenter.BaseModularCardPresenter
import de.brilero.vod.ui.generic.view.gallerydots.AnimatorListener
import de.brilero.vod.ui.modular.presenter.card.generic.AnimationEndedListener
import de.brilero.vod.ui.utils.ActionUtils
import de.brilero.vod.ui.utils.AnimationUtils
import de.brilero.vod.ui.utils.BackgroundUtils

class StandaloneClickableImageModuleCardPresenter(context: Context?) :
    BaseModularCardPresenter<StandaloneClickableImageModuleCardPresenter.ViewHolder, ModuleItem>(
        context
    ) {

    companion object {
        /**
         * Log tag for the carousel error messages written by the view holder.
         */
        val tag: String? = StandaloneClickableImageModuleCardPresenter::class.java.canonicalName
    }

    /**
     * Resolved from Components on first access and nullable, so every analytics call below uses a
     * safe call and is skipped when no handler is registered.
     */
    private val analyticsLogHandler: AnalyticsLogHandler? by LazyComponentDelegate {
        Components.get(AnalyticsLogHandler::class.java)
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.standalone_transparent_image_module_card, parent, false)
        return ViewHolder(view)
    }

    /**
     * A null item returns before the base binding, so the holder keeps whatever it showed before.
     * The module's default items style is used only as the gradient fallback in bindStyle.
     */
    override fun bindItem(module: ModuleConfig?, holder: ViewHolder?, item: ModuleItem?) {
        if (item == null) return
        super.bindItem(module, holder, item)
        holder?.bindStyle(
            item,
            module?.moduleStyle?.defaultStyle?.itemsStyle
        )
    }

    /**
     * The listener passed down is invoked only by showImageCarousel or showVideoCarousel, for a
     * non-carousel item with exactly one entry. The teaser analytics call therefore always runs
     * right before the navigation action, never on a carousel swap.
     */
    override fun onModuleClick(module: ModuleConfig?, holder: ViewHolder?, item: ModuleItem?) {
        if (item == null) return
        super.onModuleClick(module, holder, item)
        holder?.handleClick(module, item, object : AnimationEndedListener {
            override fun onAnimationEnded() {
                if (item.teaser == true) {
                    AnalyticsUtil.handleTeaserClick(module, item)
                }
                ActionUtils.handleClickByNewAction(module, item)
            }
        })
    }

    /**
     * Passes the first accessibility image label, with the first alt text as its fallback, to
     * backgroundView.
     */
    override fun unbindViewHolder(holder: ViewHolder?, item: ModuleItem?, position: Int) {
        if (item == null) return
        AccessibilityTextProvider.applyAccessibilityTextWithFallback(
            holder?.binding?.backgroundView,
            item.accessibility?.firstOrNull()?.imageLabel,
            item.imageAltList?.firstOrNull()
        )
    }

    inner class ViewHolder(view: View) : BaseModularCardPresenter.ViewHolder(view) {
        val binding: StandaloneTransparentImageModuleCardBinding =
            StandaloneTransparentImageModuleCardBinding.bind(view)
        private var animatedWrapper: AnimatedExoWrapper? = null
        /**
         * Captured once from the inflated layout, so each bind can restore a fresh copy of the
         * original background. If the layout has no background, this is null and bindStyle clears
         * the background.
         */
        private val defaultBackgroundState = binding.backgroundView.background?.constantState

        // Position within the image or video carousel, advanced on every swap
        private var carouselIndex = 0

        fun bindStyle(item: ModuleItem, moduleStyle: ModuleStyle?) {
            // A recycled holder restarts at the first carousel entry, and the previous item's
            // player is released before BackgroundUtils sets up the new media.
            carouselIndex = 0
            binding.backgroundView.background = defaultBackgroundState?.newDrawable()
            animatedWrapper?.releasePlayer()
            animatedWrapper = BackgroundUtils.handleEditorialModuleImage(
                item,
                binding.imageView,
                binding.moduleExoview,
                binding.frescoSimpleDraweeView
            )

            item.style?.backgroundColor?.let { color ->
                binding.backgroundView.setBackgroundColor(
                    color.toInt()
                )
            }

            // A gradient replaces the solid background colour set above, and the item's gradient
            // takes precedence over the module's. With neither, backgroundView keeps the item's
            // colour or the layout's default background.
            val itemGradientColors = item.style?.backgroundGradient
            if (itemGradientColors != null) {
                // TOP_BOTTOM paints fromColor at the top edge and blends to toColor at the bottom.
                val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(
                        itemGradientColors.fromColor,
                        itemGradientColors.toColor
                    )
                )
                binding.backgroundView.background = gradientDrawable
            } else {
                val moduleGradientColors = moduleStyle?.backgroundGradient
                // Reached only when the item has no gradient of its own.
                if (moduleGradientColors != null) {
                    val gradientDrawable = GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        intArrayOf(
                            moduleGradientColors.fromColor,
                            moduleGradientColors.toColor
                        )
                    )
                    binding.backgroundView.background = gradientDrawable
                }
            }
        }

        fun handleClick(
            module: ModuleConfig?,
            item: ModuleItem?,
            animationEndedListener: AnimationEndedListener
        ) {
            // Nothing else happens until the press animation ends. Analytics, carousel swaps and
            // navigation all run from onAnimationEnd.
            AnimationUtils.animateBrileroOnClickCards(
                itemView,
                object : AnimatorListener() {
                    override fun onAnimationEnd(animation: Animator) {
                        analyticsLogHandler?.setCTIMPageFindingMethod(getTitleText(module))
                        // Both branches call handleAnimation with the same arguments. In effect, a
                        // non-null item is always handled and a null item does nothing.
                        if (item?.moduleNewAction?.actionType
                                ?.contains(NewActionType.IMAGE_CAROUSEL.type) == true
                        ) {
                            handleAnimation(module, item, animationEndedListener)
                        } else {
                            item?.let { handleAnimation(module, it, animationEndedListener) }
                        }
                    }
                }
            )
        }

        private fun handleAnimation(
            module: ModuleConfig?,
            item: ModuleItem,
            animationEndedListener: AnimationEndedListener
        ) {
            // Only an explicit true selects the video list. A null or false animated flag uses the
            // image list.
            if (item.animated != null && item.animated == true) {
                showVideoCarousel(module, item, animationEndedListener)
            } else {
                showImageCarousel(module, item, animationEndedListener)
            }
        }

        private fun showImageCarousel(
            module: ModuleConfig?,
            item: ModuleItem,
            animationEndedListener: AnimationEndedListener
        ) {
            // Any playing video is released, because this path shows only still or webp images.
            if (animatedWrapper != null) {
                animatedWrapper!!.releasePlayer()
            }
            animatedWrapper = null
            val imageUrls = item.images
            if (imageUrls != null && imageUrls.isNotEmpty()) {

                // The modulo keeps the index inside the list as carouselIndex keeps growing. For
                // example, with 3 images and carouselIndex 4, the current image is index 1, and
                // after the increment below the new one is index 2.
                val currentImage = imageUrls[carouselIndex % imageUrls.size]
                val currentIndexString = ((carouselIndex % imageUrls.size).toString())

                val action = item.moduleNewAction
                // Without an action type of exactly "IMAGE_CAROUSEL", the click navigates only
                // when there is one image. Two or more images only log an error, and a null or
                // empty list does nothing at all.
                if (action == null || action.actionType == null || action.actionType != "IMAGE_CAROUSEL") {
                    if (imageUrls.size == 1) {
                        animationEndedListener.onAnimationEnded()
                    } else {
                        Log.e(
                            tag,
                            "handleImageCarousel: imageUrls size should be one to lead to another page"
                        )
                    }
                } else {
                    if (imageUrls.size > 1) {
                        // Logs the image that was showing before the swap, with its index taken
                        // before the increment.
                        analyticsLogHandler?.logSwitchingAnImageByClickingInteraction(
                            getTitleText(
                                module
                            ),
                            currentIndexString,
                            currentImage
                        )
                        carouselIndex += 1
                        val newImage = imageUrls[carouselIndex % imageUrls.size]
                        // A URL containing ".webp" goes to the Fresco view as an animated image.
                        // Any other URL is loaded into the plain image view. The video view is
                        // hidden in both cases.
                        if (newImage != null && newImage.contains(".webp")) {
                            binding.frescoSimpleDraweeView.visibility = View.VISIBLE
                            binding.moduleExoview.visibility = View.GONE
                            binding.imageView.visibility = View.INVISIBLE
                            BackgroundUtils.initAnimatedImage(binding.frescoSimpleDraweeView, newImage)
                        } else {
                            binding.frescoSimpleDraweeView.visibility = View.GONE
                            binding.moduleExoview.visibility = View.GONE
                            binding.imageView.visibility = View.VISIBLE
                            UiUtils.loadImage(newImage, binding.imageView)
                        }
                    } else {
                        Log.e(
                            tag,
                            "handleImageCarousel: imageUrls size should be higher than one to trigger image-swap"
                        )
                    }
                }
            }
        }

        /**
         * Returns the title, or else titleId, or else an empty string when both are null or empty.
         * A null module gives null.
         */
        private fun getTitleText(moduleConfig: ModuleConfig?): String? {
            return if (moduleConfig != null) {
                when {
                    !moduleConfig.title.isNullOrEmpty() -> moduleConfig.title
                    !moduleConfig.titleId.isNullOrEmpty() -> moduleConfig.titleId
                    else -> ""
                }
            } else null
        }

        private fun showVideoCarousel(
            module: ModuleConfig?,
            item: ModuleItem,
            animationEndedListener: AnimationEndedListener
        ) {
            // The video list drives this carousel even though the local names say images.
            val imageUrls: List<String?>? = item.videos
            if (imageUrls != null && imageUrls.isNotEmpty()) {

                // Unlike the image carousel, the index advances before the current entry is
                // picked, so the logged and played entry is the new one. With 3 videos and
                // carouselIndex 0 after a bind, the first tap plays index 1. Index 0 comes back
                // only on the third tap.
                carouselIndex++
                val id = carouselIndex % imageUrls.size
                val currentImage = imageUrls[id]
                val currentIndexString = id.toString()

                val action = item.moduleNewAction
                // Uses the same rule as the image carousel: a non-carousel item navigates only
                // when there is exactly one video, and otherwise logs an error.
                if (action == null || action.actionType == null || action.actionType != "IMAGE_CAROUSEL") {
                    if (imageUrls.size == 1) {
                        animationEndedListener.onAnimationEnded()
                    } else {
                        Log.e(
                            tag,
                            "handleAnimatedCarousel: imageUrls size should be one to lead to another page"
                        )
                    }
                } else {
                    if (imageUrls.size > 1) {
                        analyticsLogHandler?.logSwitchingAnImageByClickingInteraction(
                            getTitleText(
                                module
                            ),
                            currentIndexString,
                            currentImage
                        )
                        // Only URLs containing ".mp4" are played. For any other entry, the swap is
                        // logged and the index advances, but the views stay as they were.
                        if (currentImage != null && currentImage.contains(".mp4")) {
                            binding.moduleExoview.visibility = View.VISIBLE
                            binding.frescoSimpleDraweeView.visibility = View.GONE
                            binding.imageView.visibility = View.GONE
                            // The old player is released before a new AnimatedExoWrapper attaches
                            // to moduleExoview, so only one player is bound to the view.
                            if (animatedWrapper != null) {
                                animatedWrapper!!.releasePlayer()
                            }
                            animatedWrapper = null
                            animatedWrapper =
                                AnimatedExoWrapper()
                            // A null entry skips the attach, but the views are already switched
                            // and the new, idle wrapper stays assigned until the next release.
                            imageUrls[id]?.let {
                                animatedWrapper?.attachAndPlay(
                                    binding.moduleExoview,
                                    it
                                )
                            }
                        }
                    } else Log.e(
                        tag,
                        "handleAnimatedCarousel: videoUrls size should be higher than one to trigger video-swap"
                    )
                }
            }
        }

    }
}
