/*
 * Binds the voting_presenter layout, collecting its question text, question image, answer list,
 * description and progress views into final fields. Both inflate overloads lead into bind, which
 * looks up the children in field order and throws with the first missing id. Nine looked-up
 * children are required. answerListContainerCl alone may be null. moduleBackground is not a
 * looked-up child at all but the root itself.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;
import de.brilero.vod.ui.view.SquareProgressView;

public final class VotingPresenterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView answerList;

  /**
   * Nullable because bind accepts layouts without this container. Callers must null-check it
   * before use.
   */
  @Nullable
  public final ConstraintLayout answerListContainerCl;

  @NonNull
  public final CardView imageQuestionContainer;

  @NonNull
  public final CardView imageQuestionContainerInnerCv;

  @NonNull
  public final ImageView imageQuestionView;

  /**
   * The same object as rootView: bind assigns the cast root here, so getRoot and moduleBackground
   * refer to one view.
   */
  @NonNull
  public final ConstraintLayout moduleBackground;

  @NonNull
  public final TextView votingDescription;

  @NonNull
  public final ConstraintLayout votingModuleLayout;

  /**
   * App-specific progress view. The binding finds it but does not configure it.
   */
  @NonNull
  public final SquareProgressView votingProgressIndicator;

  @NonNull
  public final TextView votingProgressText;

  @NonNull
  public final TextView votingQuestionText;

  private VotingPresenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView answerList, @Nullable ConstraintLayout answerListContainerCl,
      @NonNull CardView imageQuestionContainer, @NonNull CardView imageQuestionContainerInnerCv,
      @NonNull ImageView imageQuestionView, @NonNull ConstraintLayout moduleBackground,
      @NonNull TextView votingDescription, @NonNull ConstraintLayout votingModuleLayout,
      @NonNull SquareProgressView votingProgressIndicator, @NonNull TextView votingProgressText,
      @NonNull TextView votingQuestionText) {
    this.rootView = rootView;
    this.answerList = answerList;
    this.answerListContainerCl = answerListContainerCl;
    this.imageQuestionContainer = imageQuestionContainer;
    this.imageQuestionContainerInnerCv = imageQuestionContainerInnerCv;
    this.imageQuestionView = imageQuestionView;
    this.moduleBackground = moduleBackground;
    this.votingDescription = votingDescription;
    this.votingModuleLayout = votingModuleLayout;
    this.votingProgressIndicator = votingProgressIndicator;
    this.votingProgressText = votingProgressText;
    this.votingQuestionText = votingQuestionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VotingPresenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VotingPresenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is the layout root. The parent only gives LayoutParams,
    // and it must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.voting_presenter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VotingPresenterBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Labeled block: a failed required lookup breaks out with id naming the missing view. Falling
    // through to the return means every required child was found.
    missingId: {
      id = R.id.answer_list;
      RecyclerView answerList = ViewBindings.findChildViewById(rootView, id);
      if (answerList == null) {
        break missingId;
      }

      // Optional view: absent in some layout variants.
      ConstraintLayout answerListContainerCl = ViewBindings.findChildViewById(rootView,
          R.id.answer_list_container_cl);

      // The optional lookup above never assigns id, so any failure from here on still reports the
      // view actually being searched for.
      id = R.id.image_question_container;
      CardView imageQuestionContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageQuestionContainer == null) {
        break missingId;
      }

      id = R.id.image_question_container_inner_cv;
      CardView imageQuestionContainerInnerCv = ViewBindings.findChildViewById(rootView, id);
      if (imageQuestionContainerInnerCv == null) {
        break missingId;
      }

      id = R.id.image_question_view;
      ImageView imageQuestionView = ViewBindings.findChildViewById(rootView, id);
      if (imageQuestionView == null) {
        break missingId;
      }

      // No lookup is made for this field, so it cannot fail and leaves id unchanged. The cast
      // still requires a ConstraintLayout root.
      ConstraintLayout moduleBackground = (ConstraintLayout) rootView;

      id = R.id.voting_description;
      TextView votingDescription = ViewBindings.findChildViewById(rootView, id);
      if (votingDescription == null) {
        break missingId;
      }

      id = R.id.voting_module_layout;
      ConstraintLayout votingModuleLayout = ViewBindings.findChildViewById(rootView, id);
      if (votingModuleLayout == null) {
        break missingId;
      }

      id = R.id.voting_progress_indicator;
      SquareProgressView votingProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (votingProgressIndicator == null) {
        break missingId;
      }

      id = R.id.voting_progress_text;
      TextView votingProgressText = ViewBindings.findChildViewById(rootView, id);
      if (votingProgressText == null) {
        break missingId;
      }

      id = R.id.voting_question_text;
      TextView votingQuestionText = ViewBindings.findChildViewById(rootView, id);
      if (votingQuestionText == null) {
        break missingId;
      }

      // answerListContainerCl may be null here. Every other argument has passed a null check or is
      // the root itself.
      return new VotingPresenterBinding((ConstraintLayout) rootView, answerList,
          answerListContainerCl, imageQuestionContainer, imageQuestionContainerInnerCv,
          imageQuestionView, moduleBackground, votingDescription, votingModuleLayout,
          votingProgressIndicator, votingProgressText, votingQuestionText);
    }
    // Only reached through a break, so id is always the first missing required view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
