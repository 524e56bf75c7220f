/*
 * Binds the bottom_navigation_character_brilero_item layout, whose root is a RelativeLayout, to a
 * favourite icon, a FrameLayout item and its image. Callers get an instance only through inflate
 * or bind. bind resolves the three children in a fixed order and either returns a binding with all
 * of them set or throws.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class BottomNavigationCharacterBrileroItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView navFavIcon;

  @NonNull
  public final FrameLayout navItem;

  @NonNull
  public final ImageView navItemImage;

  private BottomNavigationCharacterBrileroItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView navFavIcon, @NonNull FrameLayout navItem,
      @NonNull ImageView navItemImage) {
    this.rootView = rootView;
    this.navFavIcon = navFavIcon;
    this.navItem = navItem;
    this.navItemImage = navItemImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomNavigationCharacterBrileroItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomNavigationCharacterBrileroItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_navigation_character_brilero_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomNavigationCharacterBrileroItemBinding bind(@NonNull View rootView) {
    int id;
    // The checks run nav_fav_icon, nav_item, nav_item_image. If, say, nav_item is absent, id holds
    // R.id.nav_item when the block is left and nav_item_image is never looked up.
    missingId: {
      id = R.id.nav_fav_icon;
      ImageView navFavIcon = ViewBindings.findChildViewById(rootView, id);
      if (navFavIcon == null) {
        break missingId;
      }

      id = R.id.nav_item;
      FrameLayout navItem = ViewBindings.findChildViewById(rootView, id);
      if (navItem == null) {
        break missingId;
      }

      id = R.id.nav_item_image;
      ImageView navItemImage = ViewBindings.findChildViewById(rootView, id);
      if (navItemImage == null) {
        break missingId;
      }

      // The cast requires the bound root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new BottomNavigationCharacterBrileroItemBinding((RelativeLayout) rootView, navFavIcon,
          navItem, navItemImage);
    }
    // Builds the message from the resource name of the missing id, so the thrown
    // NullPointerException names the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
