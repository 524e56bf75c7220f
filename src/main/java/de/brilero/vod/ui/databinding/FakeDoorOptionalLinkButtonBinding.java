/*
 * Binds the fake_door_optional_link_button layout, which consists of a single Button. bind does no
 * child lookup; it casts the root and keeps the same object as both rootView and defaultButton, so
 * getRoot() and defaultButton are one view. The inflate overloads create the view and optionally
 * attach it before calling bind.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.brilero.vod.ui.R;

public final class FakeDoorOptionalLinkButtonBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  @NonNull
  public final Button defaultButton;

  private FakeDoorOptionalLinkButtonBinding(@NonNull Button rootView,
      @NonNull Button defaultButton) {
    this.rootView = rootView;
    this.defaultButton = defaultButton;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static FakeDoorOptionalLinkButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FakeDoorOptionalLinkButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the result is the Button itself; attaching afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.fake_door_optional_link_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FakeDoorOptionalLinkButtonBinding bind(@NonNull View rootView) {
    // A null root is rejected here with the message rootView, so the cast below only ever sees a
    // real view.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a Button throws ClassCastException.
    Button defaultButton = (Button) rootView;

    return new FakeDoorOptionalLinkButtonBinding((Button) rootView, defaultButton);
  }
}
