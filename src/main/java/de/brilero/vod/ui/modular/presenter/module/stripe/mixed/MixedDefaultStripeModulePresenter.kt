/*
 * Presents a mixed stripe: a titled grid with horizontal item spacing, whose items are drawn by a
 * selector chosen once from config. Binding runs the inherited stripe logic first. For ad stripes
 * it then shows a tiled background image. Finally it styles the title from the module's style,
 * falling back to white text on a transparent background. The ViewHolder hands its grid and title
 * to the inherited presenter through getRecyclerView and getTitleView, and subclasses change how
 * items look by overriding presenterSelector.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.mixed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.MixedDefaultStripeBinding
import de.brilero.vod.ui.generic.decorator.HorizontalOffsetDecoration
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.generic.presenter.PresenterSelector
import de.brilero.vod.ui.modular.DataSourceLoader
import de.brilero.vod.ui.modular.view.PresentersHelper

open class MixedDefaultStripeModulePresenter(
    private val presenterContext: Context,
    dataSourceLoader: DataSourceLoader
) : MixedStripeModulePresenter<MixedDefaultStripeModulePresenter.ViewHolder>(
    presenterContext,
    dataSourceLoader
) {
    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater
            .from(presenterContext)
            .inflate(R.layout.mixed_default_stripe, parent, false)
        return ViewHolder(view)
    }

    /**
     * Adds horizontal spacing between items, taken from the mixed_stripe_item_spacing dimension
     * resource.
     */
    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return presenterContext?.let {
            HorizontalOffsetDecoration(it, R.dimen.mixed_stripe_item_spacing)
        } ?: super.createItemDecoration()
    }

    /**
     * This is built once when the presenter is constructed. If isToggolinoConfig is true, the list
     * selector is used; false, null or a missing Config selects the standard one.
     */
    open val presenterSelector: PresenterSelector? = run {
        val config = Components.get(Config::class.java)
        when (config?.apiConfig?.isToggolinoConfig) {
            true -> PresentersHelper.createListSelector(presenterContext, false)
            else -> PresentersHelper.createStandardSelector(presenterContext, false)
        }
    }

    /**
     * moduleConfig is ignored, so every module bound by this presenter shares the same selector.
     */
    override fun createPresenterSelector(moduleConfig: ModuleConfig?): PresenterSelector? {
        return presenterSelector
    }

    override fun bindViewHolder(
        holder: ViewHolder?,
        moduleConfig: ModuleConfig?,
        adapterPosition: Int
    ) {
        // The inherited binding runs first and everything below restyles on top of it; a null
        // holder stops right after it.
        super.bindViewHolder(holder, moduleConfig, adapterPosition)

        val viewBinding = holder?.binding ?: return
        // Stripes whose title id contains "werbung-" are ads and get a tiled ad background
        val isAd = moduleConfig?.titleId?.contains("werbung-") == true

        if (isAd) {
            applyAdBackground(holder)
        } else {
            // The ad background is hidden explicitly because a recycled holder may still show it
            // from an earlier ad stripe.
            viewBinding.adBackground.visibility = View.GONE
        }

        UiUtils.adjustTextView(holder.titleView)

        viewBinding.mixedDefaultStripeTitle.context.let { tc ->
            viewBinding.mixedDefaultStripeTitle.setTextColor(ContextCompat.getColor(tc, R.color.white))
            viewBinding.mixedDefaultStripeTitle.setBackgroundResource(android.R.color.transparent)
        }

        // A title colour from the style wins, otherwise the title stays white; the background
        // falls back to transparent in the same way.
        moduleConfig?.moduleStyle?.titleColor?.let { titleColor ->
            viewBinding.mixedDefaultStripeTitle.setTextColor(titleColor)
        } ?: run {
            viewBinding.mixedDefaultStripeTitle.setTextColor(ContextCompat.getColor(presenterContext, R.color.white))
        }

        moduleConfig?.moduleStyle?.titleBackgroundColor?.let { titleBackgroundColor ->
            viewBinding.mixedDefaultStripeTitle.setBackgroundColor(titleBackgroundColor)
        } ?: run {
            viewBinding.mixedDefaultStripeTitle.setBackgroundResource(android.R.color.transparent)
        }
    }

    private fun applyAdBackground(holder: ViewHolder?) {
        holder?.binding?.adBackground?.visibility = View.VISIBLE

        try {
            val res = presenterContext.resources
            // The drawable is converted into a bitmap so a BitmapDrawable can repeat it in both
            // directions. If the drawable or the bitmap is null, setImageDrawable receives null
            // and the view shows no image.
            val bgDrawable =
                ResourcesCompat.getDrawable(res, R.drawable.atom_ads_bg, null)
            val bmp: Bitmap? = bgDrawable?.let { UiUtils.drawableToBitmap(it) }

            val drawable = bmp?.let { BitmapDrawable(res, it) }
            drawable?.setTileModeXY(
                Shader.TileMode.REPEAT,
                Shader.TileMode.REPEAT
            )

            holder?.binding?.adBackground?.setImageDrawable(drawable)
        } catch (e: Exception) {
            // Any failure while loading or converting leaves the ad area visible, filled with a
            // solid fallback colour instead.
            holder?.binding?.adBackground?.setBackgroundColor(
                ContextCompat.getColor(presenterContext, R.color.brand_world_stripe_background_fallback_color)
            )
        }
    }

    companion object

    class ViewHolder(itemView: View) : MixedStripeModulePresenter.ViewHolder(itemView) {
        val binding = MixedDefaultStripeBinding.bind(view)

        private val title: TextView = binding.mixedDefaultStripeTitle.also {
            // The title font is set once per holder, not on every bind.
            it.typeface = ResourcesCompat.getFont(itemView.context, R.font.gibson_semibold);
        }
        private val grid: RecyclerView = binding.mixedDefaultStripeGrid

        override fun getRecyclerView(): RecyclerView = grid

        override fun getTitleView(): TextView = title
    }
}
