/*
 * Binds the bottom_navigation_character_toggolino_item layout to three typed children under a
 * RelativeLayout root: a favourite icon, a FrameLayout item and its image. Both inflate methods
 * produce the view tree and pass it to bind, which looks each child up once. A returned binding
 * therefore has every field non-null, and a missing child ends in an exception instead.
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

public final class BottomNavigationCharacterToggolinoItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView navFavIcon;

  @NonNull
  public final FrameLayout navItem;

  @NonNull
  public final ImageView navItemImage;

  private BottomNavigationCharacterToggolinoItemBinding(@NonNull RelativeLayout rootView,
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
  public static BottomNavigationCharacterToggolinoItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and without layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomNavigationCharacterToggolinoItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Differs from the Brilero variant only in this layout resource.
    View root = inflater.inflate(R.layout.bottom_navigation_character_toggolino_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomNavigationCharacterToggolinoItemBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup so that a break leaves it naming the child that was not
    // found.
    missingId: {
      id = R.id.nav_fav_icon;
      // The lookup result is cast to ImageView on assignment, so a view with this id of another
      // type throws ClassCastException.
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

      // Requires a RelativeLayout root; other root types fail with ClassCastException.
      return new BottomNavigationCharacterToggolinoItemBinding((RelativeLayout) rootView,
          navFavIcon, navItem, navItemImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
