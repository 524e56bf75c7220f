/*
 * Turns one loaded list of content items into a set of repeated sub-modules and hands them to a
 * ModularPageView for loading. On bind, the loader's adapter for the module is read. If it holds
 * only ContentItems and the module has a sub-module config, populateRepeatedModules fills the view
 * holder's own list with one config per item; otherwise that list is emptied. The list is then
 * passed to resetAndLoadModules on the holder's root view, together with the user type that
 * Navigator delivers to a callback.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.repeater

import android.content.Context
import android.util.Range
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.brilero.de.data3ready.config.model.page.ModuleConfigImpl
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.ui.R
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.adapter.ArrayObjectAdapter
import de.brilero.vod.ui.generic.presenter.ClassPresenterSelector
import de.brilero.vod.ui.generic.presenter.PresenterSelector
import de.brilero.vod.ui.modular.DataSourceLoader
import de.brilero.vod.ui.modular.presenter.module.ModulePresenter
import de.brilero.vod.ui.modular.view.ModularPageView

class RepeaterModulePresenter(context: Context, dataSourceLoader: DataSourceLoader) :
    ModulePresenter<RepeaterModulePresenter.ViewHolder, ModuleConfig>(context, dataSourceLoader) {

    // Builds one module config per content item, each filtered by that item's content id.
    private fun populateRepeatedModules(
        moduleConfig: ModuleConfig, contentItems: List<ContentItem>,
        repeaterModules: MutableList<ModuleConfig>
    ) {
        // Both the holder's list and the sub-module's filter are reset first, so a rebind with
        // fewer items leaves no configs from an earlier bind behind.
        repeaterModules.clear()
        moduleConfig.resetModuleFilter()
        if (contentItems.isNotEmpty()) {
            for ((i, contentItem) in contentItems.withIndex()) {
                // The filter check does not depend on the item, so either every item yields a
                // config or none does. With no data source params, or neither filter replaceable,
                // the list stays empty.
                moduleConfig.dataSourceConfig?.params?.let { params ->
                    if (params.isReplaceableFilter("id") || params.isReplaceableFilter("character_id")) {
                        ModuleConfigImpl(moduleConfig).apply {
                            // Ids count up from the sub-module's numeric id by item index: with id
                            // "100" and three items they are "100", "101" and "102".
                            id = (moduleConfig.id?.toInt()?.plus(i)).toString()
                            title = contentItem.titleShort
                            titleId = "text" + title + id
                            setFilterId(contentItem.contentId)
                            repeaterModules.add(this)
                        }
                    }
                }
            }
        }
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        // The layout root must be a ModularPageView, because the cast throws otherwise, and
        // onBindViewHolder relies on the same cast.
        val view = LayoutInflater.from(context).inflate(R.layout.repeater_module, parent, false)
        (view as ModularPageView).setupSeriesSelectorStripe(true)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder?, moduleConfig: ModuleConfig, adapterPosition: Int) {
        super.onBindViewHolder(viewHolder, moduleConfig, adapterPosition)
        if (viewHolder != null) {
            // A non-null adapter of another type makes this cast throw, while a null adapter leads
            // to the else branch.
            val adapter = dataSourceLoader?.getLoadedAdapter(moduleConfig) as ArrayObjectAdapter?
            val subModuleConfig = moduleConfig.subModule?.moduleConfig
            // Every item must be a ContentItem before the unchecked cast below is made. If this
            // fails, the holder's list is emptied.
            if (adapter != null &&
                adapter.getItems() is List<*> &&
                adapter.getItems().isNotEmpty() &&
                adapter.getItems().filterIsInstance<ContentItem>().size == adapter.getItems().size&&
                subModuleConfig != null) {
                populateRepeatedModules(
                    subModuleConfig, adapter.getItems() as List<ContentItem>,
                    viewHolder.getRepeaterModules()
                )
            } else {
                // Clearing here means the page view below is reset with an empty module list
                // instead of keeping the modules of an earlier bind.
                viewHolder.getRepeaterModules().clear()
            }
            // The callback receives the holder's list object itself, so the modules loaded are
            // whatever that list holds when the user type arrives.
            Components.get(Navigator::class.java).getUserType { userType ->
                (viewHolder.itemView as ModularPageView).resetAndLoadModules(viewHolder.getRepeaterModules(), userType, true)
            }
        }
    }

    override fun createPresenterSelector(moduleConfig: ModuleConfig?): PresenterSelector {
        return ClassPresenterSelector()
    }

    override fun getRequestRange(moduleConfig: ModuleConfig?): Range<Int>? {
        return null
    }

    inner class ViewHolder(itemView: View) : ModulePresenter.ViewHolder(itemView) {
        private var titleView: TextView? = null
        private var recyclerView: RecyclerView? = null
        private var repeaterModules: MutableList<ModuleConfig> = mutableListOf()
        override fun getRecyclerView(): RecyclerView? {
            return recyclerView
        }

        override fun getTitleView(): TextView? {
            return titleView
        }

        fun getRepeaterModules(): MutableList<ModuleConfig> {
            return repeaterModules
        }
    }

    companion object
}
