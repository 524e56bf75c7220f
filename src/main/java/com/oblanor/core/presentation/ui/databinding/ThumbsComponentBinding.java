/*
 * Gives typed access to the seven required children of the thumbs_component layout: two ThumbView
 * entries, the spacer between them, their container, a tooltip icon, an error text and a title.
 * inflate builds the view tree and delegates to bind. bind looks up each child in a fixed order
 * and constructs the binding only when all are present. Otherwise it throws a NullPointerException
 * naming the first missing id.
 */
package com.oblanor.core.presentation.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oblanor.core.presentation.ui.R;
import com.oblanor.core.presentation.ui.font.ThumbView;

/**
 * ThumbsComponentBinding binds to the thumbs_component.xml layout
 * and provides access to the thumbs component views
 *
 */
public final class ThumbsComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivTooltip;

  @NonNull
  public final ThumbView thumbNegative;

  @NonNull
  public final ThumbView thumbPositive;

  /**
   * A framework Space; it is bound like the other children, so a layout without it fails in bind
   * even though it draws nothing.
   */
  @NonNull
  public final Space thumbSpacer;

  @NonNull
  public final LinearLayoutCompat thumbsContainer;

  @NonNull
  public final AppCompatTextView tvError;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private, so bind is the only route to an instance, and all seven references are non-null by
   * the time they are stored.
   */
  private ThumbsComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivTooltip, @NonNull ThumbView thumbNegative,
      @NonNull ThumbView thumbPositive, @NonNull Space thumbSpacer,
      @NonNull LinearLayoutCompat thumbsContainer, @NonNull AppCompatTextView tvError,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.ivTooltip = ivTooltip;
    this.thumbNegative = thumbNegative;
    this.thumbPositive = thumbPositive;
    this.thumbSpacer = thumbSpacer;
    this.thumbsContainer = thumbsContainer;
    this.tvError = tvError;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThumbsComponentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is not attached and its XML layout parameters are not applied
    // to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThumbsComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root because false is passed; parent is used only to build
    // layout parameters suited to it.
    View root = inflater.inflate(R.layout.thumbs_component, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true; otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThumbsComponentBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // id is set before each lookup, so it names the failed child when the block is left. For
    // example, a layout with both ThumbView children but no thumbSpacer stops at R.id.thumbSpacer,
    // and the container, error and title lookups are skipped.
    missingId: {
      id = R.id.ivTooltip;
      AppCompatImageView ivTooltip = ViewBindings.findChildViewById(rootView, id);
      if (ivTooltip == null) {
        break missingId;
      }

      id = R.id.thumbNegative;
      ThumbView thumbNegative = ViewBindings.findChildViewById(rootView, id);
      if (thumbNegative == null) {
        break missingId;
      }

      id = R.id.thumbPositive;
      ThumbView thumbPositive = ViewBindings.findChildViewById(rootView, id);
      if (thumbPositive == null) {
        break missingId;
      }

      id = R.id.thumbSpacer;
      Space thumbSpacer = ViewBindings.findChildViewById(rootView, id);
      if (thumbSpacer == null) {
        break missingId;
      }

      id = R.id.thumbsContainer;
      LinearLayoutCompat thumbsContainer = ViewBindings.findChildViewById(rootView, id);
      if (thumbsContainer == null) {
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

      // Reached only after all seven lookups succeed; the cast throws ClassCastException unless
      // the root is a ConstraintLayout.
      return new ThumbsComponentBinding((ConstraintLayout) rootView, ivTooltip, thumbNegative,
          thumbPositive, thumbSpacer, thumbsContainer, tvError, tvTitle);
    }
    // Translates the id held by the failed step into its resource name, so the message identifies
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
