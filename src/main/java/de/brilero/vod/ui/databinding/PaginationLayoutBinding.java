/*
 * Binds the pagination layout, a LinearLayout root holding one required icon view. Both inflate
 * overloads end in bind, which either finds the icon under the root or throws naming its id.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class PaginationLayoutBinding implements ViewBinding {
  /**
   * bind casts the given root to LinearLayout, so a root of another type throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView paginationIcon;

  private PaginationLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView paginationIcon) {
    this.rootView = rootView;
    this.paginationIcon = paginationIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaginationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaginationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the returned root is this layout's own; attachment, if
    // asked for, needs a non-null parent.
    View root = inflater.inflate(R.layout.pagination_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaginationLayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the first missing required view for the error message.
    int id;
    missingId: {
      id = R.id.pagination_icon;
      // The lookup covers only views below rootView, so an icon that is itself the root would not
      // be found.
      ImageView paginationIcon = ViewBindings.findChildViewById(rootView, id);
      if (paginationIcon == null) {
        break missingId;
      }

      return new PaginationLayoutBinding((LinearLayout) rootView, paginationIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
