/*
 * Wraps the binge_watching_dialog_layout: inflate builds the tree and passes its root to bind,
 * which finds five required children by id and stores them, together with the ConstraintLayout
 * root, in a holder with final fields. cancelBtn and playNextBtn are both
 * CircularProgressIndicatorView instances, found under separate ids. bind throws if any child is
 * missing, so a returned binding never holds a null view.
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
import de.brilero.vod.ui.generic.view.CircularProgressIndicatorView;

/**
 * Built only through bind, because the constructor is private, so every reference has been checked
 * before the object exists.
 */
public final class BingeWatchingDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView bingeCard;

  @NonNull
  public final CircularProgressIndicatorView cancelBtn;

  @NonNull
  public final ImageView cardBackgroundImage;

  @NonNull
  public final CircularProgressIndicatorView playNextBtn;

  @NonNull
  public final TextView runTimeAgeRecommendation;

  private BingeWatchingDialogLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView bingeCard, @NonNull CircularProgressIndicatorView cancelBtn,
      @NonNull ImageView cardBackgroundImage, @NonNull CircularProgressIndicatorView playNextBtn,
      @NonNull TextView runTimeAgeRecommendation) {
    this.rootView = rootView;
    this.bingeCard = bingeCard;
    this.cancelBtn = cancelBtn;
    this.cardBackgroundImage = cardBackgroundImage;
    this.playNextBtn = playNextBtn;
    this.runTimeAgeRecommendation = runTimeAgeRecommendation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BingeWatchingDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BingeWatchingDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that parent only provides layout params, and the call returns the
    // inflated root, which bind needs; attaching happens separately below.
    View root = inflater.inflate(R.layout.binge_watching_dialog_layout, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BingeWatchingDialogLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so that the error message can name the first child that
    // was not found.
    int id;
    missingId: {
      // Checked in the order binge_card, cancel_btn, card_background_image, play_next_btn,
      // run_time_age_recommendation. If card_background_image is missing, the first two succeed,
      // the break fires with id set to card_background_image, and the last two are never tested.
      id = R.id.binge_card;
      CardView bingeCard = ViewBindings.findChildViewById(rootView, id);
      if (bingeCard == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      CircularProgressIndicatorView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.card_background_image;
      ImageView cardBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (cardBackgroundImage == null) {
        break missingId;
      }

      id = R.id.play_next_btn;
      CircularProgressIndicatorView playNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (playNextBtn == null) {
        break missingId;
      }

      id = R.id.run_time_age_recommendation;
      TextView runTimeAgeRecommendation = ViewBindings.findChildViewById(rootView, id);
      if (runTimeAgeRecommendation == null) {
        break missingId;
      }

      // The root is cast only here, after all the lookups, so a root that is not a
      // ConstraintLayout fails with ClassCastException even when every child exists.
      return new BingeWatchingDialogLayoutBinding((ConstraintLayout) rootView, bingeCard, cancelBtn,
          cardBackgroundImage, playNextBtn, runTimeAgeRecommendation);
    }
    // Reached only through a break; getResourceName gives the package:type/name text of the
    // failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
