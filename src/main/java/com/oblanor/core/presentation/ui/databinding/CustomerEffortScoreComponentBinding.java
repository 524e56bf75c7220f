/*
 * Binds the customer_effort_score_component layout, exposing ten of its descendants as typed
 * fields along with the ConstraintLayout root. inflate builds the tree and passes it to bind,
 * which checks each required id in turn. bind stops at the first missing id and throws with that
 * id's resource name. The binding keeps references only and adds no behaviour to the views.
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

public final class CustomerEffortScoreComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clLegendComponent;

  @NonNull
  public final ConstraintLayout clViewsContainer;

  @NonNull
  public final AppCompatImageView ivTooltip;

  @NonNull
  public final LinearLayoutCompat llViews;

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
   * Typed as a plain View, so this lookup accepts any view class at R.id.view and cannot fail on
   * type.
   */
  @NonNull
  public final View view;

  /**
   * Reached only from bind, after each of the ten lookups has returned non-null.
   */
  private CustomerEffortScoreComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLegendComponent, @NonNull ConstraintLayout clViewsContainer,
      @NonNull AppCompatImageView ivTooltip, @NonNull LinearLayoutCompat llViews,
      @NonNull LabelTextViewComponent textLabel, @NonNull AppCompatTextView tvError,
      @NonNull AppCompatTextView tvLegendHigh, @NonNull AppCompatTextView tvLegendLow,
      @NonNull AppCompatTextView tvTitle, @NonNull View view) {
    this.rootView = rootView;
    this.clLegendComponent = clLegendComponent;
    this.clViewsContainer = clViewsContainer;
    this.ivTooltip = ivTooltip;
    this.llViews = llViews;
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

  @NonNull
  public static CustomerEffortScoreComponentBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without parent layout params; the caller adds it to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomerEffortScoreComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; the root is added with addView only when
    // asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.customer_effort_score_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomerEffortScoreComponentBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that the error path after the block reports the id whose
    // lookup failed.
    int id;
    // Any null result breaks out of this block, which skips the return and leaves id set to the
    // failing lookup.
    missingId: {
      id = R.id.clLegendComponent;
      ConstraintLayout clLegendComponent = ViewBindings.findChildViewById(rootView, id);
      if (clLegendComponent == null) {
        break missingId;
      }

      id = R.id.clViewsContainer;
      ConstraintLayout clViewsContainer = ViewBindings.findChildViewById(rootView, id);
      if (clViewsContainer == null) {
        break missingId;
      }

      id = R.id.ivTooltip;
      AppCompatImageView ivTooltip = ViewBindings.findChildViewById(rootView, id);
      if (ivTooltip == null) {
        break missingId;
      }

      id = R.id.llViews;
      LinearLayoutCompat llViews = ViewBindings.findChildViewById(rootView, id);
      if (llViews == null) {
        break missingId;
      }

      id = R.id.textLabel;
      // LabelTextViewComponent is a custom view class; the typed assignment makes a view of any
      // other class at R.id.textLabel throw ClassCastException.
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

      // The cast of rootView is checked only here, after all child lookups have succeeded.
      return new CustomerEffortScoreComponentBinding((ConstraintLayout) rootView, clLegendComponent,
          clViewsContainer, ivTooltip, llViews, textLabel, tvError, tvLegendHigh, tvLegendLow,
          tvTitle, view);
    }
    // Turns the numeric id into its "package:id/name" form. For example, a missing tvLegendLow
    // yields a message ending in ":id/tvLegendLow".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
