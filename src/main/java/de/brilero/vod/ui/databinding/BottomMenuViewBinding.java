/*
 * Wraps the bottom_menu_view layout: inflate builds the tree and bind finds a ViewPager2 and a
 * plain View beneath a LinearLayout root, keeping them in final fields. bind throws if either is
 * missing, so a returned binding holds both views.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import de.brilero.vod.ui.R;

public final class BottomMenuViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 bottomMenuViewPager;

  /**
   * Typed as plain View, so bind accepts any view with this id, whatever its class.
   */
  @NonNull
  public final View selectedFilterView;

  private BottomMenuViewBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager2 bottomMenuViewPager, @NonNull View selectedFilterView) {
    this.rootView = rootView;
    this.bottomMenuViewPager = bottomMenuViewPager;
    this.selectedFilterView = selectedFilterView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomMenuViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomMenuViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only supplies layout params and the inflated root is
    // returned; attaching by hand afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.bottom_menu_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomMenuViewBinding bind(@NonNull View rootView) {
    // Keeps the last id tried so the exception can name the view that was absent.
    int id;
    missingId: {
      // bottom_menu_view_pager is searched before selected_filter_view. If the pager is missing,
      // selected_filter_view is not checked at all.
      id = R.id.bottom_menu_view_pager;
      ViewPager2 bottomMenuViewPager = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuViewPager == null) {
        break missingId;
      }

      id = R.id.selected_filter_view;
      View selectedFilterView = ViewBindings.findChildViewById(rootView, id);
      if (selectedFilterView == null) {
        break missingId;
      }

      // The LinearLayout cast comes after both lookups, so a root of another type fails with
      // ClassCastException only once both children were found.
      return new BottomMenuViewBinding((LinearLayout) rootView, bottomMenuViewPager,
          selectedFilterView);
    }
    // Only reached after a break; the failing id's resource name is put into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
