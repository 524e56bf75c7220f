/*
 * Binds the bottom_navigation_menu_item_view layout, a FrameLayout root holding an image, to typed
 * fields. The inflate methods build the tree and call bind, which looks up just the image. A
 * missing image throws; otherwise both fields are set.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class BottomNavigationMenuItemViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout navItem;

  @NonNull
  public final ImageView navItemImage;

  private BottomNavigationMenuItemViewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout navItem, @NonNull ImageView navItemImage) {
    this.rootView = rootView;
    this.navItem = navItem;
    this.navItemImage = navItemImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomNavigationMenuItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomNavigationMenuItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_navigation_menu_item_view, parent, false);
    // When attachToParent is true, parent must be non-null for addView to succeed.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomNavigationMenuItemViewBinding bind(@NonNull View rootView) {
    int id;
    // Unlike the child lookups, navItem needs no null check, so this block can only break on the
    // image lookup.
    missingId: {
      // The root view itself is the nav item.
      FrameLayout navItem = (FrameLayout) rootView;

      id = R.id.nav_item_image;
      ImageView navItemImage = ViewBindings.findChildViewById(rootView, id);
      if (navItemImage == null) {
        break missingId;
      }

      // navItem and rootView refer to the same FrameLayout, so getRoot and navItem return one
      // object. A root of another type throws ClassCastException at the casts.
      return new BottomNavigationMenuItemViewBinding((FrameLayout) rootView, navItem, navItemImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
