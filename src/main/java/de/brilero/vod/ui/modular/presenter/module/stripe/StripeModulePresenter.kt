/*
 * Lays module items out as a horizontal, snapping RecyclerView stripe and fills its adapter from a
 * data source response. setRecycledViewPool wires each holder's RecyclerView with a layout
 * manager, the shared view pool, an optional spacing decoration and a snap helper, all taken from
 * overridable create methods. populateAdapter replaces the adapter's items with the response. When
 * module configs are given, it may add one AllCardModelConfigImpl card through insertStripeCards,
 * unless the adapter already holds one, and then marks playlist and ad-free items using the first
 * config. getRequestRange supplies the item range to request.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe

import android.content.Context
import android.util.Range
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ItemDecoration
import androidx.recyclerview.widget.RecyclerView.LayoutManager
import androidx.recyclerview.widget.RecyclerView.RecycledViewPool
import androidx.recyclerview.widget.SnapHelper
import de.brilero.de.data3ready.generic.model.AllCardModelConfigImpl
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.api.generic.model.GameItem
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.modular.model.ModuleDataSourceResponse
import de.brilero.vod.ui.R
import de.brilero.vod.ui.generic.adapter.ArrayObjectAdapter
import de.brilero.vod.ui.generic.decorator.HorizontalOffsetDecoration
import de.brilero.vod.ui.modular.DataSourceLoader
import de.brilero.vod.ui.modular.presenter.module.ModulePresenter
import kotlin.math.min

/**
 * A Presenter for modules that are represented as a horizontal scrolling stripe containing the items as cards of some
 * kind.
 */
