/*
 * Binds the views of the avatar creator layout to typed fields: buttons, direction images,
 * sliders, three lists and a square frame with its container. The inflate overloads build the tree
 * and pass its root to bind. bind resolves each required child in a fixed order and stops at the
 * first one it cannot find, throwing with that view's resource name. When every lookup succeeds,
 * the private constructor stores all references once. After that the binding holds only final
 * fields, and each of them is non-null.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.slider.Slider;

import de.brilero.vod.ui.R;
import de.brilero.vod.ui.view.SquareFrameLayout;

public final class FragmentProfileAvatarCreatorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAvatarCreatorSave;

  @NonNull
  public final ConstraintLayout clAvatarSelectorRlViews;

  @NonNull
  public final ConstraintLayout clSeekBarUpDown;

  @NonNull
  public final ConstraintLayout clSliderLeftRight;

  /**
   * Same object as rootView. The root's own ID cannot be found by a child lookup, so bind assigns
   * it by casting the root.
   */
  @NonNull
  public final ConstraintLayout createProfile;

  /**
   * Declared as Button although its ID has an image-style prefix, so the view with this ID in the
   * layout must be a Button or a subclass. Otherwise the typed assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final Button ivAvatar3dResetPositionToCenter;

  @NonNull
  public final ImageView ivAvatarCreatorBack;

  /**
   * Also declared as Button, so the same type rule applies: a view of another type under this ID
   * fails in bind with ClassCastException, not with the missing-view exception.
   */
  @NonNull
  public final Button ivAvatarPreviewWithFullRotationalControl;

  @NonNull
  public final ImageView ivAvatarSliderDown;

  @NonNull
  public final ImageView ivAvatarSliderLeft;

  @NonNull
  public final ImageView ivAvatarSliderRight;

  @NonNull
  public final ImageView ivAvatarSliderUp;

  /**
   * The view with this ID must be a SquareFrameLayout for bind's typed assignment to succeed.
   */
  @NonNull
  public final SquareFrameLayout libGdxFrameLayout;

  @NonNull
  public final ConstraintLayout libGdxFrameLayoutContainer;

  @NonNull
  public final ConstraintLayout llAvatarCreatorNavigationBar;

  @NonNull
  public final RecyclerView rvBodyPartCategoryLayers;

  @NonNull
  public final RecyclerView rvLayerAssetObject;

  @NonNull
  public final RecyclerView rvLayerSubCategory;

  @NonNull
  public final Slider sliderLeftRight;

  @NonNull
  public final Slider sliderUpDown;

  /**
   * Private, so every instance comes from bind, which has already checked all nineteen child views
   * and the root cast.
   */
  private FragmentProfileAvatarCreatorBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnAvatarCreatorSave, @NonNull ConstraintLayout clAvatarSelectorRlViews,
      @NonNull ConstraintLayout clSeekBarUpDown, @NonNull ConstraintLayout clSliderLeftRight,
      @NonNull ConstraintLayout createProfile, @NonNull Button ivAvatar3dResetPositionToCenter,
      @NonNull ImageView ivAvatarCreatorBack,
      @NonNull Button ivAvatarPreviewWithFullRotationalControl,
      @NonNull ImageView ivAvatarSliderDown, @NonNull ImageView ivAvatarSliderLeft,
      @NonNull ImageView ivAvatarSliderRight, @NonNull ImageView ivAvatarSliderUp,
      @NonNull SquareFrameLayout libGdxFrameLayout,
      @NonNull ConstraintLayout libGdxFrameLayoutContainer,
      @NonNull ConstraintLayout llAvatarCreatorNavigationBar,
      @NonNull RecyclerView rvBodyPartCategoryLayers, @NonNull RecyclerView rvLayerAssetObject,
      @NonNull RecyclerView rvLayerSubCategory, @NonNull Slider sliderLeftRight,
      @NonNull Slider sliderUpDown) {
    this.rootView = rootView;
    this.btnAvatarCreatorSave = btnAvatarCreatorSave;
    this.clAvatarSelectorRlViews = clAvatarSelectorRlViews;
    this.clSeekBarUpDown = clSeekBarUpDown;
    this.clSliderLeftRight = clSliderLeftRight;
    this.createProfile = createProfile;
    this.ivAvatar3dResetPositionToCenter = ivAvatar3dResetPositionToCenter;
    this.ivAvatarCreatorBack = ivAvatarCreatorBack;
    this.ivAvatarPreviewWithFullRotationalControl = ivAvatarPreviewWithFullRotationalControl;
    this.ivAvatarSliderDown = ivAvatarSliderDown;
    this.ivAvatarSliderLeft = ivAvatarSliderLeft;
    this.ivAvatarSliderRight = ivAvatarSliderRight;
    this.ivAvatarSliderUp = ivAvatarSliderUp;
    this.libGdxFrameLayout = libGdxFrameLayout;
    this.libGdxFrameLayoutContainer = libGdxFrameLayoutContainer;
    this.llAvatarCreatorNavigationBar = llAvatarCreatorNavigationBar;
    this.rvBodyPartCategoryLayers = rvBodyPartCategoryLayers;
    this.rvLayerAssetObject = rvLayerAssetObject;
    this.rvLayerSubCategory = rvLayerSubCategory;
    this.sliderLeftRight = sliderLeftRight;
    this.sliderUpDown = sliderUpDown;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileAvatarCreatorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileAvatarCreatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so root is always the layout's root view. Attaching is done
    // separately below, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_profile_avatar_creator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileAvatarCreatorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in the order of the statements below, and each one writes its ID to id
    // first. For example, if only slider_up_down is absent, the first eighteen lookups succeed,
    // the last one breaks, and id still holds R.id.slider_up_down, so the message names that view.
    // If several views are missing, only the earliest one in this order is reported.
    missingId: {
      id = R.id.btn_avatar_creator_save;
      // findChildViewById returns whatever type the assignment asks for. A view with this ID but
      // of another type fails right here with ClassCastException, not with a null result.
      Button btnAvatarCreatorSave = ViewBindings.findChildViewById(rootView, id);
      if (btnAvatarCreatorSave == null) {
        break missingId;
      }

      id = R.id.cl_avatar_selector_rl_views;
      ConstraintLayout clAvatarSelectorRlViews = ViewBindings.findChildViewById(rootView, id);
      if (clAvatarSelectorRlViews == null) {
        break missingId;
      }

      id = R.id.cl_seekBar_up_down;
      ConstraintLayout clSeekBarUpDown = ViewBindings.findChildViewById(rootView, id);
      if (clSeekBarUpDown == null) {
        break missingId;
      }

      id = R.id.cl_slider_left_right;
      ConstraintLayout clSliderLeftRight = ViewBindings.findChildViewById(rootView, id);
      if (clSliderLeftRight == null) {
        break missingId;
      }

      // This cast sits between lookups. A root that is not a ConstraintLayout throws
      // ClassCastException only if the first four lookups succeed; if one of those fails first,
      // the missing-view exception is thrown instead.
      ConstraintLayout createProfile = (ConstraintLayout) rootView;

      id = R.id.iv_avatar_3d_reset_position_to_center;
      // Typed as Button to match the field, so a view of another type with this ID throws
      // ClassCastException here.
      Button ivAvatar3dResetPositionToCenter = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar3dResetPositionToCenter == null) {
        break missingId;
      }

      id = R.id.iv_avatar_creator_back;
      ImageView ivAvatarCreatorBack = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarCreatorBack == null) {
        break missingId;
      }

      id = R.id.iv_avatar_preview_with_full_rotational_control;
      Button ivAvatarPreviewWithFullRotationalControl = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarPreviewWithFullRotationalControl == null) {
        break missingId;
      }

      id = R.id.iv_avatar_slider_down;
      ImageView ivAvatarSliderDown = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarSliderDown == null) {
        break missingId;
      }

      id = R.id.iv_avatar_slider_left;
      ImageView ivAvatarSliderLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarSliderLeft == null) {
        break missingId;
      }

      id = R.id.iv_avatar_slider_right;
      ImageView ivAvatarSliderRight = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarSliderRight == null) {
        break missingId;
      }

      id = R.id.iv_avatar_slider_up;
      ImageView ivAvatarSliderUp = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarSliderUp == null) {
        break missingId;
      }

      id = R.id.lib_gdx_frame_layout;
      // Assigned as SquareFrameLayout, so the layout must use that class for this ID or the
      // assignment throws.
      SquareFrameLayout libGdxFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (libGdxFrameLayout == null) {
        break missingId;
      }

      id = R.id.lib_gdx_frame_layout_container;
      ConstraintLayout libGdxFrameLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (libGdxFrameLayoutContainer == null) {
        break missingId;
      }

      id = R.id.ll_avatar_creator_navigation_bar;
      ConstraintLayout llAvatarCreatorNavigationBar = ViewBindings.findChildViewById(rootView, id);
      if (llAvatarCreatorNavigationBar == null) {
        break missingId;
      }

      id = R.id.rv_body_part_category_layers;
      RecyclerView rvBodyPartCategoryLayers = ViewBindings.findChildViewById(rootView, id);
      if (rvBodyPartCategoryLayers == null) {
        break missingId;
      }

      id = R.id.rv_layer_asset_object;
      RecyclerView rvLayerAssetObject = ViewBindings.findChildViewById(rootView, id);
      if (rvLayerAssetObject == null) {
        break missingId;
      }

      id = R.id.rv_layer_sub_category;
      RecyclerView rvLayerSubCategory = ViewBindings.findChildViewById(rootView, id);
      if (rvLayerSubCategory == null) {
        break missingId;
      }

      id = R.id.slider_left_right;
      Slider sliderLeftRight = ViewBindings.findChildViewById(rootView, id);
      if (sliderLeftRight == null) {
        break missingId;
      }

      id = R.id.slider_up_down;
      Slider sliderUpDown = ViewBindings.findChildViewById(rootView, id);
      if (sliderUpDown == null) {
        break missingId;
      }

      // The root is cast again for the root field; it is the same object as createProfile, so both
      // fields hold the root.
      return new FragmentProfileAvatarCreatorBinding((ConstraintLayout) rootView,
          btnAvatarCreatorSave, clAvatarSelectorRlViews, clSeekBarUpDown, clSliderLeftRight,
          createProfile, ivAvatar3dResetPositionToCenter, ivAvatarCreatorBack,
          ivAvatarPreviewWithFullRotationalControl, ivAvatarSliderDown, ivAvatarSliderLeft,
          ivAvatarSliderRight, ivAvatarSliderUp, libGdxFrameLayout, libGdxFrameLayoutContainer,
          llAvatarCreatorNavigationBar, rvBodyPartCategoryLayers, rvLayerAssetObject,
          rvLayerSubCategory, sliderLeftRight, sliderUpDown);
    }
    // Reached only through a break. id names the failed lookup, and getResourceName gives its
    // readable form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
