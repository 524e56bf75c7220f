/*
 * Shows a module as a vertical stripe of items. It inflates the stripe layout and chooses a layout
 * manager and spacing decoration based on whether the device is a tablet. During binding it styles
 * the title and can show a tiled ad background. Tablets get a three-column centred grid that is
 * re-centred after each child attaches, and phones get a vertical linear list. The item presenter
 * selector is built once per presenter and reached through an open getter, so subclasses can swap
 * it without touching layout or binding.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.mixed

import android.content.Context
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.VerticalMixedDefaultStripeBinding
import de.brilero.vod.ui.generic.decorator.TabletVerticalOffsetDecoration
import de.brilero.vod.ui.generic.decorator.VerticalSpacingDecoration
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.generic.presenter.PresenterSelector
import de.brilero.vod.ui.generic.view.CenteredGridLayoutManager
import de.brilero.vod.ui.modular.DataSourceLoader
import de.brilero.vod.ui.modular.view.PresentersHelper

open class VerticalMixedDefaultStripeModulePresenter(
    context: Context,
    dataSourceLoader: DataSourceLoader,
) : MixedStripeModulePresenter<VerticalMixedDefaultStripeModulePresenter.ViewHolder>(
    context, dataSourceLoader
) {
    /**
     * Built once with the flags false, true and shared by every module this presenter binds.
     */
    private val presenterSelector: PresenterSelector =
        PresentersHelper.createStandardSelector(context, false, true)

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.vertical_mixed_default_stripe,
                parent,
                false
            )
        )
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        // Copying the property into a local val lets the null check smart-cast it; with no context
        // neither a decoration nor a layout manager is created.
        val context = context

        return if (context != null) {
            // Tablets get a decoration that takes the dimen resource id itself, while phones get
            // the pixel size resolved here from a separate vertical spacing dimen.
            if (DeviceUtils.isTablet(context)) {
                TabletVerticalOffsetDecoration(
                    context,
                    R.dimen.stripe_item_spacing
                )
            } else {
                VerticalSpacingDecoration(context.resources.getDimensionPixelSize(R.dimen.stripe_item_spacing_vertical))
            }
        } else {
            null
        }
    }

    /**
     * Hook for subclasses: createPresenterSelector always delegates here, so overriding this alone
     * changes which presenters render the items.
     */
    open fun getPresenterSelector(): PresenterSelector {
        return presenterSelector
    }

    override fun createLayoutManager(recyclerView: RecyclerView): RecyclerView.LayoutManager? {
        val context = context
        return if (context != null) {
            if (DeviceUtils.isTablet(context)) {
                // Three columns per row on tablets.
                val manager = CenteredGridLayoutManager(context, 3)
                // Re-center the grid whenever a child gets attached
                recyclerView.addOnChildAttachStateChangeListener(object :
                    RecyclerView.OnChildAttachStateChangeListener {
                    override fun onChildViewAttachedToWindow(view: View) {
                        // Posted rather than run inside the attach callback, so centring happens
                        // after the callback returns instead of in the middle of the layout work
                        // that attached the child.
                        recyclerView.post { manager.centerRows() }
                    }

                    override fun onChildViewDetachedFromWindow(view: View) {
                    }
                })
                manager
            } else {
                LinearLayoutManager(context).apply {
                    orientation = LinearLayoutManager.VERTICAL
                }
            }
        } else {
            null
        }
    }

    /**
     * The module config is ignored; the result depends only on getPresenterSelector.
     */
    override fun createPresenterSelector(moduleConfig: ModuleConfig?): PresenterSelector? {
        return getPresenterSelector()
    }

    override fun bindViewHolder(holder: ViewHolder?, moduleConfig: ModuleConfig?, adapterPosition: Int) {
        // The base binding runs first; the stripe-specific background and title styling below are
        // applied on top of it.
        super.bindViewHolder(holder, moduleConfig, adapterPosition)
        if (holder != null) {
            // Ad modules are recognized by their title id
            if (moduleConfig?.titleId?.contains("werbung-") == true) {
                showAdBackground(holder)
            } else {
                // Holders are recycled, so a holder that earlier showed an ad module would keep
                // its background visible unless it is hidden here.
                holder.binding.adBackground.visibility = View.GONE
            }
            // Each colour is applied only when the style provides it; toInt() produces the int
            // handed to the setter, and a missing colour leaves whatever the view already had.
            moduleConfig?.moduleStyle?.titleColor?.also { holder.binding.mixedDefaultStripeTitle.setTextColor(it.toInt()) }
            moduleConfig?.moduleStyle?.titleBackgroundColor?.also { holder.binding.mixedDefaultStripeTitle.setBackgroundColor(it.toInt()) }

            // Runs after the colours, so any title changes it makes are applied on top of them.
            UiUtils.styleTitle(holder.titleView)
        }
    }

    /**
     * The ad image is converted to a bitmap and wrapped in a BitmapDrawable that repeats on both
     * axes, so it tiles across the view instead of stretching. Any exception while building it
     * falls back to a solid brand colour.
     */
    private fun showAdBackground(holder: ViewHolder?) {
        holder?.binding?.adBackground?.visibility = View.VISIBLE
        try {
            context?.resources?.also {
                val imageDrawable = ResourcesCompat.getDrawable(it, R.drawable.atom_ads_bg, null)
                // If the resource lookup yields no drawable, a null bitmap is passed here.
                val drawable = BitmapDrawable(
                    it,
                    imageDrawable?.let { d -> UiUtils.drawableToBitmap(d) }
                )
                drawable.setTileModeXY(
                    Shader.TileMode.REPEAT,
                    Shader.TileMode.REPEAT
                )
                holder?.binding?.adBackground?.setImageDrawable(drawable)
            }
        } catch (e: Exception) {
            context?.also {
                holder?.binding?.adBackground?.setBackgroundColor(
                    ContextCompat.getColor(it, R.color.brand_world_stripe_background_fallback_color)
                )
            }
        }
    }

    companion object

    /**
     * Inflates the binding once per holder and exposes its title and grid to the base presenter.
     */
    class ViewHolder(itemView: View) : MixedStripeModulePresenter.ViewHolder(itemView) {
        val binding = VerticalMixedDefaultStripeBinding.bind(itemView)

        override fun getTitleView(): TextView = binding.mixedDefaultStripeTitle

        override fun getRecyclerView(): RecyclerView = binding.mixedDefaultStripeGrid

        /**
         * The title font is set once, when the holder is created, not on every bind.
         */
        init {
            binding.mixedDefaultStripeTitle.typeface =
                ResourcesCompat.getFont(itemView.context, R.font.gibson_semibold)
        }
    }
}
