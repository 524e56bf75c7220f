/*
 * Gives typed access to the views of the top_navigation_filter_row_item_brilero layout, which is a
 * ConstraintLayout root holding three image views. Callers either inflate the layout through one
 * of the inflate methods, which both end in bind, or pass an already inflated root straight to
 * bind. bind looks up each child by ID and builds the holder only when all three are found, so
 * every public field is non-null once an instance exists.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class TopNavigationFilterRowItemBrileroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView button;

  @NonNull
  public final AppCompatImageView buttonIcon;

  @NonNull
  public final AppCompatImageView buttonback;

  private TopNavigationFilterRowItemBrileroBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView button, @NonNull AppCompatImageView buttonIcon,
      @NonNull AppCompatImageView buttonback) {
    this.rootView = rootView;
    this.button = button;
    this.buttonIcon = buttonIcon;
    this.buttonback = buttonback;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopNavigationFilterRowItemBrileroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopNavigationFilterRowItemBrileroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached and is attached afterwards only when asked. Passing
    // attachToParent as true with a null parent therefore fails at addView, so a parent is
    // required in that case.
    View root = inflater.inflate(R.layout.top_navigation_filter_row_item_brilero, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopNavigationFilterRowItemBrileroBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block sends every failed lookup to one shared error path. id always holds the
    // last ID tried, so the exception names the first missing view, checked in the order button,
    // buttonIcon, buttonback.
    missingId: {
      id = R.id.button;
      AppCompatImageView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.buttonIcon;
      AppCompatImageView buttonIcon = ViewBindings.findChildViewById(rootView, id);
      if (buttonIcon == null) {
        break missingId;
      }

      id = R.id.buttonback;
      AppCompatImageView buttonback = ViewBindings.findChildViewById(rootView, id);
      if (buttonback == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new TopNavigationFilterRowItemBrileroBinding((ConstraintLayout) rootView, button,
          buttonIcon, buttonback);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
