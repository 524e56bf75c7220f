/*
 * Shows a module as a vertical grid nested inside a modular page, loads its items range by range,
 * and links page scrolling to scrolling inside the grid. attachPool sets up the nested
 * RecyclerView with a grid layout, item spacing, a title-follow listener and spanCount;
 * bindViewHolder then passes spanCount to a CollectionScrollListener, which requests further
 * ranges through the DataSourceLoader. bindViewHolder also takes the current ModularPageView from
 * the Navigator's content fragment and registers a page scroll listener that forwards vertical
 * drags into the grid. onViewDetachedWindow removes both listeners and clears the shared pageView
 * and viewHolder fields. populateAdapter marks playlist items and pads the adapter with
 * placeholders up to the expected size.
 */
package de.brilero.vod.ui.modular.presenter.module.collection;

import android.content.Context;
import android.util.Range;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.brilero.vod.api.component.Components;
import de.brilero.vod.api.config.model.Config;
import de.brilero.vod.api.config.model.page.ModuleConfig;
import de.brilero.vod.api.generic.helper.DeviceUtils;
import de.brilero.vod.api.generic.model.ContentItem;
import de.brilero.vod.api.generic.model.GameItem;
import de.brilero.vod.api.logger.Log;
import de.brilero.vod.api.modular.model.ModuleDataSourceResponse;
import de.brilero.vod.ui.R;
import de.brilero.vod.ui.collection.CollectionFragment;
import de.brilero.vod.ui.generic.BaseFragment;
import de.brilero.vod.ui.generic.Navigator;
import de.brilero.vod.ui.generic.adapter.ArrayObjectAdapter;
import de.brilero.vod.ui.generic.decorator.CollectionItemDecoration;
import de.brilero.vod.ui.generic.presenter.ClassPresenterSelector;
import de.brilero.vod.ui.generic.presenter.PresenterSelector;
import de.brilero.vod.ui.modular.DataSourceLoader;
import de.brilero.vod.ui.modular.fragment.ModularNavigationFragment;
import de.brilero.vod.ui.modular.presenter.module.ModulePresenter;
import de.brilero.vod.ui.modular.view.ModularPageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * CollectionModulePresenter is a presenter for a module with a nested collection rows at a vertical level.
 * There are sorted and placed like a grid. The horizontal directions has a fixed number of entries.
 * <p>
 * For mobile devices there are 2 entries side by side (1 for Toggolino). For tablet there are 4 entries side by side.
 * Paging is implemented for vertical scrolling.
 */
public abstract class CollectionModulePresenter<THolder extends CollectionModulePresenter.ViewHolder> extends ModulePresenter<THolder, ModuleConfig> {
    /**
     * Uses the runtime class, so each subclass logs under its own canonical name.
     */
    private final String tag = this.getClass().getCanonicalName();

    /**
     * Cap passed to ModuleConfig.getSize when working out the expected number of items.
     */
    private final int maxItems;
    private final ClassPresenterSelector presenterSelector;
    protected int spanCount;
    protected ViewHolder viewHolder;
    /**
     * Volatile flag read by the page scroll listener; it is cleared on detach so callbacks that
     * arrive after teardown return early.
     */
    private volatile boolean bindingActive = false;
    /**
     * Created anew on each bind; the previous instance is removed from the nested list first, and
     * removed again on detach.
     */
    private CollectionScrollListener collectionScrollListener;
    protected ModularPageView pageView;
    protected ModuleConfig moduleConfig;

    /**
     * Listener registered on pageView by bindViewHolder and removed on rebind and on detach.
     */
    private ModularPageView.ScrollListener pageScrollListener;

