/*
 * Binds the lottery_voting_image_question_text_answer_item layout: its ConstraintLayout root, an
 * answer title, an optional container, and inner and outer CardViews. bind requires the title and
 * both CardViews and throws, naming the first one absent, but it accepts a layout without the
 * container and leaves that field null. Both inflate overloads end in bind.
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

public final class LotteryVotingImageQuestionTextAnswerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView answerTitle;

  /**
   * May be null because bind does not require it; check it before use.
   */
  @Nullable
  public final ConstraintLayout container;

  @NonNull
  public final CardView textAnswerInnerCv;

  @NonNull
  public final CardView textAnswerOuterCv;

  private LotteryVotingImageQuestionTextAnswerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView answerTitle, @Nullable ConstraintLayout container,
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
  public static LotteryVotingImageQuestionTextAnswerItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LotteryVotingImageQuestionTextAnswerItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root rather than parent, as bind
    // requires.
    View root = inflater.inflate(R.layout.lottery_voting_image_question_text_answer_item, parent, false);
    // True requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LotteryVotingImageQuestionTextAnswerItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.answer_title;
      TextView answerTitle = ViewBindings.findChildViewById(rootView, id);
      if (answerTitle == null) {
        break missingId;
      }

      // Uses R.id.container directly instead of assigning id, so a missing container does not stop
      // binding; id still holds answer_title here, but the next line reassigns it before any
      // break.
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, R.id.container);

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

      // Reached only when the three required children were found; container may be null.
      return new LotteryVotingImageQuestionTextAnswerItemBinding((ConstraintLayout) rootView,
          answerTitle, container, textAnswerInnerCv, textAnswerOuterCv);
    }
    // The id of the failed required lookup becomes a resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
