/*
 * Holds typed references to the six required views of the single line input component layout: the
 * SingleLineInput field, its title, error and tooltip views, a ProgressBar and a check image. The
 * inflate methods build the tree from R.layout.single_line_input_component and pass it to bind.
 * bind looks each child up in a fixed order and constructs the binding only when all are found, so
 * every public field is non-null. A missing child makes bind throw a NullPointerException naming
 * that child.
 */
package com.oblanor.core.presentation.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oblanor.core.presentation.ui.R;
import com.oblanor.core.presentation.ui.viewcomponents.custom.SingleLineInput;

public final class SingleLineInputComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivEmailValidatedCheck;

  @NonNull
  public final AppCompatImageView ivTooltip;

  @NonNull
  public final ProgressBar pbEmailValidationLoader;

  @NonNull
  public final SingleLineInput singleLineInput;

  @NonNull
  public final AppCompatTextView tvError;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private, so instances come only from bind after all six lookups succeed.
   */
  private SingleLineInputComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivEmailValidatedCheck, @NonNull AppCompatImageView ivTooltip,
      @NonNull ProgressBar pbEmailValidationLoader, @NonNull SingleLineInput singleLineInput,
      @NonNull AppCompatTextView tvError, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.ivEmailValidatedCheck = ivEmailValidatedCheck;
    this.ivTooltip = ivTooltip;
    this.pbEmailValidationLoader = pbEmailValidationLoader;
    this.singleLineInput = singleLineInput;
    this.tvError = tvError;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleLineInputComponentBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned detached, and its layout params are not shaped by any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleLineInputComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so the inflater can make layout params that fit it. The add is done
    // separately below.
    View root = inflater.inflate(R.layout.single_line_input_component, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleLineInputComponentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups follow declaration order. For example, if ivEmailValidatedCheck and ivTooltip exist
    // but pbEmailValidationLoader does not, id is R.id.pbEmailValidationLoader at the break, and
    // singleLineInput, tvError and tvTitle are never searched.
    missingId: {
      id = R.id.ivEmailValidatedCheck;
      AppCompatImageView ivEmailValidatedCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivEmailValidatedCheck == null) {
        break missingId;
      }

      id = R.id.ivTooltip;
      AppCompatImageView ivTooltip = ViewBindings.findChildViewById(rootView, id);
      if (ivTooltip == null) {
        break missingId;
      }

      id = R.id.pbEmailValidationLoader;
      ProgressBar pbEmailValidationLoader = ViewBindings.findChildViewById(rootView, id);
      if (pbEmailValidationLoader == null) {
        break missingId;
      }

      id = R.id.singleLineInput;
      SingleLineInput singleLineInput = ViewBindings.findChildViewById(rootView, id);
      if (singleLineInput == null) {
        break missingId;
      }

      id = R.id.tvError;
      AppCompatTextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new SingleLineInputComponentBinding((ConstraintLayout) rootView,
          ivEmailValidatedCheck, ivTooltip, pbEmailValidationLoader, singleLineInput, tvError,
          tvTitle);
    }
    // Resolves the failing id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
