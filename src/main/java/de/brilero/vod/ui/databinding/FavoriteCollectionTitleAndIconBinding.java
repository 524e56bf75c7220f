/*
 * Binds the favorite_collection_title_and_icon layout, a ConstraintLayout holding a heart
 * ImageView and a FontTextView title, to typed fields. inflate creates the tree and delegates to
 * bind, and bind may also be used on a root inflated elsewhere. bind resolves the heart icon first
 * and the title second, and a returned binding has both set.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;
import de.brilero.vod.ui.generic.view.FontTextView;

public final class FavoriteCollectionTitleAndIconBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView favoritesCollectionTitleHeartIcon;

  @NonNull
  public final FontTextView favoritesCollectionTitleTextView;

  private FavoriteCollectionTitleAndIconBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView favoritesCollectionTitleHeartIcon,
      @NonNull FontTextView favoritesCollectionTitleTextView) {
    this.rootView = rootView;
    this.favoritesCollectionTitleHeartIcon = favoritesCollectionTitleHeartIcon;
    this.favoritesCollectionTitleTextView = favoritesCollectionTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoriteCollectionTitleAndIconBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent; the root is neither attached nor given container
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavoriteCollectionTitleAndIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.favorite_collection_title_and_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoriteCollectionTitleAndIconBinding bind(@NonNull View rootView) {
    int id;
    // If both children are absent, only the heart icon is reported, because the block is left at
    // its first failed lookup.
    missingId: {
      id = R.id.favorites_collection_title_heart_icon;
      ImageView favoritesCollectionTitleHeartIcon = ViewBindings.findChildViewById(rootView, id);
      if (favoritesCollectionTitleHeartIcon == null) {
        break missingId;
      }

      id = R.id.favorites_collection_title_text_view;
      // The view with this id must be a FontTextView; a plain TextView there fails the assignment
      // with ClassCastException.
      FontTextView favoritesCollectionTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (favoritesCollectionTitleTextView == null) {
        break missingId;
      }

      return new FavoriteCollectionTitleAndIconBinding((ConstraintLayout) rootView,
          favoritesCollectionTitleHeartIcon, favoritesCollectionTitleTextView);
    }
    // Reached only after a break; the id's resource name becomes part of the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
