/*
 * Presents the default editorial stripe. Each card presenter is chosen by item class: plain module
 * items get text cards, and the transparent-image and clickable-image items get their own image
 * card presenters. It reuses the base ViewHolder on the editorial_stripe layout and replaces the
 * base offset decorations with multi-module variants. After the base binding it applies the
 * module's default style to the holder. The same selector instance serves every module config.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.editorial

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.brilero.de.data3ready.config.model.page.ModuleItemImpl
import de.brilero.de.data3ready.generic.model.ClickableImageModuleItemImpl
import de.brilero.de.data3ready.generic.model.TransparentImageModuleItemImpl
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.ui.R
import de.brilero.vod.ui.generic.decorator.MultiModuleHorizontalOffsetDecoration
import de.brilero.vod.ui.generic.decorator.MultiModuleVerticalOffsetDecoration
import de.brilero.vod.ui.generic.presenter.ClassPresenterSelector
import de.brilero.vod.ui.generic.presenter.PresenterSelector
import de.brilero.vod.ui.modular.DataSourceLoader
import de.brilero.vod.ui.modular.presenter.card.brandworld.ClickableImageModuleCardPresenter
import de.brilero.vod.ui.modular.presenter.card.brandworld.TextModuleCardPresenter
import de.brilero.vod.ui.modular.presenter.card.brandworld.TransparentImageModuleCardPresenter

class DefaultModulePresenter(
    context: Context,
    dataSourceLoader: DataSourceLoader
) : BaseEditorialModulePresenter<BaseEditorialModulePresenter.ViewHolder>(
    context,
    dataSourceLoader
) {
    /**
     * Built once per presenter, so the three card presenters are shared by every module this
     * presenter binds rather than recreated on each bind.
     */
    private val presenterSelector = ClassPresenterSelector()
        .addPresenter(ModuleItemImpl::class.java, TextModuleCardPresenter(context))
        .addPresenter(TransparentImageModuleItemImpl::class.java, TransparentImageModuleCardPresenter(context))
        .addPresenter(ClickableImageModuleItemImpl::class.java, ClickableImageModuleCardPresenter(context))

    override fun createViewHolder(parent: ViewGroup): BaseEditorialModulePresenter.ViewHolder {
        // attachToRoot is false because the RecyclerView attaches holder views itself. Inflating
        // with the parent still lets the root's layout params resolve.
        val view = LayoutInflater.from(context).inflate(R.layout.editorial_stripe, parent, false)
        return BaseEditorialModulePresenter.ViewHolder(view)
    }

    /**
     * Keeps the base class's tablet/phone split and stripe_item_spacing but swaps in the
     * multi-module decoration classes.
     */
    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        val context = this.context ?: return null
        return if (DeviceUtils.isTablet(context)) {
            MultiModuleHorizontalOffsetDecoration(context, R.dimen.stripe_item_spacing)
        } else {
            MultiModuleVerticalOffsetDecoration(context, R.dimen.stripe_item_spacing)
        }
    }

    override fun bindViewHolder(vh: BaseEditorialModulePresenter.ViewHolder?, moduleConfig: ModuleConfig?, adapterPosition: Int) {
        // The base stripe binding runs first and styling follows. A config without moduleStyle
        // passes null to bindStyle, which leaves the background as it was.
        super.bindViewHolder(vh, moduleConfig, adapterPosition)
        vh?.let {
            val defaultStyle = moduleConfig?.moduleStyle?.defaultStyle
            it.bindStyle(defaultStyle)
        }
    }

    /**
     * moduleConfig is ignored, so every module gets the same fixed class-to-presenter mapping.
     */
    override fun createPresenterSelector(moduleConfig: ModuleConfig?): PresenterSelector {
        return presenterSelector
    }
}
