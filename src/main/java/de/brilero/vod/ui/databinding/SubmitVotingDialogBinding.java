/*
 * Binds the submit_voting_dialog layout, whose ConstraintLayout root wraps one
 * SubmitVotingDialogView. The dialog's own title, text and button sit inside that view. inflate
 * and bind both make sure the view exists before a binding is returned.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;
import de.brilero.vod.ui.view.SubmitVotingDialogView;

public final class SubmitVotingDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SubmitVotingDialogView submitVotingDialogView;

  private SubmitVotingDialogBinding(@NonNull ConstraintLayout rootView, @NonNull SubmitVotingDialogView submitVotingDialogView) {
    this.rootView = rootView;
    this.submitVotingDialogView = submitVotingDialogView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubmitVotingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubmitVotingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created unattached and added only when attachToParent is true. parent must then
    // be non-null.
    View root = inflater.inflate(R.layout.submit_voting_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubmitVotingDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The single required child. Its resource name goes into the exception when it is not found.
      id = R.id.submit_voting_dialog_view;
      SubmitVotingDialogView submitVotingDialogView = ViewBindings.findChildViewById(rootView, id);
      if (submitVotingDialogView == null) {
        break missingId;
      }

      // The cast requires the dialog's root to remain a ConstraintLayout.
      return new SubmitVotingDialogBinding((ConstraintLayout) rootView, submitVotingDialogView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