abstract class StripeModulePresenter<THolder : StripeModulePresenter.ViewHolder?>(context: Context?, dataSourceLoader: DataSourceLoader?) :
    ModulePresenter<THolder?, ModuleConfig?>(context, dataSourceLoader) {
    /**
     * setRecycledViewPool configures subclasses of this holder through getRecyclerView; a holder
     * whose getRecyclerView returns null is left unconfigured.
     */
    abstract class ViewHolder protected constructor(itemView: View) : ModulePresenter.ViewHolder(itemView)

    /**
     * Insert stripe cards as needed.
     *
     * @param data                   the data source response
     * @param adapter                the adapter to insert items to
     * @param moduleConfigDataList the module configs and some meta data
     */
    private fun insertStripeCards(
        data: ModuleDataSourceResponse<*>,
        adapter: ArrayObjectAdapter,
        moduleConfigDataList: List<ModuleConfigData>
    ) {
        /**
         * stripeSize is the total item count that all listed configs may show; each getSize
         * receives defaultModulePageSize, or 20 when Config or its apiConfig is missing, so two
         * configs of size 10 give 20.
         */
        var stripeSize = 0
        for (moduleConfigData in moduleConfigDataList) {
            stripeSize += moduleConfigData.config
                .getSize(Components.get(Config::class.java)?.apiConfig?.defaultModulePageSize ?: 20)
        }
        /**
         * A card is only considered when more items exist than the stripe shows and than are
         * loaded, e.g. 50 total, 20 loaded and stripeSize 20 passes, while 20 total or a
         * stripeSize of 0 inserts nothing.
         */
        if (data.totalItemsCount > stripeSize && stripeSize > 0 && data.totalItemsCount > data.items.size) {
            // Remove potentially already inserted (all item cards with count = size - stripeSize
            adapter.removeRange(stripeSize, data.items.size - stripeSize)

            // Insert the card at the start or after the last item of each stripe
            for (moduleConfigData in moduleConfigDataList) {
                val currentModuleConfig: ModuleConfig = moduleConfigData.config

                // Only for collections whose last adapter item is not a module config
                if ((currentModuleConfig.collectionConfig != null &&
                            adapter.get(adapter.size() - 1) !is ModuleConfig)
                ) {
                    // Any exception thrown while placing the card is logged and handled by
                    // addAdCard, which uses the simpler positions 0 or stripeSize.
                    try {
                        // Insert the all card unless one is already present
                        if (currentModuleConfig.collectionConfig.isTheFirstItem) {
                            var hasAddCard = false
                            for (item in adapter.items) {
                                if (item is AllCardModelConfigImpl) {
                                    hasAddCard = true
                                    break
                                }
                            }
                            // An AllCardModelConfigImpl anywhere in the adapter, even one from
                            // another config, skips this config, so each call adds at most one
                            // card.
                            if (hasAddCard) {
                                continue
                            }
                            // A first-item card goes to the stripe's startPosition, ahead of its
                            // first item.
                            adapter.add(moduleConfigData.startPosition, AllCardModelConfigImpl(currentModuleConfig))
                        } else {
                            var hasAddCard = false
                            for (item in adapter.items) {
                                if (item is AllCardModelConfigImpl) {
                                    hasAddCard = true
                                    break
                                }
                            }
                            if (hasAddCard) {
                                continue
                            }
                            // Otherwise the card follows the stripe's last item but never goes
                            // past stripeSize, e.g. endPosition 9 with stripeSize 20 gives index
                            // 10, while endPosition 24 is capped to 20.
                            adapter.add(
                                min(stripeSize, moduleConfigData.endPosition + 1),
                                AllCardModelConfigImpl(currentModuleConfig)
                            )
                        }
                    } catch (e: Exception) {
                        Log.e(
                            LOG_TAG,
                            e
                        )
                        addAdCard(currentModuleConfig, adapter, stripeSize)
                    }
                }
            }
        }
    }

    /**
     * Returns null when no context is available, and setRecycledViewPool then adds no spacing.
     */
    protected open fun createItemDecoration(): ItemDecoration? {
        return context?.let {
            HorizontalOffsetDecoration(
                it,
                R.dimen.stripe_item_spacing
            )
        }
    }

    open fun createSnapHelper(): SnapHelper {
        return HorizontalSnapHelper()
    }

    /**
     * Runs after the base pool setup, so the RecyclerView shares the given pool and gets its
     * layout, spacing and snapping from the create methods.
     */
    override fun setRecycledViewPool(holder: THolder?, recyclerViewPool: RecycledViewPool?) {
        super.setRecycledViewPool(holder, recyclerViewPool)
        if (holder != null) {
            val recyclerView = holder.getRecyclerView()
            if (recyclerView != null) {
                recyclerView.layoutManager = createLayoutManager(recyclerView)
                recyclerView.setRecycledViewPool(recyclerViewPool)
                // The decorations are invalidated before the new one is added, so item offsets are
                // recomputed.
                createItemDecoration()?.let {
                    recyclerView.invalidateItemDecorations()
                    recyclerView.addItemDecoration(it)
                }
                createSnapHelper().attachToRecyclerView(recyclerView)
            }
        }
    }

    /**
     * Builds a LinearLayoutManager from the presenter context and switches it to horizontal
     * scrolling.
     */
    open fun createLayoutManager(recyclerView: RecyclerView): LayoutManager? {
        val lm: LayoutManager = LinearLayoutManager(context)
        (lm as LinearLayoutManager).orientation = LinearLayoutManager.HORIZONTAL
        return lm
    }

    /**
     * A range set in the module's dataSourceConfig wins; otherwise the presenter's apiConfig gives
     * [0, defaultModulePageSize], e.g. [0, 30] for a page size of 30, and without apiConfig the
     * range is [0, 20].
     */
    override fun getRequestRange(config: ModuleConfig?): Range<Int> {
        val dataSourceConfig = config?.dataSourceConfig
        return dataSourceConfig?.requestRange ?:
            apiConfig?.let { Range.create(0, it.defaultModulePageSize) } ?: Range.create(0, 20)
    }

    override fun populateAdapter(
        data: ModuleDataSourceResponse<*>?,
        adapter: ArrayObjectAdapter,
        moduleConfigDataList: List<ModuleConfigData>
    ) {
        // A null response leaves the adapter untouched, while a response with null or empty items
        // clears it.
        if (data != null) {
            if (data.items == null || data.items.isEmpty()) {
                adapter.clear()
            } else {
                // setMaxSize receives totalItemsCount, which can exceed the number of loaded
                // items.
                adapter.setMaxSize(data.totalItemsCount)
                adapter.setItems(data.items)

                // Without module configs only the raw items are shown, with no card insertion and
                // no playlist or ad-free marking.
                if (moduleConfigDataList.isEmpty()) {
                    return
                }

                // Playlist and ad-free marking use only the first config, while card insertion
                // sees every listed config.
                val moduleConfig = moduleConfigDataList[0].config
                insertStripeCards(data, adapter, moduleConfigDataList.toMutableList())
                markPlaylistItems(adapter.items, moduleConfig)
                markAdFreeItems(adapter.items, moduleConfig)
            }
        }
    }

    /**
     * Fallback placement for insertStripeCards with the same duplicate check, but at index 0 for
     * first-item cards and at stripeSize otherwise, instead of the stripe's own positions.
     */
    private fun addAdCard(moduleConfig: ModuleConfig, adapter: ArrayObjectAdapter, stripeSize: Int) {
        if (moduleConfig.collectionConfig
                .isTheFirstItem
        ) {
            var hasAddCard = false
            for (item in adapter.items) {
                if (item is AllCardModelConfigImpl) {
                    hasAddCard = true
                    break
                }
            }
            if (hasAddCard) {
                return
            }
            adapter.add(0, AllCardModelConfigImpl(moduleConfig))
        } else {
            var hasAddCard = false
            for (item in adapter.items) {
                if (item is AllCardModelConfigImpl) {
                    hasAddCard = true
                    break
                }
            }
            if (hasAddCard) {
                return
            }
            adapter.add(stripeSize, AllCardModelConfigImpl(moduleConfig))
        }
    }

    /**
     * Marks the content items that are inside a playlist
     * @param data Each item maybe a playlist element or not
     * @param moduleConfig The config for the module, may be marked as playlist
     */
    private fun markPlaylistItems(data: Collection<*>, moduleConfig: ModuleConfig) {
        // Collect all Content Card and their IDs for reusing them later
        val contentItems = ArrayList<ContentItem>()
        val contentIds = ArrayList<String>()
        // GameItem instances are skipped even when they are ContentItems; content items without a
        // contentId are still marked but add no id.
        for (dataItem in data) {
            if (dataItem !is GameItem &&
                dataItem is ContentItem
            ) {
                contentItems.add(dataItem)
                dataItem.contentId?.let {
                    contentIds.add(it)
                }
            }
        }

        // Mark the Content Cards if the module config is a playlist
        if (!contentItems.isEmpty() && moduleConfig.isPlaylist) {
            for (contentItem in contentItems) {
                // Every collected item receives the same full id list, e.g. three content cards
                // each get the list of all three ids.
                contentItem.setIsPlayList(moduleConfig.isPlaylist, contentIds)
            }
        }
    }

    companion object {
        /**
         * Tag for the errors logged while inserting the all card.
         */
        private val LOG_TAG: String? = StripeModulePresenter::class.java.canonicalName
    }
}
