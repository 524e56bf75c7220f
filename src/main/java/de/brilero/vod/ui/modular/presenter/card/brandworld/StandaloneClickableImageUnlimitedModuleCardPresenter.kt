/*
 * Shows a module card with one image from an item's image list over a default, solid or gradient
 * background, and plays an animation on click before acting on it. The presenter's bindItem hands
 * the item and the module's default item style to the ViewHolder, which loads the image at its
 * current index and sets the background. A click runs playClickAnimation, and when the animation
 * ends handleImageClick decides what happens. A carousel item moves to its next image. A
 * single-image item calls back into the presenter, which logs teaser analytics and dispatches the
 * item's action.
 */
package de.brilero.vod.ui.modular.presenter.card.brandworld

import android.animation.Animator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import de.brilero.de.data3ready.helper.AnalyticsUtil
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.config.model.page.ModuleItem
import de.brilero.vod.api.config.model.page.ModuleStyle
import de.brilero.vod.api.config.model.page.NewActionType
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.databinding.StandaloneTransparentImageUnlimitedModuleCardBinding
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.generic.presenter.BaseModularCardPresenter
import de.brilero.vod.ui.generic.view.gallerydots.AnimatorListener
import de.brilero.vod.ui.modular.presenter.card.generic.AnimationEndedListener
import de.brilero.vod.ui.utils.ActionUtils
import de.brilero.vod.ui.utils.AnimationUtils

