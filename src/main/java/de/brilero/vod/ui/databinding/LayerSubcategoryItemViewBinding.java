/*
 * Binds layer_subcategory_item_view, a ConstraintLayout root with a single TextView found under
 * tv_sub_category.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

/**
 * A view Binder to inflate layer_subcategory_item_view.xml
 */
public final class LayerSubcategoryItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only child view held; bind throws rather than leave it null.
   */
  @NonNull
  public final TextView tvSubCategory;

  private LayerSubcategoryItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvSubCategory) {
    this.rootView = rootView;
    this.tvSubCategory = tvSubCategory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayerSubcategoryItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Only the detached root reaches bind, because the inflater is never asked to attach; when
   * attachToParent is true, parent must be non-null for addView.
   */
  @NonNull
  public static LayerSubcategoryItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layer_subcategory_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With one lookup, the only possible missing-view message names tv_sub_category; a root of
   * another type fails at the cast with ClassCastException instead.
   */
  @NonNull
  public static LayerSubcategoryItemViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tv_sub_category;
      TextView tvSubCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvSubCategory == null) {
        break missingId;
      }

      return new LayerSubcategoryItemViewBinding((ConstraintLayout) rootView, tvSubCategory);
    }
    // The resource name, not the raw integer, goes into the message so the missing id is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
