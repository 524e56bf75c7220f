/*
 * Gives typed, non-null access to the ten required children of the star_rating_component layout.
 * Its data flow matches the other bindings: inflate produces the view tree, bind looks up each
 * child in a fixed order, and only a complete set reaches the private constructor. The first
 * missing id aborts the lookups and is reported by name in a NullPointerException. The root must
 * be a ConstraintLayout, because bind casts it to one.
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

import com.oblanor.core.presentation.ui.R;
import com.oblanor.core.presentation.ui.viewcomponents.custom.LabelTextViewComponent;

/**
 * StarRatingComponentBinding binds to the star_rating_component.xml layout
 * and provides access to all of its views
 *
 */
public final class StarRatingComponentBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view handed to bind, so a caller must attach this view, not a
   * child, to show the component.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clLegendComponent;

  @NonNull
  public final ConstraintLayout clStars;

  @NonNull
  public final AppCompatImageView ivTooltip;

  @NonNull
  public final LinearLayoutCompat linearLayoutStars;

  @NonNull
  public final LabelTextViewComponent textLabel;

  @NonNull
  public final AppCompatTextView tvError;

  @NonNull
  public final AppCompatTextView tvLegendHigh;

  @NonNull
  public final AppCompatTextView tvLegendLow;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Typed only as View, so the lookup accepts any widget class with this id.
   */
  @NonNull
  public final View view;

  /**
   * Private: only bind creates instances, after confirming that none of the ten children is null.
   */
  private StarRatingComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLegendComponent, @NonNull ConstraintLayout clStars,
      @NonNull AppCompatImageView ivTooltip, @NonNull LinearLayoutCompat linearLayoutStars,
      @NonNull LabelTextViewComponent textLabel, @NonNull AppCompatTextView tvError,
      @NonNull AppCompatTextView tvLegendHigh, @NonNull AppCompatTextView tvLegendLow,
      @NonNull AppCompatTextView tvTitle, @NonNull View view) {
    this.rootView = rootView;
    this.clLegendComponent = clLegendComponent;
    this.clStars = clStars;
    this.ivTooltip = ivTooltip;
    this.linearLayoutStars = linearLayoutStars;
    this.textLabel = textLabel;
    this.tvError = tvError;
    this.tvLegendHigh = tvLegendHigh;
    this.tvLegendLow = tvLegendLow;
    this.tvTitle = tvTitle;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Detached result; the layout's root parameters are not applied to a parent, and attaching is
   * left to the caller.
   */
  @NonNull
  public static StarRatingComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since parent.addView is then called
   * directly.
   */
  @NonNull
  public static StarRatingComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root while parent still shapes its
    // layout parameters; attaching follows as a separate step.
    View root = inflater.inflate(R.layout.star_rating_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StarRatingComponentBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups run in the same order as the constructor parameters, and id is updated first each
    // time. For example, if both textLabel and tvError are missing, the search stops at textLabel
    // and only that id is reported.
    missingId: {
      id = R.id.clLegendComponent;
      ConstraintLayout clLegendComponent = ViewBindings.findChildViewById(rootView, id);
      if (clLegendComponent == null) {
        break missingId;
      }

      id = R.id.clStars;
      ConstraintLayout clStars = ViewBindings.findChildViewById(rootView, id);
      if (clStars == null) {
        break missingId;
      }

      id = R.id.ivTooltip;
      AppCompatImageView ivTooltip = ViewBindings.findChildViewById(rootView, id);
      if (ivTooltip == null) {
        break missingId;
      }

      id = R.id.linearLayoutStars;
      LinearLayoutCompat linearLayoutStars = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutStars == null) {
        break missingId;
      }

      id = R.id.textLabel;
      LabelTextViewComponent textLabel = ViewBindings.findChildViewById(rootView, id);
      if (textLabel == null) {
        break missingId;
      }

      id = R.id.tvError;
      AppCompatTextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tvLegendHigh;
      AppCompatTextView tvLegendHigh = ViewBindings.findChildViewById(rootView, id);
      if (tvLegendHigh == null) {
        break missingId;
      }

      id = R.id.tvLegendLow;
      AppCompatTextView tvLegendLow = ViewBindings.findChildViewById(rootView, id);
      if (tvLegendLow == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Runs only after all ten lookups succeed; the ConstraintLayout cast throws
      // ClassCastException for a root of another type.
      return new StarRatingComponentBinding((ConstraintLayout) rootView, clLegendComponent, clStars,
          ivTooltip, linearLayoutStars, textLabel, tvError, tvLegendHigh, tvLegendLow, tvTitle,
          view);
    }
    // The id still holds the failed lookup's value and is turned back into a readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is used so that no partly bound instance with null fields is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
