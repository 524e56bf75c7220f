/*
 * Binds the Toggolino lottery dialog layout to typed fields for its OK text, description and
 * title, all TextViews under a ConstraintLayout root. It uses the same ids and fields as
 * LotteryDialogFragmentBinding but inflates a different layout resource, and the two are separate
 * types even though their fields match. inflate builds the view and passes it to bind, which
 * checks each id and throws if one is missing.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class LotteryDialogFragmentToggolinoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView buttonOk;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  private LotteryDialogFragmentToggolinoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView buttonOk, @NonNull TextView description, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.description = description;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LotteryDialogFragmentToggolinoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LotteryDialogFragmentToggolinoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the layout resource differs from the other lottery binding. The parent, if given,
    // provides layout parameters and receives the view only when attachToParent is true.
    View root = inflater.inflate(R.layout.lottery_dialog_fragment_toggolino, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LotteryDialogFragmentToggolinoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // If button_ok is absent, the block is left at once and the message names button_ok, even
      // when the other two views are missing as well.
      id = R.id.button_ok;
      TextView buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new LotteryDialogFragmentToggolinoBinding((ConstraintLayout) rootView, buttonOk,
          description, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
