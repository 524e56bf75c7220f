/*
 * Shows a list of items as selectable rows in a RecyclerView and leaves the row layout, the text
 * view ID and the item-to-text conversion to subclasses. A subclass passes its layout to the
 * constructor. onCreateViewHolder inflates that layout and builds a holder whose text view is
 * found through getTextId. onBindViewHolder fills in the text, marks the row at selectedItemPos as
 * selected and forwards clicks to the listener. The adapter sends no change notifications, so new
 * items or a new selection appear only after the rows are rebound.
 */
package de.brilero.vod.ui.generic.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import de.brilero.vod.api.component.Components;
import de.brilero.vod.api.config.model.Config;
import de.brilero.vod.api.config.model.LayoutConfig;

import java.util.List;

public abstract class DropDownAdapter<T> extends RecyclerView.Adapter<DropDownAdapter.CategoryViewHolder> {

    /**
     * Must be set through setItems before the RecyclerView queries the adapter, because
     * getItemCount and onBindViewHolder read it with no null check.
     */
    private List<T> items;
    private DropDownAdapter.ItemSelectedListener<T> categorySelectedListener;
    /**
     * -1 matches no adapter position, so no row starts out selected.
     */
    private int selectedItemPos  = -1;
    private int layoutId;



    protected DropDownAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    public T getItemAt(int i) {
        return items.get(i);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<T> getItems() {
        return items;
    }

    public void setCategorySelectedListener(DropDownAdapter.ItemSelectedListener<T> categorySelectedListener) {
        this.categorySelectedListener = categorySelectedListener;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public void setSelectedItemPos(int selectedItemPos) {
        this.selectedItemPos = selectedItemPos;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        T item = items.get(position);
        holder.text.setText(getText(item));
        holder.itemView.setSelected(selectedItemPos == position);
        // The listener field is read at click time, so a listener set after binding still receives
        // clicks. The position passed on is the one captured when the row was bound.
        holder.itemView.setOnClickListener(view -> {
            if (categorySelectedListener != null) {
                categorySelectedListener.onItemSelected(position, item);
            }
        });
    }

    @Override
    public DropDownAdapter.CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rowView = inflater.inflate(layoutId, parent, false);
        // The anonymous subclass routes getTextLayoutId to this adapter's getTextId, which the
        // holder's constructor needs in order to find its text view.
        return new DropDownAdapter.CategoryViewHolder(rowView) {
            @Override
            int getTextLayoutId() {
                return getTextId();
            }
        };
    }

    protected abstract String getText(T item);
    protected abstract int getTextId();

    public interface ItemSelectedListener<T> {
        void onItemSelected(int position, T item);
    }

    public static abstract class CategoryViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView text;

        CategoryViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(getTextLayoutId());
            // The font colour is applied once, when the holder is created, and is not refreshed on
            // each bind.
            LayoutConfig layoutConfig = Components.get(Config.class).getLayoutConfig();
            text.setTextColor(layoutConfig.getFontColor());
        }

        abstract int getTextLayoutId();

    }
}
