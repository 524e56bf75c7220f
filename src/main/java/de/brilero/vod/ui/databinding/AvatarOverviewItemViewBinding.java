/*
 * Binds the views of the avatar_overview_item_view layout to typed fields. Both inflate overloads
 * build the view tree and pass its root to bind. bind casts that root to ConstraintLayout and
 * looks up three required ImageViews by id. If any lookup comes back null, bind throws a
 * NullPointerException naming that id instead of building the binding, so every binding the class
 * returns has all four public fields set.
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

public final class AvatarOverviewItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, because bind passes the cast root for both constructor
   * arguments, so callers can use either one.
   */
  @NonNull
  public final ConstraintLayout profileAvatarOverviewItemContainer;

  @NonNull
  public final ImageView profileOverviewItemAvatarBackgroundIv;

  @NonNull
  public final ImageView profileOverviewItemAvatarIv;

  @NonNull
  public final ImageView profileOverviewItemCheckmarkIv;

  private AvatarOverviewItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout profileAvatarOverviewItemContainer,
      @NonNull ImageView profileOverviewItemAvatarBackgroundIv,
      @NonNull ImageView profileOverviewItemAvatarIv,
      @NonNull ImageView profileOverviewItemCheckmarkIv) {
    this.rootView = rootView;
    this.profileAvatarOverviewItemContainer = profileAvatarOverviewItemContainer;
    this.profileOverviewItemAvatarBackgroundIv = profileOverviewItemAvatarBackgroundIv;
    this.profileOverviewItemAvatarIv = profileOverviewItemAvatarIv;
    this.profileOverviewItemCheckmarkIv = profileOverviewItemCheckmarkIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root gets no LayoutParams from a parent and is returned unattached.
   */
  @NonNull
  public static AvatarOverviewItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvatarOverviewItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build LayoutParams for the root, and the
    // attach is done by hand below. Calling this with attachToParent true and a null parent
    // therefore fails at addView.
    View root = inflater.inflate(R.layout.avatar_overview_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarOverviewItemViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure path can name the missing view.
    int id;
    // Each failed check leaves this block and falls through to the throw. If several views are
    // missing, only the first in check order is named: background, then avatar, then checkmark.
    missingId: {
      // A root that is not a ConstraintLayout fails here with a ClassCastException, before any
      // missing-view check runs.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.profile_overview_item_avatar_background_iv;
      ImageView profileOverviewItemAvatarBackgroundIv = ViewBindings.findChildViewById(rootView, id);
      if (profileOverviewItemAvatarBackgroundIv == null) {
        break missingId;
      }

      id = R.id.profile_overview_item_avatar_iv;
      ImageView profileOverviewItemAvatarIv = ViewBindings.findChildViewById(rootView, id);
      if (profileOverviewItemAvatarIv == null) {
        break missingId;
      }

      id = R.id.profile_overview_item_checkmark_iv;
      ImageView profileOverviewItemCheckmarkIv = ViewBindings.findChildViewById(rootView, id);
      if (profileOverviewItemCheckmarkIv == null) {
        break missingId;
      }

      return new AvatarOverviewItemViewBinding((ConstraintLayout) rootView, root,
          profileOverviewItemAvatarBackgroundIv, profileOverviewItemAvatarIv,
          profileOverviewItemCheckmarkIv);
    }
    // Here id still holds the value set just before the failed lookup, so the message names the
    // resource that findChildViewById could not find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
