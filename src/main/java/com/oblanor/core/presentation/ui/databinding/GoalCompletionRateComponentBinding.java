/*
 * Binds goal_completion_rate_component, exposing four descendants as typed fields under a
 * ConstraintLayout root, one of them a ComposeView. inflate builds the tree and calls bind, which
 * looks up each id in turn. Each lookup either succeeds or ends bind with a NullPointerException
 * naming that id. The returned binding only holds references; the views remain part of the tree
 * under getRoot.
 */
package com.oblanor.core.presentation.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oblanor.core.presentation.ui.R;

public final class GoalCompletionRateComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivTooltip;

  /**
   * Typed as ComposeView, so the view found under R.id.llGoalCompletionViews must be a ComposeView
   * or bind throws ClassCastException.
   */
  @NonNull
  public final ComposeView llGoalCompletionViews;

  @NonNull
  public final AppCompatTextView tvError;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private, so every instance comes from bind with all four children present.
   */
  private GoalCompletionRateComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivTooltip, @NonNull ComposeView llGoalCompletionViews,
      @NonNull AppCompatTextView tvError, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.ivTooltip = ivTooltip;
    this.llGoalCompletionViews = llGoalCompletionViews;
    this.tvError = tvError;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoalCompletionRateComponentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no parent-derived layout params and stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoalCompletionRateComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below rather than by the inflater; it needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.goal_completion_rate_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoalCompletionRateComponentBinding bind(@NonNull View rootView) {
    // Set before each lookup, so it names the failing view when control leaves the block early.
    int id;
    // Each null check breaks to the throw after the block, skipping construction entirely.
    missingId: {
      id = R.id.ivTooltip;
      AppCompatImageView ivTooltip = ViewBindings.findChildViewById(rootView, id);
      if (ivTooltip == null) {
        break missingId;
      }

      id = R.id.llGoalCompletionViews;
      ComposeView llGoalCompletionViews = ViewBindings.findChildViewById(rootView, id);
      if (llGoalCompletionViews == null) {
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

      // The root is cast only after all four lookups pass, so a root of the wrong class fails here
      // with ClassCastException.
      return new GoalCompletionRateComponentBinding((ConstraintLayout) rootView, ivTooltip,
          llGoalCompletionViews, tvError, tvTitle);
    }
    // getResourceName gives "package:id/name"; a missing tvTitle produces a message ending in
    // ":id/tvTitle".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
