/*
 * Binds the fake_door_dialog_fragment layout: a RecyclerView alertButtonContainer, description and
 * title TextViews, a CardView and an ImageView. Both inflate overloads forward the inflated root
 * to bind. bind resolves the five children by id in order and returns a binding only when all are
 * present; otherwise it throws a NullPointerException carrying the resource name of the first id
 * not found.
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

public final class FakeDoorDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView alertButtonContainer;

  @NonNull
  public final TextView alertDescription;

  @NonNull
  public final CardView alertDialogCard;

  @NonNull
  public final TextView alertTitle;

  @NonNull
  public final ImageView fakeDoorImage;

  private FakeDoorDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView alertButtonContainer, @NonNull TextView alertDescription,
      @NonNull CardView alertDialogCard, @NonNull TextView alertTitle,
      @NonNull ImageView fakeDoorImage) {
    this.rootView = rootView;
    this.alertButtonContainer = alertButtonContainer;
    this.alertDescription = alertDescription;
    this.alertDialogCard = alertDialogCard;
    this.alertTitle = alertTitle;
    this.fakeDoorImage = fakeDoorImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FakeDoorDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FakeDoorDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's root instead of parent, while parent
    // still provides layout params. The manual addView requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fake_door_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FakeDoorDialogFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The order of lookups fixes which view is reported. For example, if only fake_door_image is
    // missing, the first four lookups succeed and id ends on R.id.fake_door_image when the block
    // is left.
    missingId: {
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

      id = R.id.fake_door_image;
      ImageView fakeDoorImage = ViewBindings.findChildViewById(rootView, id);
      if (fakeDoorImage == null) {
        break missingId;
      }

      // Reached only with all five views found. The rootView cast throws ClassCastException if the
      // layout's top view is not a ConstraintLayout.
      return new FakeDoorDialogFragmentBinding((ConstraintLayout) rootView, alertButtonContainer,
          alertDescription, alertDialogCard, alertTitle, fakeDoorImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
