/*
 * Binds the checkbox component layout to a holder that exposes a chip group, a LinearLayoutCompat
 * container, two SingleLineInput views, a tooltip icon, an error text and a title. Each instance
 * is made by bind, either after an inflate overload builds the view detached or from a view the
 * caller already has. bind resolves the seven children in field order and throws
 * NullPointerException naming the first missing one, so every field is non-null afterwards.
 */
package com.oblanor.core.presentation.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.oblanor.core.presentation.ui.R;
import com.oblanor.core.presentation.ui.viewcomponents.custom.SingleLineInput;

public final class CheckboxComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final SingleLineInput etOtherOptionCheckBoxes;

  @NonNull
  public final SingleLineInput etOtherOptionChip;

  @NonNull
  public final AppCompatImageView ivTooltip;

  @NonNull
  public final LinearLayoutCompat llCheckBoxes;

  @NonNull
  public final AppCompatTextView tvError;

  @NonNull
  public final AppCompatTextView tvTitle;

  private CheckboxComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChipGroup chipGroup, @NonNull SingleLineInput etOtherOptionCheckBoxes,
      @NonNull SingleLineInput etOtherOptionChip, @NonNull AppCompatImageView ivTooltip,
      @NonNull LinearLayoutCompat llCheckBoxes, @NonNull AppCompatTextView tvError,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.chipGroup = chipGroup;
    this.etOtherOptionCheckBoxes = etOtherOptionCheckBoxes;
    this.etOtherOptionChip = etOtherOptionChip;
    this.ivTooltip = ivTooltip;
    this.llCheckBoxes = llCheckBoxes;
    this.tvError = tvError;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckboxComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckboxComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind gets this layout's root; the optional attach happens next
    // through addView.
    View root = inflater.inflate(R.layout.checkbox_component, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckboxComponentBinding bind(@NonNull View rootView) {
    int id;
    // This labeled block acts as a single exit for every lookup failure; the return inside it is
    // the only normal way out.
    missingId: {
      id = R.id.chipGroup;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.etOtherOptionCheckBoxes;
      // A view with this id but another type makes this assignment throw ClassCastException, since
      // the generic result is cast to SingleLineInput.
      SingleLineInput etOtherOptionCheckBoxes = ViewBindings.findChildViewById(rootView, id);
      if (etOtherOptionCheckBoxes == null) {
        break missingId;
      }

      id = R.id.etOtherOptionChip;
      SingleLineInput etOtherOptionChip = ViewBindings.findChildViewById(rootView, id);
      if (etOtherOptionChip == null) {
        break missingId;
      }

      id = R.id.ivTooltip;
      AppCompatImageView ivTooltip = ViewBindings.findChildViewById(rootView, id);
      if (ivTooltip == null) {
        break missingId;
      }

      // Sixth of seven checks: a missing llCheckBoxes is reported only if the five earlier views
      // were all found.
      id = R.id.llCheckBoxes;
      LinearLayoutCompat llCheckBoxes = ViewBindings.findChildViewById(rootView, id);
      if (llCheckBoxes == null) {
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

      // The root cast requires the inflated layout to start with a ConstraintLayout.
      return new CheckboxComponentBinding((ConstraintLayout) rootView, chipGroup,
          etOtherOptionCheckBoxes, etOtherOptionChip, ivTooltip, llCheckBoxes, tvError, tvTitle);
    }
    // The resource name makes the message readable, for example naming tvTitle instead of its
    // integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
