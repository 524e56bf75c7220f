/*
 * Binds the mixed_default_collection layout: a ConstraintLayout with a RecyclerView grid and a
 * title TextView. bind checks collection_grid before collection_title, so when both are absent the
 * exception names the grid. The RecyclerView is handed out as found; nothing here sets an adapter
 * or layout manager on it.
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

public final class MixedDefaultCollectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView collectionGrid;

  @NonNull
  public final TextView collectionTitle;

  private MixedDefaultCollectionBinding(@NonNull ConstraintLayout rootView,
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
  public static MixedDefaultCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MixedDefaultCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the view at most once below; a true attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.mixed_default_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MixedDefaultCollectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first; a missing grid is reported even if the title is also missing.
      id = R.id.collection_grid;
      RecyclerView collectionGrid = ViewBindings.findChildViewById(rootView, id);
      if (collectionGrid == null) {
        break missingId;
      }

      id = R.id.collection_title;
      TextView collectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (collectionTitle == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout at the top of the layout.
      return new MixedDefaultCollectionBinding((ConstraintLayout) rootView, collectionGrid,
          collectionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
