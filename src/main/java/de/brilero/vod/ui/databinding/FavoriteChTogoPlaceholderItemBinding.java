/*
 * Binds a layout rooted in a ConstraintLayout to three required children: navItem, navItemImage
 * and view2. The short inflate passes a null parent and no attaching. The long one inflates,
 * optionally attaches and hands the view to bind. bind resolves the children by id in a fixed
 * order and either builds the binding or throws on the first one it cannot find.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class FavoriteChTogoPlaceholderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout navItem;

  @NonNull
  public final ImageView navItemImage;

  @NonNull
  public final CardView view2;

  private FavoriteChTogoPlaceholderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout navItem, @NonNull ImageView navItemImage, @NonNull CardView view2) {
    this.rootView = rootView;
    this.navItem = navItem;
    this.navItemImage = navItemImage;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoriteChTogoPlaceholderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavoriteChTogoPlaceholderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater itself, so parent only shapes its layout params;
    // attaching is the explicit addView below.
    View root = inflater.inflate(R.layout.favorite_ch_togo_placeholder_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoriteChTogoPlaceholderItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id still set, for the error message below.
    int id;
    missingId: {
      id = R.id.nav_item;
      // A null result means no view under rootView carries this id, and control jumps past the
      // constructor to the throw.
      FrameLayout navItem = ViewBindings.findChildViewById(rootView, id);
      if (navItem == null) {
        break missingId;
      }

      id = R.id.nav_item_image;
      ImageView navItemImage = ViewBindings.findChildViewById(rootView, id);
      if (navItemImage == null) {
        break missingId;
      }

      id = R.id.view2;
      CardView view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all three children are found, so a root of
      // another type gives ClassCastException rather than the missing-ID error.
      return new FavoriteChTogoPlaceholderItemBinding((ConstraintLayout) rootView, navItem,
          navItemImage, view2);
    }
    // Only the first absent id in lookup order is reported; with nav_item and view2 both missing,
    // id still holds nav_item when the break runs, so the message names nav_item.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
