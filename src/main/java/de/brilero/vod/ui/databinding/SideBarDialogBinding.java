/*
 * Binds the side_bar_dialog layout, a ScrollView holding an included tabs layout, a menu container
 * and an optional menu icon. bind finds the included view and wraps it in its own
 * TabsLayoutBinding, so callers reach the tab views through includeTabsLayout. The include and the
 * container are required and cause a throw when absent. The icon is looked up without touching id
 * and stays null when absent.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class SideBarDialogBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * A nested binding for the included layout, built by TabsLayoutBinding.bind on the view with id
   * include_tabs_layout.
   */
  @NonNull
  public final TabsLayoutBinding includeTabsLayout;

  @NonNull
  public final ConstraintLayout sideBarMenuContainer;

  /**
   * Nullable, unlike every other field here, so callers must check it before use.
   */
  @Nullable
  public final AppCompatImageView sideBarMenuIcon;

  private SideBarDialogBinding(@NonNull ScrollView rootView,
      @NonNull TabsLayoutBinding includeTabsLayout,
      @NonNull ConstraintLayout sideBarMenuContainer, @Nullable AppCompatImageView sideBarMenuIcon) {
    this.rootView = rootView;
    this.includeTabsLayout = includeTabsLayout;
    this.sideBarMenuContainer = sideBarMenuContainer;
    this.sideBarMenuIcon = sideBarMenuIcon;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SideBarDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SideBarDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.side_bar_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SideBarDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.include_tabs_layout;
      // Typed as a plain View because it is only handed on to TabsLayoutBinding.bind.
      View includeTabsLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeTabsLayout == null) {
        break missingId;
      }
      // Runs before the container lookup, so a missing container is reported only after the
      // include has been bound.
      TabsLayoutBinding binding_includeTabsLayout = TabsLayoutBinding.bind(includeTabsLayout);

      id = R.id.side_bar_menu_container;
      ConstraintLayout sideBarMenuContainer = ViewBindings.findChildViewById(rootView, id);
      if (sideBarMenuContainer == null) {
        break missingId;
      }

      // The menu icon is optional and may be null.
      AppCompatImageView sideBarMenuIcon = ViewBindings.findChildViewById(rootView,
          R.id.side_bar_menu_icon);

      // The cast requires the layout's top element to be a ScrollView.
      return new SideBarDialogBinding((ScrollView) rootView, binding_includeTabsLayout,
          sideBarMenuContainer, sideBarMenuIcon);
    }
    // id never holds side_bar_menu_icon, so only the include or the container can be named here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
