/*
 * Binds the lottery dialog layout, exposing a button-like TextView, a description and a title
 * under a ConstraintLayout root. inflate creates the views from the layout resource and then calls
 * bind. bind checks the three ids in the order button, description, title, and throws on the first
 * one that is absent.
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

public final class LotteryDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView buttonOk;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  /**
   * Stores references only. The null checks happen in bind before this constructor is reached.
   */
  private LotteryDialogFragmentBinding(@NonNull ConstraintLayout rootView,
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
  public static LotteryDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LotteryDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is created unattached and addView is called afterwards, so both inflate overloads
    // share one path. The one-argument form passes a null parent and false.
    View root = inflater.inflate(R.layout.lottery_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LotteryDialogFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // If both description and title are missing but the button is present, the thrown message
      // names description, since it is checked before title.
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

      return new LotteryDialogFragmentBinding((ConstraintLayout) rootView, buttonOk, description,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
