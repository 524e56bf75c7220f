/*
 * Binds the guest_welcome_view_a2 layout to typed view fields, so callers avoid repeated lookups.
 * Either inflate overload inflates the layout, optionally adds it to a parent, and hands the root
 * to bind. bind looks up every child, rejects the layout if a required child is absent, and passes
 * all references to the private constructor. Once built, the instance only holds final references,
 * and getRoot exposes the top ConstraintLayout.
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

public final class GuestWelcomeViewA2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Null when the inflated layout has no view with this ID; bind looks it up without a check, so
   * callers must test it before use, as with clConfigSelector below.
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
   * Same object as rootView, because bind casts the root itself rather than searching for a child.
   */
  @NonNull
  public final ConstraintLayout welcomeRoot;

  @NonNull
  public final RecyclerView welcomeTeasersRecyclerView;

  private GuestWelcomeViewA2Binding(@NonNull ConstraintLayout rootView,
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
  public static GuestWelcomeViewA2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater build the root's layout params from its XML attributes.
   * Attachment is left false so the inflater returns the inflated view rather than the parent, and
   * the view is then added by hand when attachToParent is true.
   */
  @NonNull
  public static GuestWelcomeViewA2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.guest_welcome_view_a2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view already inflated from this layout; the root must be a ConstraintLayout or
   * the casts throw ClassCastException.
   */
  @NonNull
  public static GuestWelcomeViewA2Binding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by ID.
    int id;
    // Leaving this block by break means a required view was not found; id then still holds the
    // failing ID, because each required lookup stores its ID before searching.
    missingId: {
      // The two optional lookups never write id, so they can never be named as missing.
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

      return new GuestWelcomeViewA2Binding((ConstraintLayout) rootView, clConfigContainer,
          clConfigSelector, imageButtonGuestWelcomeClose, ivPreschoolConfig,
          ivPreschoolConfigCheckbox, ivSchoolConfig, ivSchoolConfigCheckbox, welcomeRoot,
          welcomeTeasersRecyclerView);
    }
    // If both the close button and the teaser list are absent, the close button is the one named,
    // since lookups run top to bottom and stop at the first miss; the message carries the full
    // package:id/name resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
