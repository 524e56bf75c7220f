/*
 * Binds the episode_default_card layout: a container, a content marker, cover and play button
 * images, a ProgressIndicatorView, a CardView, and run time, subtitle and title texts. Both
 * inflate overloads delegate to bind, which resolves nine children by id and returns an instance
 * only when all of them are found, so each public field is non-null. The outer ConstraintLayout is
 * kept privately as rootView and returned by getRoot, separate from the child CardView exposed as
 * root.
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
import de.brilero.vod.ui.generic.view.ProgressIndicatorView;

public final class EpisodeDefaultCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView contentMarker;

  @NonNull
  public final ImageView episodeCover;

  @NonNull
  public final ProgressIndicatorView episodeProgress;

  @NonNull
  public final ImageView playButton;

  /**
   * A child CardView with the id root. It is a different view from getRoot(), which returns the
   * outer ConstraintLayout given to bind.
   */
  @NonNull
  public final CardView root;

  @NonNull
  public final TextView runTime;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  private EpisodeDefaultCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView contentMarker,
      @NonNull ImageView episodeCover, @NonNull ProgressIndicatorView episodeProgress,
      @NonNull ImageView playButton, @NonNull CardView root, @NonNull TextView runTime,
      @NonNull TextView subTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.container = container;
    this.contentMarker = contentMarker;
    this.episodeCover = episodeCover;
    this.episodeProgress = episodeProgress;
    this.playButton = playButton;
    this.root = root;
    this.runTime = runTime;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpisodeDefaultCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpisodeDefaultCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's own root rather than parent. When
    // attachToParent is true, parent must then be non-null for the addView below.
    View root = inflater.inflate(R.layout.episode_default_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpisodeDefaultCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The nine lookups run in field order, and each sets id first, so a break leaves id on the
    // view that failed. For example, with run_time and title both missing, the exception names
    // run_time.
    missingId: {
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.content_marker;
      TextView contentMarker = ViewBindings.findChildViewById(rootView, id);
      if (contentMarker == null) {
        break missingId;
      }

      id = R.id.episode_cover;
      ImageView episodeCover = ViewBindings.findChildViewById(rootView, id);
      if (episodeCover == null) {
        break missingId;
      }

      id = R.id.episode_progress;
      ProgressIndicatorView episodeProgress = ViewBindings.findChildViewById(rootView, id);
      if (episodeProgress == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.root;
      CardView root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.run_time;
      TextView runTime = ViewBindings.findChildViewById(rootView, id);
      if (runTime == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Every argument has passed its null check above, which is what makes the constructor's
      // @NonNull parameters hold. The rootView cast throws ClassCastException if the layout's top
      // view is not a ConstraintLayout.
      return new EpisodeDefaultCardBinding((ConstraintLayout) rootView, container, contentMarker,
          episodeCover, episodeProgress, playButton, root, runTime, subTitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
