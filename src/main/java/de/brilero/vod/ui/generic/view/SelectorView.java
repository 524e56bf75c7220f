/*
 * Text view that shows the current choice from a list and opens a DropDownMenu under itself when
 * tapped. Picking a row updates the text, scrolls the menu to that row and notifies the listener
 * set by setOnItemSelected. setList must be called first: select ignores items until a list
 * exists, and a tap does nothing without a menu.
 */
package de.brilero.vod.ui.generic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import de.brilero.vod.ui.R;
import de.brilero.vod.ui.generic.adapter.DropDownAdapter;

import java.util.List;

public abstract class SelectorView<T> extends FontTextView {

    protected T selected;
    protected List<T> itemList;
    protected DropDownMenu<T> menu;
    private DropDownAdapter.ItemSelectedListener<T> itemSelectedListener;
    /**
     * Read from the dropdownVerticalOffset attribute, or 0 when it is unset. It is applied
     * negated, so a value of 12 moves the popup 12 pixels up over the view.
     */
    private float offset;

    public SelectorView(Context context) {
        this(context, null);
    }

    public SelectorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SelectorView);
        offset = a.getDimension(R.styleable.SelectorView_dropdownVerticalOffset, 0);
        a.recycle();
    }

    public T getSelected() {
        return selected;
    }

    /**
     * Items not in the list are ignored, and so is the item already selected, compared by
     * reference; the listener therefore fires only on a change. A menu must be set along with the
     * list, because scrollTo is called on it without a check.
     */
    public void select(T item) {
        if (itemList != null && itemList.contains(item)) {
            if (selected != item) {
                selected = item;
                setText(getTextFromItem(item));
                int pos = itemList.indexOf(selected);
                menu.scrollTo(pos);
                if (itemSelectedListener != null) {
                    itemSelectedListener.onItemSelected(pos, item);
                }
            }
        }
    }

    public void setList(DropDownMenu<T> menu, List<T> itemList) {
        this.itemList = itemList;
        this.menu = menu;
        setFocusableInTouchMode(false);
        // The selection listener is set again on each tap, after the menu has been filled, because
        // setSelectedListener discards the listener while the menu has no adapter.
        setOnClickListener(
                view -> {
                    if (this.menu != null) {
                        this.menu.setSelectedListener(
                                (idx, item) -> {
                                    select(item);
                                    // The popup closes only after select has applied the chosen
                                    // item.
                                    this.menu.dismiss();
                                });
                        this.menu.setOutsideTouchable(true);
                        // Being focusable lets the popup take key and back events. With outside
                        // touches enabled and a background set, a tap outside closes it.
                        this.menu.setFocusable(true);
                        this.menu.showAsDropDown(this, 0, -(int) offset);
                        // Reopening the popup scrolls the list back to the current choice.
                        if (selected != null) {
                            this.menu.scrollTo(this.itemList.indexOf(selected));
                        }
                    }
                }
        );
    }

    public void setOnItemSelected(DropDownAdapter.ItemSelectedListener<T> listener) {
        this.itemSelectedListener = listener;
    }

    protected abstract String getTextFromItem(T item);

}
