/*
 * Gives typed access to the views of the alert_dialog_fragment_toggolino layout. It has the same
 * fields, nullability and lookup order as AlertDialogFragmentBinding, but inflates a different
 * layout resource. Callers get an instance from inflate or bind, and bind is the only place where
 * views are found and checked. The resulting object is a fixed set of references into one view
 * tree.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

/**
 * As a ViewBinding, this class hands its top ConstraintLayout to whatever hosts the dialog through
 * getRoot.
 */
public final class AlertDialogFragmentToggolinoBinding implements ViewBinding {
  /**
   * The view bind received, kept after the cast as the binding's root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * May be null, because bind does not require action_image; check it before calling methods on
   * it.
   */
  @Nullable
  public final ImageView actionImage;

  @NonNull
  public final RecyclerView alertButtonContainer;

  @NonNull
  public final TextView alertDescription;

  @NonNull
  public final TextView alertDescriptionPartTwo;

  @NonNull
  public final CardView alertDialogCard;

  @NonNull
  public final TextView alertTitle;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView descriptionInterruptionIcon;

  private AlertDialogFragmentToggolinoBinding(@NonNull ConstraintLayout rootView,
      @Nullable ImageView actionImage, @NonNull RecyclerView alertButtonContainer,
      @NonNull TextView alertDescription, @NonNull TextView alertDescriptionPartTwo,
      @NonNull CardView alertDialogCard, @NonNull TextView alertTitle,
      @NonNull ImageView backgroundImage, @NonNull ImageView descriptionInterruptionIcon) {
    this.rootView = rootView;
    this.actionImage = actionImage;
    this.alertButtonContainer = alertButtonContainer;
    this.alertDescription = alertDescription;
    this.alertDescriptionPartTwo = alertDescriptionPartTwo;
    this.alertDialogCard = alertDialogCard;
    this.alertTitle = alertTitle;
    this.backgroundImage = backgroundImage;
    this.descriptionInterruptionIcon = descriptionInterruptionIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertDialogFragmentToggolinoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_* attributes get no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertDialogFragmentToggolinoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater. parent, if given, only shapes the root's
    // layout parameters, and attaching happens on the next lines.
    View root = inflater.inflate(R.layout.alert_dialog_fragment_toggolino, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds each view in a fixed order and stops at the first required one that is missing. It
   * throws NullPointerException with that view's resource name, or ClassCastException if the root
   * is not a ConstraintLayout.
   */
  @NonNull
  public static AlertDialogFragmentToggolinoBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each required lookup. When a lookup returns null and breaks out, id names
    // that view for the message after the block.
    missingId: {
      // The action image is optional in this layout.
      ImageView actionImage = ViewBindings.findChildViewById(rootView, R.id.action_image);

      id = R.id.alert_button_container;
      // The search covers only the descendants of rootView. A view whose id sits on rootView
      // itself would not be found.
      RecyclerView alertButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (alertButtonContainer == null) {
        break missingId;
      }

      id = R.id.alert_description;
      TextView alertDescription = ViewBindings.findChildViewById(rootView, id);
      if (alertDescription == null) {
        break missingId;
      }

      id = R.id.alert_description_part_two;
      TextView alertDescriptionPartTwo = ViewBindings.findChildViewById(rootView, id);
      if (alertDescriptionPartTwo == null) {
        break missingId;
      }

      id = R.id.alert_dialog_card;
      CardView alertDialogCard = ViewBindings.findChildViewById(rootView, id);
      if (alertDialogCard == null) {
        break missingId;
      }

      id = R.id.alert_title;
      TextView alertTitle = ViewBindings.findChildViewById(rootView, id);
      if (alertTitle == null) {
        break missingId;
      }

      id = R.id.background_image;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.description_interruption_icon;
      ImageView descriptionInterruptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (descriptionInterruptionIcon == null) {
        break missingId;
      }

      // All seven required views exist at this point, so the constructor's @NonNull fields hold.
      return new AlertDialogFragmentToggolinoBinding((ConstraintLayout) rootView, actionImage,
          alertButtonContainer, alertDescription, alertDescriptionPartTwo, alertDialogCard,
          alertTitle, backgroundImage, descriptionInterruptionIcon);
    }
    // For example, a tree lacking description_interruption_icon leaves that id in id, and
    // getResourceName turns it into the full package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