    /**
     * Creates a new {@link CollectionModulePresenter} instance.
     *
     * @param context          The actual {@link Context} used.
     * @param dataSourceLoader The {@link DataSourceLoader} used to load a source for the view.
     */
    public CollectionModulePresenter(Context context, DataSourceLoader dataSourceLoader) {
        super(context, dataSourceLoader);

        // Built once per presenter and handed out for every module config by the ModuleConfig
        // overload below.
        presenterSelector = createPresenterSelector(context);

        Config config = Components.get(Config.class);
        // Without an app config the cap falls back to 100 items.
        maxItems = (config != null && config.getAppConfig() != null) ? config.getAppConfig().getCollectionMaxItems() : 100;
    }
    @Override
    public void onViewDetachedWindow(THolder holder) {
        // Cleared before any teardown so page scroll callbacks made during detach already bail
        // out.
        bindingActive = false;
        super.onViewDetachedWindow(holder);

        if (holder.getRecyclerView() != null) {
            holder.getRecyclerView().removeOnScrollListener(collectionScrollListener);
        }
        if (pageView != null && pageScrollListener != null) {
            pageView.removeScrollListener(pageScrollListener);
        }
        // With pageView null, a scroll runnable that was posted earlier skips its
        // scrollToPositionWithOffset call.
        pageView = null;
        viewHolder = null;
    }

