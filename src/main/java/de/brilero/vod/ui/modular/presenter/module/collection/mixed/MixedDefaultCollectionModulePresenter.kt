/*
 * Presents a mixed collection module as a titled RecyclerView grid inflated from
 * MixedDefaultCollectionBinding. createViewHolder inflates that layout with the context kept at
 * construction. The ViewHolder hands its title and grid views to the parent class through
 * getTitleView and getRecyclerView. createPresenterSelector picks the card presenters from the
 * global Config: a list selector when the API config has isToggolinoConfig set, otherwise the
 * standard one. bindViewHolder lets the parent bind first and then styles the title.
 */
package de.brilero.vod.ui.modular.presenter.module.collection.mixed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.ApiConfig
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.ui.databinding.MixedDefaultCollectionBinding
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.generic.presenter.ClassPresenterSelector
import de.brilero.vod.ui.modular.DataSourceLoader
import de.brilero.vod.ui.modular.view.PresentersHelper

open class MixedDefaultCollectionModulePresenter(context: Context?, dataSourceLoader: DataSourceLoader?) :
    MixedCollectionModulePresenter<MixedDefaultCollectionModulePresenter.ViewHolder>(context, dataSourceLoader) {
    /**
     * Kept from the constructor because createViewHolder inflates with it; the constructor accepts
     * null here.
     */
    private val presenterContext: Context?

    class ViewHolder(collectionBinding: MixedDefaultCollectionBinding) :
        MixedCollectionModulePresenter.ViewHolder(collectionBinding.root) {
        private val title //The module Title
            : TextView

        private val grid //The item container
            : RecyclerView
        override fun getRecyclerView(): RecyclerView = grid

        override fun getTitleView(): TextView = title

        // Both views come from the generated binding, so the getters return them as soon as the
        // holder is built.
        init {
            title = collectionBinding.collectionTitle
            grid = collectionBinding.collectionGrid
        }
    }

    init {
        this.presenterContext = context
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(MixedDefaultCollectionBinding.inflate(LayoutInflater.from(presenterContext), parent, false))
    }

    override fun createPresenterSelector(context: Context): ClassPresenterSelector? {
        val config: ApiConfig? = Components.get(Config::class.java)?.apiConfig
        // Falls back to the standard selector when Config is not registered or has no apiConfig,
        // not only when the flag is false.
        return if (config != null && config.isToggolinoConfig) {
            PresentersHelper.createListSelector(context, true)
        } else {
            PresentersHelper.createStandardSelector(context, true)
        }
    }

    override fun bindViewHolder(holder: ViewHolder?, moduleConfig: ModuleConfig?, adapterPosition: Int) {
        // The parent binds first; setupTitleView then runs on the exposed title view, and a null
        // holder passes null along.
        super.bindViewHolder(holder, moduleConfig, adapterPosition)
        UiUtils.setupTitleView(holder?.titleView)
    }
}
