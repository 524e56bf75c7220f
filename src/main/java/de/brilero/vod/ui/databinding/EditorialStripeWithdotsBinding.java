/*
 * Binds the editorial_stripe_withdots layout: a ConstraintLayout root holding a RecyclerView grid,
 * a GalleryDots view and a background view for those dots. inflate builds the tree and passes its
 * root to bind. bind looks up the three children in that order and builds the binding only when
 * all are present. Otherwise it throws with the first missing id.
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

public final class EditorialStripeWithdotsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Uses editorial_stripe_grid, the same id as the plain editorial stripe layout, so code written
   * against either grid reads the same id.
   */
  @NonNull
  public final RecyclerView editorialStripeGrid;

  /**
   * Must be a GalleryDots under pagination_dots; a different view class there throws
   * ClassCastException when bind assigns it.
   */
  @NonNull
  public final GalleryDots paginationDots;

  /**
   * Plain View, so any view class under pagination_dots_background_view satisfies the lookup.
   */
  @NonNull
  public final View paginationDotsBackgroundView;

  private EditorialStripeWithdotsBinding(@NonNull ConstraintLayout rootView,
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
  public static EditorialStripeWithdotsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditorialStripeWithdotsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached and added only on request, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.editorial_stripe_withdots, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is set before each null check, so if the dots and their background are both absent the
   * message names pagination_dots, the earlier of the two lookups.
   */
  @NonNull
  public static EditorialStripeWithdotsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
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

      // Reached only when all three lookups returned non-null; the root cast comes last.
      return new EditorialStripeWithdotsBinding((ConstraintLayout) rootView, editorialStripeGrid,
          paginationDots, paginationDotsBackgroundView);
    }
    // Reached only through a break; getResourceName turns the stored id into its
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
