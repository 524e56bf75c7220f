/*
 * Binds the lottery_voting_answer_image layout: its ConstraintLayout root plus an answer image, a
 * container and two CardViews. bind requires three of these children and throws, naming the first
 * one that is absent. The inner CardView is optional and may be left null. Both inflate overloads
 * end in bind.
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

public final class LotteryVotingAnswerImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView answerImage;

  @NonNull
  public final ConstraintLayout container;

  /**
   * May be null: bind looks it up without failing, so a layout without image_answer_inner_cv still
   * binds, and callers must null-check it.
   */
  @Nullable
  public final CardView imageAnswerInnerCv;

  @NonNull
  public final CardView imageAnswerOuterCv;

  private LotteryVotingAnswerImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView answerImage, @NonNull ConstraintLayout container,
      @Nullable CardView imageAnswerInnerCv, @NonNull CardView imageAnswerOuterCv) {
    this.rootView = rootView;
    this.answerImage = answerImage;
    this.container = container;
    this.imageAnswerInnerCv = imageAnswerInnerCv;
    this.imageAnswerOuterCv = imageAnswerOuterCv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LotteryVotingAnswerImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LotteryVotingAnswerImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root, not parent; attaching,
    // when requested, happens through addView with a non-null parent.
    View root = inflater.inflate(R.layout.lottery_voting_answer_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LotteryVotingAnswerImageBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A failed required lookup breaks here to the throw; for example, a missing container leaves
    // id at R.id.container, and that is the name reported.
    missingId: {
      id = R.id.answer_image;
      ImageView answerImage = ViewBindings.findChildViewById(rootView, id);
      if (answerImage == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Looked up by id without assigning id or breaking, so its absence neither stops binding nor
      // changes which name a later failure reports.
      CardView imageAnswerInnerCv = ViewBindings.findChildViewById(rootView, R.id.image_answer_inner_cv);

      id = R.id.image_answer_outer_cv;
      CardView imageAnswerOuterCv = ViewBindings.findChildViewById(rootView, id);
      if (imageAnswerOuterCv == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; imageAnswerInnerCv may be null at this point.
      return new LotteryVotingAnswerImageBinding((ConstraintLayout) rootView, answerImage,
          container, imageAnswerInnerCv, imageAnswerOuterCv);
    }
    // Reached only through a break; the numeric id becomes a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
