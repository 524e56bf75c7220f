/*
 * Binds the brilero_image_slider_presenter layout to typed fields: a ViewPager2 for the slides and
 * a GalleryDots row for pagination, under a ConstraintLayout root. Both inflate overloads end in
 * bind. bind looks up each required child by id and throws when one is absent, so every instance
 * holds non-null views.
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

public final class BrileroImageSliderPresenterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 imageSliderViewPager;

  @NonNull
  public final GalleryDots paginationDots;

  private BrileroImageSliderPresenterBinding(@NonNull ConstraintLayout rootView, @NonNull ViewPager2 imageSliderViewPager, @NonNull GalleryDots paginationDots) {
    this.rootView = rootView;
    this.imageSliderViewPager = imageSliderViewPager;
    this.paginationDots = paginationDots;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrileroImageSliderPresenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached. The caller adds the root to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrileroImageSliderPresenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching still gives the root the parent's layout params. It
    // is added only on request, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.brilero_image_slider_presenter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrileroImageSliderPresenterBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being looked up, so breaking out reports the first child not found.
    // If only the pager exists, the error names the dots.
    missingId: {
      id = R.id.image_slider_view_pager;
      ViewPager2 imageSliderViewPager = ViewBindings.findChildViewById(rootView, id);
      if (imageSliderViewPager == null) {
        break missingId;
      }

      id = R.id.pagination_dots;
      GalleryDots paginationDots = ViewBindings.findChildViewById(rootView, id);
      if (paginationDots == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException.
      return new BrileroImageSliderPresenterBinding((ConstraintLayout) rootView, imageSliderViewPager, paginationDots);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
