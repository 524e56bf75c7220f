/*
 * Binds layer_asset_object_item_view, whose ConstraintLayout root holds a RoundedCornerImageView,
 * a background view, and a placeholder image and text. bind resolves the four ids in field order
 * and throws on the first missing one, so a returned binding always has all four views. The
 * private constructor only stores what bind found.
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

import de.brilero.vod.ui.R;
import de.brilero.vod.ui.favorites.RoundedCornerImageView;

public final class LayerAssetObjectItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as RoundedCornerImageView from the favorites package, so the layout must use that class
   * or a subclass under iv_layer_asset.
   */
  @NonNull
  public final RoundedCornerImageView ivLayerAsset;

  /**
   * Declared as plain View, so any view class under iv_layer_asset_background is accepted.
   */
  @NonNull
  public final View ivLayerAssetBackground;

  @NonNull
  public final ImageView ivLayerAssetPlaceHolder;

  @NonNull
  public final TextView tvLayerAssetPlaceHolder;

  private LayerAssetObjectItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedCornerImageView ivLayerAsset, @NonNull View ivLayerAssetBackground,
      @NonNull ImageView ivLayerAssetPlaceHolder, @NonNull TextView tvLayerAssetPlaceHolder) {
    this.rootView = rootView;
    this.ivLayerAsset = ivLayerAsset;
    this.ivLayerAssetBackground = ivLayerAssetBackground;
    this.ivLayerAssetPlaceHolder = ivLayerAssetPlaceHolder;
    this.tvLayerAssetPlaceHolder = tvLayerAssetPlaceHolder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayerAssetObjectItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayerAssetObjectItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layer_asset_object_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if only tv_layer_asset_place_holder is absent, three lookups succeed, the fourth
   * returns null, and the exception names tv_layer_asset_place_holder. If iv_layer_asset is also
   * absent, it is named instead because it is checked first.
   */
  @NonNull
  public static LayerAssetObjectItemViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_layer_asset;
      RoundedCornerImageView ivLayerAsset = ViewBindings.findChildViewById(rootView, id);
      if (ivLayerAsset == null) {
        break missingId;
      }

      id = R.id.iv_layer_asset_background;
      // No type check can fail here since the target type is View itself.
      View ivLayerAssetBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivLayerAssetBackground == null) {
        break missingId;
      }

      id = R.id.iv_layer_asset_place_holder;
      ImageView ivLayerAssetPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (ivLayerAssetPlaceHolder == null) {
        break missingId;
      }

      id = R.id.tv_layer_asset_place_holder;
      TextView tvLayerAssetPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (tvLayerAssetPlaceHolder == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a ConstraintLayout throws
      // ClassCastException only when all four views exist.
      return new LayerAssetObjectItemViewBinding((ConstraintLayout) rootView, ivLayerAsset,
          ivLayerAssetBackground, ivLayerAssetPlaceHolder, tvLayerAssetPlaceHolder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
