/*
 * Holds typed references to the views of the profile_item layout: an add icon, the avatar and a
 * selection marker, two frame containers around the avatar, the profile name, and the LinearLayout
 * root, which is also exposed as profileView. The two inflate methods hand the inflated root to
 * bind. bind checks each required child in order, and the first absent ID is reported by its
 * resource name in a NullPointerException.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class ProfileItemBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; bind fills it by casting the view it receives to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView profileAddIcon;

  @NonNull
  public final ImageView profileAvatar;

  @NonNull
  public final FrameLayout profileAvatarGeneralContainer;

  @NonNull
  public final FrameLayout profileAvatarSelectEditContainer;

  @NonNull
  public final ImageView profileAvatarSelected;

  @NonNull
  public final TextView profileName;

  @NonNull
  public final LinearLayout profileView;

  /**
   * Only stores references. rootView and profileView are always the same object, because bind
   * passes the same cast view for both.
   */
  private ProfileItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView profileAddIcon,
      @NonNull ImageView profileAvatar, @NonNull FrameLayout profileAvatarGeneralContainer,
      @NonNull FrameLayout profileAvatarSelectEditContainer,
      @NonNull ImageView profileAvatarSelected, @NonNull TextView profileName,
      @NonNull LinearLayout profileView) {
    this.rootView = rootView;
    this.profileAddIcon = profileAddIcon;
    this.profileAvatar = profileAvatar;
    this.profileAvatarGeneralContainer = profileAvatarGeneralContainer;
    this.profileAvatarSelectEditContainer = profileAvatarSelectEditContainer;
    this.profileAvatarSelected = profileAvatarSelected;
    this.profileName = profileName;
    this.profileView = profileView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the item comes back detached and the caller must attach getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the item's own root rather than
    // parent. It is added to parent only when attachToParent is true, which therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.profile_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to the error path with id still holding the ID that failed. The
    // normal exit is the return at the end of the block.
    missingId: {
      id = R.id.profile_add_icon;
      ImageView profileAddIcon = ViewBindings.findChildViewById(rootView, id);
      if (profileAddIcon == null) {
        break missingId;
      }

      id = R.id.profile_avatar;
      ImageView profileAvatar = ViewBindings.findChildViewById(rootView, id);
      if (profileAvatar == null) {
        break missingId;
      }

      id = R.id.profile_avatar_general_container;
      FrameLayout profileAvatarGeneralContainer = ViewBindings.findChildViewById(rootView, id);
      if (profileAvatarGeneralContainer == null) {
        break missingId;
      }

      id = R.id.profile_avatar_select_edit_container;
      FrameLayout profileAvatarSelectEditContainer = ViewBindings.findChildViewById(rootView, id);
      if (profileAvatarSelectEditContainer == null) {
        break missingId;
      }

      id = R.id.profile_avatar_selected;
      ImageView profileAvatarSelected = ViewBindings.findChildViewById(rootView, id);
      if (profileAvatarSelected == null) {
        break missingId;
      }

      id = R.id.profile_name;
      TextView profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      // profileView is the root itself, not a looked-up child, so it needs no null check. If
      // rootView is not a LinearLayout, this cast throws ClassCastException instead of producing
      // the missing-ID error.
      LinearLayout profileView = (LinearLayout) rootView;

      // The same cast is repeated for rootView, so both fields point at the view passed to bind.
      return new ProfileItemBinding((LinearLayout) rootView, profileAddIcon, profileAvatar,
          profileAvatarGeneralContainer, profileAvatarSelectEditContainer, profileAvatarSelected,
          profileName, profileView);
    }
    // Turns the numeric ID of the failed lookup into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
