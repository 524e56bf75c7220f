/*
 * Wraps the link_component layout, pairing a ComposeView named link with the tvTitle text view
 * under a root ConstraintLayout. inflate creates the tree and delegates to bind. bind looks the
 * two children up in order and builds the binding only when both exist. Otherwise it throws a
 * NullPointerException whose message carries the resource name of the first missing id.
 */
package com.oblanor.core.presentation.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oblanor.core.presentation.ui.R;

public final class LinkComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView link;

  @NonNull
  public final AppCompatTextView tvTitle;

  private LinkComponentBinding(@NonNull ConstraintLayout rootView, @NonNull ComposeView link,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.link = link;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinkComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinkComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.link_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree that contains these ids, not only one made by inflate, but the root itself
   * must be a ConstraintLayout or the cast fails.
   */
  @NonNull
  public static LinkComponentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.link;
      ComposeView link = ViewBindings.findChildViewById(rootView, id);
      if (link == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LinkComponentBinding((ConstraintLayout) rootView, link, tvTitle);
    }
    // getResourceName turns the integer id into its package:type/entry form, so the message shows
    // the id as declared in the layout rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
