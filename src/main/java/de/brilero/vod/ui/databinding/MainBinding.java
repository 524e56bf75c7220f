/*
 * Holds typed references to the eleven required child views of the main layout, plus its
 * FrameLayout root, so callers read fields instead of repeating ID lookups. Both inflate overloads
 * end in bind. bind looks each ID up below the root in a fixed order and builds the binding only
 * when every lookup succeeds. The first missing ID stops the search and is reported by resource
 * name in a NullPointerException, so IDs after it are not checked. All fields are final, so a
 * binding always points at the same views of one inflated hierarchy.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import de.brilero.vod.ui.R;
import de.brilero.vod.ui.animatedCharcacter.AnimatedCharacterView;
import de.brilero.vod.ui.generic.view.menu.view.BottomMenuView;
import de.brilero.vod.ui.generic.view.menu.view.TopNavigationView;
import de.brilero.vod.ui.view.DebugPlayerInfoView;

public final class MainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AnimatedCharacterView animatedCharacterView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final BottomMenuView bottomMenuView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final DebugPlayerInfoView debugPlayerInfoView;

  @NonNull
  public final FrameLayout mainActivityHideOverlay;

  @NonNull
  public final ProgressBar mainActivityProgressBar;

  @NonNull
  public final CoordinatorLayout mainConstraintLayout;

  @NonNull
  public final FrameLayout playerContainer;

  @NonNull
  public final TopNavigationView topNavigationView;

  @NonNull
  public final FrameLayout verticalDetailPageFragmentContainer;

  /**
   * Private, so the only way to get an instance is through bind, after every view has been found.
   */
  private MainBinding(@NonNull FrameLayout rootView,
      @NonNull AnimatedCharacterView animatedCharacterView, @NonNull AppBarLayout appBar,
      @NonNull BottomMenuView bottomMenuView, @NonNull FrameLayout contentFrame,
      @NonNull DebugPlayerInfoView debugPlayerInfoView,
      @NonNull FrameLayout mainActivityHideOverlay,
      @NonNull ProgressBar mainActivityProgressBar,
      @NonNull CoordinatorLayout mainConstraintLayout, @NonNull FrameLayout playerContainer,
      @NonNull TopNavigationView topNavigationView,
      @NonNull FrameLayout verticalDetailPageFragmentContainer) {
    this.rootView = rootView;
    this.animatedCharacterView = animatedCharacterView;
    this.appBar = appBar;
    this.bottomMenuView = bottomMenuView;
    this.contentFrame = contentFrame;
    this.debugPlayerInfoView = debugPlayerInfoView;
    this.mainActivityHideOverlay = mainActivityHideOverlay;
    this.mainActivityProgressBar = mainActivityProgressBar;
    this.mainConstraintLayout = mainConstraintLayout;
    this.playerContainer = playerContainer;
    this.topNavigationView = topNavigationView;
    this.verticalDetailPageFragmentContainer = verticalDetailPageFragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so layout_* attributes on the root are not resolved against any container,
   * and the root is not attached anywhere.
   */
  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is always false at this point, so a given parent only supplies layout params
    // and the root is added at most once, just below. A true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    // Keeps the ID currently being checked, so after a break it names the first view that was not
    // found.
    int id;
    // Any failed lookup breaks out of this labelled block to the throw at its end, skipping the
    // constructor.
    missingId: {
      id = R.id.animated_character_view;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // when the ID is absent or rootView has no children.
      AnimatedCharacterView animatedCharacterView = ViewBindings.findChildViewById(rootView, id);
      if (animatedCharacterView == null) {
        break missingId;
      }

      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.bottom_menu_view;
      BottomMenuView bottomMenuView = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuView == null) {
        break missingId;
      }

      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.debug_player_info_view;
      DebugPlayerInfoView debugPlayerInfoView = ViewBindings.findChildViewById(rootView, id);
      if (debugPlayerInfoView == null) {
        break missingId;
      }

      id = R.id.main_activity_hide_overlay;
      FrameLayout mainActivityHideOverlay = ViewBindings.findChildViewById(rootView, id);
      if (mainActivityHideOverlay == null) {
        break missingId;
      }

      id = R.id.main_activity_progress_bar;
      ProgressBar mainActivityProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (mainActivityProgressBar == null) {
        break missingId;
      }

      id = R.id.main_constraint_layout;
      CoordinatorLayout mainConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainConstraintLayout == null) {
        break missingId;
      }

      id = R.id.playerContainer;
      FrameLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }

      id = R.id.top_navigation_view;
      TopNavigationView topNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (topNavigationView == null) {
        break missingId;
      }

      id = R.id.vertical_detail_page_fragment_container;
      FrameLayout verticalDetailPageFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPageFragmentContainer == null) {
        break missingId;
      }

      // The cast requires the layout's top-level view to be a FrameLayout; any other type fails
      // here with ClassCastException even though all lookups passed.
      return new MainBinding((FrameLayout) rootView, animatedCharacterView, appBar, bottomMenuView,
          contentFrame, debugPlayerInfoView, mainActivityHideOverlay, mainActivityProgressBar,
          mainConstraintLayout, playerContainer, topNavigationView,
          verticalDetailPageFragmentContainer);
    }
    // getResourceName turns the int ID into a "package:id/name" string, so a layout without the
    // app bar gives a message ending in "id/appBar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
