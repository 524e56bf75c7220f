/*
 * Binds the series_default_card layout: a cover image, title, subtitle, brand marker and episode
 * progress indicator, plus the card and container around them. bind looks up all seven children in
 * a fixed order and builds the binding only when every one is found. Otherwise it throws with the
 * name of the first missing id. inflate wraps layout inflation around that same bind call.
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

public final class SeriesDefaultCardBinding implements ViewBinding {
  /**
   * The top-level ConstraintLayout returned by getRoot; it is not the same view as the field named
   * root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView brandMarker;

  @NonNull
  public final ConstraintLayout container;

  /**
   * If the view under episode_progress is not a ProgressIndicatorView, the assignment in bind
   * throws ClassCastException instead of reporting a missing id.
   */
  @NonNull
  public final ProgressIndicatorView episodeProgress;

  /**
   * A CardView child found by R.id.root, distinct from rootView; getRoot never returns it.
   */
  @NonNull
  public final CardView root;

  @NonNull
  public final ImageView seriesCover;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  private SeriesDefaultCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView brandMarker, @NonNull ConstraintLayout container,
      @NonNull ProgressIndicatorView episodeProgress, @NonNull CardView root,
      @NonNull ImageView seriesCover, @NonNull TextView subTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.brandMarker = brandMarker;
    this.container = container;
    this.episodeProgress = episodeProgress;
    this.root = root;
    this.seriesCover = seriesCover;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeriesDefaultCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeriesDefaultCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; attachToParent true with a null parent makes addView
    // throw.
    View root = inflater.inflate(R.layout.series_default_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeriesDefaultCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order matters only for the error: if brand_marker and title were both absent, the message
      // would name brand_marker.
      id = R.id.brand_marker;
      TextView brandMarker = ViewBindings.findChildViewById(rootView, id);
      if (brandMarker == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.episode_progress;
      ProgressIndicatorView episodeProgress = ViewBindings.findChildViewById(rootView, id);
      if (episodeProgress == null) {
        break missingId;
      }

      // R.id.root names a child view here, not the top-level view passed in as rootView.
      id = R.id.root;
      CardView root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.series_cover;
      ImageView seriesCover = ViewBindings.findChildViewById(rootView, id);
      if (seriesCover == null) {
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

      // The cast requires the top element of series_default_card to be a ConstraintLayout.
      return new SeriesDefaultCardBinding((ConstraintLayout) rootView, brandMarker, container,
          episodeProgress, root, seriesCover, subTitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
