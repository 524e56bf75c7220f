/*
 * Binds the radio_module_stripe layout, which has a ConstraintLayout root and one required child:
 * a radio player bar view. The inflate methods hand the inflated root to bind. bind finds the bar
 * below the root, builds the binding, and otherwise throws a NullPointerException naming
 * radio_player_view.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;
import de.brilero.vod.ui.view.radio.RadioPlayerBarView;

public final class RadioModuleStripeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only child reference, found below the root by bind.
   */
  @NonNull
  public final RadioPlayerBarView radioPlayerView;

  private RadioModuleStripeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioPlayerBarView radioPlayerView) {
    this.rootView = rootView;
    this.radioPlayerView = radioPlayerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioModuleStripeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadioModuleStripeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the stripe's own root and adds it to parent only when attachToParent is true, so
    // that case needs a non-null parent.
    View root = inflater.inflate(R.layout.radio_module_stripe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadioModuleStripeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.radio_player_view;
      RadioPlayerBarView radioPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (radioPlayerView == null) {
        break missingId;
      }

      // The root cast runs after the lookup, so a root that is not a ConstraintLayout fails here
      // with ClassCastException.
      return new RadioModuleStripeBinding((ConstraintLayout) rootView, radioPlayerView);
    }
    // Reached only when radio_player_view is absent, so the message always names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
