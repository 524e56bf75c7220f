/*
 * Binds drop_down_generic_item, a layout whose root is itself the AppCompatTextView, so there are
 * no child lookups and the binding only carries the typed root.
 */
package com.oblanor.core.presentation.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.oblanor.core.presentation.ui.R;

public final class DropDownGenericItemBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  private DropDownGenericItemBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DropDownGenericItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DropDownGenericItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the root is added to it by hand, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.drop_down_generic_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DropDownGenericItemBinding bind(@NonNull View rootView) {
    // With no children to look up, this explicit check is the only null test, and it throws with
    // the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class fails this cast with ClassCastException.
    return new DropDownGenericItemBinding((AppCompatTextView) rootView);
  }
}
