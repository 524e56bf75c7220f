/*
 * Binds the profile overview tab layout: its root and a single list. The inflate overloads build
 * the tree and pass its root to bind. bind casts the root and then requires the list, throwing
 * with the list's resource name if it is missing.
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

public final class FragmentProfileOverviewTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clProfileTab;

  @NonNull
  public final RecyclerView rvProfileOverview;

  private FragmentProfileOverviewTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clProfileTab, @NonNull RecyclerView rvProfileOverview) {
    this.rootView = rootView;
    this.clProfileTab = clProfileTab;
    this.rvProfileOverview = rvProfileOverview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object that the clProfileTab field holds.
    return rootView;
  }

  @NonNull
  public static FragmentProfileOverviewTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileOverviewTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_profile_overview_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileOverviewTabBinding bind(@NonNull View rootView) {
    // The cast runs before the lookup, so a root that is not a ConstraintLayout throws
    // ClassCastException even when the list is present.
    ConstraintLayout clProfileTab = (ConstraintLayout) rootView;

    int id = R.id.rv_profile_overview;
    // There is only one required child, so the check throws directly without the labeled block
    // that bindings with several children use.
    RecyclerView rvProfileOverview = ViewBindings.findChildViewById(rootView, id);
    if (rvProfileOverview == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Both root arguments refer to the same view.
    return new FragmentProfileOverviewTabBinding((ConstraintLayout) rootView, clProfileTab,
        rvProfileOverview);
  }
}
