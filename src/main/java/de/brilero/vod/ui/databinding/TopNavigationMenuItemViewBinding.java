/*
 * Binds the top_navigation_menu_item_view layout, a LinearLayout root holding one ImageView.
 * navItem and getRoot refer to the same LinearLayout, because bind assigns the root itself to
 * navItem. Only navItemImage is looked up by id, and inflate builds the view tree and then defers
 * to bind.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class TopNavigationMenuItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout navItem;

  @NonNull
  public final ImageView navItemImage;

  private TopNavigationMenuItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout navItem, @NonNull ImageView navItemImage) {
    this.rootView = rootView;
    this.navItem = navItem;
    this.navItemImage = navItemImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopNavigationMenuItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopNavigationMenuItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added by hand afterwards, so the view passed to bind is always the
    // item's own LinearLayout.
    View root = inflater.inflate(R.layout.top_navigation_menu_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopNavigationMenuItemViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // navItem comes from casting the root, not from a lookup, so it can never be missing. A root
      // that is not a LinearLayout throws ClassCastException before any id is checked.
      LinearLayout navItem = (LinearLayout) rootView;

      id = R.id.nav_item_image;
      ImageView navItemImage = ViewBindings.findChildViewById(rootView, id);
      if (navItemImage == null) {
        break missingId;
      }

      return new TopNavigationMenuItemViewBinding((LinearLayout) rootView, navItem, navItemImage);
    }
    // Only R.id.nav_item_image can be held in id here, since it is the single lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
