/*
 * Binds the voting_progress_view layout into an existing parent rather than giving it a root of
 * its own. inflate adds the layout's views to the given parent and then binds that parent. The
 * binding's root is therefore the caller's ViewGroup. bind searches under it for eight required
 * views and throws with the first missing id. There is no inflate overload without a parent.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class VotingProgressViewBinding implements ViewBinding {
  /**
   * Typed as View, not ConstraintLayout: bind accepts whatever view it is given. After inflate,
   * that view is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView answerText;

  @NonNull
  public final CardView answerTextBackground;

  @NonNull
  public final TextView dynamicPercentageText;

  /**
   * Plain View, so only generic View members are available on it without a cast.
   */
  @NonNull
  public final View percentageFillView;

  @NonNull
  public final TextView percentageText;

  @NonNull
  public final ConstraintLayout percentageViewContainer;

  @NonNull
  public final ImageView votingResultsImageView;

  @NonNull
  public final ConstraintLayout votingSelectedResultContainer;

  private VotingProgressViewBinding(@NonNull View rootView, @NonNull TextView answerText,
      @NonNull CardView answerTextBackground, @NonNull TextView dynamicPercentageText,
      @NonNull View percentageFillView, @NonNull TextView percentageText,
      @NonNull ConstraintLayout percentageViewContainer,
      @NonNull ImageView votingResultsImageView,
      @NonNull ConstraintLayout votingSelectedResultContainer) {
    this.rootView = rootView;
    this.answerText = answerText;
    this.answerTextBackground = answerTextBackground;
    this.dynamicPercentageText = dynamicPercentageText;
    this.percentageFillView = percentageFillView;
    this.percentageText = percentageText;
    this.percentageViewContainer = percentageViewContainer;
    this.votingResultsImageView = votingResultsImageView;
    this.votingSelectedResultContainer = votingSelectedResultContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VotingProgressViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is checked explicitly despite the annotation. A null parent fails here, before
    // anything is inflated, with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null root, so the layout's views become children
    // of parent. The returned view is not needed.
    inflater.inflate(R.layout.voting_progress_view, parent);
    // Binds the parent, not the inflated result. Lookups find the new children among the parent's
    // descendants, and getRoot later returns the parent. If the parent already held a view with
    // one of these ids before inflating, the lookup may return that earlier view.
    return bind(parent);
  }

  @NonNull
  public static VotingProgressViewBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Labeled block: a break leaves id holding the id that was not found, which is used for the
    // exception below.
    missingId: {
      id = R.id.answer_text;
      TextView answerText = ViewBindings.findChildViewById(rootView, id);
      if (answerText == null) {
        break missingId;
      }

      id = R.id.answer_text_background;
      CardView answerTextBackground = ViewBindings.findChildViewById(rootView, id);
      if (answerTextBackground == null) {
        break missingId;
      }

      id = R.id.dynamic_percentage_text;
      TextView dynamicPercentageText = ViewBindings.findChildViewById(rootView, id);
      if (dynamicPercentageText == null) {
        break missingId;
      }

      id = R.id.percentage_fill_view;
      View percentageFillView = ViewBindings.findChildViewById(rootView, id);
      if (percentageFillView == null) {
        break missingId;
      }

      id = R.id.percentage_text;
      TextView percentageText = ViewBindings.findChildViewById(rootView, id);
      if (percentageText == null) {
        break missingId;
      }

      id = R.id.percentage_view_container;
      ConstraintLayout percentageViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (percentageViewContainer == null) {
        break missingId;
      }

      id = R.id.voting_results_image_view;
      ImageView votingResultsImageView = ViewBindings.findChildViewById(rootView, id);
      if (votingResultsImageView == null) {
        break missingId;
      }

      id = R.id.voting_selected_result_container;
      ConstraintLayout votingSelectedResultContainer = ViewBindings.findChildViewById(rootView, id);
      if (votingSelectedResultContainer == null) {
        break missingId;
      }

      // rootView is passed through without a cast, so any view type works here as long as all
      // eight ids are found under it.
      return new VotingProgressViewBinding(rootView, answerText, answerTextBackground,
          dynamicPercentageText, percentageFillView, percentageText, percentageViewContainer,
          votingResultsImageView, votingSelectedResultContainer);
    }
    // Resolves the failing id to its resource name, so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
