/*
 * Binds the editorial_a1_stripe layout, a LinearLayout root holding a RecyclerView grid and a
 * title TextView. inflate builds the tree and passes its root to bind. bind looks up the grid
 * first and then the title, and it builds the binding only when both are present. Otherwise it
 * throws, naming the first missing id.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class EditorialA1StripeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The grid is exposed as a plain RecyclerView; this binding sets no adapter or layout manager on
   * it.
   */
  @NonNull
  public final RecyclerView editorialA1StripeGrid;

  @NonNull
  public final TextView editorialA1StripeTitle;

  private EditorialA1StripeBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView editorialA1StripeGrid, @NonNull TextView editorialA1StripeTitle) {
    this.rootView = rootView;
    this.editorialA1StripeGrid = editorialA1StripeGrid;
    this.editorialA1StripeTitle = editorialA1StripeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditorialA1StripeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditorialA1StripeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached and added only on request, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.editorial_a1_stripe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is set before each null check, so if both children are missing the message names
   * editorial_a1_stripe_grid, the first one looked up.
   */
  @NonNull
  public static EditorialA1StripeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.editorial_a1_stripe_grid;
      RecyclerView editorialA1StripeGrid = ViewBindings.findChildViewById(rootView, id);
      if (editorialA1StripeGrid == null) {
        break missingId;
      }

      id = R.id.editorial_a1_stripe_title;
      TextView editorialA1StripeTitle = ViewBindings.findChildViewById(rootView, id);
      if (editorialA1StripeTitle == null) {
        break missingId;
      }

      // The LinearLayout cast comes after both lookups, so a missing child is reported before a
      // wrong root type could surface.
      return new EditorialA1StripeBinding((LinearLayout) rootView, editorialA1StripeGrid,
          editorialA1StripeTitle);
    }
    // Reached only through a break, with id holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
