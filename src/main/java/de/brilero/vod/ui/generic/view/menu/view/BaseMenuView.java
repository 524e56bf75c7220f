/*
 * Provides a RecyclerView menu whose subclasses choose the layout manager, the item presenter and
 * how the selected item is reported. setupAdapter creates the ArrayObjectAdapter and
 * ItemBridgeAdapter that the other methods dereference, so it has to run before them.
 * buildMenuItems then fills the adapter and records a fallback selection. Selection lives in two
 * places, the bridge adapter's selected position and the last selected child view, and
 * setSelectedItem keeps them in step by toggling the views' selected flag.
 */
package de.brilero.vod.ui.generic.view.menu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import de.brilero.vod.api.component.Components;
import de.brilero.vod.api.vod.ContentHandler;
import de.brilero.vod.ui.generic.adapter.ArrayObjectAdapter;
import de.brilero.vod.ui.generic.adapter.ItemBridgeAdapter;
import de.brilero.vod.ui.generic.presenter.SinglePresenterSelector;
import de.brilero.vod.ui.generic.view.menu.callback.MenuClickListener;
import de.brilero.vod.ui.generic.view.menu.presenter.MenuPresenter;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseMenuView<T> extends RecyclerView implements MenuClickListener<T> {

    protected Context context;

    protected ArrayObjectAdapter arrayObjectAdapter;

    protected MenuPresenter<T> menuPresenter;
    private ItemBridgeAdapter itemBridgeAdapter;
    private View lastSelectedView;
    /**
     * Fallback that getSelectedPosition returns while the bridge adapter reports -1.
     */
    int defaultSelectedPosition = 0;
    /**
     * Looked up once per instance during field initialization, which happens before init runs.
     */
    protected ContentHandler contentHandler = Components.get(ContentHandler.class);
    protected AtomicBoolean hasSelected = new AtomicBoolean(false);

    public BaseMenuView(Context context) {
        this(context, null);
    }

    public BaseMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // init runs before this.context is assigned, so subclass init code sees that field as null
        // and must use getContext() or the constructor argument instead.
        init();

        this.context = context;
    }

    protected abstract void init();

    public abstract T getSelectedItem();

    protected void onViewSelected(View view) {}

    protected abstract RecyclerView.LayoutManager createLayoutManager(int itemCount);

    public void buildMenuItems(List<T> menuItems, int selectedPosition) {
        if (menuItems == null) {
            return;
        }

        // A new layout manager is built on every call so that it can depend on the new item count.
        setLayoutManager(createLayoutManager(menuItems.size()));
        arrayObjectAdapter.replaceAll(menuItems);
        // The position is only stored here and no view is marked selected; setSelectedItem does
        // that once item views exist.
        defaultSelectedPosition = selectedPosition;
    }

    protected int getSelectedPosition() {
        int selectedPosition = itemBridgeAdapter.getSelectedPosition();
        // Example: after buildMenuItems(items, 2), a bridge reporting -1 makes this return 2.
        if (selectedPosition == -1){
            selectedPosition = defaultSelectedPosition;
        }

        return selectedPosition;
    }

    public boolean hasItems() {
        return arrayObjectAdapter != null && arrayObjectAdapter.size() > 0;
    }

    public void setSelectedItem(T item) {
        if (item == null) {
            return;
        }

        // indexOf depends on the items' equality, and an item that is not in the adapter is
        // ignored.
        int position = arrayObjectAdapter.indexOf(item);
        if (position != -1) {
            setSelectedItem(position);
        }
    }

    public void setSelectedItem(int position) {
        int currentSelectedPosition = itemBridgeAdapter.getSelectedPosition();

        // Reselecting the current position is a no-op, so onViewSelected does not fire twice for
        // it.
        if (position == currentSelectedPosition) {
            return;
        }

        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        // Only a laid-out child can be selected; for an off-screen position this returns null, and
        // the call ends without changing the adapter position.
        View view = layoutManager.findViewByPosition(position);
        if (view == null) {
            return;
        }
        view.setSelected(true);

        // The previous view is deselected only when the adapter reported an existing selection.
        if (lastSelectedView != null && currentSelectedPosition != -1) {
            lastSelectedView.setSelected(false);
        }
        // The adapter position and lastSelectedView are updated together, and the hook runs last
        // so subclasses see the new state.
        itemBridgeAdapter.setSelectedPosition(position);
        lastSelectedView = view;

        onViewSelected(view);
    }

    /**
     * Calling this again replaces both adapters, which drops any items added earlier.
     */
    protected void setupAdapter(MenuPresenter<T> menuPresenter) {
        this.menuPresenter = menuPresenter;

        arrayObjectAdapter = new ArrayObjectAdapter();
        SinglePresenterSelector singlePresenterSelector = new SinglePresenterSelector(menuPresenter);

        itemBridgeAdapter = new ItemBridgeAdapter(arrayObjectAdapter, singlePresenterSelector);
        setAdapter(itemBridgeAdapter);
    }
}
