/*
 * Binds the game player screen, whose root is a FrameLayout, and holds fourteen descendant views
 * as final fields. These cover playback controls (close, play/pause indicator, progress bar, seek
 * bar, elapsed time), title and detail texts, an error panel with title, description and image,
 * and a recommendations RecyclerView. Callers obtain an instance from inflate or bind and then
 * drive playback state, errors and recommendations through these fields without any further
 * lookups. Bind checks every id in order and either returns a fully populated holder or throws
 * with the first absent id, so no field is ever left null.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;
import de.brilero.vod.ui.generic.view.CircularProgressIndicatorView;
import de.brilero.vod.ui.generic.view.SeekBarView;

/**
 * A view binding class for the game_player_layout.xml layout file.
 */
public final class GamePlayerLayoutBinding implements ViewBinding {
  /**
   * The FrameLayout root is kept apart from rootPlayerContainerView, a ConstraintLayout found
   * below it, so each holds a different view.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * An ImageView view
   */
  @NonNull
  public final ImageView playerClose;

  /**
   * A TextView view
   */
  @NonNull
  public final TextView playerDetails;

  /**
   * A TextView view
   */
  @NonNull
  public final TextView playerErrorMessage;

  /**
   * A ConstraintLayout view
   */
  @NonNull
  public final ConstraintLayout playerErrorMessageConstraintLayout;

  /**
   * A TextView view
   */
  @NonNull
  public final TextView playerErrorMessageDescription;

  /**
   * A TextView view
   */
  @NonNull
  public final TextView playerErrorMessageTitle;

  /**
   * A ImageView view
   */
  @NonNull
  public final ImageView playerGeoBlockingErrorMessageImageView;

  /**
   * A CircularProgressIndicatorView view
   */
  @NonNull
  public final CircularProgressIndicatorView playerPlayPause;

  /**
   * A ProgressBar view
   */
  @NonNull
  public final ProgressBar playerProgress;

  /**
   * A SeekBarView view
   */
  @NonNull
  public final SeekBarView playerSeekBar;

  /**
   * A TextView view
   */
  @NonNull
  public final TextView playerTitle;

  /**
   * A RecyclerView view
   */
  @NonNull
  public final RecyclerView recommendations;

  /**
   * A ConstraintLayout view
   */
  @NonNull
  public final ConstraintLayout rootPlayerContainerView;

  /**
   * A TextView view
   */
  @NonNull
  public final TextView timeElapsedRemaining;

