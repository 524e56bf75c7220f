/*
 * Holds typed references to the six required views of the screenshot layout: an action button, a
 * send checkbox, the screenshot image, the tooltip, and the error and title texts. The inflate
 * methods build the tree from R.layout.screenshot_component and then call bind. bind checks each
 * child in turn and either returns a complete binding or throws a NullPointerException naming the
 * first child it could not find.
 */
package com.oblanor.core.presentation.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oblanor.core.presentation.ui.R;

public final class ScreenshotComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnAction;

  @NonNull
  public final AppCompatCheckBox cbSendScreenshot;

  @NonNull
  public final AppCompatImageView ivScreenShot;

  @NonNull
  public final AppCompatImageView ivTooltip;

  @NonNull
  public final AppCompatTextView tvError;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ScreenshotComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnAction, @NonNull AppCompatCheckBox cbSendScreenshot,
      @NonNull AppCompatImageView ivScreenShot, @NonNull AppCompatImageView ivTooltip,
      @NonNull AppCompatTextView tvError, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.cbSendScreenshot = cbSendScreenshot;
    this.ivScreenShot = ivScreenShot;
    this.ivTooltip = ivTooltip;
    this.tvError = tvError;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenshotComponentBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the new root without a parent, so a caller must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenshotComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching is wanted, so the parent only shapes the layout
    // params and the add is done explicitly below.
    View root = inflater.inflate(R.layout.screenshot_component, parent, false);
    if (attachToParent) {
      // Runs only for attachToParent true, and then parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenshotComponentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookup order is btnAction, cbSendScreenshot, ivScreenShot, ivTooltip, tvError, tvTitle. A
    // missing ivScreenShot, for instance, stops the search there, with id equal to
    // R.id.ivScreenShot.
    missingId: {
      id = R.id.btnAction;
      AppCompatButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.cbSendScreenshot;
      AppCompatCheckBox cbSendScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (cbSendScreenshot == null) {
        break missingId;
      }

      id = R.id.ivScreenShot;
      AppCompatImageView ivScreenShot = ViewBindings.findChildViewById(rootView, id);
      if (ivScreenShot == null) {
        break missingId;
      }

      id = R.id.ivTooltip;
      AppCompatImageView ivTooltip = ViewBindings.findChildViewById(rootView, id);
      if (ivTooltip == null) {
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

      // The root cast requires the layout to start with a ConstraintLayout.
      return new ScreenshotComponentBinding((ConstraintLayout) rootView, btnAction,
          cbSendScreenshot, ivScreenShot, ivTooltip, tvError, tvTitle);
    }
    // getResourceName yields the full package:type/entry form, which the next line appends to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
