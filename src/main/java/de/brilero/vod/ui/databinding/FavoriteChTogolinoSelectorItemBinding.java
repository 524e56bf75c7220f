/*
 * Binds a layout rooted in a ConstraintLayout to three required children: itemFavorite, navItem
 * and navItemImage. inflate creates the view, attaching it only on request, and passes it to bind.
 * bind checks the children one by one in that order and either returns a binding holding the root
 * plus the three views or throws with the first missing id.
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

public final class FavoriteChTogolinoSelectorItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemFavorite;

  @NonNull
  public final FrameLayout navItem;

  @NonNull
  public final ImageView navItemImage;

  private FavoriteChTogolinoSelectorItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView itemFavorite, @NonNull FrameLayout navItem,
      @NonNull ImageView navItemImage) {
    this.rootView = rootView;
    this.itemFavorite = itemFavorite;
    this.navItem = navItem;
    this.navItemImage = navItemImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoriteChTogolinoSelectorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavoriteChTogolinoSelectorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed as false here so that parent, when given, only provides
    // layout params; attaching is done separately below.
    View root = inflater.inflate(R.layout.favorite_ch_togolino_selector_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoriteChTogolinoSelectorItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id still set, for the error message below.
    int id;
    missingId: {
      id = R.id.item_favorite;
      // The id variable is set before each lookup so that the throw after the block always names
      // the view that failed.
      ImageView itemFavorite = ViewBindings.findChildViewById(rootView, id);
      if (itemFavorite == null) {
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

      // The root is cast only after every lookup has succeeded; a non-ConstraintLayout root throws
      // ClassCastException instead of the missing-ID error.
      return new FavoriteChTogolinoSelectorItemBinding((ConstraintLayout) rootView, itemFavorite,
          navItem, navItemImage);
    }
    // When item_favorite is present but nav_item is missing, id holds nav_item at the break, so
    // the message names nav_item, and nav_item_image is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
