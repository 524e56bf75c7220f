/*
 * Binds the video_surface layout, exposing a FrameLayout and an ExoPlayer PlayerView that sit
 * under a ConstraintLayout root. Both inflate overloads build the hierarchy and pass it to bind.
 * bind resolves the two children in order and throws with the name of the first missing id.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;

import de.brilero.vod.ui.R;

public final class VideoSurfaceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout cbcContainer;

  /**
   * View from the ExoPlayer UI library. This binding only finds it and never sets a player on it;
   * that is left to the caller.
   */
  @NonNull
  public final PlayerView radioPlayerExoview;

  private VideoSurfaceBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout cbcContainer, @NonNull PlayerView radioPlayerExoview) {
    this.rootView = rootView;
    this.cbcContainer = cbcContainer;
    this.radioPlayerExoview = radioPlayerExoview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoSurfaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoSurfaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflated layout root as the return value. The parent
    // contributes LayoutParams only.
    View root = inflater.inflate(R.layout.video_surface, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoSurfaceBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // cbcContainer is looked up first, so if both views are missing, its id is the one reported.
      id = R.id.cbcContainer;
      FrameLayout cbcContainer = ViewBindings.findChildViewById(rootView, id);
      if (cbcContainer == null) {
        break missingId;
      }

      id = R.id.radio_player_exoview;
      PlayerView radioPlayerExoview = ViewBindings.findChildViewById(rootView, id);
      if (radioPlayerExoview == null) {
        break missingId;
      }

      // Both children were found non-null above. The root cast requires a ConstraintLayout root.
      return new VideoSurfaceBinding((ConstraintLayout) rootView, cbcContainer,
          radioPlayerExoview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
