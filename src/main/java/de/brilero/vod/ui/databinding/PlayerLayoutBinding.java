/*
 * Holds typed references to each required view of the player_layout resource, so callers reach the
 * player's buttons, title and detail texts, progress and seek views, error panel and
 * recommendations list without repeated lookups. A caller either inflates the layout through one
 * of the two inflate methods, which hand the inflated root to bind, or calls bind on a tree that
 * is already inflated. bind looks up each required child in a fixed order and builds an instance
 * only when every lookup finds a view. The first missing ID ends the search and is reported by its
 * resource name in a NullPointerException.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * All fields are final and set once, and the constructor is private, so instances come only from
 * bind and never change which views they point at.
 */
public final class PlayerLayoutBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is the view passed to bind, cast to ConstraintLayout there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView dislikeButton;

  @NonNull
  public final ImageView likeButton;

  @NonNull
  public final ImageView playerClose;

  @NonNull
  public final ImageView playerCoverImage;

  @NonNull
  public final TextView playerDetails;

  @NonNull
  public final TextView playerErrorMessage;

  @NonNull
  public final ConstraintLayout playerErrorMessageConstraintLayout;

  @NonNull
  public final TextView playerErrorMessageDescription;

  @NonNull
  public final TextView playerErrorMessageTitle;

  @NonNull
  public final ImageView playerGeoBlockingErrorMessageImageView;

  @NonNull
  public final ImageView playerMoreInfo;

  @NonNull
  public final CircularProgressIndicatorView playerPlayPause;

  @NonNull
  public final ProgressBar playerProgress;

  @NonNull
  public final SeekBarView playerSeekBar;

  @NonNull
  public final TextView playerTitle;

  @NonNull
  public final RecyclerView recommendations;

  @NonNull
  public final ConstraintLayout rootPlayerContainerView;

  @NonNull
  public final TextView timeElapsedRemaining;

  /**
   * Only stores references; every argument is non-null because bind checks each lookup before
   * calling this.
   */
  private PlayerLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView dislikeButton,
      @NonNull ImageView likeButton, @NonNull ImageView playerClose,
      @NonNull ImageView playerCoverImage, @NonNull TextView playerDetails,
      @NonNull TextView playerErrorMessage, @NonNull ConstraintLayout playerErrorMessageConstraintLayout,
      @NonNull TextView playerErrorMessageDescription, @NonNull TextView playerErrorMessageTitle,
      @NonNull ImageView playerGeoBlockingErrorMessageImageView,
      @NonNull ImageView playerMoreInfo, @NonNull CircularProgressIndicatorView playerPlayPause,
      @NonNull ProgressBar playerProgress, @NonNull SeekBarView playerSeekBar,
      @NonNull TextView playerTitle, @NonNull RecyclerView recommendations,
      @NonNull ConstraintLayout rootPlayerContainerView, @NonNull TextView timeElapsedRemaining) {
    this.rootView = rootView;
    this.dislikeButton = dislikeButton;
    this.likeButton = likeButton;
    this.playerClose = playerClose;
    this.playerCoverImage = playerCoverImage;
    this.playerDetails = playerDetails;
    this.playerErrorMessage = playerErrorMessage;
    this.playerErrorMessageConstraintLayout = playerErrorMessageConstraintLayout;
    this.playerErrorMessageDescription = playerErrorMessageDescription;
    this.playerErrorMessageTitle = playerErrorMessageTitle;
    this.playerGeoBlockingErrorMessageImageView = playerGeoBlockingErrorMessageImageView;
    this.playerMoreInfo = playerMoreInfo;
    this.playerPlayPause = playerPlayPause;
    this.playerProgress = playerProgress;
    this.playerSeekBar = playerSeekBar;
    this.playerTitle = playerTitle;
    this.recommendations = recommendations;
    this.rootPlayerContainerView = rootPlayerContainerView;
    this.timeElapsedRemaining = timeElapsedRemaining;
  }

  /**
   * Returns the same ConstraintLayout given to bind, typed narrower than the View that ViewBinding
   * declares, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated tree is left detached and the caller must add getRoot() to a
   * container itself.
   */
  @NonNull
  public static PlayerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for that parent
    // while still returning the layout's own root. The root is then added explicitly when asked,
    // so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.player_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind gets root rather than parent, so lookups stay within the inflated layout.
    return bind(root);
  }

  @NonNull
  public static PlayerLayoutBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so the code after the labeled block knows which lookup failed.
    int id;
    // Every failed lookup breaks out to the error path below, and only the return at the end
    // leaves normally. Order decides which ID is reported: if both dislike_button and like_button
    // were absent, the message names dislike_button because it is checked first.
    missingId: {
      id = R.id.dislike_button;
      // findChildViewById searches the views below rootView. The generic result is cast to the
      // declared type at this assignment, so a view of another type under this ID fails with
      // ClassCastException instead of taking the missing-ID path.
      ImageView dislikeButton = ViewBindings.findChildViewById(rootView, id);
      if (dislikeButton == null) {
        break missingId;
      }

      id = R.id.like_button;
      ImageView likeButton = ViewBindings.findChildViewById(rootView, id);
      if (likeButton == null) {
        break missingId;
      }

      id = R.id.player_close;
      ImageView playerClose = ViewBindings.findChildViewById(rootView, id);
      if (playerClose == null) {
        break missingId;
      }

      id = R.id.player_cover_image;
      ImageView playerCoverImage = ViewBindings.findChildViewById(rootView, id);
      if (playerCoverImage == null) {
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

      id = R.id.player_more_info;
      ImageView playerMoreInfo = ViewBindings.findChildViewById(rootView, id);
      if (playerMoreInfo == null) {
        break missingId;
      }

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

      id = R.id.root_player_container_view;
      // Looked up like the other children rather than taken from rootView, so this container and
      // getRoot() are separate views.
      ConstraintLayout rootPlayerContainerView = ViewBindings.findChildViewById(rootView, id);
      if (rootPlayerContainerView == null) {
        break missingId;
      }

      id = R.id.time_elapsed_remaining;
      TextView timeElapsedRemaining = ViewBindings.findChildViewById(rootView, id);
      if (timeElapsedRemaining == null) {
        break missingId;
      }

      // The cast needs the top element of the inflated tree to be a ConstraintLayout. Any other
      // root type fails here with ClassCastException even after all lookups have succeeded.
      return new PlayerLayoutBinding((ConstraintLayout) rootView, dislikeButton, likeButton,
          playerClose, playerCoverImage, playerDetails, playerErrorMessage,
          playerErrorMessageConstraintLayout, playerErrorMessageDescription, playerErrorMessageTitle,
          playerGeoBlockingErrorMessageImageView, playerMoreInfo, playerPlayPause, playerProgress,
          playerSeekBar, playerTitle, recommendations, rootPlayerContainerView, timeElapsedRemaining);
    }
    // getResourceName turns the numeric ID back into its package:type/name form, so a failure on
    // the like button reports a name ending in id/like_button instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing inside bind surfaces a layout that lacks a required view at bind time, not later at
    // the first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
