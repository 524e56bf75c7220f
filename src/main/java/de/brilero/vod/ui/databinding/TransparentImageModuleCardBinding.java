/*
 * Binds the transparent_image_module_card layout, a ConstraintLayout root with a Fresco
 * SimpleDraweeView, a plain ImageView and an ExoPlayer PlayerView. backgroundView is not looked
 * up; bind assigns the root itself to it, so backgroundView and getRoot return the same view.
 * inflate creates the tree and passes its root to bind. bind resolves the three children by id and
 * throws with the first id that is missing.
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

public final class TransparentImageModuleCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, set from the root cast in bind rather than from an id lookup.
   */
  @NonNull
  public final ConstraintLayout backgroundView;

  @NonNull
  public final SimpleDraweeView frescoSimpleDraweeView;

  @NonNull
  public final ImageView imageView;

  /**
   * Found by R.id.module_exoview. The binding only keeps the reference and sets no player on it.
   */
  @NonNull
  public final PlayerView moduleExoview;

  private TransparentImageModuleCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout backgroundView,
      @NonNull SimpleDraweeView frescoSimpleDraweeView, @NonNull ImageView imageView,
      @NonNull PlayerView moduleExoview) {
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
  public static TransparentImageModuleCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransparentImageModuleCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached by hand, so bind always receives the card's own root and not
    // the parent.
    View root = inflater.inflate(R.layout.transparent_image_module_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransparentImageModuleCardBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // Taken from the root by cast, so it needs no id and can never take the missing-view path. A
      // root that is not a ConstraintLayout throws ClassCastException before any lookup.
      ConstraintLayout backgroundView = (ConstraintLayout) rootView;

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

      return new TransparentImageModuleCardBinding((ConstraintLayout) rootView, backgroundView,
          frescoSimpleDraweeView, imageView, moduleExoview);
    }
    // For example, with the drawee and image views present but no R.id.module_exoview, id was last
    // set to module_exoview before the break, so that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
