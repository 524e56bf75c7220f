/*
 * Popup window base that shows a list in a vertical RecyclerView. Subclasses choose the layout
 * resource, the recycler view id inside it and the adapter. init must be called before the popup
 * is shown, because it builds the content view and the adapter. Until then, scrollTo and
 * setSelectedListener quietly do nothing.
 */
package de.brilero.vod.ui.generic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.brilero.vod.api.component.Components;
import de.brilero.vod.api.config.model.Config;
import de.brilero.vod.ui.R;
import de.brilero.vod.ui.generic.adapter.DropDownAdapter;

import java.util.List;

public abstract class DropDownMenu<T> extends PopupWindow {

    private Context context;
    private RecyclerView recyclerView;
    private int resourceId;
    private DropDownAdapter<T> dropdownAdapter;

    protected DropDownMenu(Context context, int resourceId) {
        super(context);
        this.context = context;
        this.resourceId = resourceId;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setElevation(2);
    }

    public View init(List<T> list) {
        // Inflating with a null root means the layout_ attributes on the resource's root element
        // are not applied. The popup's own width and height decide its size.
        View view = LayoutInflater.from(context).inflate(resourceId, null);
        recyclerView = view.findViewById(getRecyclerViewId());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // With onDraw left empty, no divider lines are drawn. DividerItemDecoration's
        // getItemOffsets still applies, so each item still gets the divider drawable's spacing
        // below it.
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL) {

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Don't draw divider here
            }
        });
        dropdownAdapter = getAdapter();
        dropdownAdapter.setItems(list);
        recyclerView.setAdapter(dropdownAdapter);
        // This looks up the same recycler view again, so the rounded background goes on the list
        // itself. The cast requires rounded_corner_8dp to be a shape drawable, which is then
        // tinted with the configured placeholder colour.
        View recyclerViewBackground = view.findViewById(getRecyclerViewId());
        recyclerViewBackground.setBackgroundResource(R.drawable.rounded_corner_8dp);
        GradientDrawable bgShape = (GradientDrawable) recyclerViewBackground.getBackground();
        bgShape.setColor(Components.get(Config.class).getLayoutConfig().getPlaceholderColor());
        setContentView(view);
        return view;
    }

    /**
     * Scrolls the chosen row to the top of the list and marks it selected in the adapter. A full
     * data-set refresh redraws the highlight on both the old and the new row.
     */
    void scrollTo(int position) {
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
            dropdownAdapter.setSelectedItemPos(position);
            dropdownAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Before init there is no adapter, so the listener is discarded, not stored.
     */
    void setSelectedListener(DropDownAdapter.ItemSelectedListener<T> listener) {
        if (dropdownAdapter != null) {
            dropdownAdapter.setCategorySelectedListener(listener);
        }
    }

    protected abstract DropDownAdapter<T> getAdapter();

    protected abstract int getRecyclerViewId();

}
