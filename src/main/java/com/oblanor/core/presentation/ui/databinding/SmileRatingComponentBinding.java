/*
 * Holds direct references to the children of the smile_rating_component layout, so callers reach
 * them without repeated id lookups. Either inflate overload turns the layout resource into a view
 * tree and passes its root to bind. bind finds each required child by id, stops at the first one
 * that is absent and throws, and otherwise builds the binding through the private constructor. The
 * result cannot change afterwards: the root and all fifteen child fields are final and set once.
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
 * SmileRatingComponentBinding binds to the smile_rating_component.xml layout
 * and provides access to all of its views
 *
 */
public final class SmileRatingComponentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object that was passed to bind, cast
   * to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clLegendComponent;

  @NonNull
  public final ConstraintLayout clSmilesComponent;

  @NonNull
  public final AppCompatImageView ivDislike;

  @NonNull
  public final AppCompatImageView ivHate;

  @NonNull
  public final AppCompatImageView ivLike;

  @NonNull
  public final AppCompatImageView ivLove;

  @NonNull
  public final AppCompatImageView ivNeutral;

  @NonNull
  public final AppCompatImageView ivTooltip;

  @NonNull
  public final LabelTextViewComponent labelText;

  @NonNull
  public final LinearLayoutCompat llSmilesImagesContainer;

  @NonNull
  public final AppCompatTextView tvError;

  @NonNull
  public final AppCompatTextView tvLegendHigh;

  @NonNull
  public final AppCompatTextView tvLegendLow;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Declared as plain View, so any widget that carries this id in the layout satisfies the lookup;
   * callers that need a subtype must cast it themselves.
   */
  @NonNull
  public final View view;

  /**
   * Private, so bind is the only way to get an instance, and every argument has already been
   * checked for null before it arrives here.
   */
  private SmileRatingComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLegendComponent, @NonNull ConstraintLayout clSmilesComponent,
      @NonNull AppCompatImageView ivDislike, @NonNull AppCompatImageView ivHate,
      @NonNull AppCompatImageView ivLike, @NonNull AppCompatImageView ivLove,
      @NonNull AppCompatImageView ivNeutral, @NonNull AppCompatImageView ivTooltip,
      @NonNull LabelTextViewComponent labelText,
      @NonNull LinearLayoutCompat llSmilesImagesContainer, @NonNull AppCompatTextView tvError,
      @NonNull AppCompatTextView tvLegendHigh, @NonNull AppCompatTextView tvLegendLow,
      @NonNull AppCompatTextView tvTitle, @NonNull View view) {
    this.rootView = rootView;
    this.clLegendComponent = clLegendComponent;
    this.clSmilesComponent = clSmilesComponent;
    this.ivDislike = ivDislike;
    this.ivHate = ivHate;
    this.ivLike = ivLike;
    this.ivLove = ivLove;
    this.ivNeutral = ivNeutral;
    this.ivTooltip = ivTooltip;
    this.labelText = labelText;
    this.llSmilesImagesContainer = llSmilesImagesContainer;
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
   * Inflates with no parent, so the root element's XML layout parameters are not resolved against
   * any container, and nothing is attached; the caller must add getRoot to a container itself.
   */
  @NonNull
  public static SmileRatingComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because addView is then
   * called on it and a null parent throws NullPointerException.
   */
  @NonNull
  public static SmileRatingComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed to the inflater even when attaching, so the call returns the layout root
    // rather than parent; supplying parent still lets the root's layout parameters be built for
    // that container type.
    View root = inflater.inflate(R.layout.smile_rating_component, parent, false);
    if (attachToParent) {
      // Adding the root here, instead of through the inflater, keeps root pointing at the layout's
      // own root, which is what bind needs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmileRatingComponentBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // Each step assigns id before its search, so a break leaves id naming the child that was not
    // found. For example, if ivHate is absent, the two containers and ivDislike are found, id
    // holds R.id.ivHate, and the lookups after it are never tried.
    missingId: {
      id = R.id.clLegendComponent;
      ConstraintLayout clLegendComponent = ViewBindings.findChildViewById(rootView, id);
      if (clLegendComponent == null) {
        break missingId;
      }

      id = R.id.clSmilesComponent;
      ConstraintLayout clSmilesComponent = ViewBindings.findChildViewById(rootView, id);
      if (clSmilesComponent == null) {
        break missingId;
      }

      id = R.id.ivDislike;
      AppCompatImageView ivDislike = ViewBindings.findChildViewById(rootView, id);
      if (ivDislike == null) {
        break missingId;
      }

      id = R.id.ivHate;
      AppCompatImageView ivHate = ViewBindings.findChildViewById(rootView, id);
      if (ivHate == null) {
        break missingId;
      }

      id = R.id.ivLike;
      AppCompatImageView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.ivLove;
      AppCompatImageView ivLove = ViewBindings.findChildViewById(rootView, id);
      if (ivLove == null) {
        break missingId;
      }

      id = R.id.ivNeutral;
      AppCompatImageView ivNeutral = ViewBindings.findChildViewById(rootView, id);
      if (ivNeutral == null) {
        break missingId;
      }

      id = R.id.ivTooltip;
      AppCompatImageView ivTooltip = ViewBindings.findChildViewById(rootView, id);
      if (ivTooltip == null) {
        break missingId;
      }

      id = R.id.labelText;
      LabelTextViewComponent labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.llSmilesImagesContainer;
      LinearLayoutCompat llSmilesImagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (llSmilesImagesContainer == null) {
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

      // Reached only when all fifteen lookups succeed; the cast throws ClassCastException if the
      // supplied root is not a ConstraintLayout, so bind must be given this layout's root.
      return new SmileRatingComponentBinding((ConstraintLayout) rootView, clLegendComponent,
          clSmilesComponent, ivDislike, ivHate, ivLike, ivLove, ivNeutral, ivTooltip, labelText,
          llSmilesImagesContainer, tvError, tvLegendHigh, tvLegendLow, tvTitle, view);
    }
    // Turns the numeric id left by the failed step back into its resource name, so the message
    // names the missing view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a caller never receives a partly filled binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
