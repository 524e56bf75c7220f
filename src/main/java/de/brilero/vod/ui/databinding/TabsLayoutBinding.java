/*
 * Binds the tabs_layout layout: a ConstraintLayout root holding the LinearLayout ll_tabs. Its one
 * inflate overload always takes a parent argument.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.brilero.vod.ui.R;

/**
 * Binding for tabs_layout, the tab row included by the welcome screen and the side bar.
 */
public final class TabsLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llTabs;

  private TabsLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout llTabs) {
    this.rootView = rootView;
    this.llTabs = llTabs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching and added to parent only when requested. A null
    // parent then fails.
    View root = inflater.inflate(R.layout.tabs_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabsLayoutBinding bind(@NonNull View rootView) {
    int id = R.id.ll_tabs;
    // View.findViewById also matches the root itself, so a root carrying the ll_tabs id would
    // satisfy this lookup. The cast to ConstraintLayout would then fail.
    LinearLayout llTabs = rootView.findViewById(id);
    if (llTabs == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new TabsLayoutBinding((ConstraintLayout) rootView, llTabs);
  }
}
