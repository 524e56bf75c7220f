/*
 * Gives typed access to the views of the alert_dialog_toggolution_fragment layout, in which every
 * field is required. inflate builds the tree and hands it to bind, and bind can also wrap a tree
 * built elsewhere. bind checks eight views in a fixed order. It also exposes the root itself a
 * second time as rootLayout, so that field and getRoot return the same object. Instances are
 * immutable once built.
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
 * getRoot, from ViewBinding, returns the top ConstraintLayout for the host to display.
 */
public final class AlertDialogToggolutionFragmentBinding implements ViewBinding {
  /**
   * The tree's top view, cast in bind; the same object as rootLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Required here: bind fails if action_image is missing, so this is never null.
   */
  @NonNull
  public final ImageView actionImage;

  @NonNull
  public final RecyclerView alertButtonContainer;

  @NonNull
  public final TextView alertDescription;

  @NonNull
  public final CardView alertDialogCard;

  @NonNull
  public final TextView alertTitle;

  @NonNull
  public final TextView alertUnderButton;

  @NonNull
  public final ImageView closeButton;

  /**
   * The root itself, not a child, because it is taken by casting rootView rather than by lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View vCancelableClickingArea;

  /**
   * Private, so every instance has passed the checks in bind.
   */
  private AlertDialogToggolutionFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView actionImage, @NonNull RecyclerView alertButtonContainer,
      @NonNull TextView alertDescription, @NonNull CardView alertDialogCard,
      @NonNull TextView alertTitle, @NonNull TextView alertUnderButton,
      @NonNull ImageView closeButton, @NonNull ConstraintLayout rootLayout,
      @NonNull View vCancelableClickingArea) {
    this.rootView = rootView;
    this.actionImage = actionImage;
    this.alertButtonContainer = alertButtonContainer;
    this.alertDescription = alertDescription;
    this.alertDialogCard = alertDialogCard;
    this.alertTitle = alertTitle;
    this.alertUnderButton = alertUnderButton;
    this.closeButton = closeButton;
    this.rootLayout = rootLayout;
    this.vCancelableClickingArea = vCancelableClickingArea;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertDialogToggolutionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_* attributes are not turned into layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertDialogToggolutionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. parent only provides layout parameters,
    // and attaching is done by hand below.
    View root = inflater.inflate(R.layout.alert_dialog_toggolution_fragment, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing view among the eight, or
   * ClassCastException if the root is not a ConstraintLayout.
   */
  @NonNull
  public static AlertDialogToggolutionFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup, action_image included, stores its id before searching. A break out of this
    // block therefore leaves id holding the missing one.
    missingId: {
      id = R.id.action_image;
      // findChildViewById looks only below rootView and returns null if rootView is not a
      // ViewGroup. In that case action_image is the id reported.
      ImageView actionImage = ViewBindings.findChildViewById(rootView, id);
      if (actionImage == null) {
        break missingId;
      }

      id = R.id.alert_button_container;
      RecyclerView alertButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (alertButtonContainer == null) {
        break missingId;
      }

      id = R.id.alert_description;
      TextView alertDescription = ViewBindings.findChildViewById(rootView, id);
      if (alertDescription == null) {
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

      id = R.id.alert_under_button;
      TextView alertUnderButton = ViewBindings.findChildViewById(rootView, id);
      if (alertUnderButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // findChildViewById never matches rootView itself, so the root is cast here instead of
      // looked up. This cast runs before the last lookup, so a root of another type throws
      // ClassCastException before v_cancelable_clicking_area is checked.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.v_cancelable_clicking_area;
      View vCancelableClickingArea = ViewBindings.findChildViewById(rootView, id);
      if (vCancelableClickingArea == null) {
        break missingId;
      }

      // rootView and rootLayout are the same object, passed in twice.
      return new AlertDialogToggolutionFragmentBinding((ConstraintLayout) rootView, actionImage,
          alertButtonContainer, alertDescription, alertDialogCard, alertTitle, alertUnderButton,
          closeButton, rootLayout, vCancelableClickingArea);
    }
    // For example, if close_button is absent, id holds R.id.close_button, and the message ends
    // with its full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
