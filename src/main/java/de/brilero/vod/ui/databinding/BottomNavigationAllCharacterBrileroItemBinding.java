/*
 * Binds the bottom_navigation_all_character_brilero_item layout, exposing a background view, a
 * favourite icon, a FrameLayout item and its image as typed fields. Callers either inflate through
 * one of the two inflate methods, which both finish in bind, or call bind on an existing root.
 * bind resolves the four children in order and throws with the resource name of the first one that
 * is absent, so a returned binding always has every field set.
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

public final class BottomNavigationAllCharacterBrileroItemBinding implements ViewBinding {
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

  private BottomNavigationAllCharacterBrileroItemBinding(@NonNull ConstraintLayout rootView,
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
  public static BottomNavigationAllCharacterBrileroItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomNavigationAllCharacterBrileroItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true. The view is added by addView
    // below, and the inflater only uses parent for layout parameters.
    View root = inflater.inflate(R.layout.bottom_navigation_all_character_brilero_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomNavigationAllCharacterBrileroItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.coin_image_background;
      // The field is typed as a plain View, so any widget with this id satisfies the lookup.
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

      return new BottomNavigationAllCharacterBrileroItemBinding((ConstraintLayout) rootView,
          coinImageBackground, navFavIcon, navItem, navItemImage);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message, which is thrown as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
