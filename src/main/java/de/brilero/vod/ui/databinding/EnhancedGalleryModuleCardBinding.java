/*
 * Binds the enhanced_gallery_module_card layout: a default button group (ConstraintLayout,
 * ImageView, TextView), a SimpleDraweeView, an ImageView, a PlayerView and a title TextView, plus
 * two views that may be missing. bind is the only place views are resolved: inflate produces a
 * root and forwards it. bind checks the seven required ids in order and throws on the first one
 * absent. dividerView and enhancedGalleryView are looked up without a check, so they are stored as
 * null when the layout lacks them, and callers must test them before use.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.ui.PlayerView;

import de.brilero.vod.ui.R;

public final class EnhancedGalleryModuleCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Null when the inflated layout has no divider_view; apart from enhancedGalleryView, it is the
   * only field that can be null.
   */
  @Nullable
  public final View dividerView;

  @NonNull
  public final ConstraintLayout enhancedGalleryDefaultButtonCl;

  @NonNull
  public final ImageView enhancedGalleryDefaultButtonIv;

  @NonNull
  public final TextView enhancedGalleryDefaultButtonText;

  @NonNull
  public final SimpleDraweeView enhancedGalleryFrescoSimpleDraweeView;

  @NonNull
  public final ImageView enhancedGalleryImageView;

  @NonNull
  public final PlayerView enhancedGalleryModuleExoview;

  @NonNull
  public final TextView enhancedGalleryTitle;

  /**
   * Null when the layout has no enhanced_gallery_view, so read it only after a null check.
   */
  @Nullable
  public final View enhancedGalleryView;

  private EnhancedGalleryModuleCardBinding(@NonNull ConstraintLayout rootView,
      @Nullable View dividerView, @NonNull ConstraintLayout enhancedGalleryDefaultButtonCl,
      @NonNull ImageView enhancedGalleryDefaultButtonIv,
      @NonNull TextView enhancedGalleryDefaultButtonText,
      @NonNull SimpleDraweeView enhancedGalleryFrescoSimpleDraweeView,
      @NonNull ImageView enhancedGalleryImageView, @NonNull PlayerView enhancedGalleryModuleExoview,
      @NonNull TextView enhancedGalleryTitle, @Nullable View enhancedGalleryView) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.enhancedGalleryDefaultButtonCl = enhancedGalleryDefaultButtonCl;
    this.enhancedGalleryDefaultButtonIv = enhancedGalleryDefaultButtonIv;
    this.enhancedGalleryDefaultButtonText = enhancedGalleryDefaultButtonText;
    this.enhancedGalleryFrescoSimpleDraweeView = enhancedGalleryFrescoSimpleDraweeView;
    this.enhancedGalleryImageView = enhancedGalleryImageView;
    this.enhancedGalleryModuleExoview = enhancedGalleryModuleExoview;
    this.enhancedGalleryTitle = enhancedGalleryTitle;
    this.enhancedGalleryView = enhancedGalleryView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnhancedGalleryModuleCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnhancedGalleryModuleCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the result is the inflated root and not parent. Attaching is done
    // by hand below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.enhanced_gallery_module_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnhancedGalleryModuleCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Optional view, may be absent in some layout variants.
      View dividerView = ViewBindings.findChildViewById(rootView, R.id.divider_view);

      id = R.id.enhanced_gallery_default_button_cl;
      ConstraintLayout enhancedGalleryDefaultButtonCl = ViewBindings.findChildViewById(rootView, id);
      if (enhancedGalleryDefaultButtonCl == null) {
        break missingId;
      }

      id = R.id.enhanced_gallery_default_button_iv;
      ImageView enhancedGalleryDefaultButtonIv = ViewBindings.findChildViewById(rootView, id);
      if (enhancedGalleryDefaultButtonIv == null) {
        break missingId;
      }

      id = R.id.enhanced_gallery_default_button_text;
      TextView enhancedGalleryDefaultButtonText = ViewBindings.findChildViewById(rootView, id);
      if (enhancedGalleryDefaultButtonText == null) {
        break missingId;
      }

      id = R.id.enhanced_gallery_fresco_simple_drawee_view;
      SimpleDraweeView enhancedGalleryFrescoSimpleDraweeView = ViewBindings.findChildViewById(rootView, id);
      if (enhancedGalleryFrescoSimpleDraweeView == null) {
        break missingId;
      }

      id = R.id.enhanced_gallery_image_view;
      ImageView enhancedGalleryImageView = ViewBindings.findChildViewById(rootView, id);
      if (enhancedGalleryImageView == null) {
        break missingId;
      }

      id = R.id.enhanced_gallery_module_exoview;
      PlayerView enhancedGalleryModuleExoview = ViewBindings.findChildViewById(rootView, id);
      if (enhancedGalleryModuleExoview == null) {
        break missingId;
      }

      id = R.id.enhanced_gallery_title;
      TextView enhancedGalleryTitle = ViewBindings.findChildViewById(rootView, id);
      if (enhancedGalleryTitle == null) {
        break missingId;
      }

      // Optional view, may be absent in some layout variants.
      View enhancedGalleryView = ViewBindings.findChildViewById(rootView, R.id.enhanced_gallery_view);

      // The cast assumes the layout's top view is a ConstraintLayout. Any other type throws
      // ClassCastException instead of the missing-view error.
      return new EnhancedGalleryModuleCardBinding((ConstraintLayout) rootView, dividerView,
          enhancedGalleryDefaultButtonCl, enhancedGalleryDefaultButtonIv,
          enhancedGalleryDefaultButtonText, enhancedGalleryFrescoSimpleDraweeView,
          enhancedGalleryImageView, enhancedGalleryModuleExoview, enhancedGalleryTitle,
          enhancedGalleryView);
    }
    // Only required ids can arrive here. For example, with enhanced_gallery_image_view absent, id
    // holds that value and the exception names it, even if enhanced_gallery_view is absent too,
    // since that optional lookup is never reached.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
