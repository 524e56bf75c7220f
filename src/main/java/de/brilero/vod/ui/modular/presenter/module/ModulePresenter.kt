/*
 * Base presenter for one module of a modular page, with a title view and a nested RecyclerView of
 * items. loadData subscribes the data source loader with the subclass's request range and an
 * adapter chosen by the module variant. populateAdapter fills such an adapter from a data source
 * response. On bind, the title is translated and the nested list gets a ModularItemBridgeAdapter,
 * built from the subclass's presenter selector and the loader's adapter for that config. Detaching
 * the view removes that adapter again. The config sections are read once, at construction, from
 * Components.
 */
package de.brilero.vod.ui.modular.presenter.module

import android.content.Context
import android.text.TextUtils
import android.util.Range
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.brilero.de.data3ready.generic.resolver.getMappingPageID
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.ApiConfig
import de.brilero.vod.api.config.model.AppConfig
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.ContentConfig
import de.brilero.vod.api.config.model.LayoutConfig
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.config.model.page.ModuleVariant
import de.brilero.vod.api.config.model.page.PageConfig
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.api.modular.model.ModuleDataSourceResponse
import de.brilero.vod.api.translation.Translator
import de.brilero.vod.ui.extension.hide
import de.brilero.vod.ui.extension.show
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.adapter.ArrayObjectAdapter
import de.brilero.vod.ui.generic.adapter.ModularItemBridgeAdapter
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.presenter.BasePresenter
import de.brilero.vod.ui.generic.presenter.Presenter
import de.brilero.vod.ui.generic.presenter.PresenterSelector
import de.brilero.vod.ui.modular.DataSourceLoader
import de.brilero.vod.ui.modular.presenter.module.stripe.series.EpisodesForSeasonSelectorArrayAdapter
import de.brilero.vod.ui.utils.AppiumTestUtils

@Suppress("UNCHECKED_CAST")
abstract class ModulePresenter<THolder : ModulePresenter.ViewHolder?, TModuleConfig : ModuleConfig?>(context: Context?, dataSourceLoader: DataSourceLoader?) : BasePresenter<THolder, TModuleConfig>(context) {
    /**
     * May be null; then loadData does nothing, and setupModuleAdapter wires a bridge adapter with
     * no item adapter.
     */
    protected val dataSourceLoader: DataSourceLoader?
    protected val translator: Translator? = Components.get(Translator::class.java)
    protected val navigator: Navigator? = Components.get(Navigator::class.java)
    /**
     * These sections stay null when no Config is registered in Components at construction, so
     * every use has to allow for null.
     */
    protected var layoutConfig: LayoutConfig? = null
    protected var apiConfig: ApiConfig? = null
    private var appConfig: AppConfig? = null
    protected var contentConfig: ContentConfig? = null

    init {
        val config = Components.get(Config::class.java)
        if (config != null) {
            layoutConfig = config.layoutConfig
            apiConfig = config.apiConfig
            appConfig = config.appConfig
            contentConfig = config.contentConfig
        }
        this.dataSourceLoader = dataSourceLoader
    }

    /**
     * Every presenter in the selector gets the module's adapter position as its viewType. The item
     * adapter is looked up from the loader by the same config object that loadData subscribed
     * with. Because this replaces the nested adapter, binding a recycled holder drops the previous
     * module's items.
     */
    protected open fun setupModuleAdapter(viewHolder: THolder?, moduleConfig: TModuleConfig?, adapterPosition: Int) {
        val presenterSelector = createPresenterSelector(moduleConfig)
        val adapterObjectAdapter: ArrayObjectAdapter? = dataSourceLoader?.getAdapter(moduleConfig)

        val presenters = presenterSelector?.getPresenters()
        if (presenters != null) {
            for (presenter in presenters) {
                presenter.viewType = adapterPosition
            }
        }

        viewHolder?.getRecyclerView()?.setAdapter(ModularItemBridgeAdapter(moduleConfig, adapterObjectAdapter, presenterSelector, adapterPosition))
    }

    /**
     * The title is taken out of accessibility traversal, and the module-level accessibility text
     * from the config is applied to the whole module view instead.
     */
    override fun unbindViewHolder(viewHolder: THolder?, item: TModuleConfig?, adapterPosition: Int) {
        viewHolder?.getTitleView()?.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
        AccessibilityTextProvider.applyAccessibilityText(viewHolder?.view,
                config.accessibilityConfig?.moduleItem,
                item)
    }

    /**
     * Tags the nested list with a content description built from the module type and position, for
     * Appium-driven UI tests.
     */
    override fun describeItem(viewHolder: THolder?, item: TModuleConfig?, adapterPosition: Int) {
        AppiumTestUtils.setModulePresenterContentDescription(viewHolder?.getRecyclerView(),
                item?.getType(), adapterPosition)
    }

    /**
     * Resolves the module's parent id to a page id through the app config's page mappings, then
     * looks up that page's config. It returns false when the parent id is null, no mapping
     * matches, the content config is missing or the page config is not found.
     */
    private fun isAddFreePage(moduleConfig: ModuleConfig): Boolean {
        var pageConfig: PageConfig? = null
        val mappingPageId = getMappingPageID(appConfig?.getAllPageMappings(),  moduleConfig.getParentId() ?: return false)

        if (contentConfig != null) {
            pageConfig = mappingPageId?.let { contentConfig?.getSpecificPageConfig(it) }
        }

        return pageConfig != null && pageConfig.isAddFreePage
    }

