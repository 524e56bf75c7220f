/*
 * Gives typed access to the views of the detail_page_list_card layout. inflate builds the view
 * tree from that layout and hands its root to bind, which looks up each required child by id,
 * wraps the image card child in its own nested binding, and stores the results in final fields.
 * Lookups run in a fixed order and stop at the first view that is missing, which is then reported
 * by its resource name. Once built, the binding holds only references and never changes them.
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

public final class DetailPageListCardBinding implements ViewBinding {
  /**
   * Root of the bound tree and the value getRoot returns; bind stores the same object in
   * detailPageListCardContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not found by a child lookup: bind casts the root itself into this field, so this field and
   * getRoot() are one view.
   */
  @NonNull
  public final ConstraintLayout detailPageListCardContainer;

  /**
   * Holds a nested binding over the image card view rather than the view itself, so callers reach
   * that card's children through the nested binding's fields.
   */
  @NonNull
  public final VerticalDetailPageAssetLayoutBinding detailPageListImageCard;

  @NonNull
  public final LinearLayout detailPageListLlTagsContainer;

  @NonNull
  public final ImageView detailPageListOptionDownload;

  @NonNull
  public final ImageView detailPageListOptionFavorite;

  @NonNull
  public final ImageView detailPageListOptionInfo;

  @NonNull
  public final LinearLayout detailPageListOptionsContainer;

  @NonNull
  public final ImageView detailPageListOptionsImage;

  @NonNull
  public final ConstraintLayout detailPageListOptionsImageContainer;

  @NonNull
  public final TextView detailPageListTvMetadata;

  @NonNull
  public final ImageView dislikeButton;

  @NonNull
  public final ImageView likeButton;

  /**
   * Private so instances come only from bind, which passes a value only after its lookup returned
   * non-null; the constructor itself stores the references without checking them.
   */
  private DetailPageListCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout detailPageListCardContainer,
      @NonNull VerticalDetailPageAssetLayoutBinding detailPageListImageCard,
      @NonNull LinearLayout detailPageListLlTagsContainer,
      @NonNull ImageView detailPageListOptionDownload,
      @NonNull ImageView detailPageListOptionFavorite,
      @NonNull ImageView detailPageListOptionInfo,
      @NonNull LinearLayout detailPageListOptionsContainer,
      @NonNull ImageView detailPageListOptionsImage,
      @NonNull ConstraintLayout detailPageListOptionsImageContainer,
      @NonNull TextView detailPageListTvMetadata, @NonNull ImageView dislikeButton,
      @NonNull ImageView likeButton) {
    this.rootView = rootView;
    this.detailPageListCardContainer = detailPageListCardContainer;
    this.detailPageListImageCard = detailPageListImageCard;
    this.detailPageListLlTagsContainer = detailPageListLlTagsContainer;
    this.detailPageListOptionDownload = detailPageListOptionDownload;
    this.detailPageListOptionFavorite = detailPageListOptionFavorite;
    this.detailPageListOptionInfo = detailPageListOptionInfo;
    this.detailPageListOptionsContainer = detailPageListOptionsContainer;
    this.detailPageListOptionsImage = detailPageListOptionsImage;
    this.detailPageListOptionsImageContainer = detailPageListOptionsImageContainer;
    this.detailPageListTvMetadata = detailPageListTvMetadata;
    this.dislikeButton = dislikeButton;
    this.likeButton = likeButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root is inflated without a parent's layout params and is attached to
   * nothing.
   */
  @NonNull
  public static DetailPageListCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes false for attaching, so the inflater returns the layout's own root
   * (with layout params from parent when one is given), and bind always gets that root rather than
   * the parent. The root is added afterwards only on request, so attachToParent true needs a
   * non-null parent or addView throws NullPointerException.
   */
  @NonNull
  public static DetailPageListCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.detail_page_list_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Takes a view already inflated from this layout. Each step sets id before its null check, so
   * after a break id holds the id of the first lookup that failed; if both the tags container and
   * like_button are absent, only detail_page_list_ll_tags_container is reported because the search
   * stops there.
   */
  @NonNull
  public static DetailPageListCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException even if every child is present.
      ConstraintLayout detailPageListCardContainer = (ConstraintLayout) rootView;

      id = R.id.detail_page_list_image_card;
      // findChildViewById searches below rootView, not rootView itself, so the root's own id can
      // never satisfy one of these lookups.
      View detailPageListImageCard = ViewBindings.findChildViewById(rootView, id);
      if (detailPageListImageCard == null) {
        break missingId;
      }
      // The nested binding is built only after its view was found; nothing here catches, so an
      // exception from that bind leaves this method unchanged.
      VerticalDetailPageAssetLayoutBinding binding_detailPageListImageCard = VerticalDetailPageAssetLayoutBinding.bind(detailPageListImageCard);

      id = R.id.detail_page_list_ll_tags_container;
      LinearLayout detailPageListLlTagsContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailPageListLlTagsContainer == null) {
        break missingId;
      }

      id = R.id.detail_page_list_option_download;
      ImageView detailPageListOptionDownload = ViewBindings.findChildViewById(rootView, id);
      if (detailPageListOptionDownload == null) {
        break missingId;
      }

      id = R.id.detail_page_list_option_favorite;
      ImageView detailPageListOptionFavorite = ViewBindings.findChildViewById(rootView, id);
      if (detailPageListOptionFavorite == null) {
        break missingId;
      }

      id = R.id.detail_page_list_option_info;
      ImageView detailPageListOptionInfo = ViewBindings.findChildViewById(rootView, id);
      if (detailPageListOptionInfo == null) {
        break missingId;
      }

      id = R.id.detail_page_list_options_container;
      LinearLayout detailPageListOptionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailPageListOptionsContainer == null) {
        break missingId;
      }

      id = R.id.detail_page_list_options_image;
      ImageView detailPageListOptionsImage = ViewBindings.findChildViewById(rootView, id);
      if (detailPageListOptionsImage == null) {
        break missingId;
      }

      id = R.id.detail_page_list_options_image_container;
      ConstraintLayout detailPageListOptionsImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailPageListOptionsImageContainer == null) {
        break missingId;
      }

      id = R.id.detail_page_list_tv_metadata;
      TextView detailPageListTvMetadata = ViewBindings.findChildViewById(rootView, id);
      if (detailPageListTvMetadata == null) {
        break missingId;
      }

      id = R.id.dislike_button;
      ImageView dislikeButton = ViewBindings.findChildViewById(rootView, id);
      if (dislikeButton == null) {
        break missingId;
      }

      id = R.id.like_button;
      ImageView likeButton = ViewBindings.findChildViewById(rootView, id);
      if (likeButton == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null; the root goes in twice, as
      // rootView and as the container field.
      return new DetailPageListCardBinding((ConstraintLayout) rootView,
          detailPageListCardContainer, binding_detailPageListImageCard,
          detailPageListLlTagsContainer, detailPageListOptionDownload,
          detailPageListOptionFavorite, detailPageListOptionInfo, detailPageListOptionsContainer,
          detailPageListOptionsImage, detailPageListOptionsImageContainer, detailPageListTvMetadata,
          dislikeButton, likeButton);
    }
    // Reached only through a break. The local name may match the label because Java keeps labels
    // and variables in separate namespaces; getResourceName gives the full package:type/entry form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
