/*
 * Binds the filter_navigation_view layout, a ConstraintLayout with a RecyclerView and three plain
 * views, to final fields. Both inflate methods end in bind, which looks the four children up in a
 * fixed order and throws at the first one it cannot find. Callers therefore never receive a
 * binding with a null field.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class FilterNavigationViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View line;

  @NonNull
  public final RecyclerView recyc;

  @NonNull
  public final View shadow;

  @NonNull
  public final View topView;

  private FilterNavigationViewBinding(@NonNull ConstraintLayout rootView, @NonNull View line,
      @NonNull RecyclerView recyc, @NonNull View shadow, @NonNull View topView) {
    this.rootView = rootView;
    this.line = line;
    this.recyc = recyc;
    this.shadow = shadow;
    this.topView = topView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterNavigationViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterNavigationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false, so attaching is decided by attachToParent alone. If
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.filter_navigation_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterNavigationViewBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run line, recyc, shadow, top_view. With both shadow and top_view absent, the
    // message names shadow.
    missingId: {
      id = R.id.line;
      // line, shadow and topView are typed as View, so any widget carrying these ids satisfies the
      // lookup; only recyc must be a RecyclerView.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.recyc;
      RecyclerView recyc = ViewBindings.findChildViewById(rootView, id);
      if (recyc == null) {
        break missingId;
      }

      id = R.id.shadow;
      View shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.top_view;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // Casting to ConstraintLayout ties this binding to a layout whose root is a
      // ConstraintLayout.
      return new FilterNavigationViewBinding((ConstraintLayout) rootView, line, recyc, shadow,
          topView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
