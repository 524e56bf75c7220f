/*
 * Binds the mixed_default_stripe layout: a ConstraintLayout holding a background ImageView, a
 * RecyclerView grid and a title TextView. inflate always hands the inflated view to bind. bind
 * finds ad_background, then the grid, then the title, and builds the binding only if all three
 * exist. Otherwise it throws a NullPointerException whose message carries the resource name of the
 * first missing ID.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class MixedDefaultStripeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A required child, so the layout must contain ad_background even when no background image is
   * set.
   */
  @NonNull
  public final ImageView adBackground;

  @NonNull
  public final RecyclerView mixedDefaultStripeGrid;

  @NonNull
  public final TextView mixedDefaultStripeTitle;

  private MixedDefaultStripeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView adBackground, @NonNull RecyclerView mixedDefaultStripeGrid,
      @NonNull TextView mixedDefaultStripeTitle) {
    this.rootView = rootView;
    this.adBackground = adBackground;
    this.mixedDefaultStripeGrid = mixedDefaultStripeGrid;
    this.mixedDefaultStripeTitle = mixedDefaultStripeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MixedDefaultStripeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach; the caller adds getRoot to its own container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MixedDefaultStripeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so a given parent only supplies layout params; attaching with a null
    // parent would fail at addView below.
    View root = inflater.inflate(R.layout.mixed_default_stripe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MixedDefaultStripeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // First of three lookups; the order fixes which ID the exception names when several are
      // missing.
      id = R.id.ad_background;
      ImageView adBackground = ViewBindings.findChildViewById(rootView, id);
      if (adBackground == null) {
        break missingId;
      }

      id = R.id.mixed_default_stripe_grid;
      RecyclerView mixedDefaultStripeGrid = ViewBindings.findChildViewById(rootView, id);
      if (mixedDefaultStripeGrid == null) {
        break missingId;
      }

      id = R.id.mixed_default_stripe_title;
      TextView mixedDefaultStripeTitle = ViewBindings.findChildViewById(rootView, id);
      if (mixedDefaultStripeTitle == null) {
        break missingId;
      }

      // Reached only after all three lookups succeeded, and it still needs a ConstraintLayout root
      // for the cast.
      return new MixedDefaultStripeBinding((ConstraintLayout) rootView, adBackground,
          mixedDefaultStripeGrid, mixedDefaultStripeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
