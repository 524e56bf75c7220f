/*
 * Holds typed references to the views of the player_recommendation_card layout: a cover image and
 * the card around it, a rating label, a play icon, a run-time label, and the root itself under a
 * second name. inflate hands the inflated root to bind, which checks each required ID in order.
 * The first absent ID is reported by its resource name in a NullPointerException.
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

public final class PlayerRecommendationCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final CardView coverCard;

  @NonNull
  public final TextView parentalFskRating;

  @NonNull
  public final ImageView playButtonImageView;

  @NonNull
  public final ConstraintLayout recoCardConstraintLayout;

  @NonNull
  public final TextView runTime;

  private PlayerRecommendationCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cover, @NonNull CardView coverCard, @NonNull TextView parentalFskRating,
      @NonNull ImageView playButtonImageView,
      @NonNull ConstraintLayout recoCardConstraintLayout, @NonNull TextView runTime) {
    this.rootView = rootView;
    this.cover = cover;
    this.coverCard = coverCard;
    this.parentalFskRating = parentalFskRating;
    this.playButtonImageView = playButtonImageView;
    this.recoCardConstraintLayout = recoCardConstraintLayout;
    this.runTime = runTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerRecommendationCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerRecommendationCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the card's own root, which is added to parent only
    // when asked. attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.player_recommendation_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerRecommendationCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.cover_card;
      CardView coverCard = ViewBindings.findChildViewById(rootView, id);
      if (coverCard == null) {
        break missingId;
      }

      id = R.id.parental_fsk_rating;
      TextView parentalFskRating = ViewBindings.findChildViewById(rootView, id);
      if (parentalFskRating == null) {
        break missingId;
      }

      id = R.id.play_button_image_view;
      ImageView playButtonImageView = ViewBindings.findChildViewById(rootView, id);
      if (playButtonImageView == null) {
        break missingId;
      }

      // Taken from rootView itself rather than looked up, so this field and getRoot() refer to the
      // same object and no null check is needed. If rootView is not a ConstraintLayout, this cast
      // throws ClassCastException before run_time is ever checked.
      ConstraintLayout recoCardConstraintLayout = (ConstraintLayout) rootView;

      // id still names play_button_image_view until this assignment, which is fine because no
      // break can happen between the two lookups.
      id = R.id.run_time;
      TextView runTime = ViewBindings.findChildViewById(rootView, id);
      if (runTime == null) {
        break missingId;
      }

      return new PlayerRecommendationCardBinding((ConstraintLayout) rootView, cover, coverCard,
          parentalFskRating, playButtonImageView, recoCardConstraintLayout, runTime);
    }
    // Reports the first ID whose lookup returned null, as a package:type/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
