/*
 * Binds a fullscreen banner layout whose root is a ConstraintLayout and holds its three child
 * views: a Fresco drawee, an ImageView and an ExoPlayer PlayerView. Both inflate overloads end in
 * bind, which finds each child once by id and then either builds the holder or throws with the
 * first id it could not find.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.ui.PlayerView;

import de.brilero.vod.ui.R;

/**
 * A view binding class for the fullscreen_banner_presenter.xml layout file.
 */
public final class FullscreenBannerPresenterBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; it is the same object bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A SimpleDraweeView view
   */
  @NonNull
  public final SimpleDraweeView frescoSimpleDraweeView;

  /**
   * An ImageView view
   */
  @NonNull
  public final ImageView fullscreenBannerImageView;

  /**
   * A PlayerView view
   */
  @NonNull
  public final PlayerView moduleExoview;

  private FullscreenBannerPresenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView frescoSimpleDraweeView,
      @NonNull ImageView fullscreenBannerImageView, @NonNull PlayerView moduleExoview) {
    this.rootView = rootView;
    this.frescoSimpleDraweeView = frescoSimpleDraweeView;
    this.fullscreenBannerImageView = fullscreenBannerImageView;
    this.moduleExoview = moduleExoview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FullscreenBannerPresenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FullscreenBannerPresenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with false even when attaching is wanted, so parent only supplies
    // layout params, and the returned view is the layout's own root rather than parent.
    View root = inflater.inflate(R.layout.fullscreen_banner_presenter, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FullscreenBannerPresenterBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its id before searching, so a break leaves id holding the first missing
    // view, and later views are not searched.
    missingId: {
      id = R.id.fresco_simple_drawee_view;
      SimpleDraweeView frescoSimpleDraweeView = ViewBindings.findChildViewById(rootView, id);
      if (frescoSimpleDraweeView == null) {
        break missingId;
      }

      id = R.id.fullscreen_banner_image_view;
      ImageView fullscreenBannerImageView = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenBannerImageView == null) {
        break missingId;
      }

      id = R.id.module_exoview;
      PlayerView moduleExoview = ViewBindings.findChildViewById(rootView, id);
      if (moduleExoview == null) {
        break missingId;
      }

      return new FullscreenBannerPresenterBinding((ConstraintLayout) rootView, frescoSimpleDraweeView,
          fullscreenBannerImageView, moduleExoview);
    }
    // If module_exoview were absent, the message would read "Missing required view with ID: "
    // followed by a name of the form package:id/module_exoview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
