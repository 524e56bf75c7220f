/*
 * Binds the only_for_paid_users_alert_dialog layout to typed fields: two text views, two cards and
 * a button, all under a ConstraintLayout root. Both inflate overloads inflate the layout and hand
 * the root to bind, which callers may also invoke on a view they inflated themselves. bind
 * resolves the five children in a fixed order and constructs the holder only when each one exists.
 * Otherwise it throws a NullPointerException naming the first missing id, so every public field is
 * non-null on any instance that exists.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class OnlyForPaidUsersAlertDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView alertDescription;

  @NonNull
  public final CardView alertDialogCard;

  @NonNull
  public final TextView alertTitle;

  @NonNull
  public final CardView dialogContent;

  @NonNull
  public final Button okButton;

  private OnlyForPaidUsersAlertDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView alertDescription, @NonNull CardView alertDialogCard,
      @NonNull TextView alertTitle, @NonNull CardView dialogContent, @NonNull Button okButton) {
    this.rootView = rootView;
    this.alertDescription = alertDescription;
    this.alertDialogCard = alertDialogCard;
    this.alertTitle = alertTitle;
    this.dialogContent = dialogContent;
    this.okButton = okButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnlyForPaidUsersAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnlyForPaidUsersAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that bind receives the inflated root itself. With true,
    // the inflater would return the parent instead. Attaching is then done by hand, which needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.only_for_paid_users_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnlyForPaidUsersAlertDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so after a break it names exactly the view that was not
    // found.
    missingId: {
      id = R.id.alert_description;
      // findChildViewById searches the descendants of rootView, so the views may be nested inside
      // the cards.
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

      id = R.id.dialog_content;
      CardView dialogContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogContent == null) {
        break missingId;
      }

      id = R.id.ok_button;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast only after all five lookups have
      // passed.
      return new OnlyForPaidUsersAlertDialogBinding((ConstraintLayout) rootView, alertDescription,
          alertDialogCard, alertTitle, dialogContent, okButton);
    }
    // For example, with alert_title missing, the lookups for alert_description and
    // alert_dialog_card succeed and id becomes R.id.alert_title. The break then lands here, and
    // the exception message carries the resource name of alert_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
