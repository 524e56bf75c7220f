package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

/**
 * A view binding for a debug player information view layout, displaying relevant asset and
 * subscription details.
 */
public final class DebugPlayerInfoViewLayoutBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot(). The four TextView fields are children found under it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView assetAvailablePackages;

  @NonNull
  public final TextView deliveryConfigId;

  @NonNull
  public final TextView destinationProperty;

  @NonNull
  public final TextView userSubscriptionPackages;

  /**
   * All four text views are required. bind() never builds an instance with any of them absent.
   */
  private DebugPlayerInfoViewLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView assetAvailablePackages, @NonNull TextView deliveryConfigId,
      @NonNull TextView destinationProperty, @NonNull TextView userSubscriptionPackages) {
    this.rootView = rootView;
    this.assetAvailablePackages = assetAvailablePackages;
    this.deliveryConfigId = deliveryConfigId;
    this.destinationProperty = destinationProperty;
    this.userSubscriptionPackages = userSubscriptionPackages;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate a new instance using {@code inflater}.
   *
   * @return A new instance.
   */
  @NonNull
  public static DebugPlayerInfoViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a new instance using {@code inflater} into {@code parent}.
   *
   * @param parent An optional parent to be used for the inflated hierarchy.
   * @param attachToParent Whether the inflated hierarchy should be attached to the parent.
   * @return A new instance of the layout binding class.
   */
  @NonNull
  @SuppressWarnings("UnusedReturnValue")
  public static DebugPlayerInfoViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind() receives the inflated root. parent only contributes
    // layout parameters unless attaching is requested.
    View root = inflater.inflate(R.layout.debug_player_info_view_layout, parent, false);
    // Calling with attachToParent true and a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the required child views of {@code rootView}.
   *
   * @param rootView A non-null view instance.
   * @return A view-binding class instance.
   */
  @NonNull
  public static DebugPlayerInfoViewLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go asset_available_packages, delivery_config_id, destination_property,
    // user_subscription_packages. The first absent one stops the search and is the only one named
    // in the error.
    missingId: {
      id = R.id.asset_available_packages;
      TextView assetAvailablePackages = ViewBindings.findChildViewById(rootView, id);
      if (assetAvailablePackages == null) {
        break missingId;
      }

      id = R.id.delivery_config_id;
      TextView deliveryConfigId = ViewBindings.findChildViewById(rootView, id);
      if (deliveryConfigId == null) {
        break missingId;
      }

      // id is overwritten before every lookup, so it always names the view currently searched for.
      id = R.id.destination_property;
      TextView destinationProperty = ViewBindings.findChildViewById(rootView, id);
      if (destinationProperty == null) {
        break missingId;
      }

      id = R.id.user_subscription_packages;
      TextView userSubscriptionPackages = ViewBindings.findChildViewById(rootView, id);
      if (userSubscriptionPackages == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new DebugPlayerInfoViewLayoutBinding((ConstraintLayout) rootView,
          assetAvailablePackages, deliveryConfigId, destinationProperty, userSubscriptionPackages);
    }
    // Reached only through a break. The resource name has the form package:id/delivery_config_id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
