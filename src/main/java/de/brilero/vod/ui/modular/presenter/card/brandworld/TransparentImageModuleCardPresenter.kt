/*
 * Shows a module item as a card whose media views and background are set from the item's and the
 * module's styles. createViewHolder inflates the card layout. bindItem drops null items, lets the
 * base class bind, then passes the module's default items style to ViewHolder.bindStyle. bindStyle
 * resets the background, swaps the animated wrapper, applies a colour or gradient, and on tablets
 * adjusts constraints depending on whether the item comes first in its module. unbindViewHolder
 * applies accessibility text to the background view.
 */
package de.brilero.vod.ui.modular.presenter.card.brandworld

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.config.model.page.ModuleItem
import de.brilero.vod.api.config.model.page.ModuleStyle
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.ui.R
import de.brilero.vod.ui.animated.AnimatedExoWrapper
import de.brilero.vod.ui.databinding.TransparentImageModuleCardBinding
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.presenter.BaseModularCardPresenter
import de.brilero.vod.ui.utils.BackgroundUtils

class TransparentImageModuleCardPresenter(context: Context) :
    BaseModularCardPresenter<TransparentImageModuleCardPresenter.ViewHolder, ModuleItem>(
        context
    ) {

    companion object {
        private var className = TransparentImageModuleCardPresenter::class.java.canonicalName
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        val cardView =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.transparent_image_module_card, parent, false)
        return ViewHolder(cardView)
    }

    override fun bindItem(
        module: ModuleConfig?,
        holder: ViewHolder?,
        item: ModuleItem?
    ) {
        // A null item returns before the base class is called, so nothing in this method binds the
        // holder.
        if (item == null) return
        super.bindItem(module, holder, item)
        if (holder != null) {
            // A null at any step of this chain gives a null style, and bindStyle then skips the
            // module gradient.
            val itemsStyle =
                module?.moduleStyle?.defaultStyle?.itemsStyle
            holder.bindStyle(module, item, itemsStyle)
        }
    }

    override fun unbindViewHolder(
        holder: ViewHolder?,
        item: ModuleItem?,
        adapterPosition: Int
    ) {
        if (item == null) return
        // Uses the image label of the first accessibility entry, if any, together with the item's
        // alt text.
        AccessibilityTextProvider.applyAccessibilityTextWithFallback(
            holder?.binding?.backgroundView,
            item.accessibility?.firstOrNull()?.imageLabel,
            item.imageAltText
        )
    }

    inner class ViewHolder(view: View) : BaseModularCardPresenter.ViewHolder(view) {
        private var animatedWrapper: AnimatedExoWrapper? = null

        val binding = TransparentImageModuleCardBinding.bind(view);
        /**
         * Captured once, when the holder is created, from the background of the inflated layout.
         * Each bind can then build a fresh drawable from this state.
         */
        private val defaultBackgroundState = binding.backgroundView.background?.constantState

        fun bindStyle(
            module: ModuleConfig?, item: ModuleItem, moduleStyle: ModuleStyle?
        ) {
            val localImageView = binding.imageView
            val localModuleExoView = binding.moduleExoview
            val localFrescoSimpleDraweeView = binding.frescoSimpleDraweeView

            // Resetting here stops a recycled holder from keeping the previous item's colour or
            // gradient, because later steps only overwrite the background when a style is present.
            binding.backgroundView.background = defaultBackgroundState?.newDrawable()
            // The returned wrapper is kept on the holder for each bind; a rebind releases the
            // previous one first.
            animatedWrapper?.releasePlayer()
            animatedWrapper = BackgroundUtils.handleEditorialModuleImage(
                item = item,
                imageView = localImageView,
                exoPlayerView = localModuleExoView,
                frescoAnimationView = localFrescoSimpleDraweeView
            )

            //apply colors to module
            item.style?.backgroundColor?.let { backgroundColor ->
                binding.backgroundView.setBackgroundColor( backgroundColor.toInt() )
            }

            // The item gradient takes precedence over the module gradient. Either gradient
            // replaces the solid colour set above. For example, an item with a backgroundColor but
            // no gradient, in a module with a gradient, ends up showing the module gradient.
            val itemGradient = item.style?.backgroundGradient
            if (itemGradient != null) {
                // fromColor is drawn at the top and toColor at the bottom.
                val gradient = GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(itemGradient.fromColor, itemGradient.toColor))
                binding.backgroundView.background = gradient
            } else if (moduleStyle != null) {
                val moduleGradient = moduleStyle.backgroundGradient
                if (moduleGradient != null) {
                    val gradient = GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        intArrayOf(moduleGradient.fromColor, moduleGradient.toColor))
                    binding.backgroundView.background = gradient
                }
            }

            // On phones the constraints stay as they were inflated.
            val isTablet = DeviceUtils.isTablet(binding.root.context)

            if (isTablet) {
                // The test uses equals(). An item equal to the first one is therefore handled as
                // first. With a null module, the else branch runs.
                if (module?.items?.firstOrNull() == item){
                    //first item of the module
                    clearStartToStart(localImageView)
                    clearStartToStart(localModuleExoView)
                    clearStartToStart(localFrescoSimpleDraweeView)

                } else {
                    //any other item of the module
                    clearEndToEnd(localImageView)
                    clearEndToEnd(localModuleExoView)
                    clearEndToEnd(localFrescoSimpleDraweeView)
                }
            }
        }
    }
}
