/*
 * Drop-down rows built from bottom_drop_down_item that show each item's String.valueOf text, so a
 * null item reads as "null". Each row also has a check-mark image that appears only on the
 * selected row.
 */
package de.brilero.vod.ui.generic.adapter;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import de.brilero.vod.api.component.Components;
import de.brilero.vod.api.config.model.Config;
import de.brilero.vod.ui.R;

public class BottomDropDownAdapter<T> extends DropDownAdapter<T> {

    public BottomDropDownAdapter() {
        super(R.layout.bottom_drop_down_item);
    }

    @Override
    protected String getText(T item) {
        return String.valueOf(item);
    }

    @Override
    protected int getTextId() {
        return R.id.title;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        // The base bind runs first so that the row's selected flag is already set. A ViewGroup
        // passes that flag on to its children, including the check mark.
        super.onBindViewHolder(holder, position);
        ImageView checkMark = holder.itemView.findViewById(R.id.check_mark);
        // The selected entry must be added before the empty state set. A StateListDrawable uses
        // the first entry that matches, and an empty set matches every state, so in the other
        // order the check mark would never show. Unselected rows show a plain fill in the
        // placeholder colour instead.
        int[] selectedStateSet = {android.R.attr.state_selected};
        int[] emptyStateSet = {};
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(selectedStateSet, ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.ic_check_mark));
        stateListDrawable.addState(emptyStateSet, new ColorDrawable(Components.get(Config.class).getLayoutConfig().getPlaceholderColor()));
        checkMark.setImageDrawable(stateListDrawable);
    }
}
