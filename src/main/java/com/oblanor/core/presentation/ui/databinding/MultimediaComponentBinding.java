/*
 * Binds multimedia_component: an image view, a title text view and a WebView, all under a root
 * ConstraintLayout. inflate builds the tree and delegates to bind, which checks the three ids in
 * field order. bind stops at the first id that is absent and reports it through a
 * NullPointerException. Only when all three resolve does the private constructor store them in
 * final public fields.
 */
package com.oblanor.core.presentation.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oblanor.core.presentation.ui.R;

public final class MultimediaComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivImageViewer;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * A platform android.webkit view rather than an AppCompat widget. The binding only holds the
   * reference and configures nothing on it.
   */
  @NonNull
  public final WebView wvWebViewVideoPlayer;

  private MultimediaComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivImageViewer, @NonNull AppCompatTextView tvTitle,
      @NonNull WebView wvWebViewVideoPlayer) {
    this.rootView = rootView;
    this.ivImageViewer = ivImageViewer;
    this.tvTitle = tvTitle;
    this.wvWebViewVideoPlayer = wvWebViewVideoPlayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultimediaComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultimediaComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.multimedia_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultimediaComponentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivImageViewer;
      // findChildViewById is generic, so the expected type comes from the variable. A view with
      // this id but a different class fails here with a ClassCastException rather than taking the
      // missing-view path.
      AppCompatImageView ivImageViewer = ViewBindings.findChildViewById(rootView, id);
      if (ivImageViewer == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.wvWebViewVideoPlayer;
      WebView wvWebViewVideoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (wvWebViewVideoPlayer == null) {
        break missingId;
      }

      return new MultimediaComponentBinding((ConstraintLayout) rootView, ivImageViewer, tvTitle,
          wvWebViewVideoPlayer);
    }
    // Reached only through break, with id still holding the failing lookup, for example
    // wvWebViewVideoPlayer when the first two views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
