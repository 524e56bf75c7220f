/*
 * Binds nps_view_item_component, a LinearLayoutCompat root holding a single tvNumber text view.
 * inflate builds the tree and calls bind, which returns the binding when tvNumber is found and
 * otherwise throws a NullPointerException naming tvNumber.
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

public final class NpsViewItemComponentBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Assigned once in the constructor and never reassigned. bind reaches the constructor only after
   * confirming that the lookup returned non-null, which keeps the NonNull annotation true.
   */
  @NonNull
  public final AppCompatTextView tvNumber;

  private NpsViewItemComponentBinding(@NonNull LinearLayoutCompat rootView,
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
  public static NpsViewItemComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NpsViewItemComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater build the root's layout params from the
    // parent. addView then attaches the root, and attachToParent true with a null parent fails at
    // that call.
    View root = inflater.inflate(R.layout.nps_view_item_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NpsViewItemComponentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvNumber;
      AppCompatTextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      return new NpsViewItemComponentBinding((LinearLayoutCompat) rootView, tvNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
