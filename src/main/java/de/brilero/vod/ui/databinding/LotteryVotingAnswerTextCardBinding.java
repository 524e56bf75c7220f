/*
 * Binds the lottery_voting_answer_text_card layout: its ConstraintLayout root, an answer title, a
 * container, and an inner and an outer CardView. Every one of the four children is required. Both
 * inflate overloads end in bind, which returns a populated instance with final fields or throws,
 * naming the first child it could not find.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class LotteryVotingAnswerTextCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView answerTitle;

  @NonNull
  public final ConstraintLayout container;

  /**
   * Required here: bind fails if text_answer_inner_cv is absent, so this field is never null.
   */
  @NonNull
  public final CardView textAnswerInnerCv;

  @NonNull
  public final CardView textAnswerOuterCv;

  private LotteryVotingAnswerTextCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView answerTitle, @NonNull ConstraintLayout container,
      @NonNull CardView textAnswerInnerCv, @NonNull CardView textAnswerOuterCv) {
    this.rootView = rootView;
    this.answerTitle = answerTitle;
    this.container = container;
    this.textAnswerInnerCv = textAnswerInnerCv;
    this.textAnswerOuterCv = textAnswerOuterCv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LotteryVotingAnswerTextCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no parent-derived LayoutParams and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LotteryVotingAnswerTextCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because inflate would otherwise return parent, and bind needs the
    // layout's own root.
    View root = inflater.inflate(R.layout.lottery_voting_answer_text_card, parent, false);
    // When true, parent must be non-null for this addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LotteryVotingAnswerTextCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Lookups run in field order and stop at the first null; for example, if both CardViews are
    // missing, only text_answer_inner_cv is reported.
    missingId: {
      id = R.id.answer_title;
      TextView answerTitle = ViewBindings.findChildViewById(rootView, id);
      if (answerTitle == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.text_answer_inner_cv;
      CardView textAnswerInnerCv = ViewBindings.findChildViewById(rootView, id);
      if (textAnswerInnerCv == null) {
        break missingId;
      }

      id = R.id.text_answer_outer_cv;
      CardView textAnswerOuterCv = ViewBindings.findChildViewById(rootView, id);
      if (textAnswerOuterCv == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; any other view type throws a ClassCastException
      // here.
      return new LotteryVotingAnswerTextCardBinding((ConstraintLayout) rootView, answerTitle,
          container, textAnswerInnerCv, textAnswerOuterCv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown only after a break, with id holding the id of the first missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
