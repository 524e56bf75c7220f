/*
 * Binds the voting_single_correct_text_answer layout, whose ConstraintLayout root is itself the
 * answer root and holds one answer TextView. bind reuses the root for votingAnswerRoot and looks
 * up only the text view, so getRoot and votingAnswerRoot return the same object.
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

public final class VotingSingleCorrectTextAnswerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout votingAnswerRoot;

  @NonNull
  public final TextView votingAnswerText;

  private VotingSingleCorrectTextAnswerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout votingAnswerRoot, @NonNull TextView votingAnswerText) {
    this.rootView = rootView;
    this.votingAnswerRoot = votingAnswerRoot;
    this.votingAnswerText = votingAnswerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VotingSingleCorrectTextAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root has no container layout params until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VotingSingleCorrectTextAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.voting_single_correct_text_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VotingSingleCorrectTextAnswerBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The root is cast, not searched for, so this step cannot break out; a root that is not a
      // ConstraintLayout fails with ClassCastException before any lookup.
      ConstraintLayout votingAnswerRoot = (ConstraintLayout) rootView;

      id = R.id.voting_answer_text;
      TextView votingAnswerText = ViewBindings.findChildViewById(rootView, id);
      if (votingAnswerText == null) {
        break missingId;
      }

      return new VotingSingleCorrectTextAnswerBinding((ConstraintLayout) rootView,
          votingAnswerRoot, votingAnswerText);
    }
    // Only the voting_answer_text check can break out of the block, so the message always names
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
