/*
 * String selector that shows each item as its own text. Unlike the base selector, it fills the
 * given menu with the items as soon as the list is set.
 */
package de.brilero.vod.ui.generic.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

public class BottomDropDownSelectorView extends SelectorView<String> {

    public BottomDropDownSelectorView(Context context) {
        super(context);
    }

    public BottomDropDownSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomDropDownSelectorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The base class only stores the menu. The menu is initialised here because DropDownMenu's
     * scrollTo and setSelectedListener do nothing until init has built its recycler view and
     * adapter. With a null menu, taps on the selector do nothing.
     */
    @Override
    public void setList(DropDownMenu<String> menu, List<String> itemList) {
        super.setList(menu, itemList);
        if (menu != null) {
            menu.init(itemList);
        }
    }

    @Override
    protected String getTextFromItem(String item) {
        return item;
    }
}
