/*
 * Binds the game web view layout to a holder exposing its web view, a close button, and a
 * performance preview container with two memory text views. It also exposes a group of
 * geo-blocking error views: a layout, an inner text container, an image, a title and a
 * description. container is the root itself rather than a looked-up child. inflate builds the tree
 * from the layout resource and passes it to bind, which resolves ten children by ID in field order
 * and fails on the first one missing. The resulting fields are final and tied to this one view
 * tree.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class FragmentGameWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  /**
   * This is the same object as the root, assigned in bind, so changing it affects the whole
   * layout.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout gamePerformancePreviewModeContainer;

  @NonNull
  public final TextView gamesGeoBlockingErrorMessageDescription;

  @NonNull
  public final ImageView gamesGeoBlockingErrorMessageImageView;

  @NonNull
  public final LinearLayout gamesGeoBlockingErrorMessageLinearLayout;

  @NonNull
  public final LinearLayout gamesGeoBlockingErrorMessageText;

  @NonNull
  public final TextView gamesGeoBlockingErrorMessageTitle;

  @NonNull
  public final TextView mainMemoryTv;

  @NonNull
  public final TextView overallMemoryTv;

  @NonNull
  public final WebView webview;

  private FragmentGameWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeButton, @NonNull ConstraintLayout container,
      @NonNull LinearLayout gamePerformancePreviewModeContainer,
      @NonNull TextView gamesGeoBlockingErrorMessageDescription,
      @NonNull ImageView gamesGeoBlockingErrorMessageImageView,
      @NonNull LinearLayout gamesGeoBlockingErrorMessageLinearLayout,
      @NonNull LinearLayout gamesGeoBlockingErrorMessageText,
      @NonNull TextView gamesGeoBlockingErrorMessageTitle, @NonNull TextView mainMemoryTv,
      @NonNull TextView overallMemoryTv, @NonNull WebView webview) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.container = container;
    this.gamePerformancePreviewModeContainer = gamePerformancePreviewModeContainer;
    this.gamesGeoBlockingErrorMessageDescription = gamesGeoBlockingErrorMessageDescription;
    this.gamesGeoBlockingErrorMessageImageView = gamesGeoBlockingErrorMessageImageView;
    this.gamesGeoBlockingErrorMessageLinearLayout = gamesGeoBlockingErrorMessageLinearLayout;
    this.gamesGeoBlockingErrorMessageText = gamesGeoBlockingErrorMessageText;
    this.gamesGeoBlockingErrorMessageTitle = gamesGeoBlockingErrorMessageTitle;
    this.mainMemoryTv = mainMemoryTv;
    this.overallMemoryTv = overallMemoryTv;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGameWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGameWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root that bind casts, not the
    // parent.
    View root = inflater.inflate(R.layout.fragment_game_webview, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; otherwise addView is called on null
      // and throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGameWebviewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The container is taken from the root by cast, not by ID. A root that is not a
      // ConstraintLayout throws ClassCastException here, after close_button is found but before
      // the remaining lookups.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // The preview container and both memory text views are required like the rest, so the layout
      // must always include them.
      id = R.id.game_performance_preview_mode_container;
      LinearLayout gamePerformancePreviewModeContainer = ViewBindings.findChildViewById(rootView, id);
      if (gamePerformancePreviewModeContainer == null) {
        break missingId;
      }

      id = R.id.games_geo_blocking_error_message_description;
      TextView gamesGeoBlockingErrorMessageDescription = ViewBindings.findChildViewById(rootView, id);
      if (gamesGeoBlockingErrorMessageDescription == null) {
        break missingId;
      }

      id = R.id.games_geo_blocking_error_message_image_view;
      ImageView gamesGeoBlockingErrorMessageImageView = ViewBindings.findChildViewById(rootView, id);
      if (gamesGeoBlockingErrorMessageImageView == null) {
        break missingId;
      }

      id = R.id.games_geo_blocking_error_message_linear_layout;
      LinearLayout gamesGeoBlockingErrorMessageLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (gamesGeoBlockingErrorMessageLinearLayout == null) {
        break missingId;
      }

      // This ID is bound as a LinearLayout. If the layout declares another view type there, the
      // implicit cast on assignment throws ClassCastException, not the missing-view exception.
      id = R.id.games_geo_blocking_error_message_text;
      LinearLayout gamesGeoBlockingErrorMessageText = ViewBindings.findChildViewById(rootView, id);
      if (gamesGeoBlockingErrorMessageText == null) {
        break missingId;
      }

      id = R.id.games_geo_blocking_error_message_title;
      TextView gamesGeoBlockingErrorMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (gamesGeoBlockingErrorMessageTitle == null) {
        break missingId;
      }

      id = R.id.main_memory_tv;
      TextView mainMemoryTv = ViewBindings.findChildViewById(rootView, id);
      if (mainMemoryTv == null) {
        break missingId;
      }

      id = R.id.overall_memory_tv;
      TextView overallMemoryTv = ViewBindings.findChildViewById(rootView, id);
      if (overallMemoryTv == null) {
        break missingId;
      }

      // webview is the last lookup, so it is reached only once the nine before it succeed. If it
      // alone is missing, the message names webview.
      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The constructor receives the root twice, once as the root and once as container, so both
      // fields refer to the same object.
      return new FragmentGameWebviewBinding((ConstraintLayout) rootView, closeButton, container,
          gamePerformancePreviewModeContainer, gamesGeoBlockingErrorMessageDescription,
          gamesGeoBlockingErrorMessageImageView, gamesGeoBlockingErrorMessageLinearLayout,
          gamesGeoBlockingErrorMessageText, gamesGeoBlockingErrorMessageTitle, mainMemoryTv,
          overallMemoryTv, webview);
    }
    // Converts the failed numeric ID into its resource name so the message shows a readable ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
