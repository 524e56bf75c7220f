/*
 * Shows a text card with a markup title and description, fonts picked from a config flag, and
 * colours and sizes taken from the item style before the module style. Each holder builds an
 * ellipsis pre-draw listener once and registers it whenever a description is bound. Background
 * colour is applied before the gradient, so any gradient replaces it. describeItem puts
 * accessibility text on the root from the first text label, falling back to the description
 * converted to plain text.
 */
package de.brilero.vod.ui.modular.presenter.card.brandworld

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.OneShotPreDrawListener
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.config.model.page.ModuleItem
import de.brilero.vod.api.config.model.page.ModuleStyle
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.TextModuleCardBinding
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.generic.presenter.BaseModularCardPresenter
import de.brilero.vod.ui.utils.EllipsizedTextViewPreDrawListenerProvider
import de.brilero.vod.ui.utils.TextViewLinkContextHandler

class TextModuleCardPresenter(context: Context) : BaseModularCardPresenter<TextModuleCardPresenter.ViewHolder, ModuleItem>(context) {

    override fun createViewHolder(parent: ViewGroup): ViewHolder {

        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.text_module_card, parent, false)
        return ViewHolder(view)
    }

    override fun bindItem(module: ModuleConfig?, holder: ViewHolder?, item: ModuleItem?) {
        super.bindItem(module, holder, item)
        item?.let { holder?.bindItem(it, module?.moduleStyle?.defaultStyle?.itemsStyle) }
    }

    override fun describeItem(holder: ViewHolder?, item: ModuleItem?, adapterPosition: Int) {
        if (item == null) return
        AccessibilityTextProvider.applyAccessibilityTextWithFallback(
            holder?.binding?.root,
            item.accessibility?.firstOrNull()?.textLabel,
            UiUtils.toSpanned(item.description)?.toString()
        )
    }

    inner class ViewHolder(view: View) : BaseModularCardPresenter.ViewHolder(view) {
        val binding = TextModuleCardBinding.bind(view)
        /**
         * Wraps the description view once per holder, so the same provider and listener serve
         * every bind of that holder.
         */
        private var listenerProvider: EllipsizedTextViewPreDrawListenerProvider
        private var preDrawListener: OneShotPreDrawListener

        init {
            listenerProvider = EllipsizedTextViewPreDrawListenerProvider(binding.description)
            preDrawListener = listenerProvider.listener
        }

        fun bindItem(item: ModuleItem, moduleStyle: ModuleStyle?) {
            item.title?.let {
                binding.title.text = UiUtils.toSpanned(it)
                // A shared movement-method instance makes links in the spanned title respond to
                // touch.
                binding.title.movementMethod = TextViewLinkContextHandler.instance
            }

            item.description?.let {
                binding.description.text = UiUtils.toSpanned(it)
                binding.description.movementMethod = TextViewLinkContextHandler.instance
                // Registered only when there is a description, so the provider acts on the
                // laid-out text before it is next drawn.
                binding.description.viewTreeObserver.addOnPreDrawListener(preDrawListener)
            }

            // With a null context the fonts are left unchanged.
            context?.let {
                Components.get(Config::class.java)?.let { config ->
                    if (config.apiConfig?.isToggolinoConfig == true) {
                        binding.title.typeface = ResourcesCompat.getFont(it, R.font.mohr_rounded_alt_bold)
                        binding.description.typeface = ResourcesCompat.getFont(it, R.font.mohr_rounded_alt_regular)
                    } else {
                        binding.title.typeface = ResourcesCompat.getFont(it, R.font.gibson_semibold)
                        binding.description.typeface = ResourcesCompat.getFont(it, R.font.gibson)
                    }
                } ?: run {
                    binding.title.typeface = ResourcesCompat.getFont(it, R.font.gibson_semibold)
                    binding.description.typeface = ResourcesCompat.getFont(it, R.font.gibson)
                }
            }

            // The item's title colour wins. Otherwise the module's value with its fallback is
            // used. If there is no module style either, the colour from the previous bind or the
            // layout remains.
            if (item.style != null && item.style?.titleTextColor != null) {
                binding.title.setTextColor(item.style?.titleTextColor!!)
            } else if (moduleStyle != null) {
                binding.title.setTextColor(moduleStyle.titleTextColorWithFallback)
            }

            // Zero counts as unset. For example, an item titleFontSize of 0 with a module value of
            // 18 gives a title size of 18, since the float setter uses sp units.
            if (item.style?.titleFontSize != null && item.style?.titleFontSize != 0) {
                item.style?.titleFontSize?.let { binding.title.textSize = it.toFloat() }
            } else if (moduleStyle != null && moduleStyle.titleFontSize != null && moduleStyle.titleFontSize != 0) {
                moduleStyle.titleFontSize?.let { binding.title.textSize = it.toFloat() }
            }

            if (item.style != null && item.style?.textColor != null) {
                binding.description.setTextColor(item.style?.textColor!!)
            } else if (moduleStyle != null) {
                binding.description.setTextColor(moduleStyle.textColorWithFallback)
            }

            // The description size follows the same rule: a null or 0 item value falls through to
            // a non-zero module value, and otherwise the size stays as it was.
            if (item.style?.fontSize != null && item.style?.fontSize != 0) {
                item.style?.fontSize?.let { binding.description.textSize = it.toFloat() }
            } else if (moduleStyle != null && moduleStyle.fontSize != null && moduleStyle.fontSize != 0) {
                moduleStyle.fontSize?.let { binding.description.textSize = it.toFloat() }
            }


            // The colour is set first, so a gradient below replaces it with a new drawable.
            // Without a gradient the colour remains.
            if (item.style != null && item.style?.backgroundColor != null) {
                binding.backgroundView.setBackgroundColor(item.style?.backgroundColor!!)
            } else if (moduleStyle != null) {
                binding.backgroundView.setBackgroundColor(moduleStyle.backgroundColorWithFallback)
            }

            if (item.style?.backgroundGradient != null) {
                val backgroundGradient = item.style?.backgroundGradient

                val gradient = GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(
                        backgroundGradient!!.fromColor,
                        backgroundGradient!!.toColor)
                )

                binding.backgroundView.background = gradient
            } else if (moduleStyle != null) {
                // The module gradient is used only when the item has none.
                if (moduleStyle?.backgroundGradient != null) {
                    val backgroundGradient = moduleStyle?.backgroundGradient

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
