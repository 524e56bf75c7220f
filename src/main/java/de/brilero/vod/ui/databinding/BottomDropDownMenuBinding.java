/*
 * Wraps the bottom_drop_down_menu layout: inflate builds the tree and bind takes the
 * RelativeLayout root as dropDownContainer, then looks up the RecyclerView by id. The root is
 * therefore held twice, as the private rootView and as the public dropDownContainer. bind throws
 * if the RecyclerView is missing, so a returned binding never holds a null view.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class BottomDropDownMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView and getRoot(), because bind takes it from the root itself rather than
   * from a child lookup.
   */
  @NonNull
  public final RelativeLayout dropDownContainer;

  @NonNull
  public final RecyclerView dropDownRecyclerView;

  private BottomDropDownMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout dropDownContainer, @NonNull RecyclerView dropDownRecyclerView) {
    this.rootView = rootView;
    this.dropDownContainer = dropDownContainer;
    this.dropDownRecyclerView = dropDownRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomDropDownMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomDropDownMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only lends layout params and the inflated root is returned;
    // attaching afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.bottom_drop_down_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomDropDownMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before the lookup: a root that is not a RelativeLayout fails with ClassCastException
      // rather than the missing-view error.
      RelativeLayout dropDownContainer = (RelativeLayout) rootView;

      // The only lookup, so drop_down_recycler_view is the only id the error message can ever
      // name.
      id = R.id.drop_down_recycler_view;
      RecyclerView dropDownRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dropDownRecyclerView == null) {
        break missingId;
      }

      return new BottomDropDownMenuBinding((RelativeLayout) rootView, dropDownContainer,
          dropDownRecyclerView);
    }
    // Reached only when the RecyclerView lookup came back null; the message names its resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
