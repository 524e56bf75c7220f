/*
 * Binds a ConstraintLayout-rooted layout to two required children: collectionGrid, a RecyclerView,
 * and collectionTitle, a TextView. Both inflate overloads pass the new view to bind, which looks
 * up collection_grid and then collection_title. bind throws with the id of the first one missing,
 * or else keeps all three references.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class FavoriteCollectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView collectionGrid;

  @NonNull
  public final TextView collectionTitle;

  private FavoriteCollectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView collectionGrid, @NonNull TextView collectionTitle) {
    this.rootView = rootView;
    this.collectionGrid = collectionGrid;
    this.collectionTitle = collectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoriteCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavoriteCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so a null parent is allowed unless
    // attachToParent is true.
    View root = inflater.inflate(R.layout.favorite_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoriteCollectionBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id still set, for the error message below.
    int id;
    missingId: {
      id = R.id.collection_grid;
      // If the grid is found but the title is not, id is collection_title when the break runs, and
      // the message names collection_title.
      RecyclerView collectionGrid = ViewBindings.findChildViewById(rootView, id);
      if (collectionGrid == null) {
        break missingId;
      }

      id = R.id.collection_title;
      TextView collectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (collectionTitle == null) {
        break missingId;
      }

      // The cast to ConstraintLayout only runs once both children exist; a root of another type
      // throws ClassCastException here.
      return new FavoriteCollectionBinding((ConstraintLayout) rootView, collectionGrid,
          collectionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carrying the id's resource name, not a null return, is how bind
    // reports a layout lacking a required child.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
