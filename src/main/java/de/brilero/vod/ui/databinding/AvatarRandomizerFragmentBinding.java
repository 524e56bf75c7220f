/*
 * Binds the avatar_randomizer_fragment layout, whose root is a ConstraintLayout, to typed fields
 * for its toolbar, the randomize button, the again/edit/done actions, the instruction views, an
 * animation view and a SquareFrameLayout container. inflate creates the tree and calls bind. bind
 * checks each required id in a fixed order and stops at the first one missing, throwing a
 * NullPointerException with that resource name. The two Guideline lookups are the only ones that
 * may return null, which is why midLine and midLine2 are the only nullable fields.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import de.brilero.vod.ui.R;
import de.brilero.vod.ui.view.SquareFrameLayout;

public final class AvatarRandomizerFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionRandomizeButtonLayout;

  @NonNull
  public final TextView actionRandomizeButtonTextView;

  @NonNull
  public final ImageView againIcon;

  @NonNull
  public final LinearLayout againLayout;

  @NonNull
  public final TextView againTextView;

  @NonNull
  public final LottieAnimationView avatarAnimationView;

  @NonNull
  public final ConstraintLayout avatarRandomizerBottomMenuCl;

  /**
   * Unlike the other fields, this is not looked up by id. bind assigns the root itself here, so it
   * is the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout createProfile;

  @NonNull
  public final ImageView doneIcon;

  @NonNull
  public final LinearLayout doneLayout;

  @NonNull
  public final TextView doneTextView;

  @NonNull
  public final ImageView editIcon;

  @NonNull
  public final LinearLayout editLayout;

  @NonNull
  public final TextView editTextView;

  @NonNull
  public final TextView instructionsLabelOrTextView;

  @NonNull
  public final TextView instructionsLabelShakeTextView;

  @NonNull
  public final ImageView instructionsShakeImageView;

  @NonNull
  public final ConstraintLayout introductoryViewsConstraintLayout;

  @NonNull
  public final ImageView ivAvatar3dClose;

  @NonNull
  public final ImageView ivBack;

  /**
   * This is typed as the project's SquareFrameLayout, so a view with this id that is not that
   * class fails with a ClassCastException during binding.
   */
  @NonNull
  public final SquareFrameLayout libGdxFrameLayout;

  @NonNull
  public final ConstraintLayout libGdxFrameLayoutContainer;

  /**
   * This field, like midLine2, is null whenever the inflated layout lacks the guideline. Callers
   * must null-check it, whereas every other field is guaranteed to be set.
   */
  @Nullable
  public final Guideline midLine;

  @Nullable
  public final Guideline midLine2;

  @NonNull
  public final LinearLayout toolbarLinearLayout;

  /**
   * The constructor is private, so instances come only from bind, after every non-null argument
   * has been checked.
   */
  private AvatarRandomizerFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionRandomizeButtonLayout,
      @NonNull TextView actionRandomizeButtonTextView, @NonNull ImageView againIcon,
      @NonNull LinearLayout againLayout, @NonNull TextView againTextView,
      @NonNull LottieAnimationView avatarAnimationView,
      @NonNull ConstraintLayout avatarRandomizerBottomMenuCl,
      @NonNull ConstraintLayout createProfile, @NonNull ImageView doneIcon,
      @NonNull LinearLayout doneLayout, @NonNull TextView doneTextView,
      @NonNull ImageView editIcon, @NonNull LinearLayout editLayout,
      @NonNull TextView editTextView, @NonNull TextView instructionsLabelOrTextView,
      @NonNull TextView instructionsLabelShakeTextView,
      @NonNull ImageView instructionsShakeImageView,
      @NonNull ConstraintLayout introductoryViewsConstraintLayout,
      @NonNull ImageView ivAvatar3dClose, @NonNull ImageView ivBack,
      @NonNull SquareFrameLayout libGdxFrameLayout,
      @NonNull ConstraintLayout libGdxFrameLayoutContainer, @Nullable Guideline midLine,
      @Nullable Guideline midLine2, @NonNull LinearLayout toolbarLinearLayout) {
    this.rootView = rootView;
    this.actionRandomizeButtonLayout = actionRandomizeButtonLayout;
    this.actionRandomizeButtonTextView = actionRandomizeButtonTextView;
    this.againIcon = againIcon;
    this.againLayout = againLayout;
    this.againTextView = againTextView;
    this.avatarAnimationView = avatarAnimationView;
    this.avatarRandomizerBottomMenuCl = avatarRandomizerBottomMenuCl;
    this.createProfile = createProfile;
    this.doneIcon = doneIcon;
    this.doneLayout = doneLayout;
    this.doneTextView = doneTextView;
    this.editIcon = editIcon;
    this.editLayout = editLayout;
    this.editTextView = editTextView;
    this.instructionsLabelOrTextView = instructionsLabelOrTextView;
    this.instructionsLabelShakeTextView = instructionsLabelShakeTextView;
    this.instructionsShakeImageView = instructionsShakeImageView;
    this.introductoryViewsConstraintLayout = introductoryViewsConstraintLayout;
    this.ivAvatar3dClose = ivAvatar3dClose;
    this.ivBack = ivBack;
    this.libGdxFrameLayout = libGdxFrameLayout;
    this.libGdxFrameLayoutContainer = libGdxFrameLayoutContainer;
    this.midLine = midLine;
    this.midLine2 = midLine2;
    this.toolbarLinearLayout = toolbarLinearLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarRandomizerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvatarRandomizerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive the root's LayoutParams. Attaching is a separate step
    // below, so passing attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.avatar_randomizer_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * For a root that is not a ConstraintLayout, this method throws a ClassCastException at the
   * createProfile cast, but only after the earlier lookups before it have all succeeded.
   */
  @NonNull
  public static AvatarRandomizerFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure path can name the missing view.
    int id;
    // Checks run in the order shown, and the first null ends the block. For example, if both
    // again_icon and edit_icon are missing, only again_icon appears in the message.
    missingId: {
      id = R.id.action_randomize_button_layout;
      LinearLayout actionRandomizeButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionRandomizeButtonLayout == null) {
        break missingId;
      }

      id = R.id.action_randomize_button_text_view;
      TextView actionRandomizeButtonTextView = ViewBindings.findChildViewById(rootView, id);
      if (actionRandomizeButtonTextView == null) {
        break missingId;
      }

      id = R.id.again_icon;
      ImageView againIcon = ViewBindings.findChildViewById(rootView, id);
      if (againIcon == null) {
        break missingId;
      }

      id = R.id.again_layout;
      LinearLayout againLayout = ViewBindings.findChildViewById(rootView, id);
      if (againLayout == null) {
        break missingId;
      }

      id = R.id.again_text_view;
      TextView againTextView = ViewBindings.findChildViewById(rootView, id);
      if (againTextView == null) {
        break missingId;
      }

      id = R.id.avatar_animation_view;
      LottieAnimationView avatarAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (avatarAnimationView == null) {
        break missingId;
      }

      id = R.id.avatar_randomizer_bottom_menu_cl;
      ConstraintLayout avatarRandomizerBottomMenuCl = ViewBindings.findChildViewById(rootView, id);
      if (avatarRandomizerBottomMenuCl == null) {
        break missingId;
      }

      // This cast sits in the middle of the checks, so a wrongly typed root is reported only after
      // the seven lookups above it succeed.
      ConstraintLayout createProfile = (ConstraintLayout) rootView;

      id = R.id.done_icon;
      ImageView doneIcon = ViewBindings.findChildViewById(rootView, id);
      if (doneIcon == null) {
        break missingId;
      }

      id = R.id.done_layout;
      LinearLayout doneLayout = ViewBindings.findChildViewById(rootView, id);
      if (doneLayout == null) {
        break missingId;
      }

      id = R.id.done_text_view;
      TextView doneTextView = ViewBindings.findChildViewById(rootView, id);
      if (doneTextView == null) {
        break missingId;
      }

      id = R.id.edit_icon;
      ImageView editIcon = ViewBindings.findChildViewById(rootView, id);
      if (editIcon == null) {
        break missingId;
      }

      id = R.id.edit_layout;
      LinearLayout editLayout = ViewBindings.findChildViewById(rootView, id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.id.edit_text_view;
      TextView editTextView = ViewBindings.findChildViewById(rootView, id);
      if (editTextView == null) {
        break missingId;
      }

      id = R.id.instructions_label_or_text_view;
      TextView instructionsLabelOrTextView = ViewBindings.findChildViewById(rootView, id);
      if (instructionsLabelOrTextView == null) {
        break missingId;
      }

      id = R.id.instructions_label_shake_text_view;
      TextView instructionsLabelShakeTextView = ViewBindings.findChildViewById(rootView, id);
      if (instructionsLabelShakeTextView == null) {
        break missingId;
      }

      id = R.id.instructions_shake_image_view;
      ImageView instructionsShakeImageView = ViewBindings.findChildViewById(rootView, id);
      if (instructionsShakeImageView == null) {
        break missingId;
      }

      id = R.id.introductory_views_constraint_layout;
      ConstraintLayout introductoryViewsConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (introductoryViewsConstraintLayout == null) {
        break missingId;
      }

      id = R.id.iv_avatar_3d_close;
      ImageView ivAvatar3dClose = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar3dClose == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.lib_gdx_frame_layout;
      SquareFrameLayout libGdxFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (libGdxFrameLayout == null) {
        break missingId;
      }

      id = R.id.lib_gdx_frame_layout_container;
      ConstraintLayout libGdxFrameLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (libGdxFrameLayoutContainer == null) {
        break missingId;
      }

      // The guidelines exist only in some layout variants, so they may be absent.
      Guideline midLine = ViewBindings.findChildViewById(rootView, R.id.midLine);

      // Both guideline lookups pass their ids directly instead of assigning id, and neither one
      // breaks. Any new required lookup must assign id first, or the message would name the wrong
      // view.
      Guideline midLine2 = ViewBindings.findChildViewById(rootView, R.id.midLine2);

      // The toolbar is still required even though it comes after the optional guidelines. Its
      // failure reports toolbar_linear_layout because id is reassigned here.
      id = R.id.toolbar_linear_layout;
      LinearLayout toolbarLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLinearLayout == null) {
        break missingId;
      }

      // The cast root is passed twice, once as rootView and once as createProfile, so both fields
      // reference the same view.
      return new AvatarRandomizerFragmentBinding((ConstraintLayout) rootView,
          actionRandomizeButtonLayout, actionRandomizeButtonTextView, againIcon, againLayout,
          againTextView, avatarAnimationView, avatarRandomizerBottomMenuCl, createProfile,
          doneIcon, doneLayout, doneTextView, editIcon, editLayout, editTextView,
          instructionsLabelOrTextView, instructionsLabelShakeTextView, instructionsShakeImageView,
          introductoryViewsConstraintLayout, ivAvatar3dClose, ivBack, libGdxFrameLayout,
          libGdxFrameLayoutContainer, midLine, midLine2, toolbarLinearLayout);
    }
    // The message is built from id's last assignment, which is always the required lookup that
    // just failed, because nothing else can reach this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
