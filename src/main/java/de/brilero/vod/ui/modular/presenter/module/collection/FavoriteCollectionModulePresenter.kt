/*
 * Presents a favorites module as a titled vertical grid filled by the character item presenters.
 * attachPool shares the recycled pool and, for the profile whose platform is "toggolino", colors
 * the title black. It then sets 9 columns on tablets or 3 on phones and adds spacing decorations.
 * The holder's binding supplies both the title view and the grid, so the base presenter shows or
 * hides the title on bind.
 */
package de.brilero.vod.ui.modular.presenter.module.collection

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.brilero.de.data3ready.room.BrileroProfileManager
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.FavoriteCollectionBinding
import de.brilero.vod.ui.generic.decorator.CharacterCollectionGridOffsetDecoration
import de.brilero.vod.ui.generic.presenter.ClassPresenterSelector
import de.brilero.vod.ui.modular.DataSourceLoader
import de.brilero.vod.ui.modular.view.PresentersHelper
import de.brilero.vod.ui.utils.removeItemDecorations

class FavoriteCollectionModulePresenter(private val contextParam: Context, dataSourceLoader: DataSourceLoader?) : CollectionModulePresenter<FavoriteCollectionModulePresenter.ViewHolder?>(contextParam, dataSourceLoader) {

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(contextParam).inflate(R.layout.favorite_collection, parent, false)
        return ViewHolder(view!!)
    }

    /**
     * The title color is applied before the grid setup and does not depend on the holder being
     * non-null. The decorations are removed before one is added, so a re-attached holder keeps a
     * single set of offsets.
     */
    override fun attachPool(parent: ViewGroup?,
                            viewHolder: ViewHolder?,
                            recycledViewPool: RecyclerView.RecycledViewPool?) {
        super.setRecycledViewPool(viewHolder, recycledViewPool)
        applyProfileTitleColor(viewHolder)
        if (viewHolder != null) {
            spanCount = if (DeviceUtils.isTablet(contextParam))
                CHARACTERS_PER_ROW_TABLET
            else
                CHARACTERS_PER_ROW_SMARTPHONE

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

    /**
     * The color is set only for the matching platform. For other profiles, the title keeps
     * whatever color the view already has.
     */
    private fun applyProfileTitleColor(viewHolder: ViewHolder?) {
        // The result of Components.get is dereferenced directly, so BrileroProfileManager must be
        // registered before this presenter attaches.
        val currentProfile = Components.get(BrileroProfileManager::class.java).currentProfile
        if (currentProfile?.platform == "toggolino") {
            val presenterContext = this.context
            if (presenterContext != null && viewHolder != null) {
                viewHolder.title?.setTextColor(ContextCompat.getColor(presenterContext, R.color.black))
            }
        }
    }

    /**
     * This module uses no placeholder item.
     */
    override fun createPlaceholder(): Any? {
        return null
    }

    /**
     * title is public so that the presenter can recolor it in applyProfileTitleColor.
     */
    open class ViewHolder(itemView: View) : CollectionModulePresenter.ViewHolder(itemView) {
        private val binding: FavoriteCollectionBinding
        val title: TextView
        private val grid: RecyclerView

        init {
            binding = FavoriteCollectionBinding.bind(view)
            title = binding.collectionTitle
            grid = binding.collectionGrid
        }

        override fun getTitleView(): TextView = title

        override fun getRecyclerView(): RecyclerView = grid
    }

    /**
     * The grid items use the same character presenter selector as the character overview.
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
