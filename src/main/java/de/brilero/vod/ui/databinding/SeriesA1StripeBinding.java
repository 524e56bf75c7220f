/*
 * Binds the series stripe layout, a LinearLayout root with a grid and a title, and exposes both as
 * non-null typed fields. Either inflate overload ends in bind, which resolves the grid and then
 * the title below the root and throws on the first one missing.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;
import de.brilero.vod.ui.generic.view.FontTextView;

public final class SeriesA1StripeBinding implements ViewBinding {
  /**
   * Typed as LinearLayout; bind casts the passed root, so any other root type throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView seriesA1StripeGrid;

  @NonNull
  public final FontTextView seriesA1StripeTitle;

  private SeriesA1StripeBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView seriesA1StripeGrid, @NonNull FontTextView seriesA1StripeTitle) {
    this.rootView = rootView;
    this.seriesA1StripeGrid = seriesA1StripeGrid;
    this.seriesA1StripeTitle = seriesA1StripeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeriesA1StripeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeriesA1StripeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the stripe's own root rather than parent; a true
    // attachToParent adds it afterwards and needs parent non-null.
    View root = inflater.inflate(R.layout.series_a1_stripe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeriesA1StripeBinding bind(@NonNull View rootView) {
    // Holds the id of the first missing required view for the error message.
    int id;
    // If both grid and title are absent, the grid is checked first, so the exception names
    // series_a1_stripe_grid.
    missingId: {
      id = R.id.series_a1_stripe_grid;
      RecyclerView seriesA1StripeGrid = ViewBindings.findChildViewById(rootView, id);
      if (seriesA1StripeGrid == null) {
        break missingId;
      }

      id = R.id.series_a1_stripe_title;
      FontTextView seriesA1StripeTitle = ViewBindings.findChildViewById(rootView, id);
      if (seriesA1StripeTitle == null) {
        break missingId;
      }

      return new SeriesA1StripeBinding((LinearLayout) rootView, seriesA1StripeGrid,
          seriesA1StripeTitle);
    }
    // The thrown message carries the full resource name of whichever id the block broke on.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
