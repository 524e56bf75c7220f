package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

/**
 * A view binding for a detail page grid card layout, providing access to the root view and its
 * child views.
 */
public final class DetailPageGridCardBinding implements ViewBinding {
  /**
   * Returned by getRoot(). This is a separate object from container, which is a child found by ID.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final LinearLayout llTagsContainer;

  /**
   * vBorder and vCrownGradient are typed as plain View, so any view type with these IDs satisfies
   * the lookup.
   */
  @NonNull
  public final View vBorder;

  @NonNull
  public final View vCrownGradient;

  private DetailPageGridCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView ivCover,
      @NonNull LinearLayout llTagsContainer, @NonNull View vBorder, @NonNull View vCrownGradient) {
    this.rootView = rootView;
    this.container = container;
    this.ivCover = ivCover;
    this.llTagsContainer = llTagsContainer;
    this.vBorder = vBorder;
    this.vCrownGradient = vCrownGradient;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate a new instance using {@code inflater}.
   *
   * @return A new instance.
   */
  @NonNull
  public static DetailPageGridCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a new instance using {@code inflater} into {@code parent}.
   *
   * @param parent An optional parent to be used for the inflated hierarchy.
   * @param attachToParent Whether the inflated hierarchy should be attached to the parent.
   * @return A new instance of the layout binding class.
   */
  @NonNull
  @SuppressWarnings("UnusedReturnValue")
  public static DetailPageGridCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The card is inflated unattached so bind() receives its own root. parent contributes layout
    // parameters only.
    View root = inflater.inflate(R.layout.detail_page_grid_card, parent, false);
    // A null parent together with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the required child views of {@code rootView}.
   *
   * @param rootView A non-null view instance.
   * @return A view-binding class instance.
   */
  @NonNull
  public static DetailPageGridCardBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run container, iv_cover, ll_tags_container, v_border, v_crown_gradient. Only the
    // first missing one is reported.
    missingId: {
      id = R.id.container;
      // Although container is itself a ConstraintLayout, it is searched for below rootView, so the
      // root never matches this ID.
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ll_tags_container;
      LinearLayout llTagsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTagsContainer == null) {
        break missingId;
      }

      id = R.id.v_border;
      View vBorder = ViewBindings.findChildViewById(rootView, id);
      if (vBorder == null) {
        break missingId;
      }

      id = R.id.v_crown_gradient;
      View vCrownGradient = ViewBindings.findChildViewById(rootView, id);
      if (vCrownGradient == null) {
        break missingId;
      }

      // Throws ClassCastException if the card's root is not a ConstraintLayout.
      return new DetailPageGridCardBinding((ConstraintLayout) rootView, container, ivCover,
          llTagsContainer, vBorder, vCrownGradient);
    }
    // id still holds the failed lookup's ID, giving a name like package:id/v_border.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
