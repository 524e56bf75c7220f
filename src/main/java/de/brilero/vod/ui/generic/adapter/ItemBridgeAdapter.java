package de.brilero.vod.ui.generic.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import de.brilero.de.data3ready.generic.model.AllCardModelConfigImpl;
import de.brilero.de.data3ready.generic.model.ClickableImageModuleItemImpl;
import de.brilero.vod.api.component.Components;
import de.brilero.vod.api.config.model.ApiConfig;
import de.brilero.vod.api.generic.model.BrandItem;
import de.brilero.vod.api.generic.model.CharacterItem;
import de.brilero.vod.api.generic.model.ContentItem;
import de.brilero.vod.api.generic.model.MarketingItem;
import de.brilero.vod.api.logger.AnalyticsLogHandler;
import de.brilero.vod.api.logger.Log;
import de.brilero.vod.ui.generic.presenter.BasePresenter;
import de.brilero.vod.ui.generic.presenter.EmptyPresenter;
import de.brilero.vod.ui.generic.presenter.Presenter;
import de.brilero.vod.ui.generic.presenter.PresenterSelector;
import de.brilero.vod.ui.generic.presenter.SinglePresenterSelector;
import de.brilero.vod.ui.modular.view.ModularPageView;
import de.brilero.vod.ui.utils.AppiumTestUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * A bridge from {@link ObjectAdapter} to an Adapter for the enclosing view.
 * An ItemBridgeAdapter binds data items from an object adapter to an
 * {@link Presenter} and interacts with an
 * enclosing view via methods defined by Adapter.
 * The mapping of objects to presenters is done by {@link PresenterSelector}.
 *
 * @see PresenterSelector
 */

public class ItemBridgeAdapter extends RecyclerView.Adapter {

