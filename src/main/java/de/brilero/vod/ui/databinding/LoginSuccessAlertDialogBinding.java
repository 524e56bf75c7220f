/*
 * Binds the login success dialog layout, giving typed fields for its title, hint, image, a scroll
 * view, two RecyclerViews and two ConstraintLayouts. inflate creates the view tree from the layout
 * resource and delegates to bind. bind resolves the children one by one and stops at the first id
 * it cannot find. rootViewCl is the root itself rather than a looked-up child, so it and getRoot
 * return the same object. A binding is only returned when all eight public view fields are
 * present.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class LoginSuccessAlertDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentCl;

  @NonNull
  public final ConstraintLayout rootViewCl;

  @NonNull
  public final RecyclerView successDialogBenefitsItemList;

  @NonNull
  public final ScrollView successDialogBenefitsScrollview;

  @NonNull
  public final RecyclerView successDialogButtonsContainer;

  @NonNull
  public final TextView successDialogHint;

  @NonNull
  public final ImageView successDialogImage;

  @NonNull
  public final TextView successDialogTitle;

  /**
   * Takes the root twice, once as the private root and once as rootViewCl. bind passes the same
   * instance for both.
   */
  private LoginSuccessAlertDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentCl, @NonNull ConstraintLayout rootViewCl,
      @NonNull RecyclerView successDialogBenefitsItemList,
      @NonNull ScrollView successDialogBenefitsScrollview,
      @NonNull RecyclerView successDialogButtonsContainer, @NonNull TextView successDialogHint,
      @NonNull ImageView successDialogImage, @NonNull TextView successDialogTitle) {
    this.rootView = rootView;
    this.contentCl = contentCl;
    this.rootViewCl = rootViewCl;
    this.successDialogBenefitsItemList = successDialogBenefitsItemList;
    this.successDialogBenefitsScrollview = successDialogBenefitsScrollview;
    this.successDialogButtonsContainer = successDialogButtonsContainer;
    this.successDialogHint = successDialogHint;
    this.successDialogImage = successDialogImage;
    this.successDialogTitle = successDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginSuccessAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginSuccessAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters, which leaves attachment to the
    // attachToParent flag. That flag needs a non-null parent when it is true.
    View root = inflater.inflate(R.layout.login_success_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginSuccessAlertDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run in the order content, benefit list, scroll view, buttons, hint, image, title.
    // For example, if both hint and title are missing, id still holds success_dialog_hint when the
    // block is left, so the message names that view.
    missingId: {
      id = R.id.content_cl;
      ConstraintLayout contentCl = ViewBindings.findChildViewById(rootView, id);
      if (contentCl == null) {
        break missingId;
      }

      // There is no lookup here: the root must itself be a ConstraintLayout, or the cast throws
      // ClassCastException before any later child is checked.
      ConstraintLayout rootViewCl = (ConstraintLayout) rootView;

      id = R.id.success_dialog_benefits_item_list;
      // The lists and the scroll view are found by searching below the root, so their nesting
      // depth in the layout does not matter. The first match for each id is used.
      RecyclerView successDialogBenefitsItemList = ViewBindings.findChildViewById(rootView, id);
      if (successDialogBenefitsItemList == null) {
        break missingId;
      }

      id = R.id.success_dialog_benefits_scrollview;
      ScrollView successDialogBenefitsScrollview = ViewBindings.findChildViewById(rootView, id);
      if (successDialogBenefitsScrollview == null) {
        break missingId;
      }

      id = R.id.success_dialog_buttons_container;
      RecyclerView successDialogButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (successDialogButtonsContainer == null) {
        break missingId;
      }

      id = R.id.success_dialog_hint;
      TextView successDialogHint = ViewBindings.findChildViewById(rootView, id);
      if (successDialogHint == null) {
        break missingId;
      }

      id = R.id.success_dialog_image;
      ImageView successDialogImage = ViewBindings.findChildViewById(rootView, id);
      if (successDialogImage == null) {
        break missingId;
      }

      id = R.id.success_dialog_title;
      TextView successDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (successDialogTitle == null) {
        break missingId;
      }

      return new LoginSuccessAlertDialogBinding((ConstraintLayout) rootView, contentCl,
          rootViewCl, successDialogBenefitsItemList, successDialogBenefitsScrollview,
          successDialogButtonsContainer, successDialogHint, successDialogImage,
          successDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