    @Override
    public void attachPool(ViewGroup parent, THolder holder, RecyclerView.RecycledViewPool pool) {
        super.setRecycledViewPool(holder, pool);

        // Create a new layout manager
        final ViewHolder viewHolder = holder;
        final RecyclerView recyclerView = viewHolder.getRecyclerView();
        if (recyclerView != null && getContext() != null) {


            // Lets the selector supply card presenters before the grid starts creating item views.
            presenterSelector.enableCardPresenters();
            if (DeviceUtils.INSTANCE.isTablet(getContext())) {
                spanCount = DeviceUtils.TABLET_COLLECTION_SPAN_COUNT;
                GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
                layoutManager.setOrientation(RecyclerView.VERTICAL);

                recyclerView.setLayoutManager(layoutManager);
                recyclerView.invalidateItemDecorations();

                recyclerView.addItemDecoration(new CollectionItemDecoration(recyclerView.getContext(), R.dimen.collection_item_spacing_bottom_value, R.dimen.collection_item_spacing_brilero));
            } else {
                // On phones the grid has one column when the API config's isToggolinoConfig flag
                // is set, otherwise two.
                spanCount = (getApiConfig() != null && getApiConfig().isToggolinoConfig()) ? 1 : 2;

                GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
                layoutManager.setOrientation(RecyclerView.VERTICAL);

                recyclerView.setLayoutManager(layoutManager);
                recyclerView.invalidateItemDecorations();
                if (getApiConfig() != null && getApiConfig().isToggolinoConfig()) {
                    int vertical_spacing = R.dimen.collection_just_vertical_item_spacing_toggolino;
                    recyclerView.addItemDecoration(new CollectionItemDecoration(recyclerView.getContext(), vertical_spacing, vertical_spacing));
                } else {
                    int vertical_spacing = R.dimen.collection_just_vertical_item_spacing_brilero;
                    recyclerView.addItemDecoration(new CollectionItemDecoration(recyclerView.getContext(), vertical_spacing, R.dimen.collection_brilero_horizontal_padding));
                }
            }

            // Turns off the overscroll glow, since the page, not the nested list, handles
            // scrolling past the ends.
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

            // Removes every scroll listener already on this list, so repeated attachPool calls do
            // not stack title listeners.
            recyclerView.clearOnScrollListeners();
            // Captured once; the listener keeps using this manager even if the list later gets
            // another one.
            final RecyclerView.LayoutManager currentLayoutManager = recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (currentLayoutManager instanceof GridLayoutManager) {
                        GridLayoutManager gridLayoutManager = (GridLayoutManager) currentLayoutManager;

                        // Check if the first visible item is in the first row
                        int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
                        // The check passes while the first visible position is at most spanCount;
                        // with 2 columns that means positions 0 to 2.
                        if (firstVisibleItemPosition <= gridLayoutManager.getSpanCount()) {
                            // First row is visible, move the title along with the list
                            TextView titleView = viewHolder.getTitleView();
                            if (titleView != null && titleView.getVisibility() == View.VISIBLE) {
                                // Shifts the title up by the list's scroll offset, so an offset of
                                // 120 px gives a translationY of -120.
                                titleView.setTranslationY(-recyclerView.computeVerticalScrollOffset());
                            }
                        }
                    }
                }
            });
        } else {
            Log.e(tag, "onViewHolderCreated: recyclerView should not be null!");
        }
    }

    /**
     * Subclasses supply the selector that picks a presenter for each item class.
     */
    abstract protected ClassPresenterSelector createPresenterSelector(Context context);

    @Override
    protected PresenterSelector createPresenterSelector(ModuleConfig itemData) {
        return presenterSelector;
    }

    /**
     * Marks entries from the collection as playlist.
     *
     * @param object       collection of items to be marked.
     * @param itemModuleConfig module config for the current collection.
     */
    private void markPlaylistItems(Collection object, ModuleConfig itemModuleConfig) {
        // Game items are skipped; any other ContentItem is collected together with its content id.
        List<ContentItem> contents = new ArrayList<>();
        List<String> contentIds = new ArrayList<>();
        for (Object data : object) {
            if ((data instanceof GameItem)) {
                continue;
            } else if (data instanceof ContentItem) {
                ContentItem item = (ContentItem) data;

                contents.add(item);
                contentIds.add(item.getContentId());
            }
        }

        // Only for playlist modules, each collected item gets the flag and the complete id list of
        // the collection.
        if (!contents.isEmpty() && itemModuleConfig.isPlaylist()) {
            for (ContentItem item : contents) {
                item.setIsPlayList(itemModuleConfig.isPlaylist(), contentIds);
            }
        }
    }

    @Override
    public void bindViewHolder(THolder holder, ModuleConfig model, int position) {
        super.bindViewHolder(holder, model, position);

        // Unregisters the listener of an earlier bind before it is replaced further down.
        if (pageView != null && pageScrollListener != null) {
            pageView.removeScrollListener(pageScrollListener);
        }

        bindingActive = false;

        final ViewHolder viewHolder = holder;
        // Shared fields read later by the page scroll listener and cleared on detach.
        this.viewHolder = holder;
        this.moduleConfig = model;

        bindingActive = true;

        if (viewHolder.getRecyclerView() != null) {
            // Removes the previous binding's paging listener so only one listener pages this list.
            viewHolder.getRecyclerView().removeOnScrollListener(collectionScrollListener);
        }

        Range<Integer> requestRange = getRequestRange(model);

        // Page size of the lazy loading
        int rangeSize = requestRange != null ? requestRange.getUpper() - requestRange.getLower() : 0;


        // The page size is the width of the request range; the default range 0 to 200 gives pages
        // of 200 items.
        collectionScrollListener = new CollectionScrollListener(spanCount, rangeSize) {
            @Override
            public void onLoadMore(int page) {
                Log.d(tag, "Load more items. Next Page number " + (page + 1));
                //get max value of list
                ModuleConfig moduleConfig = model;
                // Example with rangeSize 200 and page 1: the indexes come to 200 and 400. If
                // getSize returns 300, maxIndex drops to 300 and the range requested is 200 to
                // 300. A size of 0 or less leaves the bound at 400.
                int nextMaxIndex = (page + 1) * rangeSize;
                int nextMinIndex = page * rangeSize;
                int maxIndex = moduleConfig.getSize(maxItems);
                maxIndex = (maxIndex > 0 && nextMaxIndex > maxIndex) ? maxIndex : nextMaxIndex;
                // Stops the lower bound from rising above the upper one, which would be an invalid
                // Range.
                nextMinIndex = nextMinIndex > maxIndex ? maxIndex : nextMinIndex;

                Range<Integer> nextRange = new Range<>(nextMinIndex, maxIndex);
                // Later pages are subscribed only once the loader holds an adapter for this
                // module, and they are fed into that same adapter.
                if (getDataSourceLoader() != null && getDataSourceLoader().getLoadedAdapter(model) != null) {
                    getDataSourceLoader().subscribe(model, nextRange, getDataSourceLoader().getLoadedAdapter(model));
                }
            }
        };

        if (viewHolder.getRecyclerView() != null) {
            viewHolder.getRecyclerView().addOnScrollListener(collectionScrollListener);
        }
        BaseFragment fragment = Components.get(Navigator.class).getContentFragment();
        if (fragment instanceof ModularNavigationFragment) {
            pageView = ((ModularNavigationFragment)fragment).getModularPageView();
        } else if (fragment instanceof CollectionFragment) {
            pageView = ((CollectionFragment)fragment).getModularPageView();
        }

        // Forwards a vertical page scroll into the nested grid and returns the distance to report
        // back to the page. Integer.MAX_VALUE is returned in every case where the grid cannot take
        // the scroll.
        pageScrollListener = (dy, recycler, state) -> {

            if (!bindingActive) {
                // The view holder has been recycled; ignore all callbacks
                return Integer.MAX_VALUE;
            }
            if (pageView == null || viewHolder.getRecyclerView() == null) {
                return Integer.MAX_VALUE;
            }

            RecyclerView recyclerView = viewHolder.getRecyclerView();
            if (!recyclerView.isAttachedToWindow()) {
                return Integer.MAX_VALUE;
            }
            
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager == null || recyclerView.getAdapter() == null) {
                return Integer.MAX_VALUE;
            }

            // The module's position on the page plus the grid's offset inside the module.
            final float y = viewHolder.getItemView().getY() + recyclerView.getY();

            final int range = recyclerView.computeVerticalScrollRange();
            final int extent = recyclerView.computeVerticalScrollExtent();
            // Scroll distance left in the nested list before it reaches its end.
            final int max = range - extent - recyclerView.computeVerticalScrollOffset();

            // Clamp to the nested list's remaining scroll. Example: range 3000, extent 1000 and
            // offset 1980 give max 20, so dy 50 becomes 20.
            int limitedDy = Math.min(max, dy);

            // Only when the grid can still move in dy's direction does it take over the scroll.
            if (recyclerView.canScrollVertically(dy)) {

                // If the page is not aligned to the module, a posted call pins the module so the
                // grid's top meets the page's top; posting it delays the call until the current
                // scroll pass has finished.
                if (pageView.getScrollY() != y) {
                    final int childPosition = pageView.getChildLayoutPosition(viewHolder.getItemView());
                    pageView.post(() -> {
                        if (pageView != null && pageView.getLayoutManager() != null) {
                            ((LinearLayoutManager)pageView.getLayoutManager()).scrollToPositionWithOffset(childPosition, -recyclerView.getTop());
                        }
                    });
                }
                // Nothing left to scroll in the nested list: report the distance beyond the module's position
                if (limitedDy == 0 && dy > y) {
                    // Example: dy 50 with the module at y 30 reports 20.
                    limitedDy = dy - (int) y;
                }

                try {
                    // Scrolls the grid by the full dy; the clamped value is only what gets
                    // reported back.
                    recyclerView.scrollBy(0, dy);
                } catch (NullPointerException npe) {
                    // A null pointer message that mentions the Recycler is logged as a warning and
                    // the frame is skipped; any other one is logged as an error.
                    if (npe.getMessage() != null && npe.getMessage().contains("Recycler")) {
                        Log.w(tag, "Skipped scroll frame: RecyclerView mRecycler is null (holder being recycled)");
                    } else {
                        Log.e(tag, "Unexpected NPE during scroll", npe);
                    }
                    return Integer.MAX_VALUE;
                } catch (Exception e) {
                    Log.e(tag, "Error while scrolling nested RecyclerView", e);
                    return Integer.MAX_VALUE;
                }


                GridLayoutManager gridLayoutManager = (GridLayoutManager)viewHolder.getRecyclerView().getLayoutManager();
                // Once the last item is fully visible, the grid reports 0.
                if (gridLayoutManager != null && gridLayoutManager.findLastCompletelyVisibleItemPosition() == gridLayoutManager.getItemCount() - 1) {
                    limitedDy = 0;
                }
                return limitedDy;
            }

            return Integer.MAX_VALUE;

        };

        // Without a ModularNavigationFragment or CollectionFragment content fragment, no page
        // listener is registered.
        if (pageView != null) {
            pageView.addScrollListener(pageScrollListener);
        }
    }

    @Override
    public void onViewAttachedWindow(THolder holder) {
        super.onViewAttachedWindow(holder);
    }

    @Override
    public void populateAdapter(ModuleDataSourceResponse response, ArrayObjectAdapter adapter, List viewModels) {
        // Read before super.populateAdapter runs so that the range of this particular response is
        // kept.
        Range<Integer> range;
        if (response != null) {
            range = response.getRequestRange();
        } else {
            range = null;
        }

        super.populateAdapter(response, adapter, viewModels);

        if (!viewModels.isEmpty()) {
            // The first view model is expected to be a ModuleConfigData that carries the module's
            // config.
            ModuleConfigData pageData = (ModuleConfigData) viewModels.get(0);
            ModuleConfig itemModuleConfig = pageData.getConfig();
            markPlaylistItems(adapter.getItems(), itemModuleConfig);
            Range<Integer> requestRange = getRequestRange(itemModuleConfig);
            // Placeholders are added only when the response's range lies inside the module's
            // configured request range.
            if (requestRange != null && range != null && requestRange.contains(range)) {
                Object placeholder = createPlaceholder();
                // With no placeholder from the subclass, the last loaded item is repeated instead.
                if (placeholder == null && adapter.size() > 0) {
                    placeholder = adapter.get(adapter.size() - 1);
                }

                int size = itemModuleConfig.getSize(this.maxItems);
                int maxSize = adapter.getMaxSize();
                // Example: getSize 100, getMaxSize 500 and 20 loaded items give defaultSize 100,
                // so 80 placeholders are added.
                int defaultSize = Math.min(maxSize, size);
                Log.d(tag, "Add placeholder for lazy loading. Nr of placeholders: " + (defaultSize - adapter.getItems().size()));
                // Fill up with placeholders up to the expected size
                for (int i = adapter.getItems().size(); i < defaultSize; i++) {
                    adapter.add(placeholder);
                }
            }
        }
    }

    /**
     * Creates a placeholder for an item that is not loaded yet.
     *
     * @return the new place holder.
     */
    abstract protected Object createPlaceholder();

    @Override
    public Range<Integer> getRequestRange(ModuleConfig model) {
        // Uses the data source's own range when the config chain has one, otherwise 0 to 200.
        Range<Integer> requestRange = (model != null && model.getDataSourceConfig() != null && model.getDataSourceConfig().getRequestRange() != null) ? model.getDataSourceConfig().getRequestRange() : null;
        if (requestRange == null) {
            // default request range 0 to 200
            requestRange = new Range<>(0, 200);
        }
        return requestRange;
    }

    public static abstract class ViewHolder extends ModulePresenter.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * CollectionScrollListener is a scroll listener class for a collection of items.
     * <p>
     * There is an overridable method {@link #onLoadMore(int)} called if the end of a page is reached.
     */
    static abstract class CollectionScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Number of columns, used to set how far ahead loading starts.
         */
        private final int spanCount;
        /**
         * Index of the last page requested; starts at 0 because the first page comes from the
         * initial load.
         */
        private int currentPage = 0;
        /**
         * Items per page, taken from the width of the request range.
         */
        private final int pageSize;

        /**
         * Creates a new {@link CollectionScrollListener} instance.
         *
         * @param spanCount the max number of columns per row.
         * @param pageSize  the number of items per page.
         */
        public CollectionScrollListener(int spanCount, int pageSize) {
            this.spanCount = spanCount;
            this.pageSize = pageSize;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Skip if there was no actual scrolling
            if (dx == 0 && dy == 0) return;
            // Assumes the grid layout manager set up in attachPool.
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();

                // Compute the maximum item index for the current page
                int nextPageThreshold = (currentPage + 1) * pageSize;

                // Trigger loading if the last visible item is close to the next page threshold
                if (lastVisibleItem + (spanCount * 20) >= nextPageThreshold && nextPageThreshold < totalItemCount) {
                    // Example with 2 columns, pages of 200 and currentPage 0: the threshold is
                    // 200, so once the last visible position reaches 160 (160 + 40) and more than
                    // 200 items exist, currentPage becomes 1 and onLoadMore(1) is called.
                    currentPage++;
                    onLoadMore(currentPage);
                }
            }
        }

        /**
         * Called with the page number just reached; each page triggers it at most once because
         * currentPage only increases.
         */
        public abstract void onLoadMore(int page);
    }

}
