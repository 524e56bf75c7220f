/*
 * Binds the maximized_screenshot_dialog layout, whose root is a LinearLayoutCompat rather than a
 * ConstraintLayout, so the constructor and getRoot use that type. inflate produces the tree and
 * passes it to bind. bind requires one child, ivMaximizedScreenshot, and throws a
 * NullPointerException naming it when it is absent.
 */
package com.oblanor.core.presentation.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oblanor.core.presentation.ui.R;

public final class MaximizedScreenshotDialogBinding implements ViewBinding {
  /**
   * Set only through bind, which casts the incoming root. A layout whose root is another type
   * fails at that cast with a ClassCastException and never reaches this field.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView ivMaximizedScreenshot;

  private MaximizedScreenshotDialogBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView ivMaximizedScreenshot) {
    this.rootView = rootView;
    this.ivMaximizedScreenshot = ivMaximizedScreenshot;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static MaximizedScreenshotDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaximizedScreenshotDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.maximized_screenshot_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaximizedScreenshotDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivMaximizedScreenshot;
      AppCompatImageView ivMaximizedScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (ivMaximizedScreenshot == null) {
        break missingId;
      }

      return new MaximizedScreenshotDialogBinding((LinearLayoutCompat) rootView,
          ivMaximizedScreenshot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
