/*
 * Holds typed references to the views of the voting_results_dialog layout: a FrameLayout root, a
 * next button, four VotingProgressView fill views and a question ConstraintLayout. Both inflate
 * overloads end in bind, which looks up each child by id once so callers read fields instead of
 * searching the tree again. bind checks the views in a fixed order and stops at the first one
 * absent, throwing a NullPointerException that names its resource, so it never returns a partly
 * filled binding. All fields are final and reflect the view tree as it was at bind time.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;
import de.brilero.vod.ui.modular.presenter.module.stripe.voting.VotingProgressView;

public final class VotingResultsDialogBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as the FrameLayout it was cast
   * to in bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final VotingProgressView percentageFillViewFour;

  @NonNull
  public final VotingProgressView percentageFillViewOne;

  @NonNull
  public final VotingProgressView percentageFillViewThree;

  @NonNull
  public final VotingProgressView percentageFillViewTwo;

  @NonNull
  public final ConstraintLayout questionModule;

  private VotingResultsDialogBinding(@NonNull FrameLayout rootView,
      @NonNull TextView nextButton, @NonNull VotingProgressView percentageFillViewFour,
      @NonNull VotingProgressView percentageFillViewOne,
      @NonNull VotingProgressView percentageFillViewThree,
      @NonNull VotingProgressView percentageFillViewTwo,
      @NonNull ConstraintLayout questionModule) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.percentageFillViewFour = percentageFillViewFour;
    this.percentageFillViewOne = percentageFillViewOne;
    this.percentageFillViewThree = percentageFillViewThree;
    this.percentageFillViewTwo = percentageFillViewTwo;
    this.questionModule = questionModule;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VotingResultsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and stays detached until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VotingResultsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it, and attaching is
    // left to the check below; attachToParent true with a null parent fails with a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.voting_results_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VotingResultsDialogBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.next_button;
      TextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.percentage_fill_view_four;
      VotingProgressView percentageFillViewFour = ViewBindings.findChildViewById(rootView, id);
      if (percentageFillViewFour == null) {
        break missingId;
      }

      id = R.id.percentage_fill_view_one;
      VotingProgressView percentageFillViewOne = ViewBindings.findChildViewById(rootView, id);
      if (percentageFillViewOne == null) {
        break missingId;
      }

      id = R.id.percentage_fill_view_three;
      VotingProgressView percentageFillViewThree = ViewBindings.findChildViewById(rootView, id);
      if (percentageFillViewThree == null) {
        break missingId;
      }

      id = R.id.percentage_fill_view_two;
      VotingProgressView percentageFillViewTwo = ViewBindings.findChildViewById(rootView, id);
      if (percentageFillViewTwo == null) {
        break missingId;
      }

      id = R.id.question_module;
      ConstraintLayout questionModule = ViewBindings.findChildViewById(rootView, id);
      if (questionModule == null) {
        break missingId;
      }

      // Reached only when all six lookups found a view; the cast needs the layout root to be a
      // FrameLayout and throws ClassCastException otherwise.
      return new VotingResultsDialogBinding((FrameLayout) rootView, nextButton,
          percentageFillViewFour, percentageFillViewOne, percentageFillViewThree,
          percentageFillViewTwo, questionModule);
    }
    // Example: if percentage_fill_view_four and percentage_fill_view_one are both absent, the
    // break at the four check leaves id on four, so only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
