/*
 * Binds the ordered_icon_view layout, whose top-level view is itself an ImageView with no children
 * to look up, so bind only checks for null and casts.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.brilero.vod.ui.R;

public final class OrderedIconViewBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private OrderedIconViewBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderedIconViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the ImageView's layout_* attributes are not applied until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderedIconViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ordered_icon_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderedIconViewBinding bind(@NonNull View rootView) {
    // The annotation is not enforced at run time, and casting null would succeed. Without this
    // check, bind would build a binding whose getRoot returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the view passed is not an ImageView.
    return new OrderedIconViewBinding((ImageView) rootView);
  }
}
