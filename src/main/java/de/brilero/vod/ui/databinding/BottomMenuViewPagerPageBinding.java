/*
 * Wraps the bottom_menu_view_pager_page layout: inflate builds the tree and bind finds a single
 * RecyclerView beneath the ConstraintLayout root. Both references go into final fields. bind
 * throws if the RecyclerView is missing, so a returned binding never holds null.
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

public final class BottomMenuViewPagerPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only child reference, and non-null in every returned instance because bind checks it
   * before construction.
   */
  @NonNull
  public final RecyclerView bottomMenuRecyclerView;

  private BottomMenuViewPagerPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView bottomMenuRecyclerView) {
    this.rootView = rootView;
    this.bottomMenuRecyclerView = bottomMenuRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomMenuViewPagerPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomMenuViewPagerPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that parent only lends layout params and the layout root comes back
    // for bind; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.bottom_menu_view_pager_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomMenuViewPagerPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The sole lookup, so bottom_menu_recycler_view is the only id the error path can ever
      // report.
      id = R.id.bottom_menu_recycler_view;
      RecyclerView bottomMenuRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuRecyclerView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after the lookup has
      // already succeeded.
      return new BottomMenuViewPagerPageBinding((ConstraintLayout) rootView,
          bottomMenuRecyclerView);
    }
    // Reached only when the RecyclerView was not found; the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
