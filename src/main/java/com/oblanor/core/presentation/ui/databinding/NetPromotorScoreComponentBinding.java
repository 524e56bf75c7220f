/*
 * Binds net_promotor_score_component, which holds eight child views plus the root
 * ConstraintLayout. The children are a nested legend ConstraintLayout, a ComposeView, a tooltip
 * image, four text views and a plain View. inflate creates the tree and passes it to bind, which
 * resolves the eight ids one after another and constructs the binding only when all are present.
 * Any absent id ends the lookups and raises a NullPointerException naming that id, so a binding
 * that exists never has null fields.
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

public final class NetPromotorScoreComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Lookups search by id under the root, so a child nested inside this layout is bound the same
   * way as a direct child of the root.
   */
  @NonNull
  public final ConstraintLayout clLegendComponent;

  @NonNull
  public final ComposeView cvNps;

  @NonNull
  public final AppCompatImageView ivTooltip;

  @NonNull
  public final AppCompatTextView tvError;

  @NonNull
  public final AppCompatTextView tvLegendHigh;

  @NonNull
  public final AppCompatTextView tvLegendLow;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Typed only as View, so bind accepts a widget of any class with this id without a
   * ClassCastException.
   */
  @NonNull
  public final View view;

  private NetPromotorScoreComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLegendComponent, @NonNull ComposeView cvNps,
      @NonNull AppCompatImageView ivTooltip, @NonNull AppCompatTextView tvError,
      @NonNull AppCompatTextView tvLegendHigh, @NonNull AppCompatTextView tvLegendLow,
      @NonNull AppCompatTextView tvTitle, @NonNull View view) {
    this.rootView = rootView;
    this.clLegendComponent = clLegendComponent;
    this.cvNps = cvNps;
    this.ivTooltip = ivTooltip;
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
  public static NetPromotorScoreComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetPromotorScoreComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.net_promotor_score_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetPromotorScoreComponentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. If clLegendComponent, cvNps and ivTooltip resolve but tvError
    // does not, id holds R.id.tvError at the break and the exception names tvError. In that case
    // tvLegendHigh, tvLegendLow, tvTitle and view are never checked.
    missingId: {
      id = R.id.clLegendComponent;
      ConstraintLayout clLegendComponent = ViewBindings.findChildViewById(rootView, id);
      if (clLegendComponent == null) {
        break missingId;
      }

      id = R.id.cvNps;
      ComposeView cvNps = ViewBindings.findChildViewById(rootView, id);
      if (cvNps == null) {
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

      // Arguments must match the constructor's parameter order exactly, because several are
      // AppCompatTextView and a swap would still compile.
      return new NetPromotorScoreComponentBinding((ConstraintLayout) rootView, clLegendComponent,
          cvNps, ivTooltip, tvError, tvLegendHigh, tvLegendLow, tvTitle, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