    /**
     * Log tag for every message in this class.
     */
    private static final String TAG = ItemBridgeAdapter.class.getName();
    private boolean infinite = false;
    private ArrayObjectAdapter adapter;
    private ViewGroup parent;
    /**
     * -1 means onBindViewHolder leaves each item view's selected state untouched.
     */
    private int selectedPosition = -1;
    private final PresenterSelector presenterSelector;
    private final RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Looked up once, when the instance is created.
     */
    AnalyticsLogHandler analyticsLogHandler = Components.get(AnalyticsLogHandler.class);
    /**
     * Filled lazily by getItemViewType. onCreateViewHolder maps a view type back to a presenter
     * through this list, so presenter ids must be unique among the presenters used here.
     */
    private ArrayList<BasePresenter> presenters = new ArrayList<BasePresenter>();
    /**
     * Forwards each ObjectAdapter notification one to one. Positions are real adapter positions,
     * not the virtual positions of infinite mode.
     */
    private ObjectAdapter.DataObserver dataObserver =
            new ObjectAdapter.DataObserver() {
                @Override
                public void onChanged() {
                    ItemBridgeAdapter.this.notifyDataSetChanged();
                }
                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    ItemBridgeAdapter.this.notifyItemRangeInserted(positionStart, itemCount);
                }
                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    ItemBridgeAdapter.this.notifyItemRangeRemoved(positionStart, itemCount);
                }
                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    ItemBridgeAdapter.this.notifyItemRangeChanged(positionStart, itemCount);
                }
            };

    private final class OnLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            Log.v(TAG, "onLongClicked" + view);
            ItemBridgeAdapter.PresenterViewHolder presenterViewHolder =
                    (ItemBridgeAdapter.PresenterViewHolder) view.getTag();
            Object item = presenterViewHolder.item;
            // The item is null before the first bind and after onViewRecycled.
            if (item == null) {
                Log.w(TAG, "Skipp long click. The is null.");
                return  false;
            }
            return dispatchLongClick(presenterViewHolder.presenter, presenterViewHolder.viewHolder,
                    item);
        }
    }
    private final class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Log.v(TAG, "onClicked" + view);
            PresenterViewHolder presenterViewHolder = (PresenterViewHolder) view.getTag();
            Object item = presenterViewHolder.item;
            if (item == null) {
                Log.w(TAG, "Skipp click. The item is null.");
                return;
            }
            // Only these item types record an analytics asset position. Every non-null item still
            // goes on to onUnbindItem.
            if(item instanceof ContentItem
                    || item instanceof BrandItem
                    || item instanceof MarketingItem
                    || item instanceof ClickableImageModuleItemImpl
                    || item instanceof CharacterItem
                    || item instanceof AllCardModelConfigImpl){
                analyticsLogHandler.setAssetPosition(findItemPosition(presenterViewHolder));
            }
            // A click is routed to onUnbindItem, which subclasses override to handle it.
            onUnbindItem(
                    presenterViewHolder.presenter,
                    presenterViewHolder.viewHolder,
                    presenterViewHolder.item);

        }
    }
    public class PresenterViewHolder extends RecyclerView.ViewHolder {
        private final BasePresenter presenter;
        private final Presenter.ViewHolder viewHolder;
        private Object item;
        /**
         * Replaced with fresh instances on every full bind in attachClickListeners.
         */
        private OnClickListener clickListener = new OnClickListener();
        private android.view.View.OnLongClickListener longClickListener = new OnLongClickListener();
        /**
         * -1 means nothing is bound. onBindViewHolder compares this id with the new one to detect
         * a rebind of the same item.
         */
        private long itemId = -1;

        PresenterViewHolder(BasePresenter presenter, View view,
                            Presenter.ViewHolder viewHolder) {
            super(view);
            this.presenter = presenter;
            this.viewHolder = viewHolder;
        }

        public final Presenter.ViewHolder getPresenterViewHolder(){
            return this.viewHolder;
        }
    };

    /**
     * Constructs an ItemBridgeAdapter.
     * @param adapter The ObjectAdapter to be wrapped.
     * @param presenter A one-type {@link Presenter} used with the ObjectAdapter.
     */
    public ItemBridgeAdapter(ArrayObjectAdapter adapter, Presenter presenter) {
        this(adapter, presenter, false);
    }

    public void setInfinite(boolean isInfinite){
        this.infinite = isInfinite;
    }
    /**
     * Gets position in terms of underlying adapter index (native position) as
     * opposed to a virtual index from ViewHolders for INFINITE mode
     *
     * @param position from ViewHolder index, possibly outside of underlying adapter
     * @return Index within the adapter, wrapping position if necessary
     */
    public int wrapPosition(int position) {
        // Maps a virtual position to an index in the wrapped adapter. For example, size 4 and
        // position 10 give 2. Size 0 gives 0, so nothing is divided by zero.
        int size = adapter != null ? adapter.size() : 0;

        if (size == 0) {
            return 0;
        }
        return position % size;
    }

    /**
     * Finds the Presenter instance of the specified type in the parameters.
     * @param type Type of the Presenter.
     * @return Presenter Object which has the same type.
     */
    public BasePresenter findPresenterByType(int type) {
        // The first presenter with a matching id wins. An unknown type yields a new EmptyPresenter
        // that is not added to the list.
        for (BasePresenter presenter: presenters) {
            if (presenter.getPresenterId() == type) {
                return presenter;
            }
        }
        Log.d(TAG, "No presenter found.");
        return new EmptyPresenter();
    }

    /**
     * The method tries to find the specific Presenter in the adapter elements.
     * And return a unique id.
     * @param position The position of the view in the adapter.
     * @return An ID assigned to the object that can be used for caching, etc.
     */
    @Override
    public long getItemId(int position) {
        // -1 is RecyclerView.NO_ID. It is returned with no adapter, an empty adapter, or one that
        // is not available.
        if (adapter == null || adapter.size() == 0 || !adapter.isAvailable()) {
            return -1L;
        }

        Object item = adapter.get(wrapPosition(position));

        if (item == null) {
            return -1L;
        }

        // The selector's result is cast, so it must be a BasePresenter or null.
        BasePresenter presenter = (BasePresenter) presenterSelector.getPresenter(item);

        if (presenter == null) {
            return -1L;
        }
        return presenter.getItemId(item);
    }
    @Override
    public int getItemCount() {
        int count = adapter != null ? adapter.size() : 0;
        // Infinite mode reports Integer.MAX_VALUE so scrolling never ends, and positions are then
        // wrapped. An empty adapter still reports 0.
        if (infinite) {
            if (count == 0) {
                return count; // empty
            } else {
                return Integer.MAX_VALUE;
            }
        }
        return count;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Empty payloads send this through the full-bind path.
        onBindViewHolder(viewHolder, position, Collections.emptyList());
    }

    @Override
    public int getItemViewType(int position) {
        int adapterPosition = wrapPosition(position);
        BasePresenter presenter;

        // Assumes a non-null adapter. An empty adapter wraps every position to 0, which falls to
        // EmptyPresenter here.
        if (adapterPosition < 0 || adapterPosition >= adapter.getItems().size()) {
            Log.w(TAG, "Position ["+ position + "] not found in adapter");
            presenter = new EmptyPresenter();
        } else {
            Object item = getItem(position);
            presenter = (BasePresenter) presenterSelector.getPresenter(item);
            if (presenter == null) {
                Log.w(TAG, "No presenter found for " + item);
                presenter = new EmptyPresenter();
            }
        }
        // add to presenter
        int index = presenters.indexOf(presenter);
        if (index < 0) {
            presenters.add(presenter);
            Log.v(TAG, "getItemViewType added presenter " + presenter
                    + " type " + presenter.getPresenterId());
        }
        return presenter.getPresenterId();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for attachPool and cleared again in onViewDetachedFromWindow.
        this.parent = parent;

        Log.v(TAG, "onCreateViewHolder viewType " + viewType);
        BasePresenter presenter = findPresenterByType(viewType);
        Presenter.ViewHolder presenterVh = presenter.createViewHolder(parent);
        // Every presenter shares the single pool created in the constructor.
        presenter.attachPool(this.parent, presenterVh, this.recycledViewPool);

        View presenterView = presenterVh.getItemView();
        PresenterViewHolder presenterViewHolder = new PresenterViewHolder(
                presenter, presenterView, presenterVh);
        View vh = presenterViewHolder.viewHolder.getItemView();
        // The tag and listeners are set only when the item view exists. The click listeners depend
        // on that tag.
        if (vh != null) {
            vh.setTag(presenterViewHolder);
            vh.setOnClickListener(presenterViewHolder.clickListener);
            vh.setOnLongClickListener(presenterViewHolder.longClickListener);
        }

        return presenterViewHolder;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        PresenterViewHolder pvh = (PresenterViewHolder) viewHolder;
        pvh.presenter.onViewAttached(pvh.viewHolder);
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        PresenterViewHolder pvh = (PresenterViewHolder) viewHolder;
        pvh.presenter.onViewDetached(pvh.viewHolder);
        this.parent = null;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        PresenterViewHolder pvh = (PresenterViewHolder) viewHolder;
        pvh.presenter.onViewDetachedWindow(pvh.viewHolder);
        // Clearing the item and id keeps the next bind of this holder from counting as a refresh
        // of the same id.
        pvh.item = null;
        pvh.itemId = -1;
    }

    /**
     * Creates a new ItemBridgeAdapter that wraps the given ObjectAdapter.
     *
     * @param adapter The ObjectAdapter to be wrapped.
     * @param presenter  A one-type {@link Presenter} used with the ObjectAdapter.
     * @param isInfinite  A flag for isInfinite.
     */
    public ItemBridgeAdapter(ArrayObjectAdapter adapter,
                             Presenter presenter, boolean isInfinite) {
        this(adapter, new SinglePresenterSelector(presenter), isInfinite);
    }

    /**
     * @return The PresenterSelector given at construction time.
     */
    public PresenterSelector getPresenterSelector() {
        return presenterSelector;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        PresenterViewHolder pvh = (PresenterViewHolder) holder;
        // Copied because the list from onBindViewHolder(holder, position) is
        // Collections.emptyList(), which throws on add.
        List payloadsList = new ArrayList(payloads);
        long id = getItemId(position);
        Object item = getItem(position);

        if (item == null) {
            Log.w(TAG, "Skipp data bind. The item is null.");
            return;
        }

        // The same stable id as the last bind on this holder adds ITEM_REFRESH, which forces the
        // partial bind path.
        if (hasStableIds() && id != -1 && id == pvh.itemId) {
            payloadsList.add(BasePresenter.RefreshPayload.ITEM_REFRESH);
        }

        pvh.item = item;
        pvh.itemId = id;

        if (selectedPosition > -1) {
            // Selection is applied only once selectedPosition is non-negative. It compares the
            // virtual position.
            pvh.itemView.setSelected(position == selectedPosition);
        }

        // A full bind installs fresh click listeners. A payload bind keeps the existing ones.
        if (payloadsList.isEmpty()) {
            attachClickListeners(pvh);
            bindItem(pvh.presenter, pvh.viewHolder, pvh.item, position);
        } else {
            bindItemWithPayloads(pvh.presenter, pvh.viewHolder, pvh.item, payloadsList, position);
        }

    }

    /**
     * Creates a new ItemBridgeAdapter that wraps the given ObjectAdapter.
     *
     * @param adapter The ObjectAdapter to be wrapped.
     * @param presenterSelector A {@link PresenterSelector} used with the ObjectAdapter.
     */
    public ItemBridgeAdapter(ArrayObjectAdapter adapter, PresenterSelector presenterSelector) {
        this(adapter, presenterSelector, false);
    }

    /**
     * Creates a new ItemBridgeAdapter that wraps the given ObjectAdapter.
     *
     * @param adapter The ObjectAdapter to be wrapped.
     * @param presenterSelector A {@link PresenterSelector} used with the ObjectAdapter.
     * @param isInfinite A flag for isInfinite.
     */
    public ItemBridgeAdapter(
            ArrayObjectAdapter adapter, PresenterSelector presenterSelector, boolean isInfinite) {
        // Runs before presenterSelector is assigned. setAdapter must not reach code that reads the
        // selector.
        setAdapter(adapter);
        this.presenterSelector = presenterSelector;
        // Each bridge owns its own pool.
        this.recycledViewPool = new RecyclerView.RecycledViewPool();
        this.infinite = isInfinite;
    }

    private void attachClickListeners(final PresenterViewHolder pvh) {
        pvh.clickListener = new OnClickListener();
        pvh.longClickListener = new OnLongClickListener();
        pvh.itemView.setOnClickListener(pvh.clickListener);
        pvh.itemView.setOnLongClickListener(pvh.longClickListener);
    }

    /**
     * Sets the adapter.
     *
     * @param adapter the adapter to set
     */
    public void setAdapter(ArrayObjectAdapter adapter) {
        // Re-registering the same observer would make android.database.Observable throw
        // IllegalStateException, so the same adapter is a no-op.
        if (adapter == this.adapter) {
            return;
        }
        if (this.adapter != null) {
            // The old adapter is unregistered first so it stops driving this RecyclerView adapter.
            this.adapter.unregisterObserver(dataObserver);
        }
        this.adapter = adapter;
        if (this.adapter == null) {
            // With no adapter, getItemCount becomes 0.
            notifyDataSetChanged();
            return;
        }
        this.adapter.registerObserver(dataObserver);
        // ensure hasStableIds() matches adapter.isAvailable()
        if (hasStableIds() != this.adapter.isAvailable()) {
            setHasStableIds(this.adapter.isAvailable());
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the item at a position in the adapter.
     */
    public Object getItem(int position) {
        // Returns null when there is no adapter or it is empty. Positions wrap in infinite mode.
        if (adapter == null || adapter.size() == 0) {
            return null;
        }
        return adapter.get(wrapPosition(position));
    }

    /**
     * Binds an item in the adapter to a view.
     */
    protected void bindItem(
            BasePresenter presenter,
            Presenter.ViewHolder viewHolder, Object item, int position) {
        // Calls bindViewHolder, then unbindViewHolder, on the same item and position. The test
        // content description is set last.
        presenter.bindViewHolder(viewHolder, item, position);
        presenter.unbindViewHolder(viewHolder, item, position);
        AppiumTestUtils.setPresenterContentDescription(presenter, viewHolder, item, position);
    }

    /**
     * Binds an item in the adapter to a view, passing the given payloads to the presenter.
     */
    protected void bindItemWithPayloads(
            BasePresenter presenter,
            Presenter.ViewHolder viewHolder, Object item, List payloads, int position) {
        presenter.bindViewHolder(viewHolder, item, payloads, position);
        presenter.unbindViewHolder(viewHolder, item, position);
        AppiumTestUtils.setPresenterContentDescription(presenter, viewHolder, item, position);
    }

    /**
     * Un-Binds an item in the adapter to a view. That method is called when the item view is clicked.
     *
     * @param presenter the presenter to bind to
     * @param viewHolder the {@link Presenter.ViewHolder} returned by
     *        calling {@link BasePresenter#createViewHolder(ViewGroup)}
     * @param item the item to bind.
     */
    protected void onUnbindItem(
            BasePresenter presenter,
            Presenter.ViewHolder viewHolder, Object item) {
        // Called from the click listener. Here it passes the click to presenter.handleItemClick.
        presenter.handleItemClick(viewHolder, item);
    }

    /**
     * Dispatches a <code>onLongClick</code> method call from the OnLongClickListener set to the Presenter
     * View. Returning <code>true</code> from <code>onLongClick</code> indicates the event was consumed.
     *
     * @param presenter The presenter whose view holder view has rendered the user interactions.
     * @param viewHolder The viewholder of Presenter View that has rendered the user interactions.
     * @param item The item the is associated with the user interactions.
     * @return a boolean return value using in onLongClick
     */
    private boolean dispatchLongClick(BasePresenter presenter, Presenter.ViewHolder viewHolder, Object item) {
        // True consumes the long click.
        return presenter.isItemChanged(viewHolder, item);
    }

    /**
     * In the toggolino config, a match by id in ModularPageView's pending list returns the clicked
     * item's index in that list. Otherwise the index in this adapter is returned, or -1 if the
     * item is absent.
     */
    private int findItemPosition(PresenterViewHolder viewHolder) {
        // For toggolino config, we use special handling
        ApiConfig config = Components.get(ApiConfig.class);
        if (config != null && config.isToggolinoConfig()) {
            List pendingItems = ModularPageView.Companion.getPendingNonDuplicates();
            for (Object pendingItem: pendingItems) {
                if (matchesItem(viewHolder.item, pendingItem)) {
                    return pendingItems.indexOf(pendingItem);
                }
            }
        } else {
            return adapter.indexOf(viewHolder.item);
        }
        return adapter.indexOf(viewHolder.item);
    }

    /**
     * Items match only when both have the same listed type and equal ids. Two null ids match.
     * CharacterItem and AllCardModelConfigImpl never match. An exception from a getter is logged
     * and gives false.
     */
    private boolean matchesItem(Object firstItem, Object secondItem) {
        boolean matchesItem = false;
        try {
            if (firstItem instanceof ContentItem && secondItem instanceof ContentItem) {
                String secondContentId = ((ContentItem) secondItem).getContentId();
                String firstContentId = ((ContentItem) firstItem).getContentId();
                matchesItem = Objects.equals(secondContentId, firstContentId);
            } else if (firstItem instanceof BrandItem && secondItem instanceof BrandItem) {
                String secondBrandId = ((BrandItem) secondItem).getBrandId();
                String firstBrandId = ((BrandItem) firstItem).getBrandId();
                matchesItem = Objects.equals(secondBrandId, firstBrandId);
            } else if (firstItem instanceof MarketingItem && secondItem instanceof MarketingItem) {
                String secondMarketingId = ((MarketingItem) secondItem).getMarketingId();
                String firstMarketingId = ((MarketingItem) firstItem).getMarketingId();
                matchesItem = Objects.equals(secondMarketingId, firstMarketingId);
            } else if (firstItem instanceof ClickableImageModuleItemImpl && secondItem instanceof ClickableImageModuleItemImpl) {
                String secondClickableImageId = ((ClickableImageModuleItemImpl) secondItem).getId();
                String firstClickableImageId = ((ClickableImageModuleItemImpl) firstItem).getId();
                matchesItem = Objects.equals(secondClickableImageId, firstClickableImageId);
            }
        } catch (Exception e) {
            Log.w(TAG, "isMatchBetweenAdapterItemAndClickedItemType: ", e);
        }
        return matchesItem;
    }
}
