/*
 * Binds the text_area_component layout, exposing its input field, the field's enclosing input
 * layout, the tooltip icon and two text views. inflate creates the view tree and delegates to
 * bind. bind checks the five required children in order and returns a binding only when all are
 * present, otherwise throwing with the first missing id's name.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.oblanor.core.presentation.ui.R;

/**
 * TextAreaComponentBinding binds to the text_area_component.xml layout
 * and provides access to the text area component views
 *
 */
public final class TextAreaComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Located by searching from the root, not from inside tilInputText, so the edit text only needs
   * to be somewhere under the root with this id.
   */
  @NonNull
  public final TextInputEditText etInputText;

  @NonNull
  public final AppCompatImageView ivTooltip;

  @NonNull
  public final TextInputLayout tilInputText;

  @NonNull
  public final AppCompatTextView tvError;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private, so every instance comes from bind with all five children already confirmed non-null.
   */
  private TextAreaComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText etInputText, @NonNull AppCompatImageView ivTooltip,
      @NonNull TextInputLayout tilInputText, @NonNull AppCompatTextView tvError,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.etInputText = etInputText;
    this.ivTooltip = ivTooltip;
    this.tilInputText = tilInputText;
    this.tvError = tvError;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextAreaComponentBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached view; its root layout parameters from XML are not applied to any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextAreaComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes the inflater return the layout root rather than parent, which is the
    // view bind must receive.
    View root = inflater.inflate(R.layout.text_area_component, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextAreaComponentBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // etInputText is searched before tilInputText, so if the whole input block is absent, the
    // error names etInputText, not its container.
    missingId: {
      id = R.id.etInputText;
      TextInputEditText etInputText = ViewBindings.findChildViewById(rootView, id);
      if (etInputText == null) {
        break missingId;
      }

      id = R.id.ivTooltip;
      AppCompatImageView ivTooltip = ViewBindings.findChildViewById(rootView, id);
      if (ivTooltip == null) {
        break missingId;
      }

      id = R.id.tilInputText;
      TextInputLayout tilInputText = ViewBindings.findChildViewById(rootView, id);
      if (tilInputText == null) {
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

      // The cast fails with ClassCastException unless the root handed to bind is a
      // ConstraintLayout.
      return new TextAreaComponentBinding((ConstraintLayout) rootView, etInputText, ivTooltip,
          tilInputText, tvError, tvTitle);
    }
    // Recovers the resource name of the id left by the failed step, so the message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
