/*
 * Binds oblanor_text_input_layout, exposing a nested ConstraintLayout, an edit text, a hint text
 * view and a plain View alongside the root ConstraintLayout. inflate builds the tree and delegates
 * to bind, which resolves the four ids in order and throws a NullPointerException naming the first
 * one missing. The binding is built only when all four resolve, so callers get either non-null
 * fields or no binding at all.
 */
package com.oblanor.core.presentation.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oblanor.core.presentation.ui.R;

public final class OblanorTextInputLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Distinct from rootView: getRoot returns the layout's outer root, while this is the inner
   * layout found by its own id among the root's descendants.
   */
  @NonNull
  public final ConstraintLayout customTextInputLayout;

  @NonNull
  public final AppCompatEditText etInput;

  @NonNull
  public final AppCompatTextView tvHint;

  /**
   * Typed as plain View, so a widget of any class with this id binds without a cast failure.
   */
  @NonNull
  public final View viewPositionHolder;

  private OblanorTextInputLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout customTextInputLayout, @NonNull AppCompatEditText etInput,
      @NonNull AppCompatTextView tvHint, @NonNull View viewPositionHolder) {
    this.rootView = rootView;
    this.customTextInputLayout = customTextInputLayout;
    this.etInput = etInput;
    this.tvHint = tvHint;
    this.viewPositionHolder = viewPositionHolder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OblanorTextInputLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OblanorTextInputLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.oblanor_text_input_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OblanorTextInputLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Order matters only for which id is reported. With customTextInputLayout present and etInput
    // missing, the message names etInput, and tvHint and viewPositionHolder are never looked up.
    missingId: {
      id = R.id.customTextInputLayout;
      ConstraintLayout customTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (customTextInputLayout == null) {
        break missingId;
      }

      id = R.id.etInput;
      AppCompatEditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.tvHint;
      AppCompatTextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.viewPositionHolder;
      View viewPositionHolder = ViewBindings.findChildViewById(rootView, id);
      if (viewPositionHolder == null) {
        break missingId;
      }

      return new OblanorTextInputLayoutBinding((ConstraintLayout) rootView, customTextInputLayout,
          etInput, tvHint, viewPositionHolder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
