/*
 * Binds a ConstraintLayout-rooted layout to three required children: itemFavorite, navItem and
 * navItemImage. Each inflate path ends in bind. bind looks the children up in that order, stops at
 * the first one missing and reports its resource name, or else stores all four references in the
 * binding.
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

public final class FavoriteChTogoSelectorItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemFavorite;

  @NonNull
  public final FrameLayout navItem;

  @NonNull
  public final ImageView navItemImage;

  private FavoriteChTogoSelectorItemBinding(@NonNull ConstraintLayout rootView,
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
  public static FavoriteChTogoSelectorItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavoriteChTogoSelectorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.favorite_ch_togo_selector_item, parent, false);
    // The flag is honoured here rather than in inflate; true with a null parent throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoriteChTogoSelectorItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id still set, for the error message below.
    int id;
    missingId: {
      id = R.id.item_favorite;
      // Each lookup must succeed before the next one runs, so a missing item_favorite means
      // nav_item is never searched.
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

      // The argument order must match the constructor's parameters; itemFavorite and navItemImage
      // are both ImageView, so a swap would still compile.
      return new FavoriteChTogoSelectorItemBinding((ConstraintLayout) rootView, itemFavorite,
          navItem, navItemImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception names the id found missing, not the null rootView; getResourceName gives the
    // full package:type/entry form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