    /**
     * Shares the pool with the nested list so item views can be reused across modules that use the
     * same pool.
     */
    override fun setRecycledViewPool(viewHolder: THolder?, recyclerViewPool: RecyclerView.RecycledViewPool?) {
        super.setRecycledViewPool(viewHolder, recyclerViewPool)

        viewHolder?.getRecyclerView()?.setRecycledViewPool(recyclerViewPool)
    }

    protected abstract fun createPresenterSelector(moduleConfig: TModuleConfig?): PresenterSelector?

    override fun bindViewHolder(viewHolder: THolder?, moduleConfig: TModuleConfig?, adapterPosition: Int) {
        // A null config skips the overridable onBindViewHolder but still goes through title and
        // adapter setup with null values.
        if (moduleConfig != null) {
            onBindViewHolder(viewHolder, moduleConfig, adapterPosition)
        } else {
            bindTitle(viewHolder, moduleConfig)
            setupModuleAdapter(viewHolder, moduleConfig, adapterPosition)
        }
    }

    /**
     * Binds a module that has a config: its title and its list of items. Presenters that bind more
     * of the module override this and call super.
     */
    open fun onBindViewHolder(viewHolder: THolder?, moduleConfig: TModuleConfig & Any, adapterPosition: Int) {
        bindTitle(viewHolder, moduleConfig)
        setupModuleAdapter(viewHolder, moduleConfig, adapterPosition)
    }

    /**
     * The title view is hidden when there is no translator or the translation is empty. A holder
     * without a title view returns here before anything is translated or shown.
     */
    private fun bindTitle(viewHolder: THolder?, moduleConfig: TModuleConfig?) {
        val title = if (translator != null) translator.get(moduleConfig?.getTitle()) else null
        val titleView = viewHolder?.getTitleView() ?: return
        if (TextUtils.isEmpty(title)) {
            titleView.hide()
        } else {
            titleView.show()
            titleView.text = title
        }
    }

    /**
     * Clearing the adapter lets the nested list release its item views. The next bind through
     * setupModuleAdapter installs a new adapter.
     */
    override fun onViewDetachedWindow(holder: THolder?) {
        super.onViewDetachedWindow(holder)
        holder?.getRecyclerView()?.setAdapter(null)
    }

    /**
     * Creates an ArrayObjectAdapter, depending on the given module variant
     *
     * @param variant variant of the module
     * @return new instance of ArrayObjectAdapter
     */
    private fun createAdapter(variant: ModuleVariant?): ArrayObjectAdapter? {
        if (variant == ModuleVariant.SEASON_SELECTOR
                || variant == ModuleVariant.SEASON_SELECTOR_WITH_METADATA) {
            return EpisodesForSeasonSelectorArrayAdapter()
        } else {
            return ArrayObjectAdapter()
        }
    }

    /**
     * fill the module's adapter/list with data from the data source api
     *
     * @param dataSourceResponse data source api response
     * @param adapter            module adapter
     */
    open fun populateAdapter(dataSourceResponse: ModuleDataSourceResponse<*>?, adapter: ArrayObjectAdapter, moduleConfigDataList: List<ModuleConfigData>) {
        // A null or empty item list clears the adapter. Otherwise the maximum size becomes the
        // total count. With a request range, the items are inserted from its lower bound: a range
        // of 20..39 adds the page's items starting at index 20. Without a range, the items replace
        // the whole content.
        if (dataSourceResponse?.items == null || dataSourceResponse.items.isEmpty()) {
            adapter.clear()
        } else {
            adapter.setMaxSize(dataSourceResponse.totalItemsCount)
            if (dataSourceResponse.requestRange != null) {
                adapter.addAll(dataSourceResponse.requestRange?.getLower() as Int, dataSourceResponse.items)
            } else {
                adapter.setItems(dataSourceResponse.items)
            }
        }
    }

    /**
     * Marks the content items of the given data as ad free, depending on the page of the module.
     *
     * @param data         data collection
     * @param moduleConfig config of the module
     */
    protected fun markAdFreeItems(data: MutableCollection<*>, moduleConfig: ModuleConfig) {
        // Elements that are not ContentItem are skipped. Every collected item gets the same flag,
        // because the result depends only on moduleConfig.
        val contentItems: MutableList<ContentItem?> = ArrayList<ContentItem?>()
        for (o in data) {
            if (o is ContentItem) {
                contentItems.add(o)
            }
        }
        for (contentItem in contentItems) {
            contentItem?.isAdFreePage = isAddFreePage(moduleConfig)
        }
    }

    /**
     * Always reports the event as not consumed.
     */
    fun isMotionEventConsumed(event: MotionEvent?): Boolean {
        return false
    }

    /**
     * A new adapter is created on each call; the season selector variants get
     * EpisodesForSeasonSelectorArrayAdapter, and all others get a plain ArrayObjectAdapter.
     */
    fun loadData(moduleConfig: ModuleConfig) {
        if (dataSourceLoader != null) {
            this.dataSourceLoader.subscribe(moduleConfig, getRequestRange(moduleConfig), createAdapter(moduleConfig.getVariant()) ?: ArrayObjectAdapter())
        }
    }

    /**
     * The range is passed to the loader when subscribing; a null range is passed on as is.
     */
    abstract fun getRequestRange(moduleConfig: ModuleConfig?): Range<Int>?

    abstract class ViewHolder(itemView: View) : ModuleViewHolder(itemView)

    data class ModuleConfigData(val startPosition: Int, val endPosition: Int, val config: ModuleConfig)
}
