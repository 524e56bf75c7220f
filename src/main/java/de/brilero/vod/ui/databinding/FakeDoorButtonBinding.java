/*
 * Binds the fake_door_button layout, whose root is itself a Button. No child lookup takes place:
 * bind casts the root and stores the same object both as rootView and as defaultButton, so
 * getRoot() and defaultButton always refer to one view.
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

public final class FakeDoorButtonBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  @NonNull
  public final Button defaultButton;

  private FakeDoorButtonBinding(@NonNull Button rootView, @NonNull Button defaultButton) {
    this.rootView = rootView;
    this.defaultButton = defaultButton;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static FakeDoorButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FakeDoorButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the returned view is the Button itself. Attaching separately needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.fake_door_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FakeDoorButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a Button throws ClassCastException here, not the missing-view
    // NullPointerException used by the layouts that have children.
    Button defaultButton = (Button) rootView;

    return new FakeDoorButtonBinding((Button) rootView, defaultButton);
  }
}
