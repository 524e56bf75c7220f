/*
 * Binds the login activity layout, exposing no child views and holding only the root
 * ConstraintLayout. inflate builds the layout and delegates to bind, which wraps the given root
 * after a null check.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.brilero.vod.ui.R;

public final class LoginActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private LoginActivityLayoutBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.login_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginActivityLayoutBinding bind(@NonNull View rootView) {
    // The annotation does not stop a null at runtime, and casting null succeeds. Without this
    // check a null would be stored as the root and returned later from getRoot.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LoginActivityLayoutBinding((ConstraintLayout) rootView);
  }
}
