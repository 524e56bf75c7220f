/*
 * Wraps the toggolution_notification_button layout, whose root is itself a Button, so the binding
 * exposes that single view twice: as getRoot and as defaultButton. inflate builds the layout and
 * passes the root to bind, which does no child lookup.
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

public final class ToggolutionNotificationButtonBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  @NonNull
  public final Button defaultButton;

  private ToggolutionNotificationButtonBinding(@NonNull Button rootView,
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
  public static ToggolutionNotificationButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToggolutionNotificationButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toggolution_notification_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToggolutionNotificationButtonBinding bind(@NonNull View rootView) {
    // Checked explicitly despite @NonNull, so a null argument fails with the message rootView
    // before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the button itself, so no id lookup is needed; a root of any other type throws
    // ClassCastException here.
    Button defaultButton = (Button) rootView;

    return new ToggolutionNotificationButtonBinding((Button) rootView, defaultButton);
  }
}
