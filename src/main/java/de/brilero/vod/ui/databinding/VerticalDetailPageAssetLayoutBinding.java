/*
 * Binds the vertical_detail_page_asset_layout layout, a ConstraintLayout root with seven required
 * children. These are a ProgressIndicatorView with its background view, an inner container, a
 * thumbnail, a ShapeableImageView cover, a border view and a gradient view. inflate builds the
 * tree and passes the root to bind. bind resolves the seven ids in a fixed order and either
 * returns a binding with every field set or throws naming the first id it could not find, so no
 * partial binding is ever returned.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import de.brilero.vod.ui.R;
import de.brilero.vod.ui.generic.view.ProgressIndicatorView;

public final class VerticalDetailPageAssetLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view under R.id.bookmark_progress must be a ProgressIndicatorView or a subclass; otherwise
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ProgressIndicatorView bookmarkProgress;

  @NonNull
  public final View bookmarkProgressBackground;

  /**
   * Found by R.id.container below the root, so it is a separate view from the one getRoot returns.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView ivAssetThumbnail;

  /**
   * Typed as the Material ShapeableImageView so callers can use its shape API without a cast.
   */
  @NonNull
  public final ShapeableImageView ivCover;

  @NonNull
  public final View vBorder;

  @NonNull
  public final View vCrownGradient;

  private VerticalDetailPageAssetLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressIndicatorView bookmarkProgress,
      @NonNull View bookmarkProgressBackground, @NonNull ConstraintLayout container,
      @NonNull ImageView ivAssetThumbnail, @NonNull ShapeableImageView ivCover,
      @NonNull View vBorder, @NonNull View vCrownGradient) {
    this.rootView = rootView;
    this.bookmarkProgress = bookmarkProgress;
    this.bookmarkProgressBackground = bookmarkProgressBackground;
    this.container = container;
    this.ivAssetThumbnail = ivAssetThumbnail;
    this.ivCover = ivCover;
    this.vBorder = vBorder;
    this.vCrownGradient = vCrownGradient;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerticalDetailPageAssetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach; the root has no parent LayoutParams until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerticalDetailPageAssetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below so that bind receives this layout's root rather than the
    // parent an attaching inflate would return.
    View root = inflater.inflate(R.layout.vertical_detail_page_asset_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerticalDetailPageAssetLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // Order matters only for the error message: with both bookmark_progress and v_border absent,
      // the message names bookmark_progress.
      id = R.id.bookmark_progress;
      ProgressIndicatorView bookmarkProgress = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkProgress == null) {
        break missingId;
      }

      id = R.id.bookmark_progress_background;
      View bookmarkProgressBackground = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkProgressBackground == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_asset_thumbnail;
      ImageView ivAssetThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivAssetThumbnail == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ShapeableImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.v_border;
      View vBorder = ViewBindings.findChildViewById(rootView, id);
      if (vBorder == null) {
        break missingId;
      }

      id = R.id.v_crown_gradient;
      View vCrownGradient = ViewBindings.findChildViewById(rootView, id);
      if (vCrownGradient == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null; the root cast then assumes a
      // ConstraintLayout.
      return new VerticalDetailPageAssetLayoutBinding((ConstraintLayout) rootView,
          bookmarkProgress, bookmarkProgressBackground, container, ivAssetThumbnail, ivCover,
          vBorder, vCrownGradient);
    }
    // id still holds the value assigned just before the failing check. For example, it is
    // R.id.v_crown_gradient when only that view is absent, because the six earlier lookups
    // succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
