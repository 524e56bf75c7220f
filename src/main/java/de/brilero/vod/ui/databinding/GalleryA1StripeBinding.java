/*
 * Binds the gallery stripe layout, a ConstraintLayout root holding a title, pagination dots and a
 * view pager, and exposes them as typed fields. Both inflate overloads end in bind, which looks up
 * the three ids under the root and throws if any is absent, so no field of a built binding is
 * null.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;
import de.brilero.vod.ui.generic.view.FontTextView;
import de.brilero.vod.ui.generic.view.gallerydots.GalleryDots;
import de.brilero.vod.ui.modular.presenter.module.stripe.gallery.GalleryViewPager;

public final class GalleryA1StripeBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given root to this type, so another root type throws
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontTextView galleryA1StripeTitle;

  @NonNull
  public final GalleryDots galleryPaginationDots;

  @NonNull
  public final GalleryViewPager galleryViewPager;

  private GalleryA1StripeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView galleryA1StripeTitle, @NonNull GalleryDots galleryPaginationDots,
      @NonNull GalleryViewPager galleryViewPager) {
    this.rootView = rootView;
    this.galleryA1StripeTitle = galleryA1StripeTitle;
    this.galleryPaginationDots = galleryPaginationDots;
    this.galleryViewPager = galleryViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryA1StripeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryA1StripeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the stripe's own root; when attachToParent is true it
    // is added to parent afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.gallery_a1_stripe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryA1StripeBinding bind(@NonNull View rootView) {
    // Holds the id of the first missing required view for the error message.
    int id;
    // All three views are required: the first missing one, in the order title, dots, pager, ends
    // the block and is named in the exception.
    missingId: {
      id = R.id.gallery_a1_stripe_title;
      FontTextView galleryA1StripeTitle = ViewBindings.findChildViewById(rootView, id);
      if (galleryA1StripeTitle == null) {
        break missingId;
      }

      id = R.id.gallery_pagination_dots;
      GalleryDots galleryPaginationDots = ViewBindings.findChildViewById(rootView, id);
      if (galleryPaginationDots == null) {
        break missingId;
      }

      id = R.id.gallery_view_pager;
      GalleryViewPager galleryViewPager = ViewBindings.findChildViewById(rootView, id);
      if (galleryViewPager == null) {
        break missingId;
      }

      return new GalleryA1StripeBinding((ConstraintLayout) rootView, galleryA1StripeTitle,
          galleryPaginationDots, galleryViewPager);
    }
    // getResourceName turns the numeric id held in id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
