/*
 * Binds the unlimited_editorial_stripe layout, a ConstraintLayout root holding one RecyclerView,
 * editorialStripeGrid. inflate creates the tree, attaches it to parent only when asked, then calls
 * bind. bind finds the RecyclerView by id or throws naming that id.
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

public final class UnlimitedEditorialStripeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only the reference is held here; no adapter or layout manager is set on the RecyclerView by
   * this class.
   */
  @NonNull
  public final RecyclerView editorialStripeGrid;

  private UnlimitedEditorialStripeBinding(@NonNull ConstraintLayout rootView,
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
  public static UnlimitedEditorialStripeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnlimitedEditorialStripeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent supplies LayoutParams for the root, and false keeps the inflater from
    // returning the parent instead of the stripe root.
    View root = inflater.inflate(R.layout.unlimited_editorial_stripe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnlimitedEditorialStripeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.editorial_stripe_grid;
      RecyclerView editorialStripeGrid = ViewBindings.findChildViewById(rootView, id);
      if (editorialStripeGrid == null) {
        break missingId;
      }

      // The root cast runs only after the grid lookup succeeded, and it requires a
      // ConstraintLayout root.
      return new UnlimitedEditorialStripeBinding((ConstraintLayout) rootView, editorialStripeGrid);
    }
    // Only R.id.editorial_stripe_grid can reach this point, since it is the single lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
