/*
 * Binds the enhanced_gallery layout: a RecyclerView named editorialStripeGrid, a GalleryDots
 * pagination indicator and a plain View behind it. Both inflate overloads inflate the layout and
 * hand the root to bind. bind looks up the three children by id in a fixed order and either
 * returns a binding holding all of them or throws, naming the first one not found. The root is
 * cast to ConstraintLayout, so a layout whose top view is another type fails with
 * ClassCastException.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;
import de.brilero.vod.ui.generic.view.gallerydots.GalleryDots;

public final class EnhancedGalleryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView editorialStripeGrid;

  @NonNull
  public final GalleryDots paginationDots;

  @NonNull
  public final View paginationDotsBackgroundView;

  private EnhancedGalleryBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView editorialStripeGrid, @NonNull GalleryDots paginationDots,
      @NonNull View paginationDotsBackgroundView) {
    this.rootView = rootView;
    this.editorialStripeGrid = editorialStripeGrid;
    this.paginationDots = paginationDots;
    this.paginationDotsBackgroundView = paginationDotsBackgroundView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnhancedGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnhancedGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value the inflated root instead of
    // parent. The manual addView below then needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.enhanced_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnhancedGalleryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookup order decides which id the error reports. If both pagination views are missing,
    // only pagination_dots is named, because the block is left before
    // pagination_dots_background_view is tried.
    missingId: {
      id = R.id.editorial_stripe_grid;
      RecyclerView editorialStripeGrid = ViewBindings.findChildViewById(rootView, id);
      if (editorialStripeGrid == null) {
        break missingId;
      }

      id = R.id.pagination_dots;
      GalleryDots paginationDots = ViewBindings.findChildViewById(rootView, id);
      if (paginationDots == null) {
        break missingId;
      }

      id = R.id.pagination_dots_background_view;
      View paginationDotsBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (paginationDotsBackgroundView == null) {
        break missingId;
      }

      return new EnhancedGalleryBinding((ConstraintLayout) rootView, editorialStripeGrid,
          paginationDots, paginationDotsBackgroundView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
