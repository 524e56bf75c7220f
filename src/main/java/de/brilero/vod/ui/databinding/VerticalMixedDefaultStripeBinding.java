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

/**
 * A view binding class for the vertical_mixed_default_stripe layout file.
 */
public final class VerticalMixedDefaultStripeBinding implements ViewBinding {
  /**
   * Convenient reference to the root view of the vertical_mixed_default_stripe layout file.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Reference to the layout element: ad_background
   */
  @NonNull
  public final ImageView adBackground;

  /**
   * Reference to the layout element: mixed_default_stripe_grid
   */
  @NonNull
  public final RecyclerView mixedDefaultStripeGrid;

  /**
   * Reference to the layout element: mixed_default_stripe_title
   */
  @NonNull
  public final TextView mixedDefaultStripeTitle;

  /**
   * Private, because only bind calls it, after every reference has been checked for null.
   */
  private VerticalMixedDefaultStripeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView adBackground, @NonNull RecyclerView mixedDefaultStripeGrid,
      @NonNull TextView mixedDefaultStripeTitle) {
    this.rootView = rootView;
    this.adBackground = adBackground;
    this.mixedDefaultStripeGrid = mixedDefaultStripeGrid;
    this.mixedDefaultStripeTitle = mixedDefaultStripeTitle;
  }

  /**
   * Inflate _this_ view to find and bind elements to the views inside the layout.
   *
   * @param inflater LayoutInflater used to inflate the view of this binding.
   * @return The newly created view binding object.
   */
  @NonNull
  public static VerticalMixedDefaultStripeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into LayoutParams, so the
    // caller sets them when attaching the root.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate _this_ view hierarchy and make it a child of parent.
   *
   * To get the inflated view make sure to call {@link VerticalMixedDefaultStripeBinding#getRoot}.
   *
   * @param inflater LayoutInflater used to inflate the view of this binding.
   * @param parent The parent ViewGroup to use for LayoutParams.
   * @param attachToParent Whether the inflated hierarchy should be attached to the parent.
   * @return The newly created view binding object.
   */
  @NonNull
  public static VerticalMixedDefaultStripeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflation always passes false so the returned view is the layout root, which bind needs.
      // Here the parent only provides LayoutParams.
      View root = inflater.inflate(R.layout.vertical_mixed_default_stripe, parent, false);
      // The hierarchy becomes a child of parent only when requested. parent must then be non-null,
      // or addView throws NullPointerException.
      if (attachToParent) {
          parent.addView(root);
      }
      return bind(root);
  }

  /**
   * Bind _this_ view hierarchy.
   *
   * @param rootView The root view of the hierarchy to bind to.
   * @return The newly bound view binding object.
   */
  @NonNull
  public static VerticalMixedDefaultStripeBinding bind(@NonNull View rootView) {
      // Each lookup breaks out with the id of the first missing view.
      int id;
      // Lookups run ad_background, then grid, then title. Only the first missing view in this
      // order is reported.
      missingId: {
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

          // Requires a ConstraintLayout root, otherwise this throws ClassCastException.
          return new VerticalMixedDefaultStripeBinding((ConstraintLayout) rootView, adBackground,
              mixedDefaultStripeGrid, mixedDefaultStripeTitle);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
