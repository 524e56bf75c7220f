/*
 * Binds a stripe layout whose only required child is the RecyclerView
 * mixed_default_toggolino_stripe_grid under a ConstraintLayout root. Both inflate overloads route
 * through bind, which makes a single lookup, so the only possible missing-view message names that
 * grid.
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

public final class MixedDefaultToggolinoStripeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView mixedDefaultToggolinoStripeGrid;

  private MixedDefaultToggolinoStripeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView mixedDefaultToggolinoStripeGrid) {
    this.rootView = rootView;
    this.mixedDefaultToggolinoStripeGrid = mixedDefaultToggolinoStripeGrid;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MixedDefaultToggolinoStripeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MixedDefaultToggolinoStripeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params; the view is added to it below only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.mixed_default_toggolino_stripe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MixedDefaultToggolinoStripeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches below rootView, so the grid must be a descendant and not the
      // root itself.
      id = R.id.mixed_default_toggolino_stripe_grid;
      RecyclerView mixedDefaultToggolinoStripeGrid = ViewBindings.findChildViewById(rootView, id);
      if (mixedDefaultToggolinoStripeGrid == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a ConstraintLayout.
      return new MixedDefaultToggolinoStripeBinding((ConstraintLayout) rootView,
          mixedDefaultToggolinoStripeGrid);
    }
    // Only reached when the grid lookup returned null, so this always names the grid's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
