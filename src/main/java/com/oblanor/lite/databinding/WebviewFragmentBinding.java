/*
 * Binds the webview_fragment layout to typed fields. inflate creates the view tree and passes it
 * to bind, which looks up each required child by id and builds the binding only when all lookups
 * succeed. bind casts the root to LinearLayout, so the layout's top view has to be one. getRoot
 * returns that root, for example for a fragment to return as its view.
 */
package com.oblanor.lite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oblanor.lite.R;
import com.oblanor.lite.ui.ScrollableWebView;

/**
 * Holds the required views of the webview_fragment layout; bind fails unless all five are found.
 */
public final class WebviewFragmentBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns the same LinearLayout that bind
   * received.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvWebViewFormTitle;

  @NonNull
  public final ScrollableWebView webView;

  @NonNull
  public final RelativeLayout webViewToolbar;

  private WebviewFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull ProgressBar progressBar, @NonNull TextView tvWebViewFormTitle,
      @NonNull ScrollableWebView webView, @NonNull RelativeLayout webViewToolbar) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.progressBar = progressBar;
    this.tvWebViewFormTitle = tvWebViewFormTitle;
    this.webView = webView;
    this.webViewToolbar = webViewToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets the parent supply layout params without adding the view; the view is
    // added just below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.webview_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebviewFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so when a lookup fails and the labelled block is
    // left, id names the first view that was not found.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvWebViewFormTitle;
      TextView tvWebViewFormTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWebViewFormTitle == null) {
        break missingId;
      }

      id = R.id.webView;
      ScrollableWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.webViewToolbar;
      RelativeLayout webViewToolbar = ViewBindings.findChildViewById(rootView, id);
      if (webViewToolbar == null) {
        break missingId;
      }

      // Reached only when all five lookups returned a view; the cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new WebviewFragmentBinding((LinearLayout) rootView, ivClose, progressBar,
          tvWebViewFormTitle, webView, webViewToolbar);
    }
    // getResourceName turns the int id into its full resource name for the message, so a missing
    // progress bar is reported by its package-qualified id/progressBar name rather than by a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
