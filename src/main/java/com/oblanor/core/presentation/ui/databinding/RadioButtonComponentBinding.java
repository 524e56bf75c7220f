/*
 * Binds the radio button layout, which offers both a ChipGroup and a RadioGroup, each paired with
 * its own SingleLineInput, plus tooltip, error and title views. All seven children are required.
 * The inflate methods create the tree from R.layout.radio_button_component and call bind. bind
 * looks the children up in declaration order and builds the binding only once each one is found,
 * so a caller can use any field without a null check.
 */
package com.oblanor.core.presentation.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.oblanor.core.presentation.ui.R;
import com.oblanor.core.presentation.ui.viewcomponents.custom.SingleLineInput;

public final class RadioButtonComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled by bind only after a successful lookup, like every public field here.
   */
  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final SingleLineInput etOtherOptionChip;

  @NonNull
  public final SingleLineInput etOtherOptionsRadioGroup;

  @NonNull
  public final AppCompatImageView ivTooltip;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final AppCompatTextView tvError;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * The parameter order matches the order of the lookups in bind, and the call there passes the
   * views in this same order.
   */
  private RadioButtonComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChipGroup chipGroup, @NonNull SingleLineInput etOtherOptionChip,
      @NonNull SingleLineInput etOtherOptionsRadioGroup, @NonNull AppCompatImageView ivTooltip,
      @NonNull RadioGroup radioGroup, @NonNull AppCompatTextView tvError,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.chipGroup = chipGroup;
    this.etOtherOptionChip = etOtherOptionChip;
    this.etOtherOptionsRadioGroup = etOtherOptionsRadioGroup;
    this.ivTooltip = ivTooltip;
    this.radioGroup = radioGroup;
    this.tvError = tvError;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioButtonComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadioButtonComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only so the inflater can build suitable layout params. The add is left to the
    // branch below.
    View root = inflater.inflate(R.layout.radio_button_component, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadioButtonComponentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Seven lookups run in order. For example, if chipGroup and etOtherOptionChip are found but
    // etOtherOptionsRadioGroup is not, id holds R.id.etOtherOptionsRadioGroup at the break, and
    // the remaining four views are skipped.
    missingId: {
      id = R.id.chipGroup;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.etOtherOptionChip;
      SingleLineInput etOtherOptionChip = ViewBindings.findChildViewById(rootView, id);
      if (etOtherOptionChip == null) {
        break missingId;
      }

      id = R.id.etOtherOptionsRadioGroup;
      SingleLineInput etOtherOptionsRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (etOtherOptionsRadioGroup == null) {
        break missingId;
      }

      id = R.id.ivTooltip;
      AppCompatImageView ivTooltip = ViewBindings.findChildViewById(rootView, id);
      if (ivTooltip == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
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

      // Throws ClassCastException unless the layout's root is a ConstraintLayout.
      return new RadioButtonComponentBinding((ConstraintLayout) rootView, chipGroup,
          etOtherOptionChip, etOtherOptionsRadioGroup, ivTooltip, radioGroup, tvError, tvTitle);
    }
    // Converts the saved id into its full resource name for the message. Without this, the message
    // would carry only an opaque integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
