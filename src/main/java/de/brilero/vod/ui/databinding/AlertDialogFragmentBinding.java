/*
 * Gives typed access to the views of the alert_dialog_fragment layout, so callers do not have to
 * look them up one by one. An instance is made only through inflate, which builds the view tree
 * from the layout, or through bind, which wraps a tree that already exists. Both paths end in
 * bind, which finds and checks every required view in one pass. After construction the object
 * holds only those references and never changes.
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
 * getRoot returns the top ConstraintLayout, which is the view a dialog or fragment shows.
 */
public final class AlertDialogFragmentBinding implements ViewBinding {
  /**
   * The object passed to bind, cast once all required lookups have passed; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Null whenever the tree has no action_image view, so callers must check it before use.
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

  /**
   * Private, so every instance comes from bind after each non-null field has been checked.
   */
  private AlertDialogFragmentBinding(@NonNull ConstraintLayout rootView,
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
  public static AlertDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout parameters for the root, and the root's
    // layout_* attributes have no effect.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach the view. parent only supplies layout parameters here,
    // and attaching is done by hand below, so both cases go through the same bind call.
    View root = inflater.inflate(R.layout.alert_dialog_fragment, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, or this line throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required view that is missing. Throws
   * ClassCastException if rootView is not a ConstraintLayout.
   */
  @NonNull
  public static AlertDialogFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each required lookup stores its id in id before searching. A break out of this labeled block
    // therefore leaves id holding the view that was not found. The checks run in a fixed order, so
    // only the first gap is reported.
    missingId: {
      // The action image is optional in this layout.
      ImageView actionImage = ViewBindings.findChildViewById(rootView, R.id.action_image);

      id = R.id.alert_button_container;
      // findChildViewById searches the children of rootView and their descendants, never rootView
      // itself. It returns null if rootView is not a ViewGroup, in which case this is the first
      // lookup to fail.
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

      // Reached only when all seven required lookups found their views. The root cast happens
      // here, after those checks.
      return new AlertDialogFragmentBinding((ConstraintLayout) rootView, actionImage,
          alertButtonContainer, alertDescription, alertDescriptionPartTwo, alertDialogCard,
          alertTitle, backgroundImage, descriptionInterruptionIcon);
    }
    // For example, if alert_title is absent, id still holds R.id.alert_title. getResourceName then
    // gives its full name in package:type/entry form, which ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
