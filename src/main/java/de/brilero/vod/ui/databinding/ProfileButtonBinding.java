/*
 * Binds the profile_button layout by merging its content into a caller-supplied parent instead of
 * giving it a root of its own. inflate adds the inflated views directly to that parent, and bind
 * then treats the parent as the root. Two image views are required, and a missing one is reported
 * by resource name in a NullPointerException.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class ProfileButtonBinding implements ViewBinding {
  /**
   * A plain View, because the root is whatever container the layout was inflated into, not a type
   * fixed by the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView checkMarkIcon;

  @NonNull
  public final ImageView profileImage;

  private ProfileButtonBinding(@NonNull View rootView, @NonNull ImageView checkMarkIcon,
      @NonNull ImageView profileImage) {
    this.rootView = rootView;
    this.checkMarkIcon = checkMarkIcon;
    this.profileImage = profileImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with an exception naming the argument before any inflation takes place.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the content to parent. bind is therefore run on parent,
    // searching everything below it, so with duplicate IDs the first match anywhere under parent
    // is taken.
    inflater.inflate(R.layout.profile_button, parent);
    return bind(parent);
  }

  @NonNull
  public static ProfileButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.check_mark_icon;
      ImageView checkMarkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkMarkIcon == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      // No cast is applied, so any view type works as the root.
      return new ProfileButtonBinding(rootView, checkMarkIcon, profileImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
