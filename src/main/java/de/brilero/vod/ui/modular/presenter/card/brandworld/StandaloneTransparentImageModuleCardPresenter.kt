/*
 * Shows a module item as a card whose image or animated media sits over a colour or gradient
 * background. createViewHolder inflates one layout per holder. bindItem first runs the base
 * binding, then passes the item and the module's default items style to the holder. The holder
 * resets the background, replaces the media wrapper, and applies the colour and the gradient.
 * describeItem puts accessibility text on the background view from the item's first image label,
 * passing the first image alt text as the fallback.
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
import de.brilero.vod.ui.R
import de.brilero.vod.ui.animated.AnimatedExoWrapper
import de.brilero.vod.ui.databinding.StandaloneTransparentImageModuleCardBinding
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.presenter.BaseModularCardPresenter
import de.brilero.vod.ui.utils.BackgroundUtils

class StandaloneTransparentImageModuleCardPresenter(context: Context) : BaseModularCardPresenter<StandaloneTransparentImageModuleCardPresenter.ViewHolder, ModuleItem>(context) {

    companion object {
        private var TAG = StandaloneTransparentImageModuleCardPresenter::class.java.canonicalName
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {

        val layoutInflater = LayoutInflater.from(parent.context)
        // Inflated with attachToRoot false, so the parent is used only for layout params and the
        // caller attaches the view.
        val view = layoutInflater.inflate(R.layout.standalone_transparent_image_module_card, parent, false)
        return ViewHolder(view)
    }

    override fun bindItem(module: ModuleConfig?, holder: ViewHolder?, item: ModuleItem?) {
        // A null item returns before super, so the base binding is skipped entirely for it.
        if (item == null) return
        super.bindItem(module, holder, item)
        // Binding happens here, after the base binding. Module items style fills in
        // whatever the item's own style leaves unset.
        item?.let { holder?.bindItem(it, module?.moduleStyle?.defaultStyle?.itemsStyle) }
    }

    override fun describeItem(holder: ViewHolder?, item: ModuleItem?, adapterPosition: Int) {
        // Without an item there is no text to derive, so the view's accessibility text is left as
        // it was.
        if (item == null) return
        AccessibilityTextProvider.applyAccessibilityTextWithFallback(
            holder?.binding?.backgroundView, item.accessibility?.firstOrNull()?.imageLabel, item.imageAltList?.firstOrNull()
        )
    }

    inner class ViewHolder(view: View) : BaseModularCardPresenter.ViewHolder(view) {
        val binding = StandaloneTransparentImageModuleCardBinding.bind(view)
        /**
         * Media wrapper from the most recent bind. It is null until the first bind, and the next
         * bind releases it before replacing it.
         */
        private var exoWrapper: AnimatedExoWrapper? = null
        /**
         * Captured at construction, before any bind changes the background, so every bind can
         * restore the layout's own drawable. If the layout has no background, this is null and
         * binding clears the background.
         */
        private val defaultBackgroundState = binding.backgroundView.background?.constantState

        fun bindItem(item: ModuleItem, moduleStyle: ModuleStyle?) {
            // Holders are reused, so the original drawable is restored first. Otherwise the
            // previous item's colour or gradient would stay visible.
            binding.backgroundView.background = defaultBackgroundState?.newDrawable()

            // The returned wrapper is kept on the holder; the previous one is released first.
            exoWrapper?.releasePlayer()
            exoWrapper = BackgroundUtils.handleEditorialModuleImage(
                item = item,
                imageView = binding.imageView,
                exoPlayerView = binding.moduleExoview,
                frescoAnimationView = binding.frescoSimpleDraweeView
            )

            // The colour is set before the gradient check, so a gradient below replaces it. The
            // module's colour is never applied in this card.
            item.style?.backgroundColor?.let { backgroundColor ->
                binding.backgroundView.setBackgroundColor(backgroundColor)
            }

            // The item gradient wins over the module gradient. With neither, the background keeps
            // the item's colour or the layout's default.
            if (item.style?.backgroundGradient != null) {
                val backgroundGradient = item.style?.backgroundGradient

                // fromColor is drawn at the top edge and toColor at the bottom, blending
                // vertically across the view.
                val gradient = GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(
                        backgroundGradient!!.fromColor,
                        backgroundGradient!!.toColor)
                )

                binding.backgroundView.background = gradient
            } else if (moduleStyle != null) {
                // The module gradient is used only when the item has none.
                if (moduleStyle.backgroundGradient != null) {
                    val backgroundGradient = moduleStyle.backgroundGradient

                    val gradient = GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(
                            backgroundGradient!!.fromColor,
                            backgroundGradient!!.toColor)
                    )

                    binding.backgroundView.background = gradient
                }
            }
        }
    }
}
