/*
 * Binds the lottery_voting_answer_image_text_card layout: its ConstraintLayout root, an answer
 * image, an answer title, a container and an outer CardView. All four children are required. Both
 * inflate overloads end in bind, which looks them up in field order and either returns an instance
 * with final fields or throws, naming the first one missing.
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

public final class LotteryVotingAnswerImageTextCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView answerImage;

  @NonNull
  public final TextView answerTitle;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final CardView imageTextAnswerOuterCv;

  private LotteryVotingAnswerImageTextCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView answerImage, @NonNull TextView answerTitle,
      @NonNull ConstraintLayout container, @NonNull CardView imageTextAnswerOuterCv) {
    this.rootView = rootView;
    this.answerImage = answerImage;
    this.answerTitle = answerTitle;
    this.container = container;
    this.imageTextAnswerOuterCv = imageTextAnswerOuterCv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LotteryVotingAnswerImageTextCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no parent-derived LayoutParams and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LotteryVotingAnswerImageTextCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root and not parent; bind depends
    // on receiving the root.
    View root = inflater.inflate(R.layout.lottery_voting_answer_image_text_card, parent, false);
    // True requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LotteryVotingAnswerImageTextCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // If answer_title is absent, id stays at R.id.answer_title, control jumps to the throw, and
    // the container and CardView lookups are never tried.
    missingId: {
      id = R.id.answer_image;
      ImageView answerImage = ViewBindings.findChildViewById(rootView, id);
      if (answerImage == null) {
        break missingId;
      }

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

      id = R.id.image_text_answer_outer_cv;
      CardView imageTextAnswerOuterCv = ViewBindings.findChildViewById(rootView, id);
      if (imageTextAnswerOuterCv == null) {
        break missingId;
      }

      // Runs only when all four lookups succeeded; a root of another type fails this cast with a
      // ClassCastException.
      return new LotteryVotingAnswerImageTextCardBinding((ConstraintLayout) rootView, answerImage,
          answerTitle, container, imageTextAnswerOuterCv);
    }
    // getResourceName converts the id that failed into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
