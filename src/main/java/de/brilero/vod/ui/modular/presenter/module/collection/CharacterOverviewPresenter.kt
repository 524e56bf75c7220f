/*
 * Presents a character overview module as a vertical grid without a title, filled by the character
 * item presenters. The holder's binding supplies only the grid, so the base title binding finds no
 * view and returns early. attachPool sets the grid up: it shares the recycled pool, then sets 9
 * columns on tablets or 3 on phones and adds spacing decorations. The request range comes from the
 * module's data source config when its upper bound is above zero, and from the parent class
 * otherwise.
 */
package de.brilero.vod.ui.modular.presenter.module.collection

import android.content.Context
import android.util.Range
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.CharacterOverviewCollectionBinding
import de.brilero.vod.ui.generic.decorator.CharacterCollectionGridOffsetDecoration
import de.brilero.vod.ui.generic.presenter.ClassPresenterSelector
import de.brilero.vod.ui.modular.DataSourceLoader
import de.brilero.vod.ui.modular.view.PresentersHelper
import de.brilero.vod.ui.utils.removeItemDecorations

class CharacterOverviewPresenter(private val contextParam: Context, dataSourceLoader: DataSourceLoader?) : CollectionModulePresenter<CharacterOverviewPresenter.ViewHolder?>(contextParam, dataSourceLoader) {

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(contextParam).inflate(R.layout.character_overview_collection, parent, false)
        // Inflating with a parent but without attaching returns the inflated root, which is not
        // null for a valid layout.
        return ViewHolder(view!!)
    }

    /**
     * The layout manager and decoration are rebuilt on every call. Removing the old decorations
     * first keeps the offsets from adding up when the same holder is attached again. spanCount is
     * kept on the presenter.
     */
    override fun attachPool(parent: ViewGroup?, viewHolder: ViewHolder?, recycledViewPool: RecyclerView.RecycledViewPool?) {
        super.setRecycledViewPool(viewHolder, recycledViewPool)

        if (viewHolder != null) {
            spanCount = if (DeviceUtils.isTablet(contextParam))
                CharacterOverviewPresenter.CHARACTERS_PER_ROW_TABLET
            else
                CharacterOverviewPresenter.CHARACTERS_PER_ROW_SMARTPHONE

            val gridLayoutManager = GridLayoutManager(contextParam, spanCount)
            gridLayoutManager.setOrientation(RecyclerView.VERTICAL)
            viewHolder.recyclerView.setLayoutManager(gridLayoutManager)

            viewHolder.recyclerView.removeItemDecorations()
            viewHolder.recyclerView.addItemDecoration(CharacterCollectionGridOffsetDecoration(
                    contextParam,
                    R.dimen.characters_collection_horizontal_margin,
                    R.dimen.characters_collection_vertical_margin))
        }
    }

    public override fun unbindViewHolder(viewHolder: ViewHolder?, item: ModuleConfig?, adapterPosition: Int) {
        if (viewHolder != null && viewHolder.recyclerView != null) {
            // only clears the grid's description, the module's default accessibility text is not applied
            viewHolder.recyclerView.setContentDescription(null)
        }
    }

    /**
     * This module uses no placeholder item.
     */
    override fun createPlaceholder(): Any? {
        return null
    }

    /**
     * For example, a configured range of 0..49 is used as is. A range of 0..0, or no data source
     * config, falls back to the parent's range.
     */
    override fun getRequestRange(moduleConfig: ModuleConfig?): Range<Int>? {
        var requestRange: Range<Int>? = null
        if (moduleConfig?.getDataSourceConfig() != null) {
            requestRange = moduleConfig.getDataSourceConfig()!!.getRequestRange()
        }

        return if (requestRange != null && requestRange.getUpper() > 0) requestRange else super.getRequestRange(moduleConfig)
    }

    /**
     * title stays null, so getTitleView returns null and the module never shows a title.
     */
    open class ViewHolder(itemView: View) : CollectionModulePresenter.ViewHolder(itemView) {
        private val binding: CharacterOverviewCollectionBinding
        private val grid: RecyclerView
        private var title: TextView?

        init {
            binding = CharacterOverviewCollectionBinding.bind(view)
            title = null
            grid = binding.collectionGrid
        }

        override fun getRecyclerView(): RecyclerView = grid

        override fun getTitleView(): TextView? = title
    }

    /**
     * The grid items use the same character presenter selector as the favorites collection.
     */
    override fun createPresenterSelector(context: Context): ClassPresenterSelector? {
        return PresentersHelper.createCharacterSelector(context)
    }

    companion object {
        /**
         * Grid column counts, chosen by DeviceUtils.isTablet when the pool is attached.
         */
        private const val CHARACTERS_PER_ROW_TABLET = 9
        private const val CHARACTERS_PER_ROW_SMARTPHONE = 3
    }
}
