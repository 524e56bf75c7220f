/*
 * Wraps a layout whose root view is itself a Button, so the same object serves as both the
 * binding's root and defaultButton. Both inflate overloads end in bind, which checks for null and
 * casts the root without any child lookup.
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

public final class FakeDoorOptionalLinkButtonToggolinoBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  @NonNull
  public final Button defaultButton;

  private FakeDoorOptionalLinkButtonToggolinoBinding(@NonNull Button rootView,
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
  public static FakeDoorOptionalLinkButtonToggolinoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FakeDoorOptionalLinkButtonToggolinoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets parent supply layout params only; attaching happens
    // in the next step, and then parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fake_door_optional_link_button_toggolino, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FakeDoorOptionalLinkButtonToggolinoBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a Button throws ClassCastException here.
    Button button = (Button) rootView;

    return new FakeDoorOptionalLinkButtonToggolinoBinding((Button) rootView, button);
  }
}
