/*
 * Binds the image_text_module_read_more_dialog layout: a ConstraintLayout root holding a card with
 * a title, a description and a close button. inflate creates the root and hands it to bind. bind
 * resolves the four required children in order and constructs the binding only if all of them
 * exist. Otherwise it throws, naming the first absent child.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class ImageTextModuleReadMoreDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView alertDialogCard;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView readMoreDescription;

  @NonNull
  public final TextView readMoreTitle;

  /**
   * Same view as rootView, because bind casts the root rather than searching for a child with this
   * name.
   */
  @NonNull
  public final ConstraintLayout root;

  private ImageTextModuleReadMoreDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView alertDialogCard, @NonNull ImageView closeButton,
      @NonNull TextView readMoreDescription, @NonNull TextView readMoreTitle,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.alertDialogCard = alertDialogCard;
    this.closeButton = closeButton;
    this.readMoreDescription = readMoreDescription;
    this.readMoreTitle = readMoreTitle;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTextModuleReadMoreDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent gives the root its layout params, but the inflater never attaches it, so the
   * returned view is always the dialog root; it is added manually when attachToParent is true.
   */
  @NonNull
  public static ImageTextModuleReadMoreDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.image_text_module_read_more_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout, or the casts throw ClassCastException.
   */
  @NonNull
  public static ImageTextModuleReadMoreDialogBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by ID.
    int id;
    // Each required lookup writes id before searching, so after a break id holds the view that
    // came back null.
    missingId: {
      id = R.id.alert_dialog_card;
      CardView alertDialogCard = ViewBindings.findChildViewById(rootView, id);
      if (alertDialogCard == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.read_more_description;
      TextView readMoreDescription = ViewBindings.findChildViewById(rootView, id);
      if (readMoreDescription == null) {
        break missingId;
      }

      id = R.id.read_more_title;
      TextView readMoreTitle = ViewBindings.findChildViewById(rootView, id);
      if (readMoreTitle == null) {
        break missingId;
      }

      ConstraintLayout root = (ConstraintLayout) rootView;

      return new ImageTextModuleReadMoreDialogBinding((ConstraintLayout) rootView, alertDialogCard,
          closeButton, readMoreDescription, readMoreTitle, root);
    }
    // If the title and close button are both missing, only close_button is named, since it is
    // looked up earlier; the name is in getResourceName's package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
