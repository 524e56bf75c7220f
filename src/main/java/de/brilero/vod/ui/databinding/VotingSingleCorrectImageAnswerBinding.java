/*
 * Binds the voting_single_correct_image_answer layout, whose ConstraintLayout root holds an answer
 * image and a CardView stored as votingAnswerRoot. inflate creates the tree and hands it to bind,
 * which looks up the image first and then the card, and throws a NullPointerException with the
 * resource name of the first one not found.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class VotingSingleCorrectImageAnswerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView votingAnswerImage;

  @NonNull
  public final CardView votingAnswerRoot;

  private VotingSingleCorrectImageAnswerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView votingAnswerImage, @NonNull CardView votingAnswerRoot) {
    this.rootView = rootView;
    this.votingAnswerImage = votingAnswerImage;
    this.votingAnswerRoot = votingAnswerRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VotingSingleCorrectImageAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VotingSingleCorrectImageAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach false keeps its layout params and leaves attaching
    // to the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.voting_single_correct_image_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VotingSingleCorrectImageAnswerBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.voting_answer_image;
      ImageView votingAnswerImage = ViewBindings.findChildViewById(rootView, id);
      if (votingAnswerImage == null) {
        break missingId;
      }

      id = R.id.voting_answer_root;
      CardView votingAnswerRoot = ViewBindings.findChildViewById(rootView, id);
      if (votingAnswerRoot == null) {
        break missingId;
      }

      // votingAnswerRoot is a separate child found by id, not the root itself; the root must be a
      // ConstraintLayout or the cast throws ClassCastException.
      return new VotingSingleCorrectImageAnswerBinding((ConstraintLayout) rootView, votingAnswerImage,
          votingAnswerRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
