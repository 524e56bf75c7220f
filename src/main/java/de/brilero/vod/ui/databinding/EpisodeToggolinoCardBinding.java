/*
 * Binds the episode_toggolino_card layout. Its children match those bound for episode_default_card
 * minus the subTitle and title texts: container, content marker, cover, progress indicator, play
 * button, CardView and run time. inflate creates the view tree and passes it to bind. bind checks
 * the seven ids in order and either builds the binding through the private constructor or throws a
 * NullPointerException naming the first missing id.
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

public final class EpisodeToggolinoCardBinding implements ViewBinding {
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
   * A child CardView with the id root. It is not the same view as the ConstraintLayout that
   * getRoot returns.
   */
  @NonNull
  public final CardView root;

  @NonNull
  public final TextView runTime;

  private EpisodeToggolinoCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView contentMarker,
      @NonNull ImageView episodeCover, @NonNull ProgressIndicatorView episodeProgress,
      @NonNull ImageView playButton, @NonNull CardView root, @NonNull TextView runTime) {
    this.rootView = rootView;
    this.container = container;
    this.contentMarker = contentMarker;
    this.episodeCover = episodeCover;
    this.episodeProgress = episodeProgress;
    this.playButton = playButton;
    this.root = root;
    this.runTime = runTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpisodeToggolinoCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpisodeToggolinoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated root and lets parent only supply layout
    // params. A true attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.episode_toggolino_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpisodeToggolinoCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Because the checks stop at the first failure, fixing one missing id in the layout can expose
    // the next one on the following run. For example, with container and run_time both absent,
    // only container is reported.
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

      // The cast requires the layout's top view to be a ConstraintLayout; otherwise
      // ClassCastException is thrown here.
      return new EpisodeToggolinoCardBinding((ConstraintLayout) rootView, container, contentMarker,
          episodeCover, episodeProgress, playButton, root, runTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
