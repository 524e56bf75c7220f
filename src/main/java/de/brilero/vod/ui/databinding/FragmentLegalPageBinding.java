/*
 * Binds the views of the legal page layout to typed fields, so callers reach them without doing
 * their own lookups. Either inflate overload builds the view tree and passes its root to bind.
 * bind can also be called on a tree that is already inflated; it resolves each required child by
 * ID and throws as soon as one is absent. Every field is final and set once in the private
 * constructor, so a binding exists only when all six child views were found.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import de.brilero.vod.ui.R;
import de.brilero.vod.ui.view.LegalPageBuilderLayout;

public final class FragmentLegalPageBinding implements ViewBinding {
  /**
   * Same object that getRoot returns; it is kept private so the root is reached through the
   * ViewBinding interface.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Toolbar appbarToolbar;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView backText;

  @NonNull
  public final LegalPageBuilderLayout layoutContainer;

  @NonNull
  public final NestedScrollView scrollableBackgroundView;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentLegalPageBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull Toolbar appbarToolbar, @NonNull ImageView back,
      @NonNull TextView backText, @NonNull LegalPageBuilderLayout layoutContainer,
      @NonNull NestedScrollView scrollableBackgroundView) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.appbarToolbar = appbarToolbar;
    this.back = back;
    this.backText = backText;
    this.layoutContainer = layoutContainer;
    this.scrollableBackgroundView = scrollableBackgroundView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLegalPageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent and is attached to
    // nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLegalPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so that the returned View is the layout root itself, not
    // the parent. The parent still supplies layout params. When attachToParent is true, parent
    // must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_legal_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLegalPageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching, so a break out of this block leaves id
    // naming the first missing view in this order. For example, if appbar is found but
    // appbar_toolbar is not, the message names appbar_toolbar and the later views are never looked
    // up.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.appbar_toolbar;
      Toolbar appbarToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appbarToolbar == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.back_text;
      TextView backText = ViewBindings.findChildViewById(rootView, id);
      if (backText == null) {
        break missingId;
      }

      id = R.id.layout_container;
      LegalPageBuilderLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = R.id.scrollable_background_view;
      NestedScrollView scrollableBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (scrollableBackgroundView == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded. A root that is not a
      // CoordinatorLayout therefore throws ClassCastException here, not the missing-view
      // exception.
      return new FragmentLegalPageBinding((CoordinatorLayout) rootView, appbar, appbarToolbar, back,
          backText, layoutContainer, scrollableBackgroundView);
    }
    // Reached only through a break. getResourceName turns the numeric ID back into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
