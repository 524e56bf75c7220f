/*
 * Shows standalone editorial text and image items in a vertical list inside the plain editorial
 * stripe layout. A fixed selector of three card presenters chooses each card by item class.
 * Binding runs the base presenter first and then applies the module's default style to the holder.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.editorial

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.brilero.de.data3ready.config.model.page.ModuleItemImpl
import de.brilero.de.data3ready.generic.model.ClickableImageModuleItemImpl
import de.brilero.de.data3ready.generic.model.TransparentImageModuleItemImpl
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.ui.R
import de.brilero.vod.ui.generic.presenter.ClassPresenterSelector
import de.brilero.vod.ui.generic.presenter.PresenterSelector
import de.brilero.vod.ui.modular.DataSourceLoader
import de.brilero.vod.ui.modular.presenter.card.brandworld.StandaloneClickableImageModuleCardPresenter
import de.brilero.vod.ui.modular.presenter.card.brandworld.StandaloneTextModuleCardPresenter
import de.brilero.vod.ui.modular.presenter.card.brandworld.StandaloneTransparentImageModuleCardPresenter

class StandaloneTextModulePresenter(
    context: Context,
    dataSourceLoader: DataSourceLoader
) : BaseEditorialModulePresenter<BaseEditorialModulePresenter.ViewHolder?>(
    context,
    dataSourceLoader
) {

    /**
     * Created once per presenter and returned for every module config: ModuleItemImpl items get
     * the text card, and transparent and clickable image items get their own image cards.
     */
    private val presenterSelector =
        ClassPresenterSelector()
            .addPresenter(
                ModuleItemImpl::class.java,
                StandaloneTextModuleCardPresenter(context)
            )
            .addPresenter(
                TransparentImageModuleItemImpl::class.java,
                StandaloneTransparentImageModuleCardPresenter(context)
            )
            .addPresenter(
                ClickableImageModuleItemImpl::class.java,
                StandaloneClickableImageModuleCardPresenter(context)
            )

    /**
     * Uses the base ViewHolder, which has no auto-scroll or pagination state.
     */
    override fun createViewHolder(parent: ViewGroup): BaseEditorialModulePresenter.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.editorial_stripe, parent, false)
        return BaseEditorialModulePresenter.ViewHolder(view)
    }

    override fun bindViewHolder(viewHolder: BaseEditorialModulePresenter.ViewHolder?, item: ModuleConfig?, position: Int) {
        super.bindViewHolder(viewHolder, item, position)
        // The style is applied after the base bind; a null config or a missing style passes null
        // to bindStyle.
        viewHolder?.bindStyle(item?.moduleStyle?.defaultStyle)
    }

    override fun createPresenterSelector(moduleConfig: ModuleConfig?): PresenterSelector {
        return presenterSelector
    }

    override fun createLayoutManager(rv: RecyclerView): RecyclerView.LayoutManager? {
        // Vertical and not reversed, so items stack from top to bottom instead of forming a
        // carousel.
        return LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

}
