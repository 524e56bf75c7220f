/*
 * Holds typed references to the fourteen child views of the lottery_edge_card_presenter layout and
 * to its ConstraintLayout root, so callers reach them without repeated id lookups. Both inflate
 * overloads end in bind, and a caller can also pass an already inflated view straight to bind.
 * bind resolves each child by resource id in a fixed order and builds an instance only when every
 * one is found; otherwise it throws, naming the first absent id. All fields are final and set once
 * in the private constructor, so an instance does not change after bind returns.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.ui.PlayerView;

import de.brilero.vod.ui.R;
import de.brilero.vod.ui.generic.view.ProgressIndicatorView;

public final class LotteryEdgeCardPresenterBinding implements ViewBinding {
  /**
   * Top-level view of the layout; it is private and reached only through getRoot, unlike the
   * public child fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView allCardIcon;

  @NonNull
  public final TextView allCardText;

  @NonNull
  public final ProgressIndicatorView bookmarkProgress;

  @NonNull
  public final View bookmarkProgressBackground;

  @NonNull
  public final ConstraintLayout clLotteryCardContainer;

  @NonNull
  public final SimpleDraweeView frescoSimpleDraweeView;

  @NonNull
  public final ImageView ivAssetThumbnail;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final LinearLayout llAllCardSideView;

  @NonNull
  public final LinearLayout llTagsContainer;

  @NonNull
  public final PlayerView moduleExoview;

  @NonNull
  public final TextView tvMetadata;

  @NonNull
  public final View vBorder;

  @NonNull
  public final View vCrownGradient;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor itself checks nothing.
   */
  private LotteryEdgeCardPresenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView allCardIcon, @NonNull TextView allCardText,
      @NonNull ProgressIndicatorView bookmarkProgress,
      @NonNull View bookmarkProgressBackground,
      @NonNull ConstraintLayout clLotteryCardContainer,
      @NonNull SimpleDraweeView frescoSimpleDraweeView, @NonNull ImageView ivAssetThumbnail,
      @NonNull ImageView ivCover, @NonNull LinearLayout llAllCardSideView,
      @NonNull LinearLayout llTagsContainer, @NonNull PlayerView moduleExoview,
      @NonNull TextView tvMetadata, @NonNull View vBorder, @NonNull View vCrownGradient) {
    this.rootView = rootView;
    this.allCardIcon = allCardIcon;
    this.allCardText = allCardText;
    this.bookmarkProgress = bookmarkProgress;
    this.bookmarkProgressBackground = bookmarkProgressBackground;
    this.clLotteryCardContainer = clLotteryCardContainer;
    this.frescoSimpleDraweeView = frescoSimpleDraweeView;
    this.ivAssetThumbnail = ivAssetThumbnail;
    this.ivCover = ivCover;
    this.llAllCardSideView = llAllCardSideView;
    this.llTagsContainer = llTagsContainer;
    this.moduleExoview = moduleExoview;
    this.tvMetadata = tvMetadata;
    this.vBorder = vBorder;
    this.vCrownGradient = vCrownGradient;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LotteryEdgeCardPresenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LotteryEdgeCardPresenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root rather than parent,
    // which is what bind needs; parent is still used to build matching LayoutParams.
    View root = inflater.inflate(R.layout.lottery_edge_card_presenter, parent, false);
    // When this is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LotteryEdgeCardPresenterBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Labeled block: a failed lookup breaks out, skips the return and lands on the throw, with id
    // still holding the id that failed. Lookups run in field order, so if tv_metadata and v_border
    // were both absent, the message names only tv_metadata.
    missingId: {
      id = R.id.all_card_icon;
      ImageView allCardIcon = ViewBindings.findChildViewById(rootView, id);
      if (allCardIcon == null) {
        break missingId;
      }

      id = R.id.all_card_text;
      TextView allCardText = ViewBindings.findChildViewById(rootView, id);
      if (allCardText == null) {
        break missingId;
      }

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

      id = R.id.cl_lottery_card_container;
      ConstraintLayout clLotteryCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (clLotteryCardContainer == null) {
        break missingId;
      }

      id = R.id.fresco_simple_drawee_view;
      SimpleDraweeView frescoSimpleDraweeView = ViewBindings.findChildViewById(rootView, id);
      if (frescoSimpleDraweeView == null) {
        break missingId;
      }

      id = R.id.iv_asset_thumbnail;
      ImageView ivAssetThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivAssetThumbnail == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ll_all_card_side_view;
      LinearLayout llAllCardSideView = ViewBindings.findChildViewById(rootView, id);
      if (llAllCardSideView == null) {
        break missingId;
      }

      id = R.id.ll_tags_container;
      LinearLayout llTagsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTagsContainer == null) {
        break missingId;
      }

      id = R.id.module_exoview;
      PlayerView moduleExoview = ViewBindings.findChildViewById(rootView, id);
      if (moduleExoview == null) {
        break missingId;
      }

      id = R.id.tv_metadata;
      TextView tvMetadata = ViewBindings.findChildViewById(rootView, id);
      if (tvMetadata == null) {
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

      // Reached only when all fourteen lookups returned non-null.
      return new LotteryEdgeCardPresenterBinding((ConstraintLayout) rootView, allCardIcon,
          allCardText, bookmarkProgress, bookmarkProgressBackground, clLotteryCardContainer,
          frescoSimpleDraweeView, ivAssetThumbnail, ivCover, llAllCardSideView, llTagsContainer,
          moduleExoview, tvMetadata, vBorder, vCrownGradient);
    }
    // Runs only after a break; getResourceName turns the numeric id back into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers are not forced to catch it; it signals a layout that
    // lacks a view this binding requires.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
