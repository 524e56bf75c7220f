/*
 * Binds the series_toggolino_card layout: a cover image and a brand marker inside a card and a
 * container. It follows the same path as SeriesDefaultCardBinding, from inflate to bind to the
 * private constructor. It carries no title, subtitle or progress views, so bind checks four ids
 * instead of seven.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class SeriesToggolinoCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView brandMarker;

  @NonNull
  public final ConstraintLayout container;

  /**
   * The CardView child with id root, separate from the private rootView that getRoot returns.
   */
  @NonNull
  public final CardView root;

  @NonNull
  public final ImageView seriesCover;

  private SeriesToggolinoCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView brandMarker, @NonNull ConstraintLayout container, @NonNull CardView root,
      @NonNull ImageView seriesCover) {
    this.rootView = rootView;
    this.brandMarker = brandMarker;
    this.container = container;
    this.root = root;
    this.seriesCover = seriesCover;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeriesToggolinoCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeriesToggolinoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; with attachToParent true it must not be null,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.series_toggolino_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeriesToggolinoCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Four lookups run in the order brand_marker, container, root, series_cover; the first one
      // that returns null decides which id is reported.
      id = R.id.brand_marker;
      TextView brandMarker = ViewBindings.findChildViewById(rootView, id);
      if (brandMarker == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.root;
      CardView root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.series_cover;
      ImageView seriesCover = ViewBindings.findChildViewById(rootView, id);
      if (seriesCover == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout as the layout's top element, or it throws
      // ClassCastException.
      return new SeriesToggolinoCardBinding((ConstraintLayout) rootView, brandMarker, container,
          root, seriesCover);
    }
    // Turns the failed numeric id into its resource name so the exception message identifies the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
