/*
 * Supplies the menu presenter for bottom-navigation entries. Each row is inflated from the
 * generated view binding and wrapped in a holder. The holder passes the binding's image view and
 * container view to the MenuPresenter base class through getIconView and getItemView. Binding an
 * item adds nothing beyond what those views already hold.
 */
package de.brilero.vod.ui.generic.view.menu.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.brilero.vod.api.config.model.page.BottomNavigationItem;
import de.brilero.vod.ui.databinding.BottomNavigationMenuItemViewBinding;

public class BottomNavigationPresenter extends MenuPresenter<BottomNavigationItem> {
    private static final String TAG = BottomNavigationPresenter.class.getName();

    public BottomNavigationPresenter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent ) {
        // Inflates with no parent, so the layout root's params are not resolved against the parent
        // at inflation time.
        BottomNavigationMenuItemViewBinding navMenuBinding = BottomNavigationMenuItemViewBinding.inflate(LayoutInflater.from(parent.getContext()));
        return new ViewHolder(navMenuBinding);
    }

    @Override
    public void setAccessibilityContentDescription(MenuPresenter.ViewHolder<BottomNavigationItem> viewHolder, BottomNavigationItem item, int position) {
        // TODO implement support for accessibility mode
    }

    public static class ViewHolder extends de.brilero.vod.ui.generic.view.menu.presenter.MenuPresenter.ViewHolder<BottomNavigationItem> {

        ImageView itemImage;
        ViewGroup itemView;

        public ViewHolder(BottomNavigationMenuItemViewBinding navigationMenuItemViewBinding) {
            // The binding root goes to the base holder, and the two fields keep direct references
            // so the getters below need no view lookups.
            super(navigationMenuItemViewBinding.getRoot());
            itemImage = navigationMenuItemViewBinding.navItemImage;
            itemView = navigationMenuItemViewBinding.navItem;
        }

        @Override
        public ImageView getIconView() {
            return itemImage;
        }

        @Override
        public ViewGroup getItemView() {
            return itemView;
        }

        /**
         * No per-item work happens here; the base class reaches this row only through the icon and
         * item views returned above.
         */
        @Override
        public void onBind(BottomNavigationItem item) {
        }
    }
}
