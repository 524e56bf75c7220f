package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.brilero.vod.ui.R;

/**
 * A view binding for a default button layout, providing access to the root view and its child view.
 */
public final class DefaultButtonToggolinoBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  @NonNull
  public final Button defaultButton;

  /**
   * Both fields hold the single Button that forms this layout. They are the same object.
   */
  private DefaultButtonToggolinoBinding(@NonNull Button rootView, @NonNull Button defaultButton) {
    this.rootView = rootView;
    this.defaultButton = defaultButton;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  /**
   * Inflate a new instance using {@code inflater}.
   *
   * @return A new instance.
   */
  @NonNull
  public static DefaultButtonToggolinoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a new instance using {@code inflater} into {@code parent}.
   *
   * @param parent An optional parent to be used for the inflated hierarchy.
   * @param attachToParent Whether the inflated hierarchy should be attached to the parent.
   * @return A new instance of the layout binding class.
   */
  @NonNull
  @SuppressWarnings("UnusedReturnValue")
  public static DefaultButtonToggolinoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates default_button_toggolino unattached, so bind() receives the Button itself. parent
    // only lends layout parameters.
    View root = inflater.inflate(R.layout.default_button_toggolino, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds {@code rootView}, which is itself the only view of this layout.
   *
   * @param rootView A non-null view instance.
   * @return A view-binding class instance.
   */
  @NonNull
  public static DefaultButtonToggolinoBinding bind(@NonNull View rootView) {
    // The annotation is not enforced at run time, so null is rejected explicitly with "rootView"
    // as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the button. A root of another type throws ClassCastException here.
    Button defaultButton = (Button) rootView;

    return new DefaultButtonToggolinoBinding((Button) rootView, defaultButton);
  }
}
