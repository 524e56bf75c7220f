/*
 * Gives typed access to the eleven required child views of the edge_card_presenter layout, whose
 * root is a ConstraintLayout. inflate builds the tree and passes its root to bind. bind finds each
 * child by id in a fixed order and builds the binding only when every one is present. Otherwise it
 * throws with the name of the first missing id. Three fields are typed as plain View, so callers
 * get only View methods on them.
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

import de.brilero.vod.ui.R;
import de.brilero.vod.ui.generic.view.ProgressIndicatorView;

public final class EdgeCardPresenterBinding implements ViewBinding {
  /**
   * Root of the bound tree as returned by getRoot; bind casts it only after all child lookups have
   * succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView allCardIcon;

  @NonNull
  public final TextView allCardText;

  /**
   * Typed as the project's ProgressIndicatorView, so the view under bookmark_progress must be of
   * that class for bind to succeed.
   */
  @NonNull
  public final ProgressIndicatorView bookmarkProgress;

  /**
   * Plain View, so any view class under bookmark_progress_background satisfies the lookup.
   */
  @NonNull
  public final View bookmarkProgressBackground;

  @NonNull
  public final ImageView ivAssetThumbnail;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final LinearLayout llAllCardSideView;

  @NonNull
  public final LinearLayout llTagsContainer;

  @NonNull
  public final TextView tvMetadata;

  /**
   * Plain View; only its presence under v_border is required, not a particular class.
   */
  @NonNull
  public final View vBorder;

  /**
   * Plain View; only its presence under v_crown_gradient is required, not a particular class.
   */
  @NonNull
  public final View vCrownGradient;

  /**
   * Private so instances come only from bind, after each argument was found non-null.
   */
  private EdgeCardPresenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView allCardIcon, @NonNull TextView allCardText,
      @NonNull ProgressIndicatorView bookmarkProgress, @NonNull View bookmarkProgressBackground,
      @NonNull ImageView ivAssetThumbnail, @NonNull ImageView ivCover,
      @NonNull LinearLayout llAllCardSideView, @NonNull LinearLayout llTagsContainer,
      @NonNull TextView tvMetadata, @NonNull View vBorder, @NonNull View vCrownGradient) {
    this.rootView = rootView;
    this.allCardIcon = allCardIcon;
    this.allCardText = allCardText;
    this.bookmarkProgress = bookmarkProgress;
    this.bookmarkProgressBackground = bookmarkProgressBackground;
    this.ivAssetThumbnail = ivAssetThumbnail;
    this.ivCover = ivCover;
    this.llAllCardSideView = llAllCardSideView;
    this.llTagsContainer = llTagsContainer;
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
  public static EdgeCardPresenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EdgeCardPresenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached so bind receives the layout's own root;
    // attachToParent true then adds it and needs a non-null parent.
    View root = inflater.inflate(R.layout.edge_card_presenter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step sets id before its null check, so a break leaves id on the first failing lookup; if
   * iv_cover and tv_metadata are both absent, the message names iv_cover. The root is cast only at
   * the end, so missing children are reported before a wrong root type could cause
   * ClassCastException.
   */
  @NonNull
  public static EdgeCardPresenterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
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
      // findChildViewById is generic, so assigning its result here casts to ProgressIndicatorView;
      // a view of another class under this id throws ClassCastException at this line instead of
      // the missing-view exception.
      ProgressIndicatorView bookmarkProgress = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkProgress == null) {
        break missingId;
      }

      id = R.id.bookmark_progress_background;
      View bookmarkProgressBackground = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkProgressBackground == null) {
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

      // Reached only when all eleven lookups returned non-null.
      return new EdgeCardPresenterBinding((ConstraintLayout) rootView, allCardIcon, allCardText,
          bookmarkProgress, bookmarkProgressBackground, ivAssetThumbnail, ivCover, llAllCardSideView,
          llTagsContainer, tvMetadata, vBorder, vCrownGradient);
    }
    // Reached only through a break; getResourceName turns the stored id into its
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
