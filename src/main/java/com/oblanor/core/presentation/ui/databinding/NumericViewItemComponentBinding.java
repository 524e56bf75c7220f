/*
 * Wraps the numeric view item layout, whose root is a LinearLayoutCompat holding one required text
 * view, tvNumber. Inflating and binding follow the same path as the other bindings: inflate builds
 * the tree, then bind finds tvNumber or throws.
 */
package com.oblanor.core.presentation.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oblanor.core.presentation.ui.R;

public final class NumericViewItemComponentBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView tvNumber;

  private NumericViewItemComponentBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView tvNumber) {
    this.rootView = rootView;
    this.tvNumber = tvNumber;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static NumericViewItemComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumericViewItemComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The view is added separately, and only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.numeric_view_item_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumericViewItemComponentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // There is a single lookup, so the only possible failure message names tvNumber.
    missingId: {
      id = R.id.tvNumber;
      AppCompatTextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayoutCompat.
      return new NumericViewItemComponentBinding((LinearLayoutCompat) rootView, tvNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
