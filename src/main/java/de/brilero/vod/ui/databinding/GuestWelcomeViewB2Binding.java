/*
 * Binds the guest_welcome_view_b2 layout to typed view fields, mirroring the A2 and B1 bindings
 * view for view. Inflation goes through inflate, which may add the root to a parent before handing
 * it to bind. bind resolves the children in a fixed order and builds the instance only when every
 * required one exists; otherwise it throws. The resulting object is immutable and exposes the root
 * via getRoot.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class GuestWelcomeViewB2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nullable because bind stores whatever the lookup returns, including null when the layout lacks
   * this view; the same holds for clConfigSelector.
   */
  @Nullable
  public final ConstraintLayout clConfigContainer;

  @Nullable
  public final ConstraintLayout clConfigSelector;

  @NonNull
  public final ImageButton imageButtonGuestWelcomeClose;

  @NonNull
  public final ImageView ivPreschoolConfig;

  @NonNull
  public final ImageView ivPreschoolConfigCheckbox;

  @NonNull
  public final ImageView ivSchoolConfig;

  @NonNull
  public final ImageView ivSchoolConfigCheckbox;

  /**
   * Alias of rootView: bind casts the root rather than finding a child, so both fields point to
   * one view.
   */
  @NonNull
  public final ConstraintLayout welcomeRoot;

  @NonNull
  public final RecyclerView welcomeTeasersRecyclerView;

  private GuestWelcomeViewB2Binding(@NonNull ConstraintLayout rootView,
      @Nullable ConstraintLayout clConfigContainer, @Nullable ConstraintLayout clConfigSelector,
      @NonNull ImageButton imageButtonGuestWelcomeClose, @NonNull ImageView ivPreschoolConfig,
      @NonNull ImageView ivPreschoolConfigCheckbox, @NonNull ImageView ivSchoolConfig,
      @NonNull ImageView ivSchoolConfigCheckbox, @NonNull ConstraintLayout welcomeRoot,
      @NonNull RecyclerView welcomeTeasersRecyclerView) {
    this.rootView = rootView;
    this.clConfigContainer = clConfigContainer;
    this.clConfigSelector = clConfigSelector;
    this.imageButtonGuestWelcomeClose = imageButtonGuestWelcomeClose;
    this.ivPreschoolConfig = ivPreschoolConfig;
    this.ivPreschoolConfigCheckbox = ivPreschoolConfigCheckbox;
    this.ivSchoolConfig = ivSchoolConfig;
    this.ivSchoolConfigCheckbox = ivSchoolConfigCheckbox;
    this.welcomeRoot = welcomeRoot;
    this.welcomeTeasersRecyclerView = welcomeTeasersRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestWelcomeViewB2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Supplying parent with attach set to false gives the root correct layout params while keeping
   * the inflated view as the return value. Adding it to parent afterwards makes attachToParent
   * work, and bind still gets the layout's own root.
   */
  @NonNull
  public static GuestWelcomeViewB2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.guest_welcome_view_b2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root passed in must be a ConstraintLayout; otherwise the casts throw ClassCastException
   * before construction.
   */
  @NonNull
  public static GuestWelcomeViewB2Binding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by ID.
    int id;
    // id is assigned just before each required lookup, so on break it names the view that came
    // back null.
    missingId: {
      // These lookups bypass id on purpose, so a missing optional view neither stops binding nor
      // appears in the error.
      ConstraintLayout clConfigContainer = ViewBindings.findChildViewById(rootView, R.id.cl_config_container);

      ConstraintLayout clConfigSelector = ViewBindings.findChildViewById(rootView, R.id.cl_config_selector);

      id = R.id.image_button_guest_welcome_close;
      ImageButton imageButtonGuestWelcomeClose = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonGuestWelcomeClose == null) {
        break missingId;
      }

      id = R.id.iv_preschool_config;
      ImageView ivPreschoolConfig = ViewBindings.findChildViewById(rootView, id);
      if (ivPreschoolConfig == null) {
        break missingId;
      }

      id = R.id.iv_preschool_config_checkbox;
      ImageView ivPreschoolConfigCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (ivPreschoolConfigCheckbox == null) {
        break missingId;
      }

      id = R.id.iv_school_config;
      ImageView ivSchoolConfig = ViewBindings.findChildViewById(rootView, id);
      if (ivSchoolConfig == null) {
        break missingId;
      }

      id = R.id.iv_school_config_checkbox;
      ImageView ivSchoolConfigCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (ivSchoolConfigCheckbox == null) {
        break missingId;
      }

      ConstraintLayout welcomeRoot = (ConstraintLayout) rootView;

      id = R.id.welcome_teasers_recycler_view;
      RecyclerView welcomeTeasersRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTeasersRecyclerView == null) {
        break missingId;
      }

      return new GuestWelcomeViewB2Binding((ConstraintLayout) rootView, clConfigContainer,
          clConfigSelector, imageButtonGuestWelcomeClose, ivPreschoolConfig,
          ivPreschoolConfigCheckbox, ivSchoolConfig, ivSchoolConfigCheckbox, welcomeRoot,
          welcomeTeasersRecyclerView);
    }
    // The lookup order decides the reported view; for example, with only the school checkbox and
    // the teaser list absent, the message names iv_school_config_checkbox, given as a full
    // package:id/name resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