class StandaloneClickableImageUnlimitedModuleCardPresenter(context: Context?) :
    BaseModularCardPresenter<StandaloneClickableImageUnlimitedModuleCardPresenter.ViewHolder, ModuleItem>(context) {

    /**
     * Looked up once per presenter. It may be null, so every use goes through a safe call and
     * analytics is then skipped.
     */
    val analyticsLogHandler: AnalyticsLogHandler? =
        Components.get(AnalyticsLogHandler::class.java)

    /**
     * A null item returns before super, so base binding is skipped as well as the holder's own
     * binding.
     */
    override fun bindItem(moduleConfig: ModuleConfig?, viewHolder: ViewHolder?, item: ModuleItem?) {
        if (item == null) return
        super.bindItem(moduleConfig, viewHolder, item)

        viewHolder?.bindItem(item, moduleConfig?.moduleStyle?.defaultStyle?.itemsStyle)
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(
            StandaloneTransparentImageUnlimitedModuleCardBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )
    }

    /**
     * On unbind, the label of the first accessibility entry is reapplied to the card root. With no
     * entries, null is passed.
     */
    override fun unbindViewHolder(viewHolder: ViewHolder?, item: ModuleItem?, listPosition: Int) {
        if (item == null) return
        AccessibilityTextProvider.applyAccessibilityText(viewHolder?.binding?.root, item.accessibility?.firstOrNull()?.imageLabel)
    }

    override fun onModuleClick(
        moduleConfig: ModuleConfig?,
        viewHolder: ViewHolder?,
        item: ModuleItem?
    ) {
        if (item == null) return
        super.onModuleClick(moduleConfig, viewHolder, item)

        // Navigation and teaser logging are deferred to the listener. The listener fires only from
        // handleImageClick, for a non-carousel item with exactly one image.
        viewHolder?.playClickAnimation(moduleConfig, item, object : AnimationEndedListener {

            override fun onAnimationEnded() {
                // A comparison with true treats a null teaser flag as false.
                if (item.teaser == true) {
                    analyticsLogHandler?.setPageFindingMethod("Teaser")
                    AnalyticsUtil.handleTeaserClick(moduleConfig, item)
                }
                ActionUtils.handleClickByNewAction(moduleConfig, item)
            }
        })
    }

    inner class ViewHolder(val binding: StandaloneTransparentImageUnlimitedModuleCardBinding) :
        BaseModularCardPresenter.ViewHolder(binding.root) {
        /**
         * Only grows, once per carousel click, and is always read modulo the list size. With 3
         * images, an index of 4 shows image 1. It is not reset on rebind, so a reused holder keeps
         * its position.
         */
        private var imageIndex = 0
        /**
         * Captured from the inflated layout so each bind can restore the original background
         * before item styles apply. newDrawable gives each bind its own drawable.
         */
        private val defaultBackgroundState = binding.backgroundView.background?.constantState

        fun playClickAnimation(
            moduleConfig: ModuleConfig?,
            item: ModuleItem?,
            animationEndedListener: AnimationEndedListener
        ) {
            AnimationUtils.animateBrileroOnClickCards(itemView, object : AnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    // The page-finding method is set from the resolved module title before any
                    // click handling.
                    analyticsLogHandler?.setCTIGMPageFindingMethod(resolveTitle(moduleConfig))

                    // Whenever the item is non-null, either branch runs handleImageClick. The
                    // carousel decision itself is made inside it.
                    if(item?.moduleNewAction?.actionType?.contains(NewActionType.IMAGE_CAROUSEL.type) == true)
                        handleImageClick(moduleConfig, item, animationEndedListener)
                    else if (item != null)
                        handleImageClick(moduleConfig, item, animationEndedListener)

                }
            })
        }

        fun bindItem(item: ModuleItem, moduleStyle: ModuleStyle?) {

            // Holders are reused, so focus and the default background are reset first. Otherwise
            // an earlier item's styling would carry over.
            binding.root.isFocusable = false
            binding.backgroundView.background = defaultBackgroundState?.newDrawable()

            item.images?.let { imageUrls ->
                if (imageUrls.isNotEmpty())
                    UiUtils.loadImage(
                        imageUrls[imageIndex % imageUrls.size],
                        binding.imageView
                    )
            }

            // Styles apply in order: the default, then the solid colour, then a gradient. An item
            // gradient wins over the module gradient, and any gradient replaces the solid colour.
            item.style?.backgroundColor?.toInt()?.let {
                binding.backgroundView.setBackgroundColor(it)
            }

            item.style?.backgroundGradient?.let {
                val backgroundDrawable = GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(it.fromColor, it.toColor)
                )
                binding.backgroundView.background = backgroundDrawable
            } ?: moduleStyle?.backgroundGradient?.let {
                val backgroundDrawable = GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(it.fromColor, it.toColor)
                )
                binding.backgroundView.background = backgroundDrawable
            }
        }

        private fun handleImageClick(
            moduleConfig: ModuleConfig?,
            item: ModuleItem,
            animationEndedListener: AnimationEndedListener
        ) {
            item.images?.let { imageUrls ->
                if (imageUrls.isNotEmpty()) {
                    // Example: with 2 images and imageIndex 3, this is image 1 and the logged
                    // position is "1".
                    val imageUrl: String = imageUrls[imageIndex % imageUrls.size]
                    val imagePosition = (imageIndex % imageUrls.size).toString()
                    // Carousel items switch to the next image on each click
                    if (item.moduleNewAction?.actionType == "IMAGE_CAROUSEL")
                        if (imageUrls.size > 1) {
                            analyticsLogHandler?.logSwitchingAnImageByClickingInteraction(
                                resolveTitle(moduleConfig), imagePosition, imageUrl
                            )
                            // The prefix increment runs after logging, so the log names the
                            // outgoing image. With 3 images and index 2, "2" is logged, the index
                            // becomes 3, and image 0 is swapped in.
                            UiUtils.swapImage(
                                imageUrls[++imageIndex % imageUrls.size],
                                binding.imageView
                            )
                        } else {
                            Log.e(
                                logTag,
                                "handleAnimatedCarousel: videoUrls size should be higher than one to trigger video-swap"
                            )
                        }
                    else {
                        // A non-carousel item acts only when it has exactly one image. Otherwise
                        // an error is logged and the listener is never called, so no action runs.
                        if (imageUrls.size == 1)
                            animationEndedListener.onAnimationEnded()
                        else
                            Log.e(
                                logTag,
                                "handleImageCarousel: imageUrls size should be one to lead to another page"
                            )
                    }
                }
            }
        }

        private fun resolveTitle(moduleConfig: ModuleConfig?): String? {
            // Uses the title if it is non-empty, then the titleId if non-empty. It returns an
            // empty string when the config exists without either, and null when the config is
            // null.
            return if (moduleConfig?.title != null && moduleConfig.title!!.isNotEmpty()) moduleConfig.title
            else if (moduleConfig?.titleId != null && moduleConfig.titleId!!.isNotEmpty()) moduleConfig.titleId
            else if (moduleConfig != null) ""
            else null
        }
    }

    companion object {
        /**
         * Tag for the error logs, taken from the class's canonical name.
         */
        var logTag: String? = StandaloneClickableImageUnlimitedModuleCardPresenter::class.java.canonicalName
    }
}
