/*
 * Binds the views of the 3D avatar preview layout to typed fields, giving callers direct
 * references instead of their own lookups. The inflate overloads build the tree and hand its root
 * to bind. bind takes the root as one field, fetches one child that may be absent, and then
 * requires the remaining children in a fixed order. If a required child is missing, bind throws;
 * otherwise the private constructor stores all references once.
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

public final class FragmentProfileAvatar3dPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView. The root is exposed under its layout ID because a search among the
   * root's children cannot return the root itself.
   */
  @NonNull
  public final ConstraintLayout createProfile;

  /**
   * The only nullable field, because bind does not require this view. Callers must check it for
   * null before use.
   */
  @Nullable
  public final View cvLibGdxFrameLayout;

  @NonNull
  public final ImageView ivAvatar3d;

  @NonNull
  public final ImageView ivAvatar3dClose;

  @NonNull
  public final ImageView ivAvatar3dInfo;

  @NonNull
  public final ImageView ivAvatar3dResetPositionToCenter;

  /**
   * Typed as a plain View, so a caller that needs a more specific type has to cast it.
   */
  @NonNull
  public final View libGdxFrameLayout;

  /**
   * Private, so every instance comes from bind with the required views already checked.
   */
  private FragmentProfileAvatar3dPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout createProfile, @Nullable View cvLibGdxFrameLayout,
      @NonNull ImageView ivAvatar3d, @NonNull ImageView ivAvatar3dClose,
      @NonNull ImageView ivAvatar3dInfo, @NonNull ImageView ivAvatar3dResetPositionToCenter,
      @NonNull View libGdxFrameLayout) {
    this.rootView = rootView;
    this.createProfile = createProfile;
    this.cvLibGdxFrameLayout = cvLibGdxFrameLayout;
    this.ivAvatar3d = ivAvatar3d;
    this.ivAvatar3dClose = ivAvatar3dClose;
    this.ivAvatar3dInfo = ivAvatar3dInfo;
    this.ivAvatar3dResetPositionToCenter = ivAvatar3dResetPositionToCenter;
    this.libGdxFrameLayout = libGdxFrameLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileAvatar3dPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileAvatar3dPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so root is the layout's own root view. When attachToParent is
    // true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.fragment_profile_avatar_3d_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileAvatar3dPreviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This cast runs before any child lookup, so a root of the wrong type throws
      // ClassCastException even if every child is present. ViewBindings.findChildViewById searches
      // only below rootView, which is why the root is bound by casting rather than by lookup.
      ConstraintLayout createProfile = (ConstraintLayout) rootView;

      // Optional view: may be absent in some layout variants
      View cvLibGdxFrameLayout = ViewBindings.findChildViewById(rootView, R.id.cv_lib_gdx_frame_layout);

      // id is not set for the optional lookup above, so the absence of that view can never reach
      // the error path. From here on, each required view records its ID before the search, so the
      // exception names the first one missing.
      id = R.id.iv_avatar_3d;
      ImageView ivAvatar3d = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar3d == null) {
        break missingId;
      }

      id = R.id.iv_avatar_3d_close;
      ImageView ivAvatar3dClose = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar3dClose == null) {
        break missingId;
      }

      id = R.id.iv_avatar_3d_info;
      ImageView ivAvatar3dInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar3dInfo == null) {
        break missingId;
      }

      id = R.id.iv_avatar_3d_reset_position_to_center;
      ImageView ivAvatar3dResetPositionToCenter = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar3dResetPositionToCenter == null) {
        break missingId;
      }

      id = R.id.lib_gdx_frame_layout;
      View libGdxFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (libGdxFrameLayout == null) {
        break missingId;
      }

      // rootView and createProfile refer to the same view, so both fields hold the root.
      return new FragmentProfileAvatar3dPreviewBinding((ConstraintLayout) rootView, createProfile,
          cvLibGdxFrameLayout, ivAvatar3d, ivAvatar3dClose, ivAvatar3dInfo,
          ivAvatar3dResetPositionToCenter, libGdxFrameLayout);
    }
    // Runs only after a break. id still holds the ID of the lookup that failed, and it is turned
    // into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