  /**
   * Private, so each field is set only from the views bind has already checked, in the same order
   * as the parameter list.
   */
  private GamePlayerLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView playerClose,
      @NonNull TextView playerDetails, @NonNull TextView playerErrorMessage,
      @NonNull ConstraintLayout playerErrorMessageConstraintLayout,
      @NonNull TextView playerErrorMessageDescription,
      @NonNull TextView playerErrorMessageTitle,
      @NonNull ImageView playerGeoBlockingErrorMessageImageView,
      @NonNull CircularProgressIndicatorView playerPlayPause, @NonNull ProgressBar playerProgress,
      @NonNull SeekBarView playerSeekBar, @NonNull TextView playerTitle,
      @NonNull RecyclerView recommendations, @NonNull ConstraintLayout rootPlayerContainerView,
      @NonNull TextView timeElapsedRemaining) {
    this.rootView = rootView;
    this.playerClose = playerClose;
    this.playerDetails = playerDetails;
    this.playerErrorMessage = playerErrorMessage;
    this.playerErrorMessageConstraintLayout = playerErrorMessageConstraintLayout;
    this.playerErrorMessageDescription = playerErrorMessageDescription;
    this.playerErrorMessageTitle = playerErrorMessageTitle;
    this.playerGeoBlockingErrorMessageImageView = playerGeoBlockingErrorMessageImageView;
    this.playerPlayPause = playerPlayPause;
    this.playerProgress = playerProgress;
    this.playerSeekBar = playerSeekBar;
    this.playerTitle = playerTitle;
    this.recommendations = recommendations;
    this.rootPlayerContainerView = rootPlayerContainerView;
    this.timeElapsedRemaining = timeElapsedRemaining;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GamePlayerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GamePlayerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching so that the binding wraps this layout's own top view
    // and not parent; the next step adds it by hand.
    View root = inflater.inflate(R.layout.game_player_layout, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and parent must then be non-null or addView
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GamePlayerLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup assigns id first, so a break out of this labelled block leaves id pointing at
    // the view that failed, and the lookups after it are skipped.
    missingId: {
      id = R.id.player_close;
      ImageView playerClose = ViewBindings.findChildViewById(rootView, id);
      if (playerClose == null) {
        break missingId;
      }

      id = R.id.player_details;
      TextView playerDetails = ViewBindings.findChildViewById(rootView, id);
      if (playerDetails == null) {
        break missingId;
      }

      id = R.id.player_error_message;
      TextView playerErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (playerErrorMessage == null) {
        break missingId;
      }

      // The error panel is a ConstraintLayout; its title, description, message and image are
      // looked up from rootView as well, not from this panel, so they only need to be somewhere
      // below the root.
      id = R.id.player_error_message_constraint_layout;
      ConstraintLayout playerErrorMessageConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerErrorMessageConstraintLayout == null) {
        break missingId;
      }

      id = R.id.player_error_message_description;
      TextView playerErrorMessageDescription = ViewBindings.findChildViewById(rootView, id);
      if (playerErrorMessageDescription == null) {
        break missingId;
      }

      id = R.id.player_error_message_title;
      TextView playerErrorMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (playerErrorMessageTitle == null) {
        break missingId;
      }

      id = R.id.player_geo_blocking_error_message_image_view;
      ImageView playerGeoBlockingErrorMessageImageView = ViewBindings.findChildViewById(rootView, id);
      if (playerGeoBlockingErrorMessageImageView == null) {
        break missingId;
      }

      // The play/pause control is a CircularProgressIndicatorView from the app's generic view
      // package, so the layout must declare that exact class under this id for the field type to
      // match.
      id = R.id.player_play_pause;
      CircularProgressIndicatorView playerPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (playerPlayPause == null) {
        break missingId;
      }

      id = R.id.player_progress;
      ProgressBar playerProgress = ViewBindings.findChildViewById(rootView, id);
      if (playerProgress == null) {
        break missingId;
      }

      // The seek bar is the app's SeekBarView, separate from the ProgressBar above; both must be
      // present for bind to succeed.
      id = R.id.player_seek_bar;
      SeekBarView playerSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (playerSeekBar == null) {
        break missingId;
      }

      id = R.id.player_title;
      TextView playerTitle = ViewBindings.findChildViewById(rootView, id);
      if (playerTitle == null) {
        break missingId;
      }

      id = R.id.recommendations;
      RecyclerView recommendations = ViewBindings.findChildViewById(rootView, id);
      if (recommendations == null) {
        break missingId;
      }

      // This container is searched like any child, so it must sit below the FrameLayout root and
      // cannot be the root itself.
      id = R.id.root_player_container_view;
      ConstraintLayout rootPlayerContainerView = ViewBindings.findChildViewById(rootView, id);
      if (rootPlayerContainerView == null) {
        break missingId;
      }

      id = R.id.time_elapsed_remaining;
      TextView timeElapsedRemaining = ViewBindings.findChildViewById(rootView, id);
      if (timeElapsedRemaining == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all fourteen lookups pass; a layout with a
      // different root type fails here with ClassCastException rather than with the missing-id
      // message.
      return new GamePlayerLayoutBinding((FrameLayout) rootView, playerClose, playerDetails,
          playerErrorMessage, playerErrorMessageConstraintLayout, playerErrorMessageDescription,
          playerErrorMessageTitle, playerGeoBlockingErrorMessageImageView, playerPlayPause,
          playerProgress, playerSeekBar, playerTitle, recommendations, rootPlayerContainerView,
          timeElapsedRemaining);
    }
    // If, for example, player_seek_bar were missing, id would hold its value and the message would
    // end in a name of the form package:id/player_seek_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
