/*
 * Binds drop_down_component, exposing six descendants as typed fields along with the
 * ConstraintLayout root. inflate produces the root and calls bind, which finds each id in a fixed
 * order. bind stops at the first absent id and throws a NullPointerException naming it. Calls need
 * no set order once bind returns; every field is set and final.
 */
package com.oblanor.core.presentation.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.oblanor.core.presentation.ui.R;
import com.oblanor.core.presentation.ui.viewcomponents.custom.SingleLineInput;

/**
 * Holds references only; the views still belong to the tree under getRoot.
 */
public final class DropDownComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialAutoCompleteTextView actvDropDown;

  @NonNull
  public final AppCompatImageView ivTooltip;

  /**
   * SingleLineInput is a custom view class; bind needs a view of that class at
   * R.id.singleLineInput.
   */
  @NonNull
  public final SingleLineInput singleLineInput;

  @NonNull
  public final TextInputLayout tilDropDown;

  @NonNull
  public final AppCompatTextView tvError;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private, so a binding can only come out of bind, with every field non-null.
   */
  private DropDownComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialAutoCompleteTextView actvDropDown, @NonNull AppCompatImageView ivTooltip,
      @NonNull SingleLineInput singleLineInput, @NonNull TextInputLayout tilDropDown,
      @NonNull AppCompatTextView tvError, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.actvDropDown = actvDropDown;
    this.ivTooltip = ivTooltip;
    this.singleLineInput = singleLineInput;
    this.tilDropDown = tilDropDown;
    this.tvError = tvError;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DropDownComponentBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false); the returned root has no parent and no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DropDownComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater here; addView below does it only when
    // attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.drop_down_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DropDownComponentBinding bind(@NonNull View rootView) {
    // Tracks the lookup in progress so the code after the block can report which id was missing.
    int id;
    // A break from any null check jumps past the return to the shared throw, so no partly filled
    // binding can escape.
    missingId: {
      id = R.id.actvDropDown;
      // The generic return is cast on assignment, so a view of another class at R.id.actvDropDown
      // throws ClassCastException instead of leaving the field null.
      MaterialAutoCompleteTextView actvDropDown = ViewBindings.findChildViewById(rootView, id);
      if (actvDropDown == null) {
        break missingId;
      }

      id = R.id.ivTooltip;
      AppCompatImageView ivTooltip = ViewBindings.findChildViewById(rootView, id);
      if (ivTooltip == null) {
        break missingId;
      }

      id = R.id.singleLineInput;
      SingleLineInput singleLineInput = ViewBindings.findChildViewById(rootView, id);
      if (singleLineInput == null) {
        break missingId;
      }

      id = R.id.tilDropDown;
      TextInputLayout tilDropDown = ViewBindings.findChildViewById(rootView, id);
      if (tilDropDown == null) {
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

      // The root is cast to ConstraintLayout only at this point, after all six children have been
      // found.
      return new DropDownComponentBinding((ConstraintLayout) rootView, actvDropDown, ivTooltip,
          singleLineInput, tilDropDown, tvError, tvTitle);
    }
    // getResourceName turns the id back into text. A missing tvError, for example, gives a message
    // ending in ":id/tvError".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
