/*
 * Shows a module item as a static image over a colour or gradient background, without a media
 * player. Binding follows the same order as the other presenters here: base binding, then the
 * holder with the module's default items style. The holder restores the layout's background, loads
 * the image if the item has one, then applies the item colour, and finally the item gradient or
 * else the module gradient. describeItem puts the first image label on the root view as
 * accessibility text.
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
import de.brilero.vod.ui.databinding.StandaloneTransparentImageUnlimitedModuleCardBinding
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.generic.presenter.BaseModularCardPresenter

/**
 * The context is nullable here and is passed to the base presenter unchanged.
 */
class StandaloneTransparentImageUnlimitedModuleCardPresenter(context: Context?) : BaseModularCardPresenter<StandaloneTransparentImageUnlimitedModuleCardPresenter.ViewHolder, ModuleItem>(context) {

    override fun createViewHolder(parent: ViewGroup): ViewHolder {

        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.standalone_transparent_image_unlimited_module_card, parent, false)
        return ViewHolder(view)
    }

    override fun bindItem(module: ModuleConfig?, holder: ViewHolder?, item: ModuleItem?) {
        // There is no null guard, so the base binding runs even when the item is null. Only the
        // holder binding depends on a non-null item.
        super.bindItem(module, holder, item)
        item?.let { holder?.bindItem(it, module?.moduleStyle?.defaultStyle?.itemsStyle) }
    }

    override fun describeItem(holder: ViewHolder?, item: ModuleItem?, adapterPosition: Int) {
        if (item == null) return
        // Only the image label is passed, with no alt-text fallback.
        AccessibilityTextProvider.applyAccessibilityTextWithFallback(holder?.binding?.root, item.accessibility?.firstOrNull()?.imageLabel)
    }

    inner class ViewHolder(view: View) : BaseModularCardPresenter.ViewHolder(view) {
        val binding = StandaloneTransparentImageUnlimitedModuleCardBinding.bind(view)
        /**
         * Taken once, before any bind, so each bind can put back a fresh copy of the layout's
         * original background.
         */
        private val defaultBackgroundState = binding.backgroundView.background?.constantState

        fun bindItem(item: ModuleItem, moduleStyle: ModuleStyle?) {
            // Set on every bind, so the card root never takes focus itself, whatever the layout
            // declares.
            binding.root.isFocusable = false
            // Restores the default before styling, so a recycled holder does not show the previous
            // item's colour or gradient.
            binding.backgroundView.background = defaultBackgroundState?.newDrawable()

            // The image is loaded only when the item has one.
            item.image?.let { image ->
                UiUtils.loadImage(image, binding.imageView)
            }

            item.style?.backgroundColor?.let { backgroundColor ->
                binding.backgroundView.setBackgroundColor(backgroundColor)
            }

            // Item gradient first, then the module's. If neither exists the background keeps the
            // item's colour or the layout's default.
            if (item.style?.backgroundGradient != null) {
                val backgroundGradient = item.style?.backgroundGradient

                val gradient = GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(
                        backgroundGradient!!.fromColor,
                        backgroundGradient!!.toColor)
                )

                binding.backgroundView.background = gradient
            } else if (moduleStyle != null) {
                // The module gradient applies only when the item has no gradient. The module
                // colour is not used in this card.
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
