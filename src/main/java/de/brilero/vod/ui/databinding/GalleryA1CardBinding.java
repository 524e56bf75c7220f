/*
 * Wraps the gallery card layout, whose root must be a ConstraintLayout, and exposes typed
 * references to its children. The inflate overloads create the view tree and pass its root to
 * bind, which resolves each id once below that root. Five views are required and abort binding
 * when absent; the barrier, watch button, action grid and middle gradient are optional and may be
 * null in the finished binding. Once built, the binding holds fixed references, so one instance
 * belongs to one inflated card.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;
import de.brilero.vod.ui.generic.view.FontTextView;
import de.brilero.vod.ui.generic.view.ordered.icons.OrderedIconsContainer;

public final class GalleryA1CardBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout; bind casts the given root, so a root of another type fails with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Optional: bind stores the lookup result unchecked, so this is null when the layout has no view
   * with the barrier id.
   */
  @Nullable
  public final Barrier barrier;

  @Nullable
  public final ImageView buttonWatch;

  @NonNull
  public final OrderedIconsContainer galleryA1Icons;

  @Nullable
  public final RecyclerView galleryActionGrid;

  @NonNull
  public final ImageView galleryGradientBottom;

  @Nullable
  public final ImageView galleryGradientMiddle;

  @NonNull
  public final ImageView galleryImageCover;

  @NonNull
  public final FontTextView galleryInfoRow;

  @NonNull
  public final FontTextView galleryTitle;

  private GalleryA1CardBinding(@NonNull ConstraintLayout rootView, @Nullable Barrier barrier,
      @Nullable ImageView buttonWatch, @NonNull OrderedIconsContainer galleryA1Icons,
      @Nullable RecyclerView galleryActionGrid, @NonNull ImageView galleryGradientBottom,
      @Nullable ImageView galleryGradientMiddle, @NonNull ImageView galleryImageCover,
      @NonNull FontTextView galleryInfoRow, @NonNull FontTextView galleryTitle) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.buttonWatch = buttonWatch;
    this.galleryA1Icons = galleryA1Icons;
    this.galleryActionGrid = galleryActionGrid;
    this.galleryGradientBottom = galleryGradientBottom;
    this.galleryGradientMiddle = galleryGradientMiddle;
    this.galleryImageCover = galleryImageCover;
    this.galleryInfoRow = galleryInfoRow;
    this.galleryTitle = galleryTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryA1CardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryA1CardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the returned view the card's root; attachment, when asked
    // for, is done afterwards with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.gallery_a1_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryA1CardBinding bind(@NonNull View rootView) {
    // Holds the id of the first missing required view for the error message.
    int id;
    // Each required lookup breaks out here on null, leading to the throw with id set to the view
    // that was missing.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);

      id = R.id.button_watch;
      ImageView buttonWatch = ViewBindings.findChildViewById(rootView, id);

      id = R.id.gallery_a1_icons;
      OrderedIconsContainer galleryA1Icons = ViewBindings.findChildViewById(rootView, id);
      // Required checks run in lookup order, so if both gallery_a1_icons and gallery_title are
      // absent the message names gallery_a1_icons.
      if (galleryA1Icons == null) {
        break missingId;
      }

      id = R.id.gallery_action_grid;
      RecyclerView galleryActionGrid = ViewBindings.findChildViewById(rootView, id);

      id = R.id.gallery_gradient_bottom;
      ImageView galleryGradientBottom = ViewBindings.findChildViewById(rootView, id);
      if (galleryGradientBottom == null) {
        break missingId;
      }

      id = R.id.gallery_gradient_middle;
      ImageView galleryGradientMiddle = ViewBindings.findChildViewById(rootView, id);

      id = R.id.gallery_image_cover;
      ImageView galleryImageCover = ViewBindings.findChildViewById(rootView, id);
      if (galleryImageCover == null) {
        break missingId;
      }

      id = R.id.gallery_info_row;
      FontTextView galleryInfoRow = ViewBindings.findChildViewById(rootView, id);
      if (galleryInfoRow == null) {
        break missingId;
      }

      id = R.id.gallery_title;
      FontTextView galleryTitle = ViewBindings.findChildViewById(rootView, id);
      if (galleryTitle == null) {
        break missingId;
      }

      // The cast happens only after every required child was found, so a missing child is reported
      // before a wrong root type.
      return new GalleryA1CardBinding((ConstraintLayout) rootView, barrier, buttonWatch,
          galleryA1Icons, galleryActionGrid, galleryGradientBottom, galleryGradientMiddle,
          galleryImageCover, galleryInfoRow, galleryTitle);
    }
    // The numeric id is turned into its full resource name for the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
