package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

/**
 * A view binding for a delete profile alert dialog layout, providing access to the root view and
 * its child views.
 */
public final class DeleteProfileAlertDialogBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot(). The seven public fields are views found beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView alertDescription;

  @NonNull
  public final CardView alertDialogCard;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView noOption;

  @NonNull
  public final ImageView omgIv;

  @NonNull
  public final TextView yesOption;

  /**
   * Every child is required. bind() throws rather than construct an instance with any of them
   * missing.
   */
  private DeleteProfileAlertDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView alertDescription, @NonNull CardView alertDialogCard,
      @NonNull LinearLayout buttonContainer, @NonNull ImageView closeButton,
      @NonNull TextView noOption, @NonNull ImageView omgIv, @NonNull TextView yesOption) {
    this.rootView = rootView;
    this.alertDescription = alertDescription;
    this.alertDialogCard = alertDialogCard;
    this.buttonContainer = buttonContainer;
    this.closeButton = closeButton;
    this.noOption = noOption;
    this.omgIv = omgIv;
    this.yesOption = yesOption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate a new instance using {@code inflater}.
   *
   * @return A new instance.
   */
  @NonNull
  public static DeleteProfileAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a new instance using {@code inflater} into {@code parent}.
   *
   * @param parent An optional parent to be used for the inflated hierarchy.
   * @param attachToParent Whether the inflated hierarchy should be attached to the parent.
   * @return A new instance of the layout binding class.
   */
  @NonNull
  @SuppressWarnings("UnusedReturnValue")
  public static DeleteProfileAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind() receives the dialog's own root. parent supplies layout
    // parameters only.
    View root = inflater.inflate(R.layout.delete_profile_alert_dialog, parent, false);
    // With attachToParent true, a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the required child views of {@code rootView}.
   *
   * @param rootView A non-null view instance.
   * @return A view-binding class instance.
   */
  @NonNull
  public static DeleteProfileAlertDialogBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups run in the order written. The first one returning null ends the block, and
    // later views are not checked.
    missingId: {
      // Views nested inside other children, such as inside the card or button container, are found
      // as well, since the search covers every descendant.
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

      id = R.id.button_container;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.no_option;
      TextView noOption = ViewBindings.findChildViewById(rootView, id);
      if (noOption == null) {
        break missingId;
      }

      // omg_iv is required like the rest, so removing it from the layout makes every bind() call
      // fail.
      id = R.id.omg_iv;
      ImageView omgIv = ViewBindings.findChildViewById(rootView, id);
      if (omgIv == null) {
        break missingId;
      }

      id = R.id.yes_option;
      TextView yesOption = ViewBindings.findChildViewById(rootView, id);
      if (yesOption == null) {
        break missingId;
      }

      // Throws ClassCastException if the dialog layout's root is not a ConstraintLayout.
      return new DeleteProfileAlertDialogBinding((ConstraintLayout) rootView, alertDescription,
          alertDialogCard, buttonContainer, closeButton, noOption, omgIv, yesOption);
    }
    // id is the ID of the failed lookup, so the message names e.g. package:id/no_option.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
