/*
 * Shows a module item as a card with a formatted title and description on a styled background.
 * createViewHolder inflates the standalone_module_card layout, and bindItem runs the base binding,
 * then passes the item and the module's default items style to the holder. The holder sets the
 * text, picks a font pair from the global Config, then applies colors, sizes and background,
 * taking the item's style before the module's. Unbinding applies accessibility text drawn from the
 * presenter's config.
 */
package de.brilero.vod.ui.modular.presenter.card.brandworld

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.config.model.page.ModuleItem
import de.brilero.vod.api.config.model.page.ModuleStyle
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.StandaloneModuleCardBinding
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.generic.presenter.BaseModularCardPresenter
import de.brilero.vod.ui.utils.TextViewLinkContextHandler

class StandaloneTextModuleCardPresenter(context: Context?) : BaseModularCardPresenter<StandaloneTextModuleCardPresenter.ViewHolder, ModuleItem>(context) {

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        // attachToRoot is false, so the parent only supplies layout params and the caller adds the
        // view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.standalone_module_card, parent, false)
        return ViewHolder(view)
    }

    override fun bindItem(module: ModuleConfig?, holder: ViewHolder?, item: ModuleItem?) {
        super.bindItem(module, holder, item)

        // A null item or holder binds nothing beyond the base call; a null module style leaves
        // only item-level styles to apply.
        item?.let { holder?.bindItem(it, module?.moduleStyle?.defaultStyle?.itemsStyle) }
    }

    override fun unbindViewHolder(holder: ViewHolder?, item: ModuleItem?, adapterPosition: Int) {
        if (item == null) return
        // The label source is cardImageText from the presenter-wide config, so every card of this
        // presenter uses the same one; a null item returns before this.
        AccessibilityTextProvider.applyAccessibilityText(holder?.binding?.root, config?.accessibilityConfig?.cardImageText, item)
    }

    inner class ViewHolder(itemView: View) : BaseModularCardPresenter.ViewHolder(itemView) {
        /**
         * The holder keeps the binding so that bindItem and unbindViewHolder can reach the title,
         * description and background views.
         */
        val binding = StandaloneModuleCardBinding.bind(itemView)

        fun bindItem(item: ModuleItem, moduleStyle: ModuleStyle?) {
            // A null title or description leaves the view's current text as it is.
            item.title?.let {
                binding.title.text = UiUtils.formatText(it)
                binding.title.movementMethod = TextViewLinkContextHandler.instance
            }
            item.description?.let {
                binding.description.text = UiUtils.formatText(it)
                binding.description.movementMethod = TextViewLinkContextHandler.instance
            }

            // Fonts are set only when a context exists; isToggolinoConfig true selects the
            // mohr_rounded_alt pair, and anything else, including a missing config, selects the
            // gibson pair.
            context?.let { context ->
                val config = Components.get(Config::class.java)
                if (config?.apiConfig?.isToggolinoConfig == true) {
                    binding.title.typeface = ResourcesCompat.getFont(context, R.font.mohr_rounded_alt_bold)
                    binding.description.typeface = ResourcesCompat.getFont(context, R.font.mohr_rounded_alt_regular)
                } else {
                    binding.title.typeface = ResourcesCompat.getFont(context, R.font.gibson_semibold)
                    binding.description.typeface = ResourcesCompat.getFont(context, R.font.gibson)
                }
            }

            // Item style wins over the module style; a font size of 0 on the item falls back to the module style
            item.style?.titleTextColor?.let { binding.title.setTextColor(it) } ?: moduleStyle?.titleTextColorWithFallback?.let { binding.title.setTextColor(it) }
            // setTextSize(float) takes sp: an item titleFontSize of 0 with a module value of 18
            // gives 18sp, and 0 or null on both leaves the layout's size.
            item.style?.titleFontSize?.takeIf { it != 0 }?.let { binding.title.setTextSize(it.toFloat()) } ?: moduleStyle?.titleFontSize?.takeIf { it != 0 }?.let { binding.title.setTextSize(it.toFloat()) }

            item.style?.textColor?.let { binding.description.setTextColor(it) } ?: moduleStyle?.textColorWithFallback?.let { binding.description.setTextColor(it) }
            item.style?.fontSize?.takeIf { it != 0 }?.let { binding.description.setTextSize(it.toFloat()) } ?: moduleStyle?.fontSize?.takeIf { it != 0 }?.let { binding.description.setTextSize(it.toFloat()) }

            item.style?.backgroundColor?.let { binding.backgroundView.setBackgroundColor(it) } ?: moduleStyle?.backgroundColorWithFallback?.let { binding.backgroundView.setBackgroundColor(it) }

            // Runs after the plain color, so a gradient from either style replaces that color;
            // fromColor sits at the top and toColor at the bottom.
            item.style?.backgroundGradient?.let {
                val gradient = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(it.fromColor, it.toColor))
                binding.backgroundView.setBackground(gradient)
            } ?: moduleStyle?.backgroundGradient?.let {
                val gradient = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(it.fromColor, it.toColor))
                binding.backgroundView.setBackground(gradient)
            }
        }

    }
}
