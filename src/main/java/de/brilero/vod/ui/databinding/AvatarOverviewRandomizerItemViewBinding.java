/*
 * Binds the avatar_overview_randomizer_item_view layout to a root ConstraintLayout and a single
 * avatar ImageView. The inflate overloads create the view tree and delegate to bind. bind performs
 * one required lookup, and if that lookup returns null it throws a NullPointerException carrying
 * the resolved resource name. The layout shares the id profile_overview_item_avatar_iv and the
 * container field name with the plain avatar item binding but has no background or checkmark
 * views.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class AvatarOverviewRandomizerItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, because bind passes the cast root into both constructor
   * slots.
   */
  @NonNull
  public final ConstraintLayout profileAvatarOverviewItemContainer;

  @NonNull
  public final ImageView profileOverviewItemAvatarIv;

  private AvatarOverviewRandomizerItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout profileAvatarOverviewItemContainer,
      @NonNull ImageView profileOverviewItemAvatarIv) {
    this.rootView = rootView;
    this.profileAvatarOverviewItemContainer = profileAvatarOverviewItemContainer;
    this.profileOverviewItemAvatarIv = profileOverviewItemAvatarIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarOverviewRandomizerItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvatarOverviewRandomizerItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here, and attaching happens below. Passing
    // attachToParent true with a null parent throws at parent.addView.
    View root = inflater.inflate(R.layout.avatar_overview_randomizer_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarOverviewRandomizerItemViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure path can name the missing view.
    int id;
    missingId: {
      // The cast comes before the lookup, so a root of another view type raises a
      // ClassCastException, not the missing-view exception.
      ConstraintLayout root = (ConstraintLayout) rootView;

      // This is the only required view. If it is absent, control skips the return and reaches the
      // throw with this id.
      id = R.id.profile_overview_item_avatar_iv;
      ImageView profileOverviewItemAvatarIv = ViewBindings.findChildViewById(rootView, id);
      if (profileOverviewItemAvatarIv == null) {
        break missingId;
      }

      return new AvatarOverviewRandomizerItemViewBinding((ConstraintLayout) rootView, root,
          profileOverviewItemAvatarIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
