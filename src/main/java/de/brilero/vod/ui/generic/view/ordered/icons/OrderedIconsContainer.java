/*
 * Shows an item's icons as image views inside a linear layout. update creates a handler of the
 * given class through reflection and asks it for the priority-sorted icons. It then inflates up to
 * iconLimit of them, spacing every icon after the first. hasIcons and hideAllIcons act on the
 * child views that update added.
 */
package de.brilero.vod.ui.generic.view.ordered.icons;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.brilero.vod.api.generic.model.BaseContentItem;
import de.brilero.vod.api.logger.Log;
import de.brilero.vod.ui.R;

import java.util.List;

public class OrderedIconsContainer extends LinearLayout {
    private static final String TAG = OrderedIconsContainer.class.getCanonicalName();

    private int iconLimit;
    private Context context;

    public OrderedIconsContainer(Context context) {
        this(context, null);
    }

    public OrderedIconsContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderedIconsContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.OrderedIconsContainer, defStyleAttr, 0);
        try {
            // Without the iconLimit attribute, up to 99 icons are shown.
            iconLimit = typedArray.getInteger(R.styleable.OrderedIconsContainer_iconLimit, 99);
        } finally {
            typedArray.recycle();
        }
    }

    public boolean hasIcons() {
        return getChildCount() > 0;
    }

    public void hideAllIcons() {
        removeAllViews();
    }

    public <THandler extends BaseOrderedIconsTypeHandler<TItem>, TItem extends BaseContentItem> void update(Class<THandler> desc, TItem item) {
        // Old icons are removed first, so a handler that throws leaves the container empty.
        removeAllViews();

        try {
            // Class.newInstance needs an accessible no-argument constructor; any exception it
            // throws is logged below and no icons are added.
            THandler handler = desc.newInstance();
            List<Icon> iconList = handler.getIconList(item);

            // Example: with five icons and iconLimit 3, only the three with the lowest priority
            // values are shown.
            for (int i = 0; i < iconList.size() && i < iconLimit; i++) {
                Icon icon = iconList.get(i);
                // Inflated without a parent, so addView gives the view default LinearLayout
                // params.
                ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.ordered_icon_view, null);
                imageView.setImageResource(icon.getResourceId());

                if (i > 0) {
                    // Only left padding is added, so the spacing falls between icons and not
                    // before the first one.
                    imageView.setPadding(getResources().getDimensionPixelSize(R.dimen.icons_spacing), 0, 0, 0);
                }

                addView(imageView);
            }

            // Visibility is only ever raised here; with no icons, the container keeps whatever
            // visibility it already had.
            if (hasIcons()) {
                setVisibility(VISIBLE);
            }
        } catch (Exception ex) {
            Log.e(TAG, "Exception", ex);
        }
    }

    @Deprecated
    public <TItem extends BaseContentItem> void update(TItem item) {

    }
}
