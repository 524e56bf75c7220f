/*
 * Binds the bottom_navigation_all_character_toggolino_item layout to four typed fields: a
 * background view, a favourite icon, a FrameLayout item and the item's image. The two inflate
 * methods create the view tree and pass it to bind. bind can also take a root inflated elsewhere,
 * as long as it holds all four ids. bind checks the children one at a time and throws on the first
 * gap, so a half-filled binding is never returned.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class BottomNavigationAllCharacterToggolinoItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View coinImageBackground;

  @NonNull
  public final ImageView navFavIcon;

  @NonNull
  public final FrameLayout navItem;

  @NonNull
  public final ImageView navItemImage;

  private BottomNavigationAllCharacterToggolinoItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View coinImageBackground, @NonNull ImageView navFavIcon,
      @NonNull FrameLayout navItem, @NonNull ImageView navItemImage) {
    this.rootView = rootView;
    this.coinImageBackground = coinImageBackground;
    this.navFavIcon = navFavIcon;
    this.navItem = navItem;
    this.navItemImage = navItemImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomNavigationAllCharacterToggolinoItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the returned root is unattached
    // and its layout parameters are not derived from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomNavigationAllCharacterToggolinoItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Differs from the Brilero item binding only in this layout resource; fields and lookups are the
    // same.
    View root = inflater.inflate(R.layout.bottom_navigation_all_character_toggolino_item, parent, false);
    if (attachToParent) {
      // Only called when attachToParent is true. parent must then be non-null, otherwise this line
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomNavigationAllCharacterToggolinoItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path after it, with id
    // left pointing at the view that was not found.
    missingId: {
      id = R.id.coin_image_background;
      View coinImageBackground = ViewBindings.findChildViewById(rootView, id);
      if (coinImageBackground == null) {
        break missingId;
      }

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

      return new BottomNavigationAllCharacterToggolinoItemBinding((ConstraintLayout) rootView,
          coinImageBackground, navFavIcon, navItem, navItemImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
