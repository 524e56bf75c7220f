/*
 * Binds the fake_door_button_toggolino layout, whose single view is a Button. bind performs no id
 * lookup; it casts the given root once and passes that same object as both rootView and
 * defaultButton. The inflate overloads only create and optionally attach the view before
 * delegating to bind.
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

public final class FakeDoorButtonToggolinoBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  @NonNull
  public final Button defaultButton;

  private FakeDoorButtonToggolinoBinding(@NonNull Button rootView,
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
  public static FakeDoorButtonToggolinoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FakeDoorButtonToggolinoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the result the inflated Button rather than parent. attachToParent true then
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.fake_door_button_toggolino, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FakeDoorButtonToggolinoBinding bind(@NonNull View rootView) {
    // A null root fails here with the message rootView, before the cast below is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any other type throws ClassCastException.
    Button defaultButton = (Button) rootView;

    return new FakeDoorButtonToggolinoBinding((Button) rootView, defaultButton);
  }
}
