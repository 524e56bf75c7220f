/*
 * Full-screen variant of the drop-down popup. It inflates the bottom layout and uses the bottom
 * adapter. After the base setup, it replaces the transparent background with the page colour and
 * stretches the popup over the window.
 */
package de.brilero.vod.ui.generic.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import de.brilero.vod.api.component.Components;
import de.brilero.vod.api.config.model.Config;
import de.brilero.vod.ui.R;
import de.brilero.vod.ui.generic.adapter.BottomDropDownAdapter;
import de.brilero.vod.ui.generic.adapter.DropDownAdapter;

import java.util.List;

public class BottomDropDownMenu<T> extends DropDownMenu<T> {

    public BottomDropDownMenu(Context context) {
        super(context, R.layout.bottom_drop_down_menu);
    }

    @Override
    protected DropDownAdapter<T> getAdapter() {
        return new BottomDropDownAdapter<>();
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.drop_down_recycler_view;
    }

    /**
     * This must run after super.init, because that call creates and sets the view returned here. A
     * tap on the root view that no list item handles dismisses the popup.
     */
    @Override
    public View init(List<T> list) {
        View view = super.init(list);
        setBackgroundDrawable(new ColorDrawable(Components.get(Config.class).getLayoutConfig().getPageBackgroundColor()));
        // MATCH_PARENT for both width and height makes the popup fill the window instead of sizing
        // to its content.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        view.setOnClickListener(v -> dismiss());
        return view;
    }

}
