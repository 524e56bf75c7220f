/*
 * Holds typed references to the views of the toggolino_image_slider_presenter layout. That layout
 * is a ConstraintLayout root with a ViewPager2, a GalleryDots indicator and a plain background
 * view behind the dots. A caller gets an instance from inflate, which builds the layout and hands
 * its root to bind, or from bind directly on a view that is already inflated. bind resolves each
 * child by id once, so the final fields point at the same views for the life of the binding.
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
import androidx.viewpager2.widget.ViewPager2;

import de.brilero.vod.ui.R;
import de.brilero.vod.ui.generic.view.gallerydots.GalleryDots;

public final class ToggolinoImageSliderPresenterBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GalleryDots galleryPaginationDots;

  @NonNull
  public final ViewPager2 imageSliderViewPager;

  @NonNull
  public final View paginationDotsBackgroundView;

  private ToggolinoImageSliderPresenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull GalleryDots galleryPaginationDots, @NonNull ViewPager2 imageSliderViewPager,
      @NonNull View paginationDotsBackgroundView) {
    this.rootView = rootView;
    this.galleryPaginationDots = galleryPaginationDots;
    this.imageSliderViewPager = imageSliderViewPager;
    this.paginationDotsBackgroundView = paginationDotsBackgroundView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToggolinoImageSliderPresenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root gets no LayoutParams from a parent until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToggolinoImageSliderPresenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build LayoutParams for the root, while false keeps it
    // detached. Attaching happens below so that bind always gets the layout root, not the parent
    // that an attaching inflate would return.
    View root = inflater.inflate(R.layout.toggolino_image_slider_presenter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToggolinoImageSliderPresenterBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.gallery_pagination_dots;
      GalleryDots galleryPaginationDots = ViewBindings.findChildViewById(rootView, id);
      if (galleryPaginationDots == null) {
        break missingId;
      }

      id = R.id.image_slider_view_pager;
      ViewPager2 imageSliderViewPager = ViewBindings.findChildViewById(rootView, id);
      if (imageSliderViewPager == null) {
        break missingId;
      }

      id = R.id.pagination_dots_background_view;
      View paginationDotsBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (paginationDotsBackgroundView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here, after all three children were found.
      return new ToggolinoImageSliderPresenterBinding((ConstraintLayout) rootView,
          galleryPaginationDots, imageSliderViewPager, paginationDotsBackgroundView);
    }
    // Reached only through a break, with id holding the first id not found. For example, when the
    // dots exist but the pager does not, id is R.id.image_slider_view_pager and its full resource
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
