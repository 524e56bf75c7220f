/*
 * Binds the standalone_transparent_image_module_card layout. It holds three required children in a
 * ConstraintLayout root: a Fresco SimpleDraweeView, a plain ImageView and an ExoPlayer PlayerView.
 * The root is exposed a second time as backgroundView. A card built through inflate or bind
 * therefore carries both image views and the player view at once, and the code that fills it
 * chooses which of them to use.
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

public final class StandaloneTransparentImageModuleCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout backgroundView;

  @NonNull
  public final SimpleDraweeView frescoSimpleDraweeView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final PlayerView moduleExoview;

  private StandaloneTransparentImageModuleCardBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout backgroundView, @NonNull SimpleDraweeView frescoSimpleDraweeView, @NonNull ImageView imageView, @NonNull PlayerView moduleExoview) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.frescoSimpleDraweeView = frescoSimpleDraweeView;
    this.imageView = imageView;
    this.moduleExoview = moduleExoview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StandaloneTransparentImageModuleCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StandaloneTransparentImageModuleCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent for its layout params but not attached. When
    // attachToParent is true it is added here, and a null parent then fails.
    View root = inflater.inflate(R.layout.standalone_transparent_image_module_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StandaloneTransparentImageModuleCardBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order drawee view, image view, player view, and the first one missing
    // ends the block. With only the drawee view present, the error names image_view.
    missingId: {
      id = R.id.fresco_simple_drawee_view;
      SimpleDraweeView frescoSimpleDraweeView = ViewBindings.findChildViewById(rootView, id);
      if (frescoSimpleDraweeView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.module_exoview;
      PlayerView moduleExoview = ViewBindings.findChildViewById(rootView, id);
      if (moduleExoview == null) {
        break missingId;
      }

      // The root is passed twice: as rootView and as backgroundView. Both must be a
      // ConstraintLayout for the casts to succeed.
      return new StandaloneTransparentImageModuleCardBinding((ConstraintLayout) rootView, (ConstraintLayout) rootView, frescoSimpleDraweeView, imageView, moduleExoview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
