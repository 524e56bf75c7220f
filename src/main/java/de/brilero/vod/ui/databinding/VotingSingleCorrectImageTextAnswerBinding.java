/*
 * Binds the voting_single_correct_image_text_answer layout, which pairs an image inside a CardView
 * with a text inside its own ConstraintLayout under a ConstraintLayout root. Both inflate
 * overloads pass the new tree to bind, which resolves the four children in the order image, image
 * root, text, text root. The first lookup that returns null ends the block, and its id is turned
 * into the resource name shown in a NullPointerException, so the message names one view even when
 * several are missing.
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

public final class VotingSingleCorrectImageTextAnswerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView votingAnswerImage;

  @NonNull
  public final CardView votingAnswerImageRoot;

  @NonNull
  public final TextView votingAnswerText;

  @NonNull
  public final ConstraintLayout votingAnswerTextRoot;

  private VotingSingleCorrectImageTextAnswerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView votingAnswerImage, @NonNull CardView votingAnswerImageRoot,
      @NonNull TextView votingAnswerText, @NonNull ConstraintLayout votingAnswerTextRoot) {
    this.rootView = rootView;
    this.votingAnswerImage = votingAnswerImage;
    this.votingAnswerImageRoot = votingAnswerImageRoot;
    this.votingAnswerText = votingAnswerText;
    this.votingAnswerTextRoot = votingAnswerTextRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VotingSingleCorrectImageTextAnswerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VotingSingleCorrectImageTextAnswerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the view is added to it below only when
    // attachToParent is true, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.voting_single_correct_image_text_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VotingSingleCorrectImageTextAnswerBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the first missing view.
    int id;
    // The labelled block lets every failed check jump to the shared throw below with id already
    // set, so the error code is written once for all four lookups.
    missingId: {
      id = R.id.voting_answer_image;
      ImageView votingAnswerImage = ViewBindings.findChildViewById(rootView, id);
      if (votingAnswerImage == null) {
        break missingId;
      }

      id = R.id.voting_answer_image_root;
      CardView votingAnswerImageRoot = ViewBindings.findChildViewById(rootView, id);
      if (votingAnswerImageRoot == null) {
        break missingId;
      }

      id = R.id.voting_answer_text;
      TextView votingAnswerText = ViewBindings.findChildViewById(rootView, id);
      if (votingAnswerText == null) {
        break missingId;
      }

      id = R.id.voting_answer_text_root;
      ConstraintLayout votingAnswerTextRoot = ViewBindings.findChildViewById(rootView, id);
      if (votingAnswerTextRoot == null) {
        break missingId;
      }

      // Reached only when all four lookups found a view; the root is cast rather than looked up,
      // so a root that is not a ConstraintLayout throws ClassCastException here.
      return new VotingSingleCorrectImageTextAnswerBinding((ConstraintLayout) rootView,
          votingAnswerImage, votingAnswerImageRoot, votingAnswerText, votingAnswerTextRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
