/*
 * Binds a guest welcome screen whose root is a ConstraintLayout holding a close button, preschool
 * and school config images with checkboxes, and a teaser RecyclerView. Two config containers are
 * looked up first and stored even when absent, so those two fields may be null. The remaining
 * children are required: bind checks them in order and throws with the first missing id. The root
 * is also exposed a second time as welcomeRoot, taken by casting rather than by searching.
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

/**
 * A view binding class for the guest_welcome_view_a1.xml layout file.
 */
public final class GuestWelcomeViewA1Binding implements ViewBinding {
  /**
   * Same object as welcomeRoot; getRoot and that field return one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout view
   */
  @Nullable
  public final ConstraintLayout clConfigContainer;

  /**
   * A ConstraintLayout view
   */
  @Nullable
  public final ConstraintLayout clConfigSelector;

  /**
   * A ImageButton view
   */
  @NonNull
  public final ImageButton imageButtonGuestWelcomeClose;

  /**
   * A ImageView view
   */
  @NonNull
  public final ImageView ivPreschoolConfig;

  /**
   * A ImageView view
   */
  @NonNull
  public final ImageView ivPreschoolConfigCheckbox;

  /**
   * A ImageView view
   */
  @NonNull
  public final ImageView ivSchoolConfig;

  /**
   * A ImageView view
   */
  @NonNull
  public final ImageView ivSchoolConfigCheckbox;

  /**
   * A ConstraintLayout view
   */
  @NonNull
  public final ConstraintLayout welcomeRoot;

  /**
   * A RecyclerView view
   */
  @NonNull
  public final RecyclerView welcomeTeasersRecyclerView;

  /**
   * Private, and clConfigContainer and clConfigSelector may arrive as null here, so code reading
   * those fields must check for null first.
   */
  private GuestWelcomeViewA1Binding(@NonNull ConstraintLayout rootView,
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
  public static GuestWelcomeViewA1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuestWelcomeViewA1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.guest_welcome_view_a1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuestWelcomeViewA1Binding bind(@NonNull View rootView) {
    // The two config layouts are optional and may be absent from this layout variant.
    ConstraintLayout clConfigContainer = ViewBindings.findChildViewById(rootView, R.id.cl_config_container);

    // Neither result is checked, so a missing selector is stored as null and does not stop bind.
    ConstraintLayout clConfigSelector = ViewBindings.findChildViewById(rootView, R.id.cl_config_selector);

    // From here on each required lookup sets id before searching, so a break leaves id naming the
    // first required view that was absent.
    int id;
    missingId: {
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

      // The root is taken by casting instead of by lookup, because ViewBindings.findChildViewById
      // only searches below rootView and could not return the root itself.
      ConstraintLayout welcomeRoot = (ConstraintLayout) rootView;

      id = R.id.welcome_teasers_recycler_view;
      RecyclerView welcomeTeasersRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTeasersRecyclerView == null) {
        break missingId;
      }

      // The cast was already done for welcomeRoot above, so a non-ConstraintLayout root throws
      // ClassCastException there, before the teaser list is even looked up.
      return new GuestWelcomeViewA1Binding((ConstraintLayout) rootView, clConfigContainer,
          clConfigSelector, imageButtonGuestWelcomeClose, ivPreschoolConfig,
          ivPreschoolConfigCheckbox, ivSchoolConfig, ivSchoolConfigCheckbox, welcomeRoot,
          welcomeTeasersRecyclerView);
    }
    // If, say, the teaser list were absent, the message would end in a name of the form
    // package:id/welcome_teasers_recycler_view; a missing config layout never reaches here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
