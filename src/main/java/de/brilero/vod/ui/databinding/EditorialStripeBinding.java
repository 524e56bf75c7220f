/*
 * Binds the editorial_stripe layout: a ConstraintLayout root with one required RecyclerView grid.
 * inflate builds the tree and passes its root to bind. bind finds the grid and builds the binding,
 * or throws with the grid's resource name if the grid is absent.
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

public final class EditorialStripeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up under editorial_stripe_grid, the same id the with-dots stripe binding uses for its
   * grid.
   */
  @NonNull
  public final RecyclerView editorialStripeGrid;

  private EditorialStripeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView editorialStripeGrid) {
    this.rootView = rootView;
    this.editorialStripeGrid = editorialStripeGrid;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditorialStripeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditorialStripeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached and added only on request, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.editorial_stripe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With a single lookup, the only missing-view message this can produce names
   * editorial_stripe_grid.
   */
  @NonNull
  public static EditorialStripeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.editorial_stripe_grid;
      RecyclerView editorialStripeGrid = ViewBindings.findChildViewById(rootView, id);
      if (editorialStripeGrid == null) {
        break missingId;
      }

      // The root is cast after the grid lookup, so a missing grid is reported before a wrong root
      // type.
      return new EditorialStripeBinding((ConstraintLayout) rootView, editorialStripeGrid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
